/*
 * Drives the level editor through its Swing interface, with every interface call made on the event
 * thread through the Gui helpers. Each test starts an editor, clicks items by their label and
 * answers the option panes that show. It then checks the grid blocks, the window title and the
 * files under the game folder. Helpers find a block by column and row, send it mouse press and
 * release pairs, and fill spinners or text fields before pressing the first option. tearDown
 * disposes the editor, deletes levels saved with the author Tester, and deletes Data/Editor.dat
 * before reloading options and language, so each test starts from the defaults.
 */
package editor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static utils.Gui.GAME;
import static utils.Gui.button;
import static utils.Gui.click;
import static utils.Gui.clickLater;
import static utils.Gui.dialog;
import static utils.Gui.edt;
import static utils.Gui.find;
import static utils.Gui.lines;
import static utils.Gui.press;

import editor.components.Block;
import editor.components.BlockButton;
import editor.managers.LangManager;
import editor.managers.OptionsManager;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

import utils.Gui;

public class BattleJumpEditorTest {

	/**
	 * This level is opened by several tests, and it is compared byte for byte to show that a
	 * refused overwrite leaves it untouched.
	 */
	private static final String SHIPPED = "Levels/Custom/FirstJump.BattleJump.bjl";

	private BattleJumpEditor editor;

	@After
	public void tearDown() throws Exception {
		// The editor is still null when a test fails before start, so disposal is skipped then.
		if (editor != null) {
			edt(() -> editor.dispose());
		}
		// Only names ending in .Tester.bjl, plus Wrong.bjl, are removed, which leaves the levels
		// that ship with the game. Every level the tests write uses the author Tester.
		for (File f : new File(GAME + "Levels/Custom").listFiles()) {
			if (f.getName().endsWith(".Tester.bjl") || f.getName().equals("Wrong.bjl")) {
				f.delete();
			}
		}
		// OptionsManager and LangManager are singletons that keep their state between tests.
		// Deleting the saved file and reloading both undoes a language or tab choice that a test
		// saved.
		new File(GAME + "Data/Editor.dat").delete();
		OptionsManager.getInstance().loadOptions();
		LangManager.getInstance().loadLang();
	}

	private void start(final String level) throws Exception {
		// A null level builds an empty editor. Otherwise the file name is given to the constructor
		// and that level is opened.
		editor = edt(() -> level == null ? new BattleJumpEditor() : new BattleJumpEditor(level));
	}

	private void newLevel(final int width, final int height) throws Exception {
		// The time of 60 is fixed here, and valideButtons runs only after the new grid has been
		// built.
		edt(() -> editor.grid.newLevel(width, height, 60));
		edt(() -> editor.valideButtons());
	}

	/**
	 * Searches every Block inside the grid for the given column and row, both counted from 1. A
	 * cell outside the level fails the test at once.
	 */
	private Block block(final int col, final int row) {
		for (Block b : find(editor.grid, Block.class)) {
			if (b.getCol() == col && b.getRow() == row) {
				return b;
			}
		}
		throw new AssertionError("no block " + col + "," + row);
	}

	private int at(final int col, final int row) {
		return block(col, row).getNumBlock();
	}

