/*
 * Builds the launcher window: a logo, five tabbed option and info panels, and four buttons that
 * save options, start the game, open the editor or open the level manager. The constructor must
 * call init, then initContents, then load, because load pushes values into the panels that
 * initContents creates. Options are kept in a 13-value Options.dat file. The save handler and load
 * share its order: video values at indices 0-6, language, messages and two colours at 7-10, and
 * the two audio values at 11-12. The score panel keeps its own account file and is loaded and
 * saved alongside.
 */
package launcher;

import editor.BattleJumpEditor;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import levelManager.BattleJumpLevelManager;
import levelManager.SyncronizeLevels;

import utils.Utils;

/**
 * Battle Jump Launcher
 *
 */
public class BattleJumpLauncher extends JFrame
{
	private static final long serialVersionUID = 1L;
	// Panels
	private LauncherOptions options; 
	private LauncherOptionScore optionsScore;
	private LauncherOptionsVideo optionsVideo;
	private LauncherOptionsAudio optionsAudio;
	private LauncherAbout about;
	// Save
	Vector<String> fichier;

	/**
	 * Constructor
	 */
	public BattleJumpLauncher()
	{
		init();
		initContents();
		load();
	}

	/**
	 * Initialize the frame
	 */
	private void init()
	{
		System.out.println();

		// Set the GUIs as System Values
		try
		{
			// If the system look and feel cannot be set, the exception is swallowed and Swing's
			// default look stays in place.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			SwingUtilities.updateComponentTreeUI(this);
		}
		catch(Exception e){}

		setTitle("Battle Jump Launcher");
		setSize(400, 530);
		setResizable(false);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Images are resolved two directories above the path returned by Utils.getPath(), the same
		// base used for the Data files.
		setIconImage(new ImageIcon(Toolkit.getDefaultToolkit().getImage(new Utils().getPath()+"../../Images/Logo/launcher-16.png")).getImage());
		setLocationRelativeTo(getParent());
	}

