/*
 * Asks for two row numbers, each kept between 1 and 999, swaps those rows and marks the grid
 * modified. Cancelling returns false.
 */
package editor.components.popups;

import editor.BattleJumpEditor;

public class SwapRows extends Popup {

	public SwapRows(BattleJumpEditor parentEditor) {
		super(parentEditor);
	}

	public boolean show() {
		int[] numbers = askNumbers("SwapRows", new String[] {"Row1", "Row2"}, spinner(1, 1, 999, 1), spinner(1, 1, 999, 1));
		if (numbers == null) {
			return false;
		}
		parent.grid.swapRows(numbers[0], numbers[1]);
		parent.grid.modify();
		return true;
	}
}
