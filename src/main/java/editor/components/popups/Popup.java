package editor.components.popups;

import editor.BattleJumpEditor;
import editor.managers.LangManager;

import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Boite de dialogue de l'editeur
 */
public abstract class Popup {

	protected BattleJumpEditor parent;

	public Popup(BattleJumpEditor parentEditor) {
		parent = parentEditor;
	}

	/**
	 * Affiche la boite de dialogue, retourne true si elle a ete validee
	 */
	public abstract boolean show();

	/**
	 * Cree un champ de nombre borne entre min et max, impair si step vaut 2
	 */
	protected JSpinner spinner(int value, final int min, final int max, final int step) {
		final JSpinner spinner = new JSpinner(new SpinnerNumberModel(value, null, null, step));
		spinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				int val = (Integer) spinner.getValue();
				if (val < min) {
					spinner.setValue(min);
				} else if (val > max) {
					spinner.setValue(max);
				} else if (step == 2 && val % 2 == 0) {
					spinner.setValue(val + 1);
				}
			}
		});
		return spinner;
	}

	/**
	 * Demande les nombres des champs, retourne null si l'utilisateur annule
	 */
	protected int[] askNumbers(String title, String[] labels, JSpinner... spinners) {
		JPanel jp = new JPanel(new GridLayout(labels.length, 2, 5, 5));
		for (int i = 0; i < labels.length; i++) {
			jp.add(new JLabel(LangManager.getInstance().getWord(labels[i]) + " : "));
			jp.add(spinners[i]);
		}
		int message = JOptionPane.showConfirmDialog(null, jp, LangManager.getInstance().getWord(title), JOptionPane.OK_CANCEL_OPTION);
		if (message != JOptionPane.OK_OPTION) {
			return null;
		}
		int[] values = new int[spinners.length];
		for (int i = 0; i < spinners.length; i++) {
			values[i] = (Integer) spinners[i].getValue();
		}
		return values;
	}
}
