package utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import static org.junit.Assert.assertTrue;

/**
 * What the tests use to drive the tools' windows and dialogs as a player would
 */
public class Gui {

	/**
	 * The game folder is two levels above the path Utils gives.
	 */
	public static final String GAME = new Utils().getPath() + "../../";

	/** Runs on the event thread and gives back what it returns */
	public static <T> T edt(final Callable<T> task) throws Exception {
		// The list carries the result out of the lambda. A checked exception is wrapped, and
		// invokeAndWait throws it wrapped again.
		final List<T> result = new ArrayList<T>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.add(task.call());
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return result.get(0);
	}

	public static void edt(final Runnable task) throws Exception {
		SwingUtilities.invokeAndWait(task);
	}

	/** Clicks a button or menu item later, for one that opens a dialog */
	public static void clickLater(final Container c, final String text) throws Exception {
		final AbstractButton b = button(c, text);
		// invokeLater, so a modal dialog opened by the click does not block the test thread.
		SwingUtilities.invokeLater(() -> b.doClick());
	}

	public static void click(final Container c, final String text) throws Exception {
		final AbstractButton b = button(c, text);
		edt(() -> b.doClick());
	}

	/** The button or menu item with this text under a container */
	public static AbstractButton button(final Container c, final String text) {
		// Subclasses match here, so menu items, buttons and check boxes are all found by text.
		for (AbstractButton b : find(c, AbstractButton.class, false)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/** The components of that class under a container, in their order, menus' items among them */
	public static <T> List<T> find(final Container c, final Class<T> type) {
		return find(c, type, true);
	}

	private static <T> List<T> find(final Container c, final Class<T> type, final boolean exact) {
		final List<T> found = new ArrayList<T>();
		// A JMenu keeps its items in its popup, not among its own components.
		for (Component child : c instanceof JMenu ? ((JMenu) c).getMenuComponents() : c.getComponents()) {
			// With exact matching a JPasswordField is not returned as a JTextField, so find(pane,
			// JTextField.class).get(0) is the user field.
			if (exact ? child.getClass() == type : type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Container) {
				found.addAll(find((Container) child, type, exact));
			}
		}
		return found;
	}

	/** Waits for a dialog that holds a component of that class, and gives it back */
	public static <T> T dialog(final Class<T> type) {
		final List<T> found = new ArrayList<T>();
		waitFor(() -> {
			for (Window w : Window.getWindows()) {
				// Only dialogs on screen count. A closed dialog can still be in getWindows.
				if (w instanceof JDialog && w.isShowing()) {
					found.addAll(find((Container) w, type));
				}
			}
			return !found.isEmpty();
		});
		// The first match, in window order, is given back.
		return found.get(0);
	}

	public static JOptionPane dialog() {
		return dialog(JOptionPane.class);
	}

	/** Presses an option pane's button: 0 is OK or Yes, 1 Cancel or No, 2 Cancel after Yes and No */
	public static void press(final JOptionPane pane, final int index) throws Exception {
		for (Container area : find(pane, Container.class, false)) {
			if ("OptionPane.buttonArea".equals(area.getName())) {
				// Buttons are taken by their place in the button area, not by their text, so this
				// works in any language.
				edt(() -> ((AbstractButton) area.getComponent(index)).doClick());
				// An empty task lets the events the click queued run before the test goes on.
				edt(() -> {});
				return;
			}
		}
		throw new AssertionError("no buttons");
	}

	public static void waitFor(final BooleanSupplier condition) {
		// Every wait fails the test after 15 seconds.
		final long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("waited too long", System.currentTimeMillis() < end);
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/** The lines of a file of the game folder, none if it is missing */
	public static List<String> lines(final String file) throws Exception {
		final File f = new File(GAME + file);
		return f.exists() ? Files.readAllLines(f.toPath()) : new ArrayList<String>();
	}

	/** Waits for a stand-in's log to have a line after the first ones, and gives that line back */
	public static String logLine(final String log, final int first) {
		final List<String> found = new ArrayList<String>();
		waitFor(() -> {
			// The file is read again on each pass, as the other program keeps writing it.
			found.clear();
			try {
				found.addAll(lines(log));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			return found.size() > first;
		});
		return found.get(first);
	}

	/** Runs a class's main in a new program, from the game folder, and gives back its exit code */
	public static int run(final Class<?> main) throws Exception {
		// Class path: the tools' classes, located through Utils, then the folder or jar of the
		// test class.
		final String classPath = new File(new Utils().getPath()) + File.pathSeparator
			+ new File(main.getProtectionDomain().getCodeSource().getLocation().toURI());
		// java.security.manager=allow lets the launcher test's main install its security manager.
		return new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.security.manager=allow", "-cp", classPath, main.getName())
			.directory(new File(GAME)).inheritIO().start().waitFor();
	}
}