	/**
	 * Initialize the contents of the frame
	 */
	private void initContents()
	{
		ImageIcon logo = new ImageIcon(Toolkit.getDefaultToolkit().getImage(new Utils().getPath()+"../../Images/Logo/launcher.png"));

		JPanel panel = new JPanel();
		panel.add(new JLabel(logo), BorderLayout.NORTH);
		
		// Options
		options = new LauncherOptions();
		optionsScore = new LauncherOptionScore();
		optionsVideo = new LauncherOptionsVideo();
		optionsAudio = new LauncherOptionsAudio();
		
		// Tabs
		about = new LauncherAbout();
		JTabbedPane jtp = new JTabbedPane();
		jtp.setPreferredSize(new Dimension(380, 370));
		jtp.addTab(options.getTitle(), options);
		jtp.addTab(optionsScore.getTitle(), optionsScore);
		jtp.addTab(optionsVideo.getTitle(), optionsVideo);
		jtp.addTab(optionsAudio.getTitle(), optionsAudio);
		jtp.addTab(about.getTitle(), about);
		panel.add(jtp, BorderLayout.CENTER);

		JButton run = new JButton("RUN THE GAME");
		// The run handler launches the game and then closes the launcher.
		run.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent evt)
		{
			Thread runGame = new Thread()
			{
				@Override
				public void run()
				{
					try
					{
						Runtime runtime = Runtime.getRuntime();
						// A backslash file separator is taken as Windows, which launches
						// BattleJump.exe from the working directory; any other separator launches
						// ./BattleJump.
						if(System.getProperty("file.separator").equals("\\"))
						{runtime.exec("./BattleJump.exe");}
						else
						{runtime.exec("./BattleJump");}
					}
					catch(Exception e){JOptionPane.showMessageDialog(null, "Error the game could not be started : "+e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);}
				}
			};
			// Calling run() rather than start() runs the body on the event thread, so the launch
			// attempt and any error dialog finish before the exit below.
			runGame.run();

			// The launcher exits after every launch attempt, whether or not the game started.
			System.exit(0);
		}});

		JButton runEditor = new JButton("RUN THE EDITOR");
		runEditor.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent evt)
		{
			new BattleJumpEditor();
			// The launcher is only hidden while the editor window is open; it is not disposed.
			setVisible(false);
		}});
		
		JButton runLevelManager = new JButton("ADD/REMOVE LEVELS");
		runLevelManager.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent evt)
		{
			new BattleJumpLevelManager();
			setVisible(false);
		}});
		
		JButton save = new JButton("SAVE OPTIONS");
		// Account data is written first, so it is saved even if writing Options.dat below fails.
		save.addActionListener(new ActionListener(){public void actionPerformed(ActionEvent evt)
		{
			// Save for online scores
			optionsScore.save();
			
			// Make sure both colors differ
			String color1 = options.getColor1();
			String color2 = options.getColor2();
			// Both colours may not be equal. Colour 2 moves to the next index and wraps after 4.
			// For example, both 4 gives 5, which resets to 0; both 1 gives colour 2 = 2. Only the
			// written value changes, not the panel.
			if(color1.equals(color2))
			{
				int c2 = Integer.parseInt(color2);
				c2++;
				if(c2 > 4)
				{c2 = 0;}
				color2 = Integer.toString(c2);
			}
			
			try
			{
				// FileWriter replaces the whole file, and the 13 writes below must stay in the
				// order load reads them by index.
				FileWriter buffer = new FileWriter(new Utils().getPath()+"../../Data/Options.dat");
				// Each value ends with "\n\r". When read back, this yields a blank line between
				// values, which load skips.
				buffer.write(optionsVideo.getLargeur()+"\n\r");
				buffer.write(optionsVideo.getHauteur()+"\n\r");
				buffer.write(optionsVideo.getFullScreen()+"\n\r");
				buffer.write(optionsVideo.getAntiAliasing()+"\n\r");
				buffer.write(optionsVideo.getAniso()+"\n\r");
				buffer.write(optionsVideo.getClipping()+"\n\r");
				buffer.write(optionsVideo.getTextures()+"\n\r");
				buffer.write(options.getLang()+"\n\r");
				buffer.write(options.getMessages()+"\n\r");
				buffer.write(color1+"\n\r");
				buffer.write(color2+"\n\r");
				buffer.write(optionsAudio.getMusic()+"\n\r");
				buffer.write(optionsAudio.getEffects()+"\n\r");
				buffer.close();
			}
			catch(Exception e){System.out.println(e.getMessage());JOptionPane.showMessageDialog(null, "Error the options could not be saved : "+e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);}
		}});
		
		// Two-by-two grid: save and run on the first row, editor and level manager on the second.
		JPanel boutons = new JPanel(new GridLayout(2,2));
		boutons.add(save);
		boutons.add(run);
		boutons.add(runEditor);
		boutons.add(runLevelManager);
		panel.add(boutons, BorderLayout.SOUTH);

		add(panel);
		repaint();
		setVisible(true);
		run.requestFocus();
	}

	/**
	 * Load the options file
	 */
	public void load()
	{
		// A fresh vector on each call means a partly read file never mixes with earlier values.
		fichier = new Vector<String>();

		// Read the options file
		BufferedReader buffer = null;
		try
		{
			buffer = new BufferedReader(new FileReader(new Utils().getPath()+"../../Data/Options.dat"));
			String ligne;

			// Empty lines are dropped, so "1024\n\r768\n\r" yields just the entries 1024 and 768.
			while ((ligne = buffer.readLine()) != null)
			{if(!ligne.equals(""))
			{fichier.add(ligne);}}

			buffer.close();
		}
		catch(Exception e){}
		
		// A missing, unreadable or short file (fewer than 13 non-empty lines) is replaced entirely
		// by defaults. Lines beyond 13 are kept but never read.
		if(fichier.size() < 13)
		{
			fichier = new Vector<String>();
			// Video
			fichier.add("1024");//largeur
			fichier.add("768");//hauteur
			fichier.add("1");//Full screen
			fichier.add("16");//A-A
			fichier.add("16");//Aniso
			fichier.add("100");//Clipping
			fichier.add("1");//Textures
			// Options
			fichier.add("Francais");//Lang
			fichier.add("1");//Messages
			fichier.add("0");//Color 1
			fichier.add("1");//Color 2
			//Audio
			fichier.add("1");//Musiques
			fichier.add("1");//Effets
		}
		
		// Set the options
		optionsVideo.load(fichier.get(0), fichier.get(1), fichier.get(2), fichier.get(3), fichier.get(4), fichier.get(5), fichier.get(6));
		// Indices must match the write order of the save handler: 11-12 are audio and 7-10 are the
		// general options.
		optionsAudio.load(fichier.get(11), fichier.get(12));
		options.load(fichier.get(7), fichier.get(8), fichier.get(9), fichier.get(10));
		
		// Set the informations for score
		optionsScore.load();
		
		// Synchronize the levels
		new SyncronizeLevels();
	}

	/**
	 * Main
	 */
	public static void main(String[] arg){new BattleJumpLauncher();}
}
