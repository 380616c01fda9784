/*
 * Lets the user pick the editor language and tabbed-blocks mode in an OK/Cancel dialog. On OK it
 * saves both choices and reloads the language strings. It then re-reads the menu bar and options
 * panel, rebuilds the block selector and revalidates the window so that the visible text and
 * layout follow the new settings. The method returns true only when OK was pressed.
 */
package editor.components.popups;

import editor.BattleJumpEditor;
import editor.managers.LangManager;

import java.awt.GridLayout;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import utils.Utils;

public class EditorOptions extends Popup {

	public EditorOptions(BattleJumpEditor parentEditor) {
		super(parentEditor);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	public boolean show() {
		JPanel jp = new JPanel(new GridLayout(2, 2, 5, 5));
		JComboBox comboLang = new JComboBox();
		JCheckBox tabbed = new JCheckBox();
		// The language choices are the file names in Data/Lang, two levels above the class folder.
		// Only names of the form "Editor_X.dat" are used, and each one is listed as the part
		// between the prefix and the last dot, here "X".
		File langDirectory = new File(new Utils().getPath() + "../../Data/Lang/");
		String langFileList[] = langDirectory.list();
		for (int i = 0; i < langFileList.length; i++) {
			if (langFileList[i].startsWith("Editor_") && langFileList[i].endsWith(".dat")) {
				comboLang.addItem(langFileList[i].substring("Editor_".length(), langFileList[i].lastIndexOf('.')));
			}
		}
		// If the saved language matches none of the listed files, the non-editable combo keeps its
		// current selection.
		comboLang.setSelectedItem(parent.optionsManager.getLang());
		tabbed.setSelected(parent.optionsManager.isTabbed());
		jp.add(new JLabel(LangManager.getInstance().getWord("Language") + " : "));
		jp.add(comboLang);
		jp.add(new JLabel(LangManager.getInstance().getWord("TabbedBlocks") + " : "));
		jp.add(tabbed);
		int message = JOptionPane.showConfirmDialog(null, jp, LangManager.getInstance().getWord("EditorOptions"), JOptionPane.OK_CANCEL_OPTION);
		if (message == JOptionPane.OK_OPTION) {
			parent.optionsManager.saveEditorOptions((String) comboLang.getSelectedItem(), tabbed.isSelected());
			LangManager.getInstance().loadLang();
			parent.menuBar.read();
			parent.options.read();
			parent.blocSelector.init();
			parent.validate();
			return true;
		}
		return false;
	}
}
