/*
 * Lets the user rename and save the current level. It shows a dialog with two fields, filled in
 * with the grid's name and author. After OK, each character outside A to Z, a to z and 0 to 9
 * becomes an underscore. If the new pair is allowed, it is written to the grid and saved. show
 * returns true only if the grid is no longer modified after that save.
 */
package editor.components.popups;

import editor.BattleJumpEditor;
import editor.managers.LangManager;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SaveAs extends Popup {

	public SaveAs(BattleJumpEditor parentEditor) {
		super(parentEditor);
	}

	public boolean show() {
		JPanel jp = new JPanel(new GridLayout(2, 2, 5, 5));
		JTextField name = new JTextField(parent.grid.getName());
		JTextField author = new JTextField(parent.grid.getAuthor());
		jp.add(new JLabel(LangManager.getInstance().getWord("Name") + " : "));
		jp.add(name);
		jp.add(new JLabel(LangManager.getInstance().getWord("Author") + " :"));
		jp.add(author);
		int message = JOptionPane.showConfirmDialog(null, jp, LangManager.getInstance().getWord("SaveAsLevel"), JOptionPane.OK_CANCEL_OPTION);
		if (message == JOptionPane.OK_OPTION) {
			// For example "My level!" becomes "My_level_", with the space and the exclamation mark
			// each replaced by one underscore.
			String newName = name.getText().replaceAll("[^A-Za-z0-9]", "_");
			String newAuthor = author.getText().replaceAll("[^A-Za-z0-9]", "_");
			// The blank check uses the raw text, not the cleaned name. So " " is refused here,
			// even though cleaning would have turned it into "_".
			if (name.getText().replaceAll("\\s", "").equals("") || author.getText().replaceAll("\\s", "").equals("")) {
				JOptionPane.showMessageDialog(null, LangManager.getInstance().getWord("LevelNotSaved"), LangManager.getInstance().getWord("Error"), JOptionPane.ERROR_MESSAGE);
			} else if ((parent.grid.getName().equals(newName) && parent.grid.getAuthor().equals(newAuthor)) || !parent.fileExists(newName, newAuthor)) {
				parent.grid.setName(newName);
				parent.grid.setAuthor(newAuthor);
				parent.grid.saveLevel();
				// If saveLevel fails, the grid keeps its modified flag and this returns false.
				return !parent.grid.isModified();
			}
		}
		return false;
	}
}
