package editor;

import editor.components.BattleJumpMenuBar;
import editor.components.BlockSelector;
import editor.components.Level;
import editor.components.OptionsBar;
import editor.components.popups.DuplicateCol;
import editor.components.popups.DuplicateRow;
import editor.components.popups.EditorOptions;
import editor.components.popups.LevelOptions;
import editor.components.popups.NewLevel;
import editor.components.popups.OpenLevel;
import editor.components.popups.SaveAs;
import editor.components.popups.SwapCols;
import editor.components.popups.SwapRows;
import editor.components.popups.Translate;
import editor.managers.LangManager;
import editor.managers.OptionsManager;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import levelManager.SyncronizeLevels;

import utils.Utils;

/**
 * Main Class
 */
public class BattleJumpEditor extends JFrame
{
	private static final long serialVersionUID = 1L;

	// Managers
	private LangManager lang;
	public OptionsManager optionsManager;

	private boolean mirror = false;	// Mode Miroir

	// Components
	public BlockSelector blocSelector;
	public BattleJumpMenuBar menuBar;
	public OptionsBar options;
	public Level grid;

	/**
	 * Cree la fenetre
	 */
	public BattleJumpEditor()
	{
		// Builds and shows the window first; every step after it needs grid, options and menuBar
		// to exist.
		init();		// Init

		// With no level loaded the grid width is 0, so the buttons that need a level start
		// disabled.
		valideButtons();	//On enleve ou non les boutons

		// Synchronisation des niveaux
		new SyncronizeLevels();
	}

	/**
	 * Cree la fenetre en chargeant la carte passe en parametre
	 */
	public BattleJumpEditor(String name)
	{
		// Must run before the load below, since grid is created here.
		init();	// Init

		// On recupere le nom
		if (Math.max(name.lastIndexOf('\\'), name.lastIndexOf('/')) > 0)
		{
			// Keeps only the part after the last slash or backslash. A separator at index 0 is not
			// stripped.
			name = name.substring(Math.max(name.lastIndexOf('\\'), name.lastIndexOf('/')) + 1, name.length());
		}

		// On charge la map
		if (name != null)
		{
			// The file name must split on dots into exactly name.author.extension, with name and
			// author non-empty: "Castle.Bob.bjl" loads level "Castle" by "Bob", while "Castle.bjl"
			// or "Castle.Bob.v2.bjl" loads nothing and the editor opens empty.
			if (name.indexOf('.') > 0)
			{
				String nameWithoutExt = name.substring(0, name.indexOf('.'));
				name = name.substring(name.indexOf('.') + 1, name.length());

				if (name.indexOf('.') > 0)
				{
					String author = name.substring(0, name.indexOf('.'));
					name = name.substring(name.indexOf('.') + 1, name.length());

					if (name.indexOf('.') == -1)
					{
						grid.loadLevel(nameWithoutExt, author);
					}
				}
			}
		}

		// Runs after the load attempt so the buttons reflect whether a level was actually loaded.
		valideButtons(); // On desactive ou non les menus

		// Synchronisation des niveaux
		new SyncronizeLevels();
	}

	/**
	 * Initialise la fenetre
	 */
	private void init()
	{
		// Look and Feel
		try
		{
			// Set before any component is created so they all take the system look; on failure the
			// default look is kept.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			SwingUtilities.updateComponentTreeUI(this);
		}
		catch (Exception e)
		{}

		lang = LangManager.getInstance();
		optionsManager = OptionsManager.getInstance();

		// On charge les langues
		Locale.setDefault(LangManager.getInstance().getLocale());
		// Dialogs created later use the editor's language for their stock button labels.
		JOptionPane.setDefaultLocale(Locale.getDefault());

		// Taille de la fenetre
		setSize(optionsManager.getWidth(), optionsManager.getHeight());

		// Position de la fenetre
		setLocation(optionsManager.getPosX(), optionsManager.getPosY());

		// Etat de la fenetre
		if (optionsManager.isMaximized())
			setExtendedState(JFrame.MAXIMIZED_BOTH);


		// Titre de la fenetre
		setTitle(LangManager.getInstance().getWord("Title"));
		setResizable(true);

		// Action de la croix
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		// Closing the window goes through showExit, which may ask to save and can be cancelled.
		// Because of DO_NOTHING_ON_CLOSE, the window stays open unless showExit exits.
		addWindowListener(new WindowListener()
		{
			public void windowActivated(WindowEvent e)
			{}
			public void windowClosed(WindowEvent arg0)
			{}
			public void windowClosing(WindowEvent arg0)
			{
				showExit();
			}
			public void windowDeactivated(WindowEvent arg0)
			{}
			public void windowDeiconified(WindowEvent arg0)
			{}
			public void windowIconified(WindowEvent arg0)
			{}
			public void windowOpened(WindowEvent arg0)
            {}
		});

		// Icone
		setIconImage(
			new ImageIcon(Toolkit.getDefaultToolkit().getImage(
				new Utils().getPath() + "../../Images/Logo/editor-16.png")).getImage());

		// Creation des composants
		menuBar = new BattleJumpMenuBar(this);
		grid = new Level(this);
		blocSelector = new BlockSelector(this);
		options = new OptionsBar(this);

		// On affiche les composants
		setJMenuBar(menuBar);
		// The grid sits in a plain panel inside the scroll pane, so it keeps its preferred size
		// and scrolls when larger than the window.
		final JPanel scroll = new JPanel();
		scroll.add(grid, BorderLayout.EAST);

		final JScrollPane jsp = new JScrollPane(scroll);
		add(blocSelector, BorderLayout.WEST);
		add(options, BorderLayout.NORTH);
		add(jsp, BorderLayout.CENTER);

		// On affiche la fenetre
		repaint();
		setVisible(true);

		// Called after setVisible, because the grid can only take focus once the frame is showing.
		grid.requestFocus();
	}

