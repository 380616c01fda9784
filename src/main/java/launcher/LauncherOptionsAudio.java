/*
 * Launcher panel with checkboxes for music and sound effects. load takes each flag as a string in
 * which only "1" means on, and getMusic and getEffects return "1" or "0", so values round-trip in
 * the same text form.
 */
package launcher;

import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Options
 * 
 *
 */
public class LauncherOptionsAudio extends JPanel
{
	private static final long serialVersionUID = 1L;
	private String title = "Audio";
	// Components
	private JCheckBox music, effects;
	
	public LauncherOptionsAudio()
	{
		JPanel contain = new JPanel(new GridLayout(0,2));
		
		music = new JCheckBox();
		effects = new JCheckBox();
		
		contain.add(new JLabel("Music      "));
		contain.add(music);
		contain.add(new JLabel("Sound Effects      "));
		contain.add(effects);

		add(contain);
	}
	
	/**
	 * Load the options
	 * @param mu
	 * @param fx
	 */
	public void load(String mu, String fx)
	{
		// Any value other than "1", including "true", leaves the box unticked.
		music.setSelected(mu.equals("1"));
		effects.setSelected(fx.equals("1"));
	}

	public String getMusic()
	{
		if(music.isSelected())
		{return "1";}
		else
		{return "0";}
	}

	public String getEffects()
	{
		if(effects.isSelected())
		{return "1";}
		else
		{return "0";}
	}

	public String getTitle()
	{return title;}
}
