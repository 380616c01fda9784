/*
 * Asks for a horizontal and a vertical shift, each from -999 to 999 and starting at 0, then
 * translates the grid and marks it modified.
 */
package editor.components.popups;

import editor.BattleJumpEditor;

public class Translate extends Popup {

	public Translate(BattleJumpEditor parentEditor) {
		super(parentEditor);
	}

	public boolean show() {
		int[] numbers = askNumbers("Translate", new String[] {"HorizontalShift", "VerticalShift"}, spinner(0, -999, 999, 1), spinner(0, -999, 999, 1));
		if (numbers == null) {
			return false;
		}
		parent.grid.translate(numbers[0], numbers[1]);
		parent.grid.modify();
		return true;
	}
}
