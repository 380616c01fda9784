/*
 * Builds a fixed vertical toolbar holding a tabbed palette of block buttons read from a
 * per-language data file. init clears the toolbar and calls read to fill three parallel vectors,
 * which hold one panel, one tab title and one button list per tab at the same index. It then adds
 * the tabs and buttons and preselects the first button. numBlock holds the chosen block number,
 * set here and through setNumBlockSelected.
 */
package editor.components;

import editor.BattleJumpEditor;
import editor.managers.LangManager;
import editor.managers.OptionsManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

import utils.Utils;

public class BlockSelector extends JToolBar {
	public BattleJumpEditor parent;

	private static final long serialVersionUID = 1L;
	
	/**
	 * Block number of the current choice: the first button's number after init, or 0 if no tab was
	 * read.
	 */
	private int numBlock;
	
	private JTabbedPane tabbedPaneMenu;
	/**
	 * Parallel to tabbeName and tabbeButton: index i of each describes the same tab.
	 */
	private Vector<JPanel> tabbePanel;
	private Vector<String> tabbeName;
	private Vector<Vector<BlockButton>> tabbeButton;
	
	public BlockSelector(final BattleJumpEditor battleJumpEditor) {
		parent = battleJumpEditor;
		init();
	}
	
	public void init() {
		// Clearing first lets init run again to rebuild the palette from the current language and
		// tab option without adding a second tab pane.
		removeAll();

		
		tabbedPaneMenu = new JTabbedPane();
		tabbedPaneMenu.setTabPlacement(JTabbedPane.TOP);
		
		tabbePanel = new Vector<JPanel>(0);
		tabbeName = new Vector<String>(0);
		tabbeButton = new Vector<Vector<BlockButton>>(0);
		
		read();
		
        for(int i=0;i<tabbePanel.size();i++) {
        tabbedPaneMenu.addTab(tabbeName.get(i), tabbePanel.get(i));
        }
        
		for(int i=0;i<tabbePanel.size();i++) {
		for(int j=0;j<tabbeButton.get(i).size();j++) {
		tabbePanel.get(i).add(tabbeButton.get(i).get(j));
		}
		}
		
		// Preselects the first button of the first tab and makes its number the default selection,
		// which requires that tab to hold at least one button.
		if(tabbeButton.size()>0) {
			tabbeButton.get(0).get(0).setBackground(Color.red);
			numBlock = tabbeButton.get(0).get(0).getNumBlock();
		}
		
		add(tabbedPaneMenu);
	    
		setOrientation(JToolBar.VERTICAL);
		setFloatable(false);
	}
	
	/**
	 * A line starting with '#' opens a tab titled by the rest of the line, and a line starting
	 * with '/' adds a button whose number follows the slash, e.g. '/8' gives block 8; other lines
	 * are ignored. Any failure, such as a missing file, a bad number or a '/' line before any '#'
	 * line, stops reading silently and keeps the tabs already built.
	 */
	public void read() {
		OptionsManager options = OptionsManager.getInstance();
		
		BufferedReader buffer = null;
		try{
			buffer = new BufferedReader(new FileReader(new Utils().getPath()+"../../Data/Lang/Blocks_"+options.getLang()+".dat"));
			String ligne;
			while ((ligne = buffer.readLine()) != null){
				if(options.isTabbed()) {
					if(ligne.startsWith("#")) {
						tabbePanel.add(new JPanel());
						tabbeName.add(ligne.substring(1));
						tabbeButton.add(new Vector<BlockButton>(0));
						tabbePanel.get(tabbePanel.size()-1).setLayout(new FlowLayout());
						// Panels are 80 pixels wide and as tall as the editor window at the moment
						// of reading.
						tabbePanel.get(tabbePanel.size()-1).setPreferredSize(new Dimension(80, parent.getHeight()));
					}
					else if(ligne.startsWith("/")) {
						tabbeButton.get(tabbeButton.size()-1).add(new BlockButton(Integer.parseInt(ligne.substring(1)),this));
					}
				}
				else {
					// With tabs off, only the first '#' line creates a tab, named from the
					// language strings, and every button goes into it.
					if(ligne.startsWith("#")) {
						if(tabbePanel.size()<1) {
							tabbePanel.add(new JPanel());
							tabbeName.add(LangManager.getInstance().getWord("Blocks"));
							tabbeButton.add(new Vector<BlockButton>(0));
							tabbePanel.get(0).setLayout(new FlowLayout());
							tabbePanel.get(0).setPreferredSize(new Dimension(80, parent.getHeight()));
						}
					}
					else if(ligne.startsWith("/")) {
						tabbeButton.get(0).add(new BlockButton(Integer.parseInt(ligne.substring(1)),this));
					}
				}
			}
			buffer.close();
			
		}catch(Exception e){
			try{buffer.close();}catch(Exception e1){}
			return;
		}
	}
	
	public void blockButtonPressed() {
		// Clears the highlight of every button in every tab, then hands keyboard focus back to the
		// level grid.
		for(int i=0;i<tabbeButton.size();i++) {
			for(int j=0;j<tabbeButton.get(i).size();j++) {
				tabbeButton.get(i).get(j).resetColor();
			}
		}
		
		parent.grid.requestFocus();
	}
	
	public int getNumBlockSelected() {
		return numBlock;
	}
	
	public void setNumBlockSelected(int n) {
		numBlock = n;
	}
}