	/** Presses and releases a mouse button on a block */
	private void paint(final int col, final int row, final int button) throws Exception {
		final Block b = block(col, row);
		edt(() -> {
			// Both events are sent with dispatchEvent on the event thread, so the block's
			// listeners have run when paint returns. In these tests BUTTON1 paints the chosen
			// block and BUTTON3 erases.
			b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_PRESSED, 0, 0, 5, 5, 1, false, button));
			b.dispatchEvent(new MouseEvent(b, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false, button));
		});
	}

	private void choose(final int number) throws Exception {
		// Clicking the selector button with the matching block number makes that block the one
		// painted next.
		for (BlockButton b : find(editor.blocSelector, BlockButton.class)) {
			if (b.getNumBlock() == number) {
				edt(() -> b.doClick());
				return;
			}
		}
		throw new AssertionError("no block button " + number);
	}

	/** Fills the spinners of the dialog that shows, and presses OK */
	private void numbers(final int... values) throws Exception {
		// The spinners are filled in the order they appear, so values follow the order of the
		// labels. Option 0 then confirms the dialog.
		final JOptionPane pane = dialog();
		final List<JSpinner> spinners = find(pane, JSpinner.class);
		edt(() -> {
			for (int i = 0; i < values.length; i++) {
				spinners.get(i).setValue(values[i]);
			}
		});
		press(pane, 0);
	}

	/** Fills the name and author of the dialog that shows, and presses OK */
	private void names(final String name, final String author) throws Exception {
		final JOptionPane pane = dialog();
		// The first field is the name and the second the author, the same order as the SaveAs
		// dialog.
		final List<JTextField> fields = find(pane, JTextField.class);
		edt(() -> {
			fields.get(0).setText(name);
			fields.get(1).setText(author);
		});
		press(pane, 0);
	}

	private String word(final String key) {
		return LangManager.getInstance().getWord(key);
	}

	/** Checks the message that shows, and closes it */
	private void message(final String expected) throws Exception {
		final JOptionPane pane = dialog();
		// The check uses contains, because the message can hold more text around the word. The
		// actual message is also given as the failure text.
		assertTrue(pane.getMessage().toString(), pane.getMessage().toString().contains(expected));
		press(pane, 0);
	}

	@Test
	public void startsEmptyOrWithTheLevelNamedOnItsCommandLine() throws Exception {
		start(null);
		assertEquals(0, editor.grid.getLevelWidth());
		assertFalse(button(editor, "Save").isEnabled());
		assertEquals("File", editor.menuBar.getMenu(0).getText());
		edt(() -> editor.dispose());

		// This level is 11 by 6, with the spawn block 100 at column 6 row 1 and a green value of
		// 80.
		start("FirstJump.BattleJump.bjl");
		assertEquals("Battle Jump Editor :: FirstJump", editor.getTitle());
		assertEquals(11, editor.grid.getLevelWidth());
		assertEquals(6, editor.grid.getLevelHeight());
		assertEquals(100, at(6, 1));
		assertEquals(2, at(2, 4));
		assertEquals(80, editor.grid.getG());
		assertTrue(button(editor, "Save").isEnabled());
	}

	@Test
	public void newLevelAsksToSaveThenTakesTheCheckedSize() throws Exception {
		start("FirstJump.BattleJump.bjl");
		// The right click and then the left click mark the level as modified, so New level first
		// asks whether to save.
		paint(2, 2, MouseEvent.BUTTON3);
		paint(2, 2, MouseEvent.BUTTON1);
		clickLater(editor, "New level");
		press(dialog(), 1);	// Don't save
		// Width 10, height 8 and time 1500 are typed in. The asserts expect width 11, so the even
		// width becomes odd, and time 999, the largest allowed.
		numbers(10, 8, 1500);
		assertEquals(11, editor.grid.getLevelWidth());
		assertEquals(8, editor.grid.getLevelHeight());
		assertEquals(999, editor.grid.getTime());
		assertEquals("Battle Jump Editor :: Untitled", editor.getTitle());
		// The new level places the spawn 100 at column 6 row 1 and fills the bottom row, row 8,
		// with block 1.
		assertEquals(100, at(6, 1));
		assertEquals(1, at(5, 8));

		clickLater(editor, "New level");
		// The level is no longer modified, so the first dialog's option 1 cancels and the width
		// stays 11.
		press(dialog(), 1);	// Cancel
		assertEquals(11, editor.grid.getLevelWidth());
	}

	/**
	 * Picks the file by its full name in the Open dialog's list. The selection is asserted, so a
	 * missing file fails here rather than later.
	 */
	private void open(final String file) throws Exception {
		clickLater(editor, "Open level");
		final JOptionPane pane = dialog();
		final JList<?> list = find(pane, JList.class).get(0);
		edt(() -> list.setSelectedValue(file, false));
		assertEquals(file, list.getSelectedValue());
		press(pane, 0);
	}

	@Test
	public void openLevelLoadsTheChosenLevelOrGivesItsError() throws Exception {
		// Wrong.bjl holds only the header. Broken.Tester.bjl starts like a saved level but has a
		// single short row of blocks.
		Files.write(new File(GAME + "Levels/Custom/Wrong.bjl").toPath(), "BJ2".getBytes());
		Files.write(new File(GAME + "Levels/Custom/Broken.Tester.bjl").toPath(), "BJ2\r60\t4\t5\r1.0\t1.0\t1.0\t\rblueSky\r0\t0\t100\r".getBytes());
		start(null);
		open("FirstJump.BattleJump.bjl");
		open("Wrong.bjl");
		// A file that fails on its name leaves the level already open in place: FirstJump, with
		// block 3 at column 8 row 4.
		message(word("WrongNameFile"));
		assertEquals("FirstJump", editor.grid.getName());
		assertEquals(3, at(8, 4));
		open("Broken.Tester.bjl");
		message(word("LevelNotLoaded"));
		// A level that fails to load never reaches the title.
		assertFalse(editor.getTitle().contains("Broken"));
	}

	@Test
	public void paintsTheChosenBlockAndKeepsSpawnAndFloor() throws Exception {
		start(null);
		newLevel(11, 6);
		// The first selector button starts out highlighted in red, and choosing block 8 moves the
		// highlight away from it.
		final BlockButton first = find(editor.blocSelector, BlockButton.class).get(0);
		assertEquals(Color.red, first.getBackground());
		choose(8);
		assertFalse(Color.red.equals(first.getBackground()));
		assertEquals(8, editor.getNumBlockSelected());
		paint(2, 3, MouseEvent.BUTTON1);
		assertEquals(8, at(2, 3));
		assertTrue(editor.getTitle().endsWith("*"));
		// Erasing gives 0 in general, 1 on the bottom row, and leaves 100 on the spawn cell.
		paint(2, 3, MouseEvent.BUTTON3);
		assertEquals(0, at(2, 3));
		paint(6, 6, MouseEvent.BUTTON3);
		assertEquals(1, at(6, 6));
		paint(6, 1, MouseEvent.BUTTON3);
		assertEquals(100, at(6, 1));

		// In mirror mode, painting column 2 of 11 also paints column 10, which is 11 + 1 - 2.
		// Block 6 appears there mirrored as block 7.
		click(editor, "Mirror mode");
		assertTrue(editor.isMirrorMode());
		choose(6);
		paint(2, 5, MouseEvent.BUTTON1);
		assertEquals(6, at(2, 5));
		assertEquals(7, at(10, 5));
		edt(() -> editor.dispose());

		// A level written by hand with two rows of ten blocks, with the spawn in the fifth cell of
		// the top row. It checks erasing on an even width.
		Files.write(new File(GAME + "Levels/Custom/Even.Tester.bjl").toPath(),
			"BJ2\r60\t3\t10\r1.0\t1.0\t1.0\t\rblueSky\r0\t0\t0\t0\t100\t0\t0\t0\t0\t0\t\r0\t0\t0\t0\t0\t0\t0\t0\t0\t0\t\r".getBytes());
		start("Even.Tester.bjl");
		paint(4, 2, MouseEvent.BUTTON3);
		// Erasing on the last row gives block 1 here as well.
		assertEquals(1, at(4, 2));
	}

	@Test
	public void saveAsWritesTheLevelAndTheListOrNothing() throws Exception {
		// The shipped file is read first, so the refused overwrite below can be compared byte for
		// byte.
		final byte[] shipped = Files.readAllBytes(new File(GAME + SHIPPED).toPath());
		start(null);
		newLevel(5, 3);
		choose(8);
		paint(1, 2, MouseEvent.BUTTON1);
		// The new level has no name yet, so Save opens the name and author dialog.
		clickLater(editor, "Save");
		names("My level!", "Tester");
		// "My level!" is stored as My_level_. The file holds the header and then the 5 by 3 grid,
		// one tab-ended line per row, and list.bjo gains its entry.
		assertEquals("Battle Jump Editor :: My_level_", editor.getTitle());
		assertEquals("BJ2\r60\t4\t5\r1.0\t1.0\t1.0\t\rblueSky\r0\t0\t100\t0\t0\t\r8\t0\t0\t0\t0\t\r0\t1\t1\t1\t0\t\r",
			new String(Files.readAllBytes(new File(GAME + "Levels/Custom/My_level_.Tester.bjl").toPath())));
		assertTrue(lines("Levels/Custom/list.bjo").contains("My_level_.Tester"));

		clickLater(editor, "Save as");
		// " " is empty once whitespace is removed, so LevelNotSaved shows and nothing is written.
		names(" ", "Tester");
		message(word("LevelNotSaved"));
		clickLater(editor, "Save as");
		names("FirstJump", "BattleJump");
		// This pair names the shipped level, so a confirmation appears. Option 1 declines, and
		// both the file and the current name stay the same.
		press(dialog(), 1);	// Don't overwrite
		assertArrayEquals(shipped, Files.readAllBytes(new File(GAME + SHIPPED).toPath()));
		assertEquals("My_level_", editor.grid.getName());

		// A folder that already uses the level file's name makes the write fail after the
		// overwrite is accepted, so the grid stays modified.
		new File(GAME + "Levels/Custom/Blocked.Tester.bjl").mkdir();
		clickLater(editor, "Save as");
		names("Blocked", "Tester");
		press(dialog(), 0);	// Overwrite
		message(word("LevelNotWritten"));
		assertTrue(editor.grid.isModified());
	}

	@Test
	public void levelOptionsSetSizeAndColoursThatOpenAgain() throws Exception {
		start("FirstJump.BattleJump.bjl");
		// The fields are name then author. The spinners are width, height, time, red, green and
		// blue, as the asserts after reopening show.
		clickLater(editor.options, "Level options");
		final JOptionPane pane = dialog();
		final List<JTextField> fields = find(pane, JTextField.class);
		final List<JSpinner> spinners = find(pane, JSpinner.class);
		edt(() -> {
			fields.get(0).setText("Colours");
			fields.get(1).setText("Tester");
			int[] values = {13, 2, 120, 53, 59, 7};
			for (int i = 0; i < values.length; i++) {
				spinners.get(i).setValue(values[i]);
			}
		});
		press(pane, 0);
		// The new height of 2 is below the old 6, so a second dialog asks before shrinking, and
		// option 0 goes on.
		press(dialog(), 0);	// Smaller: continue
		assertEquals(13, editor.grid.getLevelWidth());
		assertEquals(2, editor.grid.getLevelHeight());
		choose(8);
		paint(1, 1, MouseEvent.BUTTON1);
		// Save does not ask for a name here, because Level options already set the name and
		// author.
		click(editor, "Save");
		edt(() -> editor.dispose());

		// Reopening shows every value was kept, including the painted 8 and the bottom row of 1s.
		start("Colours.Tester.bjl");
		assertEquals(13, editor.grid.getLevelWidth());
		assertEquals(2, editor.grid.getLevelHeight());
		assertEquals(120, editor.grid.getTime());
		assertEquals(53, editor.grid.getR());
		assertEquals(59, editor.grid.getG());
		assertEquals(7, editor.grid.getB());
		assertEquals(8, at(1, 1));
		assertEquals(1, at(7, 2));
	}

	@Test
	public void editorOptionsSwitchLanguageAndTabsAndKeepThem() throws Exception {
		start(null);
		newLevel(11, 6);
		clickLater(editor, "Editor options");
		final JOptionPane pane = dialog();
		final JComboBox<?> lang = find(pane, JComboBox.class).get(0);
		final JCheckBox tabbed = find(pane, JCheckBox.class).get(0);
		edt(() -> {
			lang.setSelectedItem("Francais");
			tabbed.setSelected(true);
		});
		press(pane, 0);
		// Choosing Francais relabels the menus at once, for example File becomes Fichier.
		assertEquals("Fichier", editor.menuBar.getMenu(0).getText());
		// button finds the options panel by its French label, which shows the panel was relabelled
		// too.
		button(editor.options, "Options du niveau");
		// With tabs turned on, the selector has four tabs, and the third holds doors and buttons.
		// Block 22 from it can still be chosen and painted.
		final JTabbedPane tabs = find(editor.blocSelector, JTabbedPane.class).get(0);
		assertEquals(4, tabs.getTabCount());
		assertEquals("Portes et boutons", tabs.getTitleAt(2));
		choose(22);
		paint(3, 3, MouseEvent.BUTTON1);
		assertEquals(22, at(3, 3));
		// Both choices are already in Data/Editor.dat as key=value lines while the editor is still
		// open.
		final List<String> saved = lines("Data/Editor.dat");
		assertTrue(saved.contains("lang=Francais"));
		assertTrue(saved.contains("tabbed=true"));

		// The About item now has a French label. Only part of its text is checked.
		clickLater(editor, "\u00c0 propos");
		message("diteur de niveaux");
	}

	@Test
	public void toolsChangeTheGridOrGiveTheirError() throws Exception {
		start(null);
		newLevel(5, 4);
		edt(() -> {
			// Setting blocks directly puts 8 at column 1 row 2 and 9 at column 2 row 2, without a
			// dialog.
			editor.grid.setNumBlock(1, 2, 8);
			editor.grid.setNumBlock(2, 2, 9);
		});
		clickLater(editor, "Swap rows");
		// Swapping rows 2 and 3 moves 8 to row 3 and marks the level modified. Swapping columns 1
		// and 2 then brings 9 to column 1 row 3.
		numbers(2, 3);
		assertEquals(8, at(1, 3));
		assertEquals(0, at(1, 2));
		assertTrue(editor.getTitle().endsWith("*"));
		clickLater(editor.options, "Swap columns");
		numbers(1, 2);
		assertEquals(9, at(1, 3));
		clickLater(editor, "Duplicate row");
		// Duplicating row 3 onto row 2 copies 9 to 1,2, and duplicating column 1 onto column 5
		// copies it to 5,2.
		numbers(3, 2);
		assertEquals(9, at(1, 2));
		clickLater(editor, "Duplicate column");
		numbers(1, 5);
		assertEquals(9, at(5, 2));
		clickLater(editor, "Translate");
		// A shift of 1,0 wraps column 5 round to column 1, so the 9 from 5,2 lands at 1,2 and the
		// 9 from 1,3 moves to 2,3.
		numbers(1, 0);
		assertEquals(9, at(1, 2));
		assertEquals(9, at(2, 3));

		clickLater(editor, "Swap rows");
		// Row 20 fits the dialog's 1 to 999 range, so the error for a missing row comes after the
		// dialog closes.
		numbers(2, 20);
		message(word("ThisRowDoesNotExist"));
		clickLater(editor, "Duplicate column");
		// Column 9 does not exist in a level 5 columns wide.
		numbers(9, 1);
		message(word("ThisColDoesNotExist"));
	}

	@Test
	public void playLevelSavesThenStartsTheGame() throws Exception {
		start(null);
		newLevel(7, 3);
		clickLater(editor, "Play level");
		// Declining the save that comes before play shows LevelMustBeSaved, and the game is not
		// started.
		press(dialog(), 1);	// Cancel the save
		message(word("LevelMustBeSaved"));

		// The launch log's length is taken first, so logLine reads the line this launch adds.
		final int started = lines("stubs/BattleJump.log").size();
		clickLater(editor, "Play level");
		names("Played", "Tester");
		assertTrue(new File(GAME + "Levels/Custom/Played.Tester.bjl").exists());
		assertTrue(Gui.logLine("stubs/BattleJump.log", started).endsWith("with level Played.Tester"));
		edt(() -> editor.dispose());

		Files.copy(new File(GAME + SHIPPED).toPath(), new File(GAME + "Levels/Custom/Space Hill.Tester.bjl").toPath());
		// A level name that contains a space reaches the game whole, as the logged level name
		// shows.
		start("Space Hill.Tester.bjl");
		click(editor, "Play level");
		assertTrue(Gui.logLine("stubs/BattleJump.log", started + 1).endsWith("with level Space Hill.Tester"));
	}

	@Test
	public void exitAsksToSaveChangesAndKeepsTheWindow() throws Exception {
		start("FirstJump.BattleJump.bjl");
		// After the click on the spawn cell, Exit asks about saving. Option 2 cancels, and the
		// window stays displayable.
		paint(6, 1, MouseEvent.BUTTON3);
		clickLater(editor, "Exit");
		press(dialog(), 2);	// Cancel
		assertTrue(editor.isDisplayable());
		edt(() -> editor.dispose());

		// Gui.run runs main in another JVM and expects exit status 0. The window size and position
		// saved on close come back in a new editor once the options are reloaded.
		assertEquals(0, Gui.run(BattleJumpEditorTest.class));
		OptionsManager.getInstance().loadOptions();
		start(null);
		assertEquals(new java.awt.Rectangle(50, 60, 700, 500), editor.getBounds());
	}

	/** Started by the exit test: an editor moved, then closed */
	public static void main(String[] args) throws Exception {
		// Closing the window has to end this JVM with status 0. If it is still running after ten
		// seconds, exit status 1 fails the run.
		final BattleJumpEditor closed = edt(() -> new BattleJumpEditor());
		edt(() -> closed.setBounds(50, 60, 700, 500));
		edt(() -> closed.dispatchEvent(new java.awt.event.WindowEvent(closed, java.awt.event.WindowEvent.WINDOW_CLOSING)));
		Thread.sleep(10000);
		System.exit(1);
	}
}
