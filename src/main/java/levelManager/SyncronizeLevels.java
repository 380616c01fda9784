/*
 * Rewrites list.bjo in the Custom levels folder with one CRLF-terminated line per level. It uses
 * the same two-dot .bjl filter and extension-free names as the manager's list.
 */
package levelManager;

import java.io.File;
import java.io.FileWriter;

import utils.Utils;

public class SyncronizeLevels {
	
	public SyncronizeLevels() {
		
		FileWriter list = null;
		try {
			// Opening the writer truncates the previous index. On any exception the message is
			// printed and the writer is closed.
			list = new FileWriter(new Utils().getPath()+"../../Levels/Custom/list.bjo");
	    	String levelFileList[];
	        File levelDirectory = new File(new Utils().getPath()+"../../Levels/Custom");
	        levelFileList = levelDirectory.list();
	        for (int i=0; levelFileList != null && i<levelFileList.length; i++) {
	        	if(levelFileList[i].endsWith(".bjl")) {
	        		String[] temp = levelFileList[i].split("\\.");
	    			if(temp.length == 3) {
	    				list.write(temp[0]+"."+temp[1]+"\r\n");
	    			}
	        	}
	        }
			list.close();
		} catch(Exception e1) {
			System.out.println(e1.getMessage());
			try {list.close();} catch(Exception e2) {}
		}
		
	}
	
	public static void main(String[] args) {
		new SyncronizeLevels();
	}

}
