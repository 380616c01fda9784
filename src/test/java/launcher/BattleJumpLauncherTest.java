/*
 * Tests the launcher window against a local process that plays the website, reached only as the
 * HTTPS proxy. The tests check the tab titles, the values written to Data/Options.dat and
 * Data/Account.dat, logging in to send scores, and the buttons that open the other tools. Every
 * launcher is kept so tearDown can dispose it along with any editor or level manager a button
 * opened, and both data files are deleted so each test starts from defaults. The game test runs
 * main in a separate JVM.
 */
package launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static utils.Gui.GAME;
import static utils.Gui.click;
import static utils.Gui.dialog;
import static utils.Gui.edt;
import static utils.Gui.find;
import static utils.Gui.lines;
import static utils.Gui.press;
import static utils.Gui.waitFor;

import editor.BattleJumpEditor;

import java.awt.Frame;
import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import levelManager.BattleJumpLevelManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import utils.Gui;

public class BattleJumpLauncherTest {

	/**
	 * The website process is started once for the class and destroyed after the last test.
	 */
	private static Process website;

	private final List<Frame> opened = new ArrayList<Frame>();

	/** The website stand-in, reached as the launcher's HTTPS proxy only */
	@BeforeClass
	public static void startWebsite() throws Exception {
		// Binding port 0 finds a free port. The socket is closed before the child process binds
		// that port.
		final int port;
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		// The website is run as a single-file Java source, given the port and the one account it
		// accepts.
		website = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/Website.java", "" + port, "player:secret")
			.directory(new File(GAME)).inheritIO().start();
		// Polls until a connection is accepted, so no test contacts the website before it is
		// listening.
		waitFor(() -> {
			try (Socket s = new Socket("127.0.0.1", port)) {
				return true;
			} catch (Exception e) {
				return false;
			}
		});
		// Every HTTPS connection in this JVM goes through the website process as its proxy. The
		// trust store is the one kept in the stubs folder, so its certificate is accepted.
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", "" + port);
		System.setProperty("javax.net.ssl.trustStore", GAME + "stubs/website.p12");
		System.setProperty("javax.net.ssl.trustStorePassword", "battlejump");
	}

	@AfterClass
	public static void stopWebsite() {
		website.destroy();
	}

	@After
	public void tearDown() throws Exception {
		edt(() -> opened.forEach(Frame::dispose));
		// Editors and level managers opened by the launcher buttons are not in opened, so they are
		// found among all frames.
		for (Frame f : Frame.getFrames()) {
			if (f instanceof BattleJumpEditor || f instanceof BattleJumpLevelManager) {
				edt(() -> f.dispose());
			}
		}
		new File(GAME + "Data/Options.dat").delete();
		new File(GAME + "Data/Account.dat").delete();
	}

	private BattleJumpLauncher start() throws Exception {
		final BattleJumpLauncher launcher = edt(() -> new BattleJumpLauncher());
		opened.add(launcher);
		return launcher;
	}

	private List<String> saved() throws Exception {
		// Blank lines in the options file are dropped, so the lists compare only the values.
		final List<String> values = new ArrayList<String>(lines("Data/Options.dat"));
		values.removeIf(String::isEmpty);
		return values;
	}

	private static LauncherOptionScore score(final BattleJumpLauncher launcher) {
		return find(launcher, LauncherOptionScore.class).get(0);
	}

	/** Ticks the box, or presses Change User, and answers the login */
	private void login(final BattleJumpLauncher launcher, final String password, final boolean change) throws Exception {
		final LauncherOptionScore score = score(launcher);
		// The click opens a modal login dialog, so it is queued with invokeLater. Waiting for it
		// with edt would block until the dialog closed.
		SwingUtilities.invokeLater(() -> (change ? score.changerUser : score.sendScores).doClick());
		final JOptionPane pane = dialog();
		edt(() -> {
			find(pane, JTextField.class).get(0).setText("player");
			find(pane, JPasswordField.class).get(0).setText(password);
		});
		press(pane, 0);
	}

