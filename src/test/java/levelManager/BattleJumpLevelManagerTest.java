/*
 * Tests the level manager window: its list of custom levels, adding levels from the file chooser,
 * a drop or the command line, removing, playing and editing the selected level, and rebuilding
 * list.bjo. Each added level is a copy of the shipped level in a new temporary folder. tearDown
 * deletes the Tester levels left in the game folder and every temporary file and folder recorded
 * in made.
 */
package levelManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static utils.Gui.GAME;
import static utils.Gui.click;
import static utils.Gui.clickLater;
import static utils.Gui.dialog;
import static utils.Gui.edt;
import static utils.Gui.find;
import static utils.Gui.lines;
import static utils.Gui.press;
import static utils.Gui.waitFor;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.After;
import org.junit.Test;

import utils.Gui;

public class BattleJumpLevelManagerTest {

	/**
	 * Every level a test adds is a copy of this shipped file.
	 */
	private static final File SHIPPED = new File(GAME + "Levels/Custom/FirstJump.BattleJump.bjl");

	private BattleJumpLevelManager manager;
	private final List<File> made = new ArrayList<File>();

	@After
	public void tearDown() throws Exception {
		if (manager != null) {
			edt(() -> manager.dispose());
		}
		// Levels added to the manager end up in the game folder under the Tester author, so they
		// are removed here.
		for (File f : new File(GAME + "Levels/Custom").listFiles()) {
			if (f.getName().endsWith(".Tester.bjl")) {
				f.delete();
			}
		}
		// Each file is recorded before its folder, so the folder is already empty when its own
		// delete is attempted.
		for (File f : made) {
			f.delete();
		}
	}

	/** A level file outside the game folder */
	private File level(final String name) throws Exception {
		// Each call creates a new temporary folder, so two levels with the same name never
		// collide.
		final File f = new File(Files.createTempDirectory("levels").toFile(), name);
		Files.copy(SHIPPED.toPath(), f.toPath());
		made.add(f);
		made.add(f.getParentFile());
		return f;
	}

	private List<?> listed() {
		final JList<?> list = find(manager, JList.class).get(0);
		// The list's model is read as a DefaultListModel, and its elements are copied into a List
		// for contains checks.
		return Collections.list(((javax.swing.DefaultListModel<?>) list.getModel()).elements());
	}

	private void select(final String level) throws Exception {
		final JList<?> list = find(manager, JList.class).get(0);
		edt(() -> list.setSelectedValue(level, false));
	}

