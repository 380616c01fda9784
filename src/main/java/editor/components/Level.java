/*
 * Holds the level being edited as a grid of Block components, addressed by 1-based column and row
 * in the public methods and drawn in a GridLayout with a header row and column of index labels.
 * newLevel rebuilds both the array and the layout, and loading and resizing both go through it.
 * loadLevel and saveLevel read and write a tab-separated text file named name.author.bjl in
 * Levels/Custom. translate, setLevelSize and loadLevel put a spawn block (100) back into the top
 * three rows if none remains. The modified flag and a trailing asterisk in the editor title track
 * unsaved changes.
 */
package editor.components;

import editor.BattleJumpEditor;
import editor.managers.LangManager;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import levelManager.SyncronizeLevels;

import utils.Utils;

//Images
//0 - aucune
//1 - sol normal
//2 - sol rapide 
//3 - sol glace
//4 - sol lave
//5 - sol trampo
//6 - sol acc
//7 - sol dec
//8 - mur
//9 - mur inversé
//10 - mur verre
//11 - mur verre inversé
//12 - décors
//14 - sol downacc
//15 - sol downdec
//16 - sol sniper
//19 - sol pressure (2)
//20 - bouton 
//21 - bouton pour porte gauche
//22 - porte gauche
//23 - bouton pour porte droite
//24 - porte droite
//25 - bouton pour porte gauche/droite
//26 - porte gauchedroite
//27 - teleporter
//28 - bouton noir
//29 - WarpFloor1
//30 - WarpFloor2
//31 - WarpFloor3
//32 - WarpFloor4
//100 - spawn
//101 - Block level
//102 - HUD

public class Level extends JPanel {
	public BattleJumpEditor parent;
	
	private LangManager lang;
	
	/** Numero de version */
	private static final long serialVersionUID = 1L;

	/** Le niveau a t'il été modifié */
	private boolean modified;
	
	/** Largeur du niveau en bloc*/
	private int width;
	
	/** Hauteur du niveau en bloc */
	private int height;
	
	/** Temps */
	private int time;
	
	/** Niveaux de rouge */
	private int r;
	
	/** Niveaux de vert */
	private int g;
	
	/** Niveaux de bleu */
	private int b;
	
	/** Type de ciel */
	private String sky;

	/** Auteur du niveau */
	private String author;

	/** Nom du niveau */
	private String name;

	/**
	 * Pressed state of mouse buttons 1 and 2, stored at index button-1.
	 */
	private boolean[] mousePressed;
	
	/** Blocs */
	private Block[][] blocks;
	
	public Level(final BattleJumpEditor battleJumpEditor) {
		parent = battleJumpEditor;
		
		lang = LangManager.getInstance();
		
		mousePressed = new boolean[2];
		mousePressed[0] = false;
		mousePressed[1] = false;
		// Starts with an empty 0 by 0 level, whose layout holds only the blank corner label.
		newLevel(0,0,0);
		parent.setTitle(lang.getWord("Title"));
	}

	/** 
	 * Créer un nouveau niveau 
	 * @param newWidth la largeur du nouveau niveau
	 * @param newHeight la hauteur du nouveau niveau
	 * @param newTime le temps du nouveau niveau
	 */
	public void newLevel(int newWidth,int newHeight,int newTime) {
		removeAll();	
		
		modified = false;
		
		width = newWidth;
		height = newHeight;
		time = newTime;
		
		// One spare row and column beyond the used area; only indices 0..height-1 and 0..width-1
		// hold blocks.
		blocks = new Block[height+1][width+1];
		
		r = 100;
		g = 100;
		b = 100;
		sky = "blueSky";
		
		for(int i=0;i<width;i++) {
		for(int j=0;j<height;j++) {
		// Default content: block 1 under the middle three columns of the bottom row and spawn 100
		// in the middle column of the top row. For width 10, (10-1)/2 = 4, so indices 3, 4 and 5
		// get ground and index 4 gets the spawn.
		if((i==(width-1)/2||i==(width-1)/2+1||i==(width-1)/2-1)&&j==height-1) blocks[j][i] = new Block(this,1,i+1,j+1);
		else if(i==(width-1)/2&&j==0) blocks[j][i] = new Block(this,100,i+1,j+1);
		else blocks[j][i] = new Block(this,0,i+1,j+1);
		}
		}
		        
		setPreferredSize(new Dimension(32*(width+1),32*(height+1)));
		// Grid cell (i, j) shows blocks[i-1][j-1]; row 0 and column 0 show the 1-based indices,
		// and every cell is 32 pixels.
		setLayout(new GridLayout(height+1,width+1,0,0));
		for(int i=0;i<(height+1);i++) {
		for(int j=0;j<(width+1);j++) {
		if(j==0&&i!=0) add(new JLabel("   "+i)); 
		else if(i==0&&j!=0) add(new JLabel("   "+j));
		else if(i==0&&j==0) add(new JLabel(" "));
		else add(blocks[i-1][j-1]);
		}
		}
		
		author = "";
		name = "";
		parent.setTitle(lang.getWord("Title")+" :: "+lang.getWord("Untitled"));
		parent.validate();
	}
	
