/*
 * Menu bar for the level manager window: File holds Exit, Action holds the list and level
 * commands, and "?" holds About. Every item shares this object as its listener. actionPerformed
 * matches the event source by identity against the stored items and calls the matching method on
 * the parent frame.
 */
package levelManager;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

public class LevelManagerMenuBar extends JMenuBar implements ActionListener {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * The frame that receives every command; it is set once in the constructor.
	 */
	private BattleJumpLevelManager	parent;
	                               
	private JMenu                  	file;
	private JMenu                  	action;
	private JMenu                  	qm;
	
	private JMenuItem              	exit;
	private JMenuItem              	add;
	private JMenuItem              	del;
	private JMenuItem              	reload;
	private JMenuItem              	play;
	private JMenuItem				download;
	private JMenuItem				edit;

	private JMenuItem              	about;
	
	
	public LevelManagerMenuBar(final BattleJumpLevelManager _parent) {
		super();
		parent			= _parent;
		
		file 			= new JMenu("File");
		action 			= new JMenu("Action");
		qm 				= new JMenu("?");
		
		exit 			= new JMenuItem("Exit");
		add 			= new JMenuItem("Add Level");
		reload 			= new JMenuItem("Reload List");
		del 			= new JMenuItem("Remove Level");
		play 			= new JMenuItem("Run the Level");
		download 		= new JMenuItem("Download new Levels");
		edit 			= new JMenuItem("Edit the Level");
		about 			= new JMenuItem("About");

		
		exit.addActionListener(this);
		reload.addActionListener(this);
		add.addActionListener(this);
		del.addActionListener(this);
		play.addActionListener(this);
		download.addActionListener(this);
		edit.addActionListener(this);
		about.addActionListener(this);


		// The order of these add calls is the order in which items appear in each menu.
		file.add(exit);
		action.add(reload);
		action.add(add);
		action.add(del);
		action.add(play);
		action.add(edit);
		action.add(download);
		qm.add(about);
		
		add(file);
		add(action);
		add(qm);
		
	}

	/**
	 * Exit ends the whole JVM at once through System.exit rather than through the frame's close
	 * operation. About shows an HTML message built in place. Every other item delegates to the
	 * parent frame.
	 */
	public void actionPerformed(final ActionEvent event) {
		if (event.getSource() == exit)
			System.exit(0);
		else if(event.getSource() == reload)
			parent.readLevels();
		else if(event.getSource() == add)
			parent.addLevel();
		else if(event.getSource() == del)
			parent.delLevel();
		else if(event.getSource() == play)
			parent.playLevel();
		else if(event.getSource() == download)
			parent.downloadLevel();
		else if(event.getSource() == edit)
			parent.editLevel();
		else if(event.getSource() == about)
			JOptionPane.showMessageDialog(
					null,
					"<html><h2>Battle Jump Level Manager</h2>Version : 2.0<br/>"+
					"Author : Sam EXAMPLE<br/>"+
					"<b>http://www.game-maker.example</b><br/><br/>"+
					"Battle Jump's Web Site :<br/><b>"+
					"http://www.game-maker.example/BattleJump</b><br/></html>",
					"Battle Jump Level Manager About",
					JOptionPane.PLAIN_MESSAGE);
	}
}
