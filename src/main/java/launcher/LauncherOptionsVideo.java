package launcher;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Options
 * 
 *
 */
public class LauncherOptionsVideo extends JPanel
{
	private static final long serialVersionUID = 1L;
	private String title = "Video";
	// Components
	private JComboBox resolution, antiAliasing, aniso, clipping, textures;
	private JCheckBox fullScreen;
	
	public LauncherOptionsVideo()
	{
		GridLayout gl = new GridLayout(0,2);
		JPanel contain = new JPanel();
		
		resolution = new JComboBox();
		// Every entry ends with a space. load builds the same "WxH " form to select it, and
		// getHauteur cuts at that space. A pair not in this list leaves the current selection
		// unchanged.
		resolution.addItem("640x480 ");
		resolution.addItem("800x600 ");
		resolution.addItem("1024x768 ");
		resolution.addItem("1280x720 ");
		resolution.addItem("1280x800 ");
		resolution.addItem("1280x960 ");
		resolution.addItem("1280x1024 ");
		resolution.addItem("1366x768 ");
		resolution.addItem("1440x900 ");
		resolution.addItem("1600x1200 ");
		resolution.addItem("1680x1050 ");
		resolution.addItem("1920x1080 ");
		resolution.addItem("1920x1200 ");
		resolution.setMaximumRowCount(15);
		
		antiAliasing = new JComboBox();
		antiAliasing.addItem("None");
		antiAliasing.addItem("2x");
		antiAliasing.addItem("4x");
		antiAliasing.addItem("8x");
		antiAliasing.addItem("16x");

		aniso = new JComboBox();
		aniso.addItem("None");
		aniso.addItem("Medium");
		aniso.addItem("High");

		clipping = new JComboBox();
		clipping.addItem("Nearest");
		clipping.addItem("Near");
		clipping.addItem("Far");
		clipping.addItem("Farthest");

		textures = new JComboBox();
		textures.addItem("Low");
		textures.addItem("High");

		fullScreen = new JCheckBox();
		
		contain.setLayout(gl);
		contain.add(new JLabel("Resolution       "));
		contain.add(resolution);
		contain.add(new JLabel("Anti-Aliasing   "));
		contain.add(antiAliasing);
		contain.add(new JLabel("Anisotropic Filtering   "));
		contain.add(aniso);
		contain.add(new JLabel("Cliiping  "));
		contain.add(clipping);
		contain.add(new JLabel("Textures Quality      "));
		contain.add(textures);
		contain.add(new JLabel("FullScreen      "));
		contain.add(fullScreen);

		add(contain);
	}
	
	/**
	 * Load the options
	 * @param largeur
	 * @param hauteur
	 * @param fs
	 * @param aa
	 * @param anisotop
	 * @param cl
	 * @param tex
	 */
	public void load(String largeur, String hauteur, String fs, String aa, String anisotop, String cl, String tex)
	{
		resolution.setSelectedItem(largeur+"x"+hauteur+" ");
		
		if(fs.equals("1"))
		{fullScreen.setSelected(true);}
		else
		{fullScreen.setSelected(false);}
		
		
		// 0, 2, 4 and 8 map to their entries. Any other integer, including 16, selects 16x. A
		// non-numeric value throws.
		switch(Integer.parseInt(aa))
		{
		    case 0: antiAliasing.setSelectedIndex(0); break;
		    case 2: antiAliasing.setSelectedIndex(1); break;
		    case 4: antiAliasing.setSelectedIndex(2); break;
		    case 8: antiAliasing.setSelectedIndex(3); break;
		    default: antiAliasing.setSelectedIndex(4); break;
		}
		
		// 0 selects None and 8 selects Medium. Anything else selects High, which is saved back as
		// 16.
		switch(Integer.parseInt(anisotop))
		{
		    case 0: aniso.setSelectedIndex(0); break;
		    case 8: aniso.setSelectedIndex(1); break;
		    default: aniso.setSelectedIndex(2); break;
		}

		// 10, 20 and 40 map to their entries. Any other value selects Farthest, saved back as 100.
		switch(Integer.parseInt(cl))
		{
		    case 10: clipping.setSelectedIndex(0); break;
		    case 20: clipping.setSelectedIndex(1); break;
		    case 40: clipping.setSelectedIndex(2); break;
		    default: clipping.setSelectedIndex(3); break;
		}
		
		// Only "0" selects Low. getTextures writes the index back, so the file holds 0 or 1.
		if(tex.equals("0"))
		{textures.setSelectedIndex(0);}
		else
		{textures.setSelectedIndex(1);}
	}

	public String getLargeur()
	{
		return ((String)resolution.getSelectedItem()).substring(0, ((String)resolution.getSelectedItem()).indexOf("x"));
	}

	public String getHauteur()
	{
		// Takes up to four characters after 'x', then cuts at the space. "800x600 " gives "600 ",
		// then "600"; "1920x1080 " gives "1080". The trailing space ensures three-digit heights
		// still have four characters.
		String hautString =  ((String)resolution.getSelectedItem()).substring(((String)resolution.getSelectedItem()).indexOf("x")+1, ((String)resolution.getSelectedItem()).indexOf("x")+5) ;

		int index = hautString.indexOf(" ");
		if(index != -1)
		{hautString = hautString.substring(0, index);}

		return hautString;
	}

	public String getFullScreen()
	{
		if(fullScreen.isSelected())
		{return "1";}
		else
		{return "0";}
	}

	public String getAntiAliasing()
	{
		// "None" has no 'x', so index 0 returns "0" directly. Other entries return the digits
		// before 'x', for example "8x" gives "8".
		if(antiAliasing.getSelectedIndex() == 0)
		{return "0";}
		else
		{return ((String)antiAliasing.getSelectedItem()).substring(0, ((String)antiAliasing.getSelectedItem()).indexOf("x"));}
	}

	public String getAniso()
	{
		switch(aniso.getSelectedIndex())
		{
		    case 0: return "0";
		    case 1: return "8";
		    case 2: return "16";
		    default: return "16";
		}
	}

	public String getClipping()
	{
		switch(clipping.getSelectedIndex())
		{
		    case 0: return "10";
		    case 1: return "20";
		    case 2: return "40";
		    case 3: return "100";
		    default: return "100";
		}
	}

	public String getTextures()
	{return Integer.toString(textures.getSelectedIndex());}

	public String getTitle()
	{return title;}
}
