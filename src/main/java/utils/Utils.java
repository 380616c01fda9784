package utils;

import java.io.File;

public class Utils {

	/**
	 * Retourne le dossier qui contient les classes du programme, termine par un separateur :
	 * getPath() + "../../" est le dossier du jeu
	 */
	public String getPath() {
		try {
			return new File(Utils.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath() + File.separator;
		} catch (Exception e) {
			return "";
		}
	}
}