	/**
	 * Retourne le bloc selectionne
	 */
	public int getNumBlockSelected()
	{
		return blocSelector.getNumBlockSelected();
	}

	/**
	 * Retourne l'etat du mode miroir
	 */
	public boolean isMirrorMode()
	{
		return mirror;
	}

	/**
	 * Defini l'etat du mode miroir
	 */
	public void setMirrorMode(final boolean b)
	{
		mirror = b;

		// Keeps the toolbar and the menu checkbox in step with the stored flag.
		options.setMirrorMode(b);
		menuBar.setMirrorMode(b);

		grid.requestFocus();
	}

	/**
	 * Demander a l'utilisateur de sauvegarder s'il veut sauvegarder le travail
	 * avant d'afficher la popup demandant le nom de la nouvelle carte
	 */
	public void showNewLevel()
	{
		if (fileSavedOrDontSave(LangManager.getInstance().getWord("SaveChangesOf"),
							 LangManager.getInstance().getWord("BeforeOpenningANewLevel")))
		{
			// boite de dialogue demandant le nom de la nouvelle carte
			new NewLevel(grid);

			valideButtons(); // On desactive ou non les menus
		}
	}

	/**
	 * Demander a l'utilisateur de sauvegarder s'il veut sauvegarder le travail
	 * avant d'afficher la popup "Oppen Level ..."
	 */
	public void showOpenLevel()
	{
		if (fileSavedOrDontSave(lang.getWord("SaveChangesOf"),
							 lang.getWord("BeforeOpenningANewLevel")))
		{
			final OpenLevel popup = new OpenLevel(this);
			popup.show();

			valideButtons(); // On desactive ou non les menus
		}
	}

