/*
 * Holds the editor's translated texts, loaded as key/value properties from a language file chosen
 * by the language in OptionsManager. A missing or unreadable file is ignored and leaves an empty
 * table.
 */
package editor.managers;

import java.io.FileInputStream;
import java.util.Locale;
import java.util.Properties;

import utils.Utils;

public class LangManager {
	
	private static LangManager lang = new LangManager();
	private Properties reader;
	
	private LangManager() {
		this.loadLang();
	}

	/**
	 * Calling this again after changing the language setting reloads the texts.
	 */
	public void loadLang() {
		reader = new Properties();
		try{
			FileInputStream file = new FileInputStream(new Utils().getPath() + "../../Data/Lang/Editor_" + OptionsManager.getInstance().getLang() + ".dat");
			reader.load(file);
			file.close();
		} catch (Exception e) {}
	}
	
	public static LangManager getInstance() {
		return(lang); 
	}
	
	public Locale getLocale() {
		// Only "Francais" gives the French locale, and any other language falls back to US.
		if (OptionsManager.getInstance().getLang().equals("Francais")) {
			return(Locale.FRANCE);
		}
		return(Locale.US);
	}
	
	public String getWord(String word) {
		if (reader != null) {
			// A key missing from the file gives null, not an empty string.
			return(reader.getProperty(word));
		}
		return("");
	}

}
