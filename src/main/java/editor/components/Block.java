package editor.components;

import editor.managers.ImagesManager;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * One 32 by 32 pixel cell of the level grid. Clicks and drags on it paint or erase through the
 * parent Level.
 */
public class Block extends JPanel implements MouseListener
{
	public Level parent;
	private ImagesManager imgs;
	
	private static final long serialVersionUID = 1L;
	
	private int number;	// Numero du block
	private int col;	// Colone
	private int row;	// Ligne

	private ImageIcon icon;
	private JLabel label;

	/**
	 * Cree un bloc de 32*32 pixels
	 */
	public Block(final Level p, final int n, final int c, final int r)
	{
		parent = p;

		number = n;
		col = c;
		row = r;
		
		imgs = ImagesManager.getInstance();

		// Image de base
		icon = imgs.getBlock(number);

		label = new JLabel(icon);

		setLayout(new FlowLayout(FlowLayout.RIGHT, 0, 0));
		setPreferredSize(new Dimension(32, 32));

		addMouseListener(this);
		add(label);
	}

	/**
	 * Defini le type du bloc en fonction du bouton selectionne
	 */
	public void setNumBlock(final int n, final boolean startingBlock)
	{
		// The three middle cells of the bottom row keep their block. With width 9, (9+1)/2 = 5, so
		// columns 4, 5 and 6 of row getLevelHeight() are never changed here.
		if (row != parent.getLevelHeight() || 
		(
			col != (parent.getLevelWidth() + 1) / 2 &&
			col != ((parent.getLevelWidth() + 1) / 2) - 1 &&
			col != ((parent.getLevelWidth() + 1) / 2) + 1
		))
		{
			number = n;

			// Image de base
			icon = imgs.getBlock(number);

			label.setIcon(icon);
		}

		// When countBlocksType(100, 3) is below 1, block 100 is put back at the middle column of
		// row 1. Passing startingBlock as true skips this check.
		if (parent.countBlocksType(100, 3) < 1 && !startingBlock)
		{
			parent.setNumBlock((parent.getLevelWidth() + 1) / 2, 1, 100);
		}
	}

	/**
	 * Defini le type du bloc en fonction du bouton selectionne
	 */
	public void setNumBlock(final int n)
	{
		setNumBlock(n, false);
	}

	/**
	 * Retourne le numero du bloc
	 */
	public int getNumBlock()
	{
		return number;
	}

	/**
	 * Retourne la coordonnee colone du bloc
	 */
	public int getCol()
	{
		return col;
	}

	/**
	 * Retourne la coordonnee ligne du bloc
	 */
	public int getRow()
	{
		return row;
	}

	/**
	 * Evenement quand le curseur entre dans le block
	 */
	public void mouseEntered(final MouseEvent me)
	{
		// Painting continues while a button is held, using the pressed state kept by Level. Button
		// 1 paints the selected block, and code 2 erases.
		if (parent.isMousePressed(MouseEvent.BUTTON1))
		{
			parent.setNumBlock(col, row, parent.parent.getNumBlockSelected());
			parent.modify();
		}
		else if (parent.isMousePressed(2))
		{
			parent.setNumBlock(col, row, 0);
			parent.modify();
		}
	}

	/**
	 * Quand la souris est cliquee sur le block
	 */
	public void mousePressed(final MouseEvent me)
	{
		if (me.getButton() == MouseEvent.BUTTON1)
		{
			parent.setMousePressed(true, MouseEvent.BUTTON1);
			parent.setNumBlock(col, row, parent.parent.getNumBlockSelected());
			parent.modify();
		}
		else
		{
			// Tout autre bouton efface le bloc
			parent.setMousePressed(true, 2);
			parent.setNumBlock(col, row, 0);
			parent.modify();
		}
	}

	/**
	 * Evenement quand la souris n'est plus press
	 */
	public void mouseReleased(final MouseEvent me)
	{
		final int button;
		// Maps the button the same way mousePressed does, so the same pressed flag is cleared.
		if (me.getButton() == MouseEvent.BUTTON1)
			button = MouseEvent.BUTTON1;
		else
			button = 2;

		parent.setMousePressed(false, button);
	}

	// Les evenements du block
	public void mouseClicked(final MouseEvent me)
	{}
	public void mouseExited(final MouseEvent me)
	{}
}
