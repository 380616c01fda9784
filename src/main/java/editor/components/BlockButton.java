/*
 * Shows one numbered block as a 32x32 icon button. A click first notifies the owning
 * BlockSelector, then turns this button red, then records its number as the selected block;
 * resetColor later restores the original background.
 */
package editor.components;

import editor.managers.ImagesManager;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

public class BlockButton extends JButton {
	public BlockSelector parent;

	private static final long serialVersionUID = 1L;

	private int numBlock;
	private Color color;

	public BlockButton(final int n, final BlockSelector selector) {
		parent = selector;
		numBlock = n;
		// Saves the default background so that resetColor can undo the red highlight.
		color = getBackground();

		ImagesManager.getInstance().setBlock(numBlock);
		setIcon(ImagesManager.getInstance().getBlock(numBlock));
		setPreferredSize(new Dimension(32, 32));

		addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				parent.blockButtonPressed();
				setBackground(Color.red);
				parent.setNumBlockSelected(numBlock);
			}
		});
	}

	public int getNumBlock() {
		return numBlock;
	}

	public void resetColor() {
		setBackground(color);
	}
}
