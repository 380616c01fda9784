/*
 * Asks for two column numbers, each kept between 1 and 999, swaps those columns and marks the grid
 * modified. Cancelling returns false.
 */
package editor.components.popups;

import editor.BattleJumpEditor;

public class SwapCols extends Popup {

	public SwapCols(BattleJumpEditor parentEditor) {
		super(parentEditor);
	}

	public boolean show() {
		int[] numbers = askNumbers("SwapCols", new String[] {"Col1", "Col2"}, spinner(1, 1, 999, 1), spinner(1, 1, 999, 1));
		if (numbers == null) {
			return false;
		}
		parent.grid.swapCols(numbers[0], numbers[1]);
		parent.grid.modify();
		return true;
	}
}
