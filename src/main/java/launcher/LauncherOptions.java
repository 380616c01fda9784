/*
 * Launcher panel for language, in-game messages and the two player colors, laid out as label and
 * control rows. load fills the controls from strings, and the getters turn them back into strings.
 * The checkbox is stored as "1" or "0", and each color is stored as its position in the Red, Blue,
 * Green, Yellow, Purple list.
 */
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
public class LauncherOptions extends JPanel
{
	private static final long serialVersionUID = 1L;
	private String title = "Options";
	// Components
	private JComboBox lang, color1, color2;
	private JCheckBox messages;
	
	public LauncherOptions()
	{
		JPanel contain = new JPanel(new GridLayout(0,2));
		
		lang = new JComboBox();
		lang.addItem("Francais");
		lang.addItem("English");

		color1 = new JComboBox();
		color2 = new JComboBox();
		// Saved colors are indexes into this array, so reordering it changes which color a stored
		// value means.
		String[] colors = {"Red", "Blue", "Green", "Yellow", "Purple"};
		for(int i=0; i<colors.length; i++)
		{
			color1.addItem(colors[i]);
			color2.addItem(colors[i]);
		}

		messages = new JCheckBox();
		
		contain.add(new JLabel("Language      "));
		contain.add(lang);
		contain.add(new JLabel("In-game Messages      "));
		contain.add(messages);
		contain.add(new JLabel("Player 1 Color      "));
		contain.add(color1);
		contain.add(new JLabel("Player 2 Color      "));
		contain.add(color2);

		add(contain);
	}
	
	/**
	 * Load the options
	 * @param lg
	 * @param msg
	 * @param c1
	 * @param c2
	 */
	public void load(String lg, String msg, String c1, String c2)
	{
		// The language is selected only if lg matches "Francais" or "English" exactly.
		lang.setSelectedItem(lg);
		messages.setSelected(msg.equals("1"));
		// c1 and c2 must be numeric strings. Integer.parseInt throws on other text, and
		// setSelectedIndex rejects any index outside 0 to 4 except -1.
		color1.setSelectedIndex(Integer.parseInt(c1));
		color2.setSelectedIndex(Integer.parseInt(c2));
	}

	public String getLang()
	{return (String)lang.getSelectedItem();}

	public String getMessages()
	{
		if(messages.isSelected())
		{return "1";}
		else
		{return "0";}
	}

	public String getColor1()
	{return Integer.toString(color1.getSelectedIndex());}

	public String getColor2()
	{return Integer.toString(color2.getSelectedIndex());}

	public String getTitle()
	{return title;}
}