	private void drop(final File file) {
		final JComponent pane = (JComponent) manager.getContentPane();
		// Offers a single file in the file-list flavor, the form a desktop drop gives.
		final Transferable files = new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] {DataFlavor.javaFileListFlavor};
			}
			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return DataFlavor.javaFileListFlavor.equals(flavor);
			}
			public Object getTransferData(DataFlavor flavor) {
				return Arrays.asList(file);
			}
		};
		// The import is queued on the event thread rather than awaited, because it may open a
		// modal message.
		SwingUtilities.invokeLater(() -> pane.getTransferHandler().importData(new TransferHandler.TransferSupport(pane, files)));
	}

	private void message(final String expected) throws Exception {
		final JOptionPane pane = dialog();
		assertEquals(expected, pane.getMessage());
		press(pane, 0);
	}

	@Test
	public void listsTheLevelsAndReloads() throws Exception {
		manager = edt(() -> new BattleJumpLevelManager());
		assertTrue(listed().contains("FirstJump.BattleJump"));
		Files.copy(SHIPPED.toPath(), new File(GAME + "Levels/Custom/Reloaded.Tester.bjl").toPath());
		// The new file stays off the list until Reload List is pressed, and reloading also writes
		// it into list.bjo.
		assertFalse(listed().contains("Reloaded.Tester"));
		click(manager, " Reload List");
		assertTrue(listed().contains("Reloaded.Tester"));
		assertTrue(lines("Levels/Custom/list.bjo").contains("Reloaded.Tester"));
	}

	@Test
	public void addsLevelsFromChooserDropAndCommandLine() throws Exception {
		final File chosen = level("Chosen.Tester.bjl");
		final File dropped = level("Dropped.Tester.bjl");
		final File given = level("Given.Tester.bjl");
		// The constructor gets a folder path and a level path. Only the level is checked.
		manager = edt(() -> new BattleJumpLevelManager(new String[] {"/bin/", given.getPath()}));
		clickLater(manager, "   Add Level");
		// The chooser is approved on the event thread with the first file selected, just as a user
		// would do.
		final JFileChooser chooser = dialog(JFileChooser.class);
		edt(() -> {
			chooser.setSelectedFile(chosen);
			chooser.approveSelection();
		});
		drop(dropped);
		// The drop is queued, so the test waits for the list to change.
		waitFor(() -> listed().contains("Dropped.Tester"));
		assertTrue(listed().containsAll(Arrays.asList("Chosen.Tester", "Given.Tester")));
		// All three levels are moved into Levels/Custom, so none stays in its temporary folder.
		assertFalse(chosen.exists() || dropped.exists() || given.exists());
		assertTrue(new File(GAME + "Levels/Custom/Dropped.Tester.bjl").exists());

		// A drop that fails shows one of three messages: for an extension other than .bjl, for a
		// .bjl without the name.author form, and for a level already on the list.
		drop(level("notes.txt"));
		message("This file is not a .bjl Battle Jump Level File.");
		drop(level("Wrong.bjl"));
		message("This file is not a Battle Jump Level File.");
		drop(new File(GAME + "Levels/Custom/Given.Tester.bjl"));
		message("This level is already registred.");
	}

	@Test
	public void removesTheSelectedLevelAfterTheQuestion() throws Exception {
		Files.copy(SHIPPED.toPath(), new File(GAME + "Levels/Custom/Removed.Tester.bjl").toPath());
		manager = edt(() -> new BattleJumpLevelManager());
		clickLater(manager, "Delete Level");
		// Deleting with nothing selected only reports that. After a selection, option 0 confirms
		// and removes both the file and the list entry.
		message("No level selected");
		select("Removed.Tester");
		clickLater(manager, "Remove Level");
		press(dialog(), 0);
		assertFalse(new File(GAME + "Levels/Custom/Removed.Tester.bjl").exists());
		assertFalse(listed().contains("Removed.Tester"));
	}

	@Test
	public void playsAndEditsTheSelectedLevel() throws Exception {
		Files.copy(SHIPPED.toPath(), new File(GAME + "Levels/Custom/Space Hill.Tester.bjl").toPath());
		manager = edt(() -> new BattleJumpLevelManager());
		select("Space Hill.Tester");
		// The launch log's length is taken first, so the line added by Play Level can be matched.
		final int started = lines("stubs/BattleJump.log").size();
		click(manager, "  Play Level");
		assertTrue(Gui.logLine("stubs/BattleJump.log", started).endsWith("with level Space Hill.Tester"));

		click(manager, "    Edit Level");
		// Edit Level starts an editor as a child process. The test waits for a descendant whose
		// arguments include the editor class and the level name, keeps it, and destroys it.
		final List<ProcessHandle> editors = new ArrayList<ProcessHandle>();
		waitFor(() -> ProcessHandle.current().descendants().anyMatch(p -> {
			final List<String> args = Arrays.asList(p.info().arguments().orElse(new String[0]));
			return args.contains("editor.BattleJumpEditor") && args.contains("Space Hill.Tester.bjl") && editors.add(p);
		}));
		editors.get(0).destroy();
	}

	@Test
	public void opensTheDownloadPageAndAbout() throws Exception {
		manager = edt(() -> new BattleJumpLevelManager());
		// The More levels page is checked by the end of the line it adds to the page log.
		final int opened = lines("stubs/firefox.log").size();
		click(manager, " More levels");
		assertTrue(Gui.logLine("stubs/firefox.log", opened).endsWith("/BattleJump/unofficialLevels-en-battle-jump-level-manager.html"));
		clickLater(manager, "About");
		assertTrue(dialog().getMessage().toString().contains("Battle Jump Level Manager"));
		press(dialog(), 0);
	}

	@Test
	public void syncWritesOneLinePerLevel() throws Exception {
		Files.copy(SHIPPED.toPath(), new File(GAME + "Levels/Custom/Synced.Tester.bjl").toPath());
		// Rebuilds list.bjo from the files in Levels/Custom.
		SyncronizeLevels.main(new String[0]);
		final List<String> expected = new ArrayList<String>();
		for (String f : new File(GAME + "Levels/Custom").list()) {
			// The expected list takes every .bjl name with exactly three dot-separated parts,
			// minus the extension. For example Synced.Tester.bjl becomes Synced.Tester.
			if (f.endsWith(".bjl") && f.split("\\.").length == 3) {
				expected.add(f.substring(0, f.length() - 4));
			}
		}
		final List<String> list = lines("Levels/Custom/list.bjo");
		// Both lists are sorted before comparing, so only their contents have to match.
		Collections.sort(expected);
		Collections.sort(list);
		assertEquals(expected, list);
		assertTrue(list.contains("Synced.Tester"));
	}
}
