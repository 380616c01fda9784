/*
 * Vertical toolbar placed on the east side of the manager window, offering six of the menu's
 * commands as icon buttons. Each button shares this listener, and actionPerformed compares the
 * event source by reference to pick the parent frame's method. Exit and About have no buttons
 * here.
 */
package levelManager;

import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToolBar;

import utils.Utils;

public class LevelManagerToolBar  extends JToolBar implements ActionListener {
	
	private static final long	serialVersionUID	= 1L;
	
	private BattleJumpLevelManager	parent;
	                               
	private JButton              	add;
	private JButton              	del;
	private JButton              	reload;
	private JButton              	play;
	private JButton					download;
	private JButton					edit;
	
	public LevelManagerToolBar(final BattleJumpLevelManager _parent) {
		super();
		parent			= _parent;
		
		// Icons load from image files relative to Utils().getPath(). Toolkit.getImage loads
		// lazily, so a missing file gives an empty icon rather than an exception.
		reload = new JButton(	" Reload List",
								new ImageIcon(
										Toolkit.getDefaultToolkit().getImage(
												new Utils().getPath()+"../../Images/Interface/reload.png")));
		add = new JButton(		"   Add Level",
								new ImageIcon(
										Toolkit.getDefaultToolkit().getImage(
												new Utils().getPath()+"../../Images/Interface/addLevel.png")));
		del = new JButton(		"Delete Level",
								new ImageIcon(
										Toolkit.getDefaultToolkit().getImage(
												new Utils().getPath()+"../../Images/Interface/delLevel.png")));
		play = new JButton(		"  Play Level",
								new ImageIcon(
										Toolkit.getDefaultToolkit().getImage(
												new Utils().getPath()+"../../Images/Interface/playLevel.png")));
		download = new JButton(	" More levels",
								new ImageIcon(
										Toolkit.getDefaultToolkit().getImage(
												new Utils().getPath()+"../../Images/Interface/downloadLevel.png")));
		edit = new JButton(		"    Edit Level",
								new ImageIcon(
										Toolkit.getDefaultToolkit().getImage(
												new Utils().getPath()+"../../Images/Interface/editLevel.png")));

		reload.addActionListener(this);
		add.addActionListener(this);
		del.addActionListener(this);
		play.addActionListener(this);
		download.addActionListener(this);
		edit.addActionListener(this);

		// A grid of nine rows holds the six buttons, so each button gets one ninth of the bar's
		// height and the last three rows stay empty.
		setLayout(new GridLayout(9,1));

		add(reload);
		add(add);
		add(del);
		add(play);
		add(edit);
		add(download);
		
		setOrientation(JToolBar.VERTICAL);
	}

	public void actionPerformed(final ActionEvent event) {
		if(event.getSource() == reload)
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
	}

}
