/*
 * Builds the horizontal level-editing toolbar: a level options button, a mirror-mode toggle, and
 * buttons for duplicating, swapping and translating rows or columns. Labels come from the language
 * manager and icons from Images/Interface. Each button forwards to a dialog or setter on the
 * editor window and then gives focus back to the level grid. read re-fetches the labels from the
 * current language, setMirrorMode keeps the toggle in step with the editor's mirror flag, and
 * activeButtons enables or disables all seven controls together.
 */
package editor.components;

import editor.BattleJumpEditor;
import editor.managers.LangManager;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import utils.Utils;

public class OptionsBar extends JToolBar{

	/** Numero de version */
	private static final long serialVersionUID = 1L;
	
	public BattleJumpEditor parent;
	
	private LangManager lang;
	
	/**
	 * The seven controls stay in fields so read, setMirrorMode and activeButtons can update them
	 * after construction.
	 */
	JToggleButton mirror;
	JButton duplicateCol;
	JButton duplicateRow;
	JButton switchCols;
	JButton switchRows;
	JButton translate;
	JButton properties;
	
	public OptionsBar(final BattleJumpEditor battleJumpEditor) {
		parent = battleJumpEditor;
		lang = LangManager.getInstance();
        
		// Icon paths are relative to the directory returned by Utils.getPath().
		mirror = new JToggleButton(lang.getWord("MirrorMode"),new ImageIcon(Toolkit.getDefaultToolkit().getImage(new Utils().getPath()+"../../Images/Interface/mirror.png")));
		duplicateCol = new JButton(lang.getWord("DuplicateCol"),new ImageIcon(Toolkit.getDefaultToolkit().getImage(new Utils().getPath()+"../../Images/Interface/duplicateCol.png")));
		duplicateRow = new JButton(lang.getWord("DuplicateRow"),new ImageIcon(Toolkit.getDefaultToolkit().getImage(new Utils().getPath()+"../../Images/Interface/duplicateRow.png")));
		switchCols = new JButton(lang.getWord("SwapCols"),new ImageIcon(Toolkit.getDefaultToolkit().getImage(new Utils().getPath()+"../../Images/Interface/switchCols.png")));
		switchRows = new JButton(lang.getWord("SwapRows"),new ImageIcon(Toolkit.getDefaultToolkit().getImage(new Utils().getPath()+"../../Images/Interface/switchRows.png")));
		translate = new JButton(lang.getWord("Translate"),new ImageIcon(Toolkit.getDefaultToolkit().getImage(new Utils().getPath()+"../../Images/Interface/translate.png")));
		properties = new JButton(lang.getWord("LevelOptions"),new ImageIcon(Toolkit.getDefaultToolkit().getImage(new Utils().getPath()+"../../Images/Interface/options.png")));
		
		// Every listener follows one pattern: open the dialog or change state on the editor
		// window, then request focus for the grid, since clicking a toolbar button moves focus
		// onto it.
		properties.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	parent.showLevelOptions();
            	parent.grid.requestFocus();
            }
        }); 
		
		mirror.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	// Flips the editor's own flag rather than reading the toggle's selected state, so
            	// the toggle and the flag stay in step only through setMirrorMode.
            	parent.setMirrorMode(!parent.isMirrorMode());
            	parent.grid.requestFocus();
            }
        }); 
		
		switchRows.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	parent.showSwapRows();
            	parent.grid.requestFocus();
            }
        });
	
		switchCols.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	parent.showSwapCols();
            	parent.grid.requestFocus();
            }
        });
		
		duplicateRow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	parent.showDuplicateRow();
            	parent.grid.requestFocus();
            }
        });
	
		duplicateCol.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	parent.showDuplicateCol();
            	parent.grid.requestFocus();
            }
        });
		
		translate.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	parent.showTranslate();
            	parent.grid.requestFocus();
            }
        });
		
		
        
		// Preferred height is fixed at 24 pixels; the centred FlowLayout without gaps places the
		// buttons side by side, grouped by the '|' labels.
		setPreferredSize(new Dimension(0,24));
		setLayout(new FlowLayout(FlowLayout.CENTER,0,0));
		
		add(properties);
		add(new JLabel("  |  "));
		add(mirror);
		add(new JLabel("  |  "));
		add(duplicateCol);
		add(duplicateRow);
		add(new JLabel("  |  "));
		add(switchCols);
		add(switchRows);
		add(new JLabel("  |  "));
		add(translate);
			
		setFloatable(false);
	}
	
	public void read() {
    	// Only the texts change; icons, listeners and enabled states stay as they are.
    	mirror.setText(lang.getWord("MirrorMode"));
    	duplicateCol.setText(lang.getWord("DuplicateCol"));
		duplicateRow.setText(lang.getWord("DuplicateRow"));
		switchCols.setText(lang.getWord("SwapCols"));
		switchRows.setText(lang.getWord("SwapRows"));
		translate.setText(lang.getWord("Translate"));
		properties.setText(lang.getWord("LevelOptions"));
    }
	
	public void setMirrorMode(boolean b) {
		// setSelected changes the toggle without firing its ActionListener, so this shows the flag
		// without flipping it again.
		mirror.setSelected(b);
	}
	
	public void activeButtons(boolean b) {
		// The separator labels are not affected, only the seven controls.
		properties.setEnabled(b);
    	mirror.setEnabled(b);
    	switchCols.setEnabled(b);
    	switchRows.setEnabled(b);
    	duplicateCol.setEnabled(b);
    	duplicateRow.setEnabled(b);
    	translate.setEnabled(b);
	}
}
