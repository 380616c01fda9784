/*
 * Asks for a source column and a target column, each 1 to 999. Unless the dialog is cancelled, it
 * copies the first column onto the second and marks the grid modified.
 */
package editor.components.popups;

import editor.BattleJumpEditor;

public class DuplicateCol extends Popup {

	public DuplicateCol(BattleJumpEditor parentEditor) {
		super(parentEditor);
	}

	public boolean show() {
		int[] numbers = askNumbers("DuplicateCol", new String[] {"ColToCopy", "CopyOntoCol"}, spinner(1, 1, 999, 1), spinner(1, 1, 999, 1));
		if (numbers == null) {
			return false;
		}
		parent.grid.duplicateCol(numbers[0], numbers[1]);
		parent.grid.modify();
		return true;
	}
}
