/*
 * Building the object opens the dialog at once. It asks for width (odd, 3 to 999, default 21),
 * height (2 to 999, default 10) and level time (0 to 999, default 100), and creates a new level
 * with those values unless the dialog is cancelled.
 */
package editor.components.popups;

import editor.components.Level;

public class NewLevel extends Popup {

	private Level grid;

	public NewLevel(Level levelGrid) {
		super(levelGrid.parent);
		grid = levelGrid;
		show();
	}

	public boolean show() {
		int[] size = askNumbers("NewLevel", new String[] {"Width", "Height", "TimeLevel"},
			spinner(21, 3, 999, 2), spinner(10, 2, 999, 1), spinner(100, 0, 999, 1));
		if (size == null) {
			return false;
		}
		grid.newLevel(size[0], size[1], size[2]);
		return true;
	}
}