	/**
	 * Sauvegarde la carte si le nom du level n'est pas vide, sinon affiche une popup
	 */
	public boolean showSaveLevel()
	{
		// Width 0 means no level is loaded, so there is nothing to save and false is returned.
		// True is returned only when the level ends up saved with no pending changes.
		if (grid.getLevelWidth() > 0)
		{
			if (grid.getName().equals(""))
			{
				// Affichage de la popup ou on definit le nom
				return showSaveAsLevel();
			}
			else
			{
				// Affichage de la popup ou on definit l'auteur
				if (grid.getAuthor().equals(""))
				{
					// Saving needs an author. This popup lets the user set one, and the author is
					// checked again after it closes.
					showLevelOptions();
				}

				if (!grid.getAuthor().equals(""))
				{
					grid.saveLevel();
					// Success is judged by saveLevel clearing the modified flag.
					return !grid.isModified();
				}
				else
				{
					JOptionPane.showMessageDialog(null,
						lang.getWord("LevelNotSaved"),
						lang.getWord("Error"),
						JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		return false;
	}

	/**
	 * Affiche la poppup de sauvegarde
	 */
	public boolean showSaveAsLevel()
	{
		final SaveAs popup = new SaveAs(this);
		return popup.show();
	}

	/**
	 * Afficher la popup des options de la carte
	 */
	public boolean showLevelOptions()
	{
		final LevelOptions popup = new LevelOptions(this);
		return popup.show();
	}

	/**
	 * Afficher la popup des options de l'editeur
	 */
	public boolean showEditorOptions()
	{
		final EditorOptions popup = new EditorOptions(this);
		return popup.show();
	}

	public boolean showSwapRows()
	{
		final SwapRows popup = new SwapRows(this);
		return popup.show();
	}

	public boolean showSwapCols()
	{
		final SwapCols popup = new SwapCols(this);
		return popup.show();
	}

	public boolean showDuplicateRow()
	{
		final DuplicateRow popup = new DuplicateRow(this);
		return popup.show();
	}

	public boolean showDuplicateCol()
	{
		final DuplicateCol popup = new DuplicateCol(this);
		return popup.show();
	}

	public boolean showTranslate()
	{
		final Translate popup = new Translate(this);
		return popup.show();
	}

	/**
	 * Lance le niveau
	 */
	public boolean playLevel()
	{
		// The game reads the level from disk, so it is saved first. The check below refuses to
		// launch if the save was skipped or failed.
		showSaveLevel();

		if (!grid.getName().equals("") && !grid.getAuthor().equals("") && !grid.isModified())
		{
			try
			{
				// The game is launched off the event thread. True is returned once the thread
				// starts, not once the game has run.
				final Thread run = new Thread()
				{
					public void run()
					{
						try
						{
							final Runtime runtime = Runtime.getRuntime();
							// A backslash separator marks Windows, where the game binary has the
							// .exe suffix. The level is passed as name.author.
							if (System.getProperty("file.separator").equals("\\"))
							{
								runtime.exec(new String[] {new Utils().getPath() +
									"../../BattleJump.exe", grid.getName() + "." + grid.getAuthor()});
							}
							else
							{
								runtime.exec(new String[] {new Utils().getPath() +
									"../../BattleJump", grid.getName() + "." + grid.getAuthor()});
							}
						}
						catch (Exception e)
						{
							JOptionPane.showMessageDialog(null, e.getMessage(), lang.getWord("Error"), JOptionPane.ERROR_MESSAGE);
						}
					}
				};
				run.start();
			}
			catch (Exception e)
			{
				JOptionPane.showMessageDialog(null, lang.getWord("ThisLevelDoesNotExists"),
					lang.getWord("Error"), JOptionPane.ERROR_MESSAGE);
			}

			return true;
		}
		else
		{
			JOptionPane.showMessageDialog(null, lang.getWord("LevelMustBeSaved"),
				lang.getWord("Error"), JOptionPane.ERROR_MESSAGE);
		}
		return false;
	}

	/**
	 * Afficher "A propos de ..."
	 */
	public void showAbout()
	{
		JOptionPane.showMessageDialog(null,
					lang.getWord("AboutInfo"),
					lang.getWord("Title") + " :: " + lang.getWord("About"),
					JOptionPane.PLAIN_MESSAGE);
	}

	/**
	 * Avant de quitter, on demande a l'utilisateur de sauvegarder
	 * le travail s'il veut sauvegarder
	 */
	public void showExit()
	{
		if (fileSavedOrDontSave(lang.getWord("SaveChangesOf"),
						 lang.getWord("BeforeClosing")))
		{
			// Window geometry is stored before exiting so the next start restores it. Maximized
			// counts only when the frame is maximized both ways.
			optionsManager.saveWindowProperties(getWidth(), getHeight(), getX(), getY(), getExtendedState() == JFrame.MAXIMIZED_BOTH);

			System.exit(0);
		}
	}

	/**
	 * Retourne l'etat d'existance d'un fichier
	 */
	public boolean fileExists(final String name, final String author)
	{
		// Returns true only when name.author.bjl already exists in the custom levels folder and
		// the user answers No. It returns false when the file is absent or the user chooses to
		// continue. A missing folder counts as no file.
		final File levelDirectory = new File(new Utils().getPath() + "../../Levels/Custom");
		boolean fileExists = false;

		final String[] levelFileList = levelDirectory.list();
		for (int i = 0; levelFileList != null && i < levelFileList.length; i++)
		{
			if (levelFileList[i].equals(name + "." + author + ".bjl"))
				fileExists = true;
		}

		if (fileExists)
		{
			int message = JOptionPane.showConfirmDialog(null,
				lang.getWord("ThisNameAlreadyExists") + " " + lang.getWord("DoYouWantToContinue"),
					lang.getWord("Title"),
					JOptionPane.YES_NO_OPTION);

			if (message == JOptionPane.YES_OPTION)
				return false;

			return true;
		}
		return false;
	}

	/**
	 * Affiche un popup pour demander a l'utilisateur s'il veut sauvegarder les changements,
	 * retourne l'autorisation de charger une autre map
	 */
	public boolean fileSavedOrDontSave(final String prefix, final String suffix)
	{
		// Returns true when there are no unsaved changes, when the user picks No, or when Yes
		// leads to a successful save. Cancel, or closing the dialog, returns false.
		boolean authorisationOfLoadingTheFile = true; // on charge la map par defaut

		if (grid.isModified())
		{
			authorisationOfLoadingTheFile = false;

			final int returnValue = JOptionPane.showConfirmDialog(null,
					prefix + " \"" + grid.getNameFull() + "\" " + suffix,
					lang.getWord("Title"),
					JOptionPane.YES_NO_CANCEL_OPTION);

			if (returnValue == JOptionPane.YES_OPTION) // Sauvegarde
			{
				if (showSaveLevel())
				{
					authorisationOfLoadingTheFile = true;
				}
			}
			else if (returnValue == JOptionPane.NO_OPTION) // Ne pas sauvegarder
			{
				authorisationOfLoadingTheFile = true;
			}
		}
		return authorisationOfLoadingTheFile;
	}

	/**
	 * Valide les buttons
	 */
	public void valideButtons()
	{
		// Width 0 means no level is loaded.
		if (grid.getLevelWidth() == 0)
		{
			options.activeButtons(false);
			menuBar.activeButtons(false);
		}
		else
		{
			options.activeButtons(true);
			menuBar.activeButtons(true);
		}
	}

	public static void main(final String[] arg)
	{
		// The optional first argument is a level file path of the form name.author.extension.
		if (arg.length > 0)
		{
			new BattleJumpEditor(arg[0]);
		}
		else
		{
			new BattleJumpEditor();
		}
	}
}