	@Test
	public void opensFiveTabsWithTheDefaultsAndSavesThem() throws Exception {
		final BattleJumpLauncher launcher = start();
		final JTabbedPane tabs = find(launcher, JTabbedPane.class).get(0);
		final List<String> titles = new ArrayList<String>();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			titles.add(tabs.getTitleAt(i));
		}
		assertEquals(Arrays.asList("Options", "Sending Scores", "Video", "Audio", "About"), titles);
		click(launcher, "SAVE OPTIONS");
		// Saving an untouched launcher writes these thirteen default values in order.
		assertEquals(Arrays.asList("1024", "768", "1", "16", "16", "100", "1", "Francais", "1", "0", "1", "1", "1"), saved());
		// When scores are not sent, the account file holds -1 and an empty name.
		assertEquals(Arrays.asList("-1", ""), lines("Data/Account.dat"));
	}

	@Test
	public void saveOptionsMovesEqualColoursApartAndARestartShowsThem() throws Exception {
		// The last three values of 4, 4 and 0 come back as 0, 0 and 1, while the first ten are
		// written unchanged.
		final List<String> options = Arrays.asList("1280", "720", "0", "4", "8", "10", "0", "English", "0", "4", "4", "0", "1");
		Files.write(new File(GAME + "Data/Options.dat").toPath(), options);
		click(start(), "SAVE OPTIONS");
		final List<String> written = saved();
		assertEquals(options.subList(0, 10), written.subList(0, 10));
		assertEquals(Arrays.asList("0", "0", "1"), written.subList(10, 13));

		// A second launcher reads the adjusted values and saves exactly the same lines, so they
		// survive a restart.
		click(start(), "SAVE OPTIONS");
		assertEquals(written, saved());
	}

	@Test
	public void sendingScoresLogsInAndChecksTheSavedAccount() throws Exception {
		BattleJumpLauncher launcher = start();
		// A wrong password shows this exact error and leaves the send box unticked.
		login(launcher, "wrong", false);
		final JOptionPane error = dialog();
		assertEquals("Error the login, or password you gave seams to be incorrect", error.getMessage());
		press(error, 0);
		assertFalse(score(launcher).sendScores.isSelected());

		login(launcher, "secret", false);
		assertTrue(score(launcher).sendScores.isSelected());
		assertEquals("[player] Change User", score(launcher).changerUser.getText());
		// Changing to the same user keeps the Change User button enabled.
		login(launcher, "secret", true);
		assertTrue(score(launcher).changerUser.isEnabled());
		click(launcher, "SAVE OPTIONS");
		final List<String> account = lines("Data/Account.dat");
		// Only the first two lines are compared: 1 for sending, then the user name.
		assertEquals(Arrays.asList("1", "player"), account.subList(0, 2));

		// A fresh launcher reads the saved account, so the box is ticked and the button shows the
		// user.
		launcher = start();
		assertTrue(score(launcher).sendScores.isSelected());
		assertEquals("[player] Change User", score(launcher).changerUser.getText());
		final LauncherOptionScore score = score(launcher);
		// Unticking disables Change User, and saving brings the file back to -1 and an empty name.
		edt(() -> score.sendScores.doClick());
		assertFalse(score.changerUser.isEnabled());
		click(launcher, "SAVE OPTIONS");
		assertEquals(Arrays.asList("-1", ""), lines("Data/Account.dat"));

		// An account file with an extra third line leaves the send box unticked in the next
		// launcher.
		Files.write(new File(GAME + "Data/Account.dat").toPath(), Arrays.asList("1", "player", "forged"));
		assertFalse(score(start()).sendScores.isSelected());
	}

	@Test
	public void buttonsOpenTheOtherToolsAndTheRegisterPage() throws Exception {
		final BattleJumpLauncher launcher = start();
		// The page log's length is taken first, so the line added by this click can be read.
		final int opened = lines("stubs/firefox.log").size();
		click(launcher, "Create an account");
		assertTrue(Gui.logLine("stubs/firefox.log", opened).contains("/BattleJump/register-"));
		click(launcher, "RUN THE EDITOR");
		// Running the editor hides the launcher and shows an editor frame. Level management opens
		// its own frame.
		assertFalse(launcher.isVisible());
		assertTrue(Arrays.stream(Frame.getFrames()).anyMatch(f -> f instanceof BattleJumpEditor && f.isVisible()));
		click(launcher, "ADD/REMOVE LEVELS");
		assertTrue(Arrays.stream(Frame.getFrames()).anyMatch(f -> f instanceof BattleJumpLevelManager && f.isVisible()));
	}

	@Test
	public void runTheGameStartsItBeforeClosing() throws Exception {
		final int started = lines("stubs/BattleJump.log").size();
		// main runs in another JVM and has to exit with 0. The game's log then gains a started
		// line.
		assertEquals(0, Gui.run(BattleJumpLauncherTest.class));
		assertTrue(Gui.logLine("stubs/BattleJump.log", started).endsWith("BattleJump started"));
	}

	/** Started by the game test: a launcher whose RUN THE GAME is pressed, that fails if it closes before the game starts */
	@SuppressWarnings("removal")
	public static void main(String[] args) throws Exception {
		final BattleJumpLauncher launcher = edt(() -> new BattleJumpLauncher());
		// Every permission check passes. An exec marks the game as started, and an exit with 0
		// before any exec halts the JVM with 3, so Gui.run sees a failure.
		System.setSecurityManager(new SecurityManager() {
			private volatile boolean started;
			public void checkPermission(java.security.Permission p) {}
			public void checkExec(String command) {
				started = true;
			}
			public void checkExit(int status) {
				if (!started && status == 0) {
					Runtime.getRuntime().halt(3);
				}
			}
		});
		click(launcher, "RUN THE GAME");
	}
}
