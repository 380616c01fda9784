/*
 * Lets the user pick a custom level from the ".bjl" files in the levels folder and loads it into
 * the editor's grid. The chosen file name is split into a level name and an author, which are
 * passed to loadLevel. A name in any other form gives a localized error message.
 */
package editor.components.popups;

import editor.BattleJumpEditor;
import editor.managers.LangManager;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.io.File;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

import utils.Utils;

public class OpenLevel extends Popup {

	public OpenLevel(BattleJumpEditor parentEditor) {
		super(parentEditor);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public boolean show() {
		JPanel jp = new JPanel(new BorderLayout());
		JList list = new JList();
		DefaultListModel listModel = new DefaultListModel();
		list.setModel(listModel);
		list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		list.setLayoutOrientation(JList.VERTICAL);
		JScrollPane listScroller = new JScrollPane(list);
		listScroller.setPreferredSize(new Dimension(350, 200));
		File levelDirectory = new File(new Utils().getPath() + "../../Levels/Custom");
		String levelFileList[] = levelDirectory.list();
		// The null check covers a missing or unreadable folder, which then just shows an empty
		// list.
		for (int i = 0; levelFileList != null && i < levelFileList.length; i++) {
			if (levelFileList[i].endsWith(".bjl")) {
				listModel.addElement(levelFileList[i]);
			}
		}
		// On an empty list this index is out of range and nothing is selected, so OK then gives a
		// null value and the error message.
		list.setSelectedIndex(0);
		jp.add(new JLabel(LangManager.getInstance().getWord("ChooseALevel") + " : "), BorderLayout.NORTH);
		jp.add(listScroller, BorderLayout.CENTER);
		int message = JOptionPane.showConfirmDialog(null, jp, LangManager.getInstance().getWord("OpenLevel"), JOptionPane.OK_CANCEL_OPTION);
		if (message == JOptionPane.OK_OPTION) {
			String file = ((String) list.getSelectedValue());
			Boolean error = false;
			// The name must have the form name.author.extension, with a non-empty name and author
			// and exactly two dots. "Forest.Bob.bjl" loads name "Forest" and author "Bob".
			// "Forest.bjl" fails because no dot is left after the name.
			if (file != null && file.indexOf('.') > 0) {
				String name = file.substring(0, file.indexOf('.'));
				file = file.substring(file.indexOf('.') + 1);
				if (file.indexOf('.') > 0) {
					String author = file.substring(0, file.indexOf('.'));
					file = file.substring(file.indexOf('.') + 1);
					if (file.indexOf('.') == -1) {
						parent.grid.loadLevel(name, author);
					} else {
						error = true;
					}
				} else {
					error = true;
				}
			} else {
				error = true;
			}
			if (error) {
				JOptionPane.showMessageDialog(null, LangManager.getInstance().getWord("WrongNameFile"), LangManager.getInstance().getWord("Error"), JOptionPane.ERROR_MESSAGE, null);
			}
		}
		return true;
	}
}
