/*
 * Shows a modal dialog for editing the current level's name, author, size, time limit, sky
 * background and red/green/blue values, and writes the confirmed values back into the editor's
 * grid. show() fills the widgets from the grid, keeps the numeric spinners in range through change
 * listeners, and opens an OK/Cancel dialog. On OK it works out whether the level must be resized,
 * asking again before shrinking. It then saves only if the sanitized name/author pair is unchanged
 * or no level file exists under that pair.
 */
package editor.components.popups;

import editor.BattleJumpEditor;
import editor.managers.LangManager;

import java.awt.GridLayout;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import utils.Utils;

public class LevelOptions extends Popup {

	public LevelOptions(BattleJumpEditor parentEditor) {
		super(parentEditor);		
	}

	/**
	 * Returns true only when the values were written to the grid. It returns false with no dialog
	 * if the level width is 0 or less, and false on cancel, a declined shrink, or a name/author
	 * clash.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
    public boolean show() {
		
		if (parent.grid.getLevelWidth() > 0) {
			// 12 rows of 2 columns give 24 cells, one for each component added below in
			// label/field order. Adding or removing a row means changing the row count.
			JPanel jp = new JPanel(new GridLayout(12, 2, 5, 5));
			JTextField author = new JTextField(parent.grid.getAuthor());
			JTextField name = new JTextField(parent.grid.getName());
			JSpinner time = new JSpinner();
			JSpinner width = new JSpinner();
			JSpinner height = new JSpinner();
			JComboBox comboSky = new JComboBox();
			JSpinner spinnerR = new JSpinner();
			JSpinner spinnerG = new JSpinner();
			JSpinner spinnerB = new JSpinner();
			SpinnerNumberModel snm = new SpinnerNumberModel();
			// A step of 2 keeps the width odd when the arrow buttons move from an odd value. The
			// width listener below handles typed values.
			snm.setStepSize(2);
			width.setModel(snm);
			SpinnerNumberModel colorRModel = new SpinnerNumberModel();
			colorRModel.setStepSize(1);
			colorRModel.setMinimum(0);
			// Each colour component is limited to 0..100 by its model, so no listener is needed
			// for these spinners.
			colorRModel.setMaximum(100);
			SpinnerNumberModel colorGModel = new SpinnerNumberModel();
			colorGModel.setStepSize(1);
			colorGModel.setMinimum(0);
			colorGModel.setMaximum(100);
			SpinnerNumberModel colorBModel = new SpinnerNumberModel();
			colorBModel.setStepSize(1);
			colorBModel.setMinimum(0);
			colorBModel.setMaximum(100);
			spinnerR.setModel(colorRModel);
			spinnerG.setModel(colorGModel);
			spinnerB.setModel(colorBModel);
			width.setValue(parent.grid.getLevelWidth());
			height.setValue(parent.grid.getLevelHeight());
			time.setValue(parent.grid.getTime());
			spinnerR.setValue(parent.grid.getR());
			spinnerG.setValue(parent.grid.getG());
			spinnerB.setValue(parent.grid.getB());
			
			// Sky choices come from the background image folder, found relative to
			// Utils.getPath().
			File levelDirectory = new File(new Utils().getPath() + "../../Images/Backgrounds/High/Ratio-4-3/");
			String levelFileList[] = levelDirectory.list();
			for (int i = 0; i < levelFileList.length; i++) {
				if (levelFileList[i].endsWith(".tga")) {
					// Only the text after the last dot is cut off, so "a.b.tga" is listed as
					// "a.b".
					comboSky.addItem(levelFileList[i].substring(0, levelFileList[i].lastIndexOf('.')));
				}
			}
			// If the grid's sky is not among the listed files, the combo keeps its current
			// selection.
			comboSky.setSelectedItem(parent.grid.getSky());

			width.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					JSpinner spinner = (JSpinner) e.getSource();
					int val = (Integer) spinner.getValue();
					// Width is kept between 3 and 999 and forced odd. For example, 4 becomes 5 and
					// 1000 becomes 999. Each setValue fires this listener again, but an odd value
					// in range is left unchanged, so the loop stops.
					if (val < 3) {
						spinner.setValue(3);
					} else if (val > 999) {
						spinner.setValue(999);
					} else {
						if (val % 2 == 0) {
							spinner.setValue(val + 1);
						}
					}
				}
			});

			height.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					JSpinner spinner = (JSpinner) e.getSource();
					int val = (Integer) spinner.getValue();
					// Height is kept between 2 and 999, with no parity rule.
					if (val < 2) {
						spinner.setValue(2);
					} else if (val > 999) {
						spinner.setValue(999);
					}
				}
			});
			
			time.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					JSpinner spinner = (JSpinner) e.getSource();
					int val = (Integer) spinner.getValue();
					// The time limit is kept between 0 and 999.
					if (val < 0) {
						spinner.setValue(0);
					} else if (val > 999) {
						spinner.setValue(999);
					}
				}
			});
			
			jp.add(new JLabel());
			jp.add(new JLabel("- " + LangManager.getInstance().getWord("Name") + " -"));
			jp.add(new JLabel(LangManager.getInstance().getWord("Name") + " : "));
			jp.add(name);
			jp.add(new JLabel(LangManager.getInstance().getWord("Author") + " :"));
			jp.add(author);
			jp.add(new JLabel());
			jp.add(new JLabel("- " + LangManager.getInstance().getWord("Level") + " -"));
			jp.add(new JLabel(LangManager.getInstance().getWord("Width") + " : "));
			jp.add(width);
			jp.add(new JLabel(LangManager.getInstance().getWord("Height") + " : "));
			jp.add(height);
			jp.add(new JLabel(LangManager.getInstance().getWord("TimeLevel") + " : "));
			jp.add(time);
			jp.add(new JLabel());
			jp.add(new JLabel("- " + LangManager.getInstance().getWord("Environment") + " -"));
			jp.add(new JLabel(LangManager.getInstance().getWord("Sky") + " :"));
			jp.add(comboSky);
			jp.add(new JLabel(LangManager.getInstance().getWord("Red") + " :"));
			jp.add(spinnerR);
			jp.add(new JLabel(LangManager.getInstance().getWord("Green") + " :"));
			jp.add(spinnerG);
			jp.add(new JLabel(LangManager.getInstance().getWord("Blue") + " :"));
			jp.add(spinnerB);
			int message = JOptionPane.showConfirmDialog(null, jp, LangManager.getInstance().getWord("LevelOptions"), JOptionPane.OK_CANCEL_OPTION);
			// The instanceof checks guard the Integer casts below.
			if (message == JOptionPane.OK_OPTION && width.getValue() instanceof Integer && height.getValue() instanceof Integer) {
				// 1 means resize, 0 means the size is unchanged, and -1 means the user refused to
				// shrink, which blocks every change.
				int authorisationOfModifingTheSize = 1;
				// Shrinking either side can drop blocks outside the new bounds, so a Yes/No
				// confirmation is required first.
				if (((Integer) width.getValue() < parent.grid.getLevelWidth() || (Integer) height.getValue() < parent.grid.getLevelHeight())) {
					authorisationOfModifingTheSize = -1;
					int returnValue = JOptionPane.showConfirmDialog(null, LangManager.getInstance().getWord("TheSizeifUnderCurrentSize") + " " + LangManager.getInstance().getWord("DoYouWantToContinue"), LangManager.getInstance().getWord("Title"), JOptionPane.YES_NO_OPTION);
					if (returnValue == JOptionPane.YES_OPTION) {
						authorisationOfModifingTheSize = 1;
					}
				} else if ((Integer) width.getValue() != parent.grid.getLevelWidth() || (Integer) height.getValue() != parent.grid.getLevelHeight()) {
					authorisationOfModifingTheSize = 1;
				} else {
					authorisationOfModifingTheSize = 0;
				}
				// Non-alphanumeric characters become "_", so "My Level!" is stored as "My_Level_".
				// Saving goes ahead if the sanitized name and author both match the current ones,
				// or if parent.fileExists finds no level for the new pair.
				if (authorisationOfModifingTheSize > -1 && ((parent.grid.getAuthor().equals(author.getText().replaceAll("[^A-Za-z0-9]", "_")) && parent.grid.getName().equals(name.getText().replaceAll("[^A-Za-z0-9]", "_"))) || !parent.fileExists(name.getText().replaceAll("[^A-Za-z0-9]", "_"), author.getText().replaceAll("[^A-Za-z0-9]", "_"))) ) {
					if (authorisationOfModifingTheSize == 1) {
						parent.grid.setLevelSize((Integer) width.getValue(), (Integer) height.getValue());
						// validate() lets the editor lay out again after the grid size changes.
						parent.validate();
					}
					if (time.getValue() instanceof Integer) {
						parent.grid.setTime((Integer) time.getValue());
					}
					// An author made only of whitespace keeps the old value instead of being
					// replaced by underscores.
					if (!author.getText().replaceAll("\\s","").equals("")) {
						parent.grid.setAuthor(author.getText().replaceAll("[^A-Za-z0-9]", "_"));
					}
					if (!name.getText().replaceAll("\\s","").equals("")) {
						parent.grid.setName(name.getText().replaceAll("[^A-Za-z0-9]", "_"));
					}
					parent.grid.setR((Integer) spinnerR.getValue());
					parent.grid.setG((Integer) spinnerG.getValue());
					parent.grid.setB((Integer) spinnerB.getValue());
					parent.grid.setSky((String) comboSky.getSelectedItem());
					// modify() is called after all setters, once the values are in the grid.
					parent.grid.modify();
					return true;
				}
			}
		}
		
		return false;
	}
	
}
