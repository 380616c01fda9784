/*
 * Keeps the editor settings in one Properties table, read from Editor.dat when first used and
 * written back whole after each save call. Getters read keys from that table and fall back to
 * fixed defaults when a value is missing or does not parse.
 */
package editor.managers;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import javax.swing.JOptionPane;

import utils.Utils;

public class OptionsManager {
	
	private static OptionsManager options = new OptionsManager();
	/**
	 * Both save methods change this table and then store all of it, so one save call keeps the
	 * values written by the other.
	 */
	Properties reader;
	
	private OptionsManager() {
		this.loadOptions();
	}
	
	public static OptionsManager getInstance() {
		return(options); 
	}

	/**
	 * A missing or unreadable file is ignored and leaves an empty table, so every getter returns
	 * its default.
	 */
	public void loadOptions() {
		reader = new Properties();
		try{
			FileInputStream file = new FileInputStream(new Utils().getPath() + "../../Data/Editor.dat");
			reader.load(file);
			file.close();
		} catch (Exception e) {}
	}
	
	public void saveWindowProperties(int width, int height, int posX, int posY, boolean maximized) {
		// When maximized, only the flag is written and the earlier size and position stay stored,
		// so the window can return to them later.
		if (maximized) {
			reader.setProperty("maximized", "true");
		} else {
			reader.setProperty("maximized", "false");
			reader.setProperty("width", width + "");
			reader.setProperty("height", height + "");
			reader.setProperty("posX", posX + "");
			reader.setProperty("posY", posY + "");
		}
		try {
			FileOutputStream fileOutput = new FileOutputStream(new Utils().getPath() + "../../Data/Editor.dat");
			reader.store(fileOutput, null);
			fileOutput.close();
		} catch(Exception e) {
			// A failed write is shown to the user. The new values still stay in memory.
			JOptionPane.showMessageDialog(null, e.getMessage(), LangManager.getInstance().getWord("Error"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	public void saveEditorOptions(String lang, boolean isTabbed) {
		reader.setProperty("lang", lang);
		reader.setProperty("tabbed", Boolean.toString(isTabbed));
		try {
			FileOutputStream fileOutput = new FileOutputStream(new Utils().getPath() + "../../Data/Editor.dat");
			reader.store(fileOutput, null);
			fileOutput.close();
		} catch(Exception e) {
			JOptionPane.showMessageDialog(null, e.getMessage(), LangManager.getInstance().getWord("Error"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	/**
	 * A missing "lang" key gives null here, which falls back to "English".
	 */
	public String getLang() {
		String res;
		try {
			res = reader.getProperty("lang");
		} catch (Exception e) { 
			res = "English";
		}
		if (res != null) {
			return(res);
		}
		return("English");
	}
	
	public boolean isTabbed() {
		Boolean res;
		try {
			res = Boolean.parseBoolean(reader.getProperty("tabbed"));
		} catch (Exception e) { 
			res = true;
		}
		if (res != null) {
			return(res);
		}
		return(true);
	}
	
	public int getWidth() {
		Integer res;
		try {
			// Integer.parseInt throws on a missing or non-numeric value, so the catch supplies the
			// default of 800.
			res = Integer.parseInt(reader.getProperty("width"));
		} catch (Exception e) { 
			res = 800;
		}
		if (res != null) {
			return(res);
		}
		return(800);
	}
	
	public int getHeight() {
		Integer res;
		try {
			res = Integer.parseInt(reader.getProperty("height"));
		} catch (Exception e) { 
			res = 600;
		}
		if (res != null) {
			return(res);
		}
		return(600);
	}

	public int getPosX() {
		Integer res;
		try {
			res = Integer.parseInt(reader.getProperty("posX"));
		} catch (Exception e) { 
			res = 100;
		}
		if (res != null) {
			return(res);
		}
		return(100);
	}

	public int getPosY() {
		Integer res;
		try {
			res = Integer.parseInt(reader.getProperty("posY"));
		} catch (Exception e) { 
			res = 100;
		}
		if (res != null) {
			return(res);
		}
		return(0);
	}
	
	public boolean isMaximized() {
		Boolean res;
		try {
			res = Boolean.parseBoolean(reader.getProperty("maximized"));
		} catch (Exception e) { 
			res = false;
		}
		if (res != null) {
			return(res);
		}
		return(false);
	}

}