	/** 
	 * Charger le niveau depuis le fichier Levels/Custom
	 * @param levelName le nom du niveau
	 * @param levelAuthor l'auteur du fichier
	 */
	public void loadLevel(String levelName,String levelAuthor) {
		BufferedReader buffer = null;
		int i=0;
		try{
	    	buffer = new BufferedReader(new FileReader(new Utils().getPath()+"../../Levels/Custom/"+levelName+"."+levelAuthor+".bjl"));
	    	String line = buffer.readLine();
	    	String[] split = line.split("\t");
	    	// A 'BJ2' first line marks the newer header: a size line 'time, height+1, width', a
	    	// line of red, green and blue fractions, and a sky name. Otherwise the first line is
	    	// itself the size line, and colour and sky take defaults. For '120\t11\t20' the level
	    	// becomes 20 wide and 10 high with time 120.
	    	if(split[0].equals("BJ2")) {
		    	line = buffer.readLine();
		    	split = line.split("\t");
		    	if(split.length>2) {
		    		newLevel(Integer.parseInt(split[2]),Integer.parseInt(split[1])-1,Integer.parseInt(split[0]));
		    		line = buffer.readLine();
			    	split = line.split("\t");
		    		// Colours are kept in hundredths: 0.5 becomes 50.
		    		r = Math.round(Float.parseFloat(split[0])*100F);
					g = Math.round(Float.parseFloat(split[1])*100F);
					b = Math.round(Float.parseFloat(split[2])*100F);
					sky = buffer.readLine();
		    	}
	    	}
	    	else {
		    	if(split.length>2) {
		    		newLevel(Integer.parseInt(split[2]),Integer.parseInt(split[1])-1,Integer.parseInt(split[0]));
			    	r = 100;
					g = 100;
					b = 100;
					sky = "blueSky";
		    	}
	    	}
	    	// Each further line is one row, of which only the first width fields are used; any
	    	// failure, such as a short row or more rows than height, ends in the dialog below and
	    	// leaves name and author unchanged.
	    	while ((line = buffer.readLine()) != null) {
	    		split = line.split("\t");
	    		for(int j=0;j<width;j++) {
	    		blocks[i][j].setNumBlock(Integer.parseInt(split[j]),true);
	    		}
	    		i++;
	    	}
	    	buffer.close();
		}catch(Exception e){
			try{buffer.close();}catch(Exception e1){}
			JOptionPane.showMessageDialog(null, lang.getWord("LevelNotLoaded"), lang.getWord("Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// (width+1)/2 is the same middle column newLevel uses, e.g. column 10 for width 20.
		if(countBlocksType(100,3)<1) setNumBlock((width+1)/2,1,100);
				
		
		name = levelName;
		author = levelAuthor;
		parent.setTitle(lang.getWord("Title")+" :: "+name);
	}
	
	/** Sauvegarder le niveau dans le fichier Levels/Custom */
	public void saveLevel() {
		// Cleared before writing and set back if writing fails, so only a successful save leaves
		// the level unmodified.
		modified = false;
		FileWriter buffer = null;
		try
		{
			buffer = new FileWriter(new Utils().getPath()+"../../Levels/Custom/"+name+"."+author+".bjl");
			
			// Lines end with a carriage return. The size line stores height+1 to match the -1 in
			// loadLevel, and colours go out as fractions, e.g. 50 as 0.5. Each block row ends with
			// a tab, which split drops when loading.
			buffer.write("BJ2"+"\r"+
			time+"\t"+(height+1)+"\t"+width+"\r"+
			r/100.0+"\t"+g/100.0+"\t"+b/100.0+"\t"+"\r"+
			sky+"\r");
			
			for(int i=0;i<height;i++) {
			for(int j=0;j<width;j++) {
			buffer.write(blocks[i][j].getNumBlock()+"\t");
			}
			buffer.write("\r");
			}
	        		        
			buffer.close();
		} catch (Exception e) {
			System.out.println(e.getMessage());
			try{buffer.close();}catch(Exception e1){}
			modified = true;
			JOptionPane.showMessageDialog(null, lang.getWord("LevelNotWritten")+" "+e.getMessage(), lang.getWord("Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		parent.setTitle(lang.getWord("Title")+" :: "+name);
		new SyncronizeLevels();
	}
	
	public void swapRows(int r1,int r2) {
		// Rows are 1-based and must lie in 1..height; otherwise only an error dialog is shown and
		// nothing changes.
		if(r1<=height&&r2<=height&&r1>0&&r2>0) {
			for(int i=0;i<width;i++) {
				int blockTemp = blocks[r1-1][i].getNumBlock();
				blocks[r1-1][i].setNumBlock(blocks[r2-1][i].getNumBlock(),true);
				blocks[r2-1][i].setNumBlock(blockTemp);
			}
		} else {
			JOptionPane.showMessageDialog(null, lang.getWord("Error")+lang.getWord("ThisRowDoesNotExist"), lang.getWord("Error"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	public void swapCols(int c1,int c2) {
		if(c1<=width&&c2<=width&&c1>0&&c2>0) {
			for(int i=0;i<height;i++) {
				int blockTemp = blocks[i][c1-1].getNumBlock();
				blocks[i][c1-1].setNumBlock(blocks[i][c2-1].getNumBlock(),true);
				blocks[i][c2-1].setNumBlock(blockTemp);
			}
		} else {
			JOptionPane.showMessageDialog(null, lang.getWord("Error")+lang.getWord("ThisColDoesNotExist"), lang.getWord("Error"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	public void duplicateRow(int r1,int r2) {
		// Copies row r1 over row r2, and r1 keeps its blocks.
		if(r1<=height&&r2<=height&&r1>0&&r2>0) {
			for(int i=0;i<width;i++) {
				blocks[r2-1][i].setNumBlock(blocks[r1-1][i].getNumBlock());
			}
		} else {
			JOptionPane.showMessageDialog(null, lang.getWord("Error")+lang.getWord("ThisRowDoesNotExist"), lang.getWord("Error"), JOptionPane.ERROR_MESSAGE);		
		}
	}
	
	public void duplicateCol(int c1,int c2) {
		if(c1<=width&&c2<=width&&c1>0&&c2>0) {
			for(int i=0;i<height;i++) {
				blocks[i][c2-1].setNumBlock(blocks[i][c1-1].getNumBlock());
			}
		} else {
			JOptionPane.showMessageDialog(null, lang.getWord("Error")+lang.getWord("ThisColDoesNotExist"), lang.getWord("Error"), JOptionPane.ERROR_MESSAGE);	
		}
	}
	
	public void translate(int tx,int ty) {
		// Shifts every block by tx columns and ty rows with wrap-around: cell (i, j) takes the old
		// block at (i-ty, j-tx), folded back into range. With width 10 and tx 3, column index 1
		// takes old index 8. Shifts beyond the level size are ignored without a message.
		if(tx<=width&&tx>=-width&&ty<=height&&ty>=-height) {
			// Snapshot first, so cells already overwritten are never read as sources.
			int[][] tab = new int[height][width];
			for(int i=0;i<height;i++) {
				for(int j=0;j<width;j++) {
					tab[i][j] = blocks[i][j].getNumBlock();
				}
			}
			
			for(int i=0;i<height;i++) {
				for(int j=0;j<width;j++) {
					int nx = j-tx;
					int ny = i-ty;
					if(nx<0) nx+=width;
					else if(nx>=width) nx-=width;
					if(ny<0) ny+=height;
					if(ny>=height) ny-=height;
					if(nx>=0&&nx<width&&ny>=0&&ny<height) blocks[i][j].setNumBlock(tab[ny][nx],true);
				}
			}
			
			if(countBlocksType(100,3)<1) setNumBlock((width+1)/2,1,100);
		}
	}
	
	public void setLevelSize(int w,int h) {
		// Keeps the overlapping top-left part of the old grid, and new cells keep newLevel's
		// defaults. Restoring a non-empty name or author through the setters marks the level
		// modified.
		int[][] tab = new int[height][width];
		for(int i=0;i<height;i++) {
			for(int j=0;j<width;j++) {
				tab[i][j] = blocks[i][j].getNumBlock();
			}
		}
		
		String nameSave = name;
		String authorSave = author;
		newLevel(w,h,time);
		setName(nameSave);
		setAuthor(authorSave);
		
		for(int i=0;i<height;i++) {
			for(int j=0;j<width;j++) {
				if(i<tab.length&&j<tab[i].length) blocks[i][j].setNumBlock(tab[i][j],true);
			}
		}
		
		if(countBlocksType(100,3)<1) setNumBlock((width+1)/2,1,100);
	}
	
	/**
	 * Compter le nombre de blocs d'un type
	 * @param t le numéro du type
	 * @return le nombre de blocs
	 */
	public int countBlocksType(int t) {
		return countBlocksType(t,height);
	}
	
	public int countBlocksType(int t,int l) {
		int n = 0;
		
		// Counts only the first min(l, height) rows, so countBlocksType(100, 3) asks whether a
		// spawn sits in the top three rows.
		for(int i=0;i<Math.min(l,height);i++) {
		for(int j=0;j<width;j++) {
		if(blocks[i][j].getNumBlock()==t) n++;
		}
		}
		
		return n;
	}
	
	/**
	 * Mettre un numéro de block a un emplacement
	 * @param c la colonne
	 * @param r la rangé
	 * @param n le numéro du block
	 */
	public void setNumBlock(int c,int r,int n) {
		// In mirror mode the block is also written at column width-c+1, with blocks 6 and 7 and
		// blocks 14 and 15 swapped. The mirrored write comes first, so on the middle column of an
		// odd width, e.g. c = 5 with width 9, the unswapped number wins.
		if(parent.isMirrorMode()) {
			int newN = n;
			if(newN==6) newN = 7;
			else if(newN==7) newN = 6;
			if(newN==14) newN = 15;
			else if(newN==15) newN = 14;
			blocks[r-1][width-c].setNumBlock(newN);
		}
		blocks[r-1][c-1].setNumBlock(n);
	}
	
	public void setMousePressed(boolean b,int button) {
		// button must be 1 or 2.
		mousePressed[button-1] = b;
	}
	
	public boolean isMousePressed(int button) {
		return mousePressed[button-1];
	}
	
	/**
	 * Replaces the component name with the level name, which is also part of the file name.
	 */
	@Override
	public String getName() {
		return name;
	}
	
	public String getNameFull() {
		if(name.equals("")) {
			return lang.getWord("Untitled");
		}
		return name;
	}
	
	@Override
	public void setName(String n) {
		// Rebuilds the title from the name and adds the asterisk when the level is modified.
		if(!name.equals(n)) modified = true;
		name = n;
		if(modified) {
			parent.setTitle(lang.getWord("Title")+" :: "+getNameFull()+" *");
		} else {
			parent.setTitle(lang.getWord("Title")+" :: "+getNameFull());
		}
	}
	
	public String getAuthor() {
		return author;
	}
	
	public void setAuthor(String a) {
		if(!author.equals(a)) modify();
		author = a;
	}
	
	public int getTime() {
		return time;
	}
	
	public void setTime(int t) {
		if(time!=t) modify();
		time = t;
	}
	
	public int getLevelWidth() {
		return width;
	}
	
	public int getLevelHeight() {
		return height;
	}
	
	public int getR() {
		return r;
	}
	
	public int getG() {
		return g;
	}
	
	public int getB() {
		return b;
	}
	
	public void setR(int nr) {
		r = nr;
	}
	
	public void setG(int ng) {
		g = ng;
	}
	
	public void setB(int nb) {
		b = nb;
	}
	
	public String getSky() {
		return sky;
	}
	
	public void setSky(String ns) {
		sky = ns;
	}
	
	public boolean isModified() {
		return modified;
	}
	
	public void modify() {
		// Appends the asterisk only on the first change, so repeated calls don't stack them.
		if(!isModified()) {
			parent.setTitle(parent.getTitle()+" *");
			modified = true;
		}
	}
}
