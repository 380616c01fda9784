/*
 * Builds the editor's menu bar: five menus of localized items, each of whose action listeners
 * forwards to a method of the owning editor window, which opens the dialogs, saves, launches the
 * game or exits. The editor keeps the Mirror Mode checkbox in step with its own flag through
 * setMirrorMode, and calls activeButtons to grey out the items that need a level when the level
 * has zero width. read fetches every label again from the language manager, so a language change
 * can be applied without rebuilding the bar.
 */
package editor.components;

import editor.BattleJumpEditor;
import editor.managers.LangManager;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;

/**
 * Menu de l'editeur
 */
public class BattleJumpMenuBar extends JMenuBar
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Back-reference to the editor window; all of the bar's behaviour is delegated to it, so the
	 * bar keeps no level state of its own.
	 */
	private BattleJumpEditor parent;
	/**
	 * Shared LangManager instance; read() reuses it, so relabelling picks up whatever language it
	 * holds at that moment.
	 */
	private LangManager lang;

	// Menu File
	private JMenuItem newMap;
	private JMenuItem openMap;
	private JMenuItem saveMap;
	private JMenuItem saveAsMap;
	private JMenuItem close;

	// Menu Edit
	private JMenuItem levelOptions;	// Edit Menu
	private JMenuItem editorOptions;	// Edit Menu

	// Menu Tools
	private JCheckBoxMenuItem mirrorMode;
	private JMenuItem switchRows;
	private JMenuItem switchCols;
	private JMenuItem duplicateRows;
	private JMenuItem duplicateCols;
	private JMenuItem translate;

	// Menu Run
	private JMenuItem playLevel;
	
	// Menu ?
	private JMenuItem about;

	// Menus
	private JMenu fileMenu;		// File Menu
	private JMenu edit;			// Edit Menu
	private JMenu toolsMenu;	// Tools Menu
	private JMenu run;			// Run Menu
	private JMenu questionMarkMenu;	// Help Menu

	/**
	 * Cree le menu
	 */
	public BattleJumpMenuBar(final BattleJumpEditor bje)
	{
		parent = bje;
		lang = LangManager.getInstance();

		// File
		newMap = new JMenuItem(lang.getWord("NewLevel"));
		openMap = new JMenuItem(lang.getWord("OpenLevel"));
		saveMap = new JMenuItem(lang.getWord("SaveLevel"));
		saveAsMap = new JMenuItem(lang.getWord("SaveAsLevel"));
		close = new JMenuItem(lang.getWord("Exit"));

		// Edit
		levelOptions = new JMenuItem(lang.getWord("LevelOptions"));
		editorOptions = new JMenuItem(lang.getWord("EditorOptions"));

		// Tools
		mirrorMode = new JCheckBoxMenuItem(lang.getWord("MirrorMode"));
		switchRows = new JMenuItem(lang.getWord("SwapRows"));
		switchCols = new JMenuItem(lang.getWord("SwapCols"));
		duplicateRows = new JMenuItem(lang.getWord("DuplicateRow"));
		duplicateCols = new JMenuItem(lang.getWord("DuplicateCol"));
		translate = new JMenuItem(lang.getWord("Translate"));

		// Run
		playLevel = new JMenuItem(lang.getWord("PlayLevel"));
		
		// ?
		about = new JMenuItem(lang.getWord("About"));


		// Raccourcis
		final int raccourciHotKeys = Toolkit.getDefaultToolkit().getMenuShortcutKeyMask();
		// The menu shortcut mask from Toolkit is Ctrl on most platforms and Command on macOS, so
		// the shortcuts follow the platform's convention. Only New, Open, Save, Mirror Mode and
		// Level Options get accelerators.
		newMap.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_N, raccourciHotKeys));
		openMap.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, raccourciHotKeys));
		saveMap.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, raccourciHotKeys));
		mirrorMode.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_M, raccourciHotKeys));
		levelOptions.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_P, raccourciHotKeys));

		fileMenu = new JMenu(lang.getWord("File"));
		edit = new JMenu(lang.getWord("Edit"));
		toolsMenu = new JMenu(lang.getWord("Tools"));
		run = new JMenu(lang.getWord("Run"));
		questionMarkMenu = new JMenu(lang.getWord("QuestionMark"));

		// Menu FILE
		fileMenu.add(newMap);
		fileMenu.add(openMap);
		fileMenu.add(new JSeparator());	// __________
		fileMenu.add(saveMap);
		fileMenu.add(saveAsMap);
		fileMenu.add(new JSeparator());	// __________
		fileMenu.add(close);

		// Menu EDIT
		edit.add(levelOptions);
		edit.add(editorOptions);

		// Menu TOOLS
		toolsMenu.add(mirrorMode);
		toolsMenu.add(new JSeparator());	// __________
		toolsMenu.add(switchRows);
		toolsMenu.add(switchCols);
		toolsMenu.add(new JSeparator());	// __________
		toolsMenu.add(duplicateRows);
		toolsMenu.add(duplicateCols);
		toolsMenu.add(new JSeparator());	// __________
		toolsMenu.add(translate);

		// Menu RUN
		run.add(playLevel);
		
		// Menu ?
		questionMarkMenu.add(about);

		// The order of these add calls is the left-to-right order of the menus in the bar.
		add(fileMenu);
		add(edit);
		add(toolsMenu);
		add(run);
		add(questionMarkMenu);


		// Action
		newMap.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent evt)
			{
				parent.showNewLevel();
			}
		});

		openMap.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent evt)
			{
				parent.showOpenLevel();
			}
		});

		saveMap.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent evt)
			{
				// The boolean result is discarded here; any failure is reported by the error
				// dialog the editor shows itself.
				parent.showSaveLevel();
			}
		});

		saveAsMap.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent evt)
			{
				parent.showSaveAsLevel();
			}
		});

		close.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent evt)
			{
				// Exit takes the same path as the window's close button, so the unsaved-changes
				// prompt applies. The process ends only if the user does not cancel.
				parent.showExit();
			}
		});

		levelOptions.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent evt)
			{
				parent.showLevelOptions();
			}
		});

		editorOptions.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent evt)
			{
				parent.showEditorOptions();
			}
		});

		mirrorMode.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent evt)
			{
				// The new state is derived from the editor's flag, not from this checkbox. The
				// editor then calls setMirrorMode below, which keeps the checkbox and the options
				// bar consistent however the mode was toggled.
				parent.setMirrorMode(!parent.isMirrorMode());
			}
		});

		switchRows.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent evt)
			{
				parent.showSwapRows();
			}
		});

		switchCols.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent evt)
			{
				parent.showSwapCols();
			}
		});

		duplicateRows.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent evt)
			{
				parent.showDuplicateRow();
			}
		});

		duplicateCols.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent evt)
			{
				parent.showDuplicateCol();
			}
		});

		translate.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent evt)
			{
				parent.showTranslate();
			}
		});

		playLevel.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent evt)
			{
				// The editor saves first and starts the game only when the level has a name and an
				// author and is no longer modified. Otherwise it shows an error dialog.
				parent.playLevel();
			}
		});

		about.addActionListener(new ActionListener()
		{
			public void actionPerformed(final ActionEvent evt)
			{
				parent.showAbout();
			}
		});
	}

	/**
	 * Lit les langues
	 */
	public void read()
	{
		// These must use the same keys as the constructor; an item added there needs its line here
		// too, or it keeps its old language.
		newMap.setText(lang.getWord("NewLevel"));
		openMap.setText(lang.getWord("OpenLevel"));
		saveMap.setText(lang.getWord("SaveLevel"));
		saveAsMap.setText(lang.getWord("SaveAsLevel"));
		close.setText(lang.getWord("Exit"));
		levelOptions.setText(lang.getWord("LevelOptions"));
		editorOptions.setText(lang.getWord("EditorOptions"));
		mirrorMode.setText(lang.getWord("MirrorMode"));
		switchRows.setText(lang.getWord("SwapRows"));
		switchCols.setText(lang.getWord("SwapCols"));
		duplicateRows.setText(lang.getWord("DuplicateRow"));
		duplicateCols.setText(lang.getWord("DuplicateCol"));
		translate.setText(lang.getWord("Translate"));
		playLevel.setText(lang.getWord("PlayLevel"));
		about.setText(lang.getWord("About"));

		fileMenu.setText(lang.getWord("File"));
		edit.setText(lang.getWord("Edit"));
		toolsMenu.setText(lang.getWord("Tools"));
		run.setText(lang.getWord("Run"));
		questionMarkMenu.setText(lang.getWord("QuestionMark"));
	}

	/**
	 * Definit le miroir
	 */
	public void setMirrorMode(final boolean b)
	{
		// setSelected does not fire an ActionEvent, so this does not loop back into the editor's
		// setMirrorMode.
		mirrorMode.setSelected(b);
	}
	
	/**
	 * Active les buttons
	 */
	public void activeButtons(final boolean b)
	{
		// New, Open, Exit, Editor Options and About stay enabled in every case because they work
		// without a loaded level. The editor passes false when the level width is 0 and true
		// otherwise.
		saveMap.setEnabled(b);
		saveAsMap.setEnabled(b);
		levelOptions.setEnabled(b);

		mirrorMode.setEnabled(b);
		switchCols.setEnabled(b);
		switchRows.setEnabled(b);
		duplicateCols.setEnabled(b);
		duplicateRows.setEnabled(b);
		translate.setEnabled(b);

		playLevel.setEnabled(b);
	}
}
