/*
 * Asks for a source row and a target row, each 1 to 999. Unless the dialog is cancelled, it copies
 * the first row onto the second and marks the grid modified.
 */
package editor.components.popups;

import editor.BattleJumpEditor;

public class DuplicateRow extends Popup {

	public DuplicateRow(BattleJumpEditor parentEditor) {
		super(parentEditor);
	}

	public boolean show() {
		int[] numbers = askNumbers("DuplicateRow", new String[] {"RowToCopy", "CopyOntoRow"}, spinner(1, 1, 999, 1), spinner(1, 1, 999, 1));
		if (numbers == null) {
			return false;
		}
		parent.grid.duplicateRow(numbers[0], numbers[1]);
		parent.grid.modify();
		return true;
	}
}
