/*
 * Swing window that manages custom Battle Jump level files in a Levels/Custom folder found
 * relative to Utils().getPath(). The frame owns a single-selection list whose model mirrors the
 * .bjl file names. readLevels rebuilds that list from disk and then regenerates the list.bjo index
 * through SyncronizeLevels. A menu bar and a toolbar forward clicks to the public action methods,
 * which import, delete, play or edit the selected level, or open a download page. A successful
 * import or delete ends in readLevels, so the list and the index follow the folder.
 */
package levelManager;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.io.File;
import java.nio.file.Files;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import utils.Utils;

public class BattleJumpLevelManager extends JFrame{
		
	private static final long	serialVersionUID	= 1L;
	/**
	 * Each entry in listModel is a level's file name without the .bjl suffix, so delLevel,
	 * playLevel and editLevel rebuild names from the selected value.
	 */
	private JList				list;
	private DefaultListModel	listModel;
    
    public BattleJumpLevelManager() {
    	super();
    	init();
    	readLevels();
    }
    
    /**
     * Each argument other than "/bin/" is imported through addLevel after the window is built and
     * the list is read; addLevel rereads the list itself after each import.
     */
    public BattleJumpLevelManager(final String[] args ) {
    	this();
    	int i, max;
    	max=args.length;
        for(i=0; i<max; i++) {
        	if(!args[i].equals("/bin/")) {
        		addLevel(args[i]);
        	}
        }
    }
    
    /**
     * This method initializes the window
     */
    public void init() {
    	// If the system look and feel cannot be set, the exception is dropped and Swing keeps its
    	// default.
    	try {
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			SwingUtilities.updateComponentTreeUI(this);
		} catch (Exception e) {}
		setTitle("Battle Jump Level Manager");
		setSize(600, 400);
		setResizable(true);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setIconImage(new ImageIcon(Toolkit.getDefaultToolkit().getImage(new Utils().getPath()+"../../Images/Logo/levelManager-16.png")).getImage());
        setLocationRelativeTo(getParent());
        
        JComponent cp = (JComponent)getContentPane();
        // Installs a transfer handler on the content pane and gives it a reference to this frame.
        cp.setTransferHandler(new MyTransferHandler(this));
        
        list = new JList();
        listModel = new DefaultListModel();
        list.setModel(listModel);
        list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        list.setLayoutOrientation(JList.VERTICAL);      
        
        setJMenuBar(new LevelManagerMenuBar(this));
        
        add(new LevelManagerToolBar(this), BorderLayout.EAST);
        add(new JScrollPane(list), BorderLayout.CENTER);
        
        // The window becomes visible here, before the constructor calls readLevels, so it first
        // shows an empty list.
        setVisible(true);
        
    }
    
    public void readLevels() {
    	// Clearing first means a reload never duplicates entries.
    	listModel.clear();
    	String levelFileList[];
        File levelDirectory = new File(new Utils().getPath()+"../../Levels/Custom");
        levelFileList = levelDirectory.list();
        // File.list() returns null when the folder is missing or unreadable; the null test in the
        // loop condition then leaves the list empty.
        for (int i=0; levelFileList != null && i<levelFileList.length; i++) {
        	if(levelFileList[i].endsWith(".bjl")) {
        		String[] temp = levelFileList[i].split("\\.");
    			// Only names with exactly two dots are kept, and they are shown without the
    			// extension. "forest.v1.bjl" splits into three parts and is listed as "forest.v1",
    			// while "forest.bjl" (two parts) and "a.b.c.bjl" (four parts) are skipped.
    			if(temp.length == 3) {
    				listModel.addElement(temp[0]+"."+temp[1]);
    			}
        	}
        }
        // The constructor does its work at once, rewriting list.bjo from the same folder scan.
        new SyncronizeLevels();
    }
    
    public void addLevel(String file) {
    	
    	File myFile;

    	// Turns %20 into spaces and strips CR and LF characters, so a path with encoded spaces or
    	// trailing line breaks still resolves to the file.
    	myFile 	= new File(file.replaceAll("%20", " ").replaceAll("\\n", "").replaceAll("\\r", ""));
		
		if(myFile.getName().endsWith(".bjl")) {
			
			String[] temp = myFile.getName().split("\\.");
			// Same three-part name rule as readLevels, so any file accepted here will show in the
			// list.
			if(temp.length == 3) {
				
				try {
					// Canonical paths are compared so that a file already in the Custom folder,
					// reached through any relative or linked path, is reported instead of being
					// moved onto itself.
					if(!myFile.getCanonicalFile().equals(new File(new Utils().getPath().replaceAll("\\r", "")+"../../Levels/Custom/"+myFile.getName()).getCanonicalFile())) {
						
						boolean rename = true;
						
						File alreadyExists 	= new File(new Utils().getPath().replaceAll("\\n", "").replaceAll("\\r", "")+"../../Levels/Custom/"+myFile.getName());
						if(alreadyExists.isFile()) {
							if(JOptionPane.showConfirmDialog(null, "A Level with this name already exists, do you want to overwrite it ?", "Confirmation", JOptionPane.YES_NO_OPTION)==JOptionPane.YES_OPTION) {
								// The existing file is deleted first because Files.move without
								// options fails when the target exists.
								alreadyExists.delete();
							} else {
								rename = false;
							}
						}
						if(rename) {
							// The level is moved, not copied, so it leaves its source location.
							Files.move(myFile.toPath(), new File(new Utils().getPath().replaceAll("\\n", "").replaceAll("\\r", "")+"../../Levels/Custom/"+myFile.getName()).toPath());
							readLevels();
						}
					} else {
						JOptionPane.showMessageDialog(null, "This level is already registred.", "Error", JOptionPane.ERROR_MESSAGE);
					}
				} catch (Exception e1) {
					JOptionPane.showMessageDialog(null, "An error occured during the tranfert of the file.", "Error", JOptionPane.ERROR_MESSAGE);
				}
				
			} else {
				JOptionPane.showMessageDialog(null, "This file is not a Battle Jump Level File.", "Error", JOptionPane.ERROR_MESSAGE);
			}
		} else {
			JOptionPane.showMessageDialog(null, "This file is not a .bjl Battle Jump Level File.", "Error", JOptionPane.ERROR_MESSAGE);
		}
    }
    
    public void addLevel() {
    	
		try {
			// Cancelling the chooser does nothing; only an approved choice goes through the same
			// checks as a path argument.
			JFileChooser 	file 	= new JFileChooser();
			if(file.showOpenDialog(this)==JFileChooser.APPROVE_OPTION) {
				addLevel(file.getSelectedFile().getPath());
			}
		} catch(Exception e) {
			JOptionPane.showMessageDialog(null, "An error occured during the tranfert of the file.", "Error", JOptionPane.ERROR_MESSAGE);
		}
    }
    
    public void delLevel() {
    	int i = list.getSelectedIndex();
		if(i>=0) {
			try {
				int message = JOptionPane.showConfirmDialog(null, "Do you really want to delete this level ?", "Confirmation", JOptionPane.YES_NO_OPTION);
				if(message == JOptionPane.YES_OPTION) {
					// The selected value lacks the extension, so ".bjl" is appended to name the
					// file readLevels listed.
					File sel = new File(new Utils().getPath().replaceAll("\\n", "").replaceAll("\\r", "")+"../../Levels/Custom/"+list.getSelectedValue()+".bjl");
					sel.delete();
					readLevels();
				}
			} catch(Exception e) {
				JOptionPane.showMessageDialog(null, "The level doesn't exists", "Error", JOptionPane.ERROR_MESSAGE);
			}
		} else {
			JOptionPane.showMessageDialog(null, "No level selected", "Error", JOptionPane.ERROR_MESSAGE);
		}
    }
    public void playLevel() {
    	int i = list.getSelectedIndex();
		if(i>=0) {
			try {
				// The game starts on a separate thread so the window is not held while the process
				// launches; the selected value is read when that thread runs.
				Thread run = new Thread() {
					public void run() {
						
						try {
							Runtime runtime = Runtime.getRuntime();
							// A backslash separator is taken to mean Windows, where the executable
							// carries .exe.
							if(System.getProperty("file.separator").equals("\\")) {
								// The level is passed by its listed name, without the .bjl
								// extension.
								runtime.exec(new String[] {new Utils().getPath()+"../../BattleJump.exe", ""+list.getSelectedValue()});
						    } else {
						    	runtime.exec(new String[] {new Utils().getPath()+"../../BattleJump", ""+list.getSelectedValue()});
						    }
						} catch (Exception e) {
							JOptionPane.showMessageDialog(null, "The game could not be started : "+e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
						}
						
					}
				};
				run.start();
			} catch(Exception e) {
				JOptionPane.showMessageDialog(null, "The level doesn't exists", "Error", JOptionPane.ERROR_MESSAGE);
			}
		} else {
			JOptionPane.showMessageDialog(null, "No level selected", "Error", JOptionPane.ERROR_MESSAGE);
		}
    }
    public void downloadLevel() {
    	try {
			Thread run = new Thread() {
				public void run() {
					
					try {
						Runtime runtime = Runtime.getRuntime();
						// On systems with "/" separators, Firefox is tried first and its failure
						// is ignored, then Safari is tried. Elsewhere, cmd's start opens the page
						// with the default handler. A French user language selects the French
						// page.
						if(System.getProperty("file.separator").equals("/")) {
							if(System.getProperty("user.language").equals("fr")) {
								try {runtime.exec("firefox http://www.game-maker.example/BattleJump/unofficialLevels-fr-battle-jump-level-manager.html");} catch (Exception e) {}
								runtime.exec("safari http://www.game-maker.example/BattleJump/unofficialLevels-fr-battle-jump-level-manager.html");
							} else {
								try {runtime.exec("firefox http://www.game-maker.example/BattleJump/unofficialLevels-en-battle-jump-level-manager.html");} catch (Exception e) {}
								runtime.exec("safari http://www.game-maker.example/BattleJump/unofficialLevels-en-battle-jump-level-manager.html");
							}
					    } else {
					    	if(System.getProperty("user.language").equals("fr")) {
					    		runtime.exec("cmd /c start http://www.game-maker.example/BattleJump/unofficialLevels-fr-battle-jump-level-manager.html");
					    	} else {
					    		runtime.exec("cmd /c start http://www.game-maker.example/BattleJump/unofficialLevels-en-battle-jump-level-manager.html");
					    	}
					    }
					} catch (Exception e) {
					}
					
				}
			};
			run.start();
		} catch(Exception e) {
		}
    }
    public void editLevel() {
    	int i = list.getSelectedIndex();
		if(i>=0) {
			try {
				Thread run = new Thread() {
					public void run() {
						
						try {
							Runtime runtime = Runtime.getRuntime();
							if(System.getProperty("file.separator").equals("\\")) {
								// Unlike playLevel, the editor receives the file name with .bjl
								// appended.
								runtime.exec(new String[] {new Utils().getPath()+"../../BattleJumpEditor.exe", list.getSelectedValue()+".bjl"});
						    } else {
						    	runtime.exec(new String[] {new Utils().getPath()+"../../BattleJumpEditor", list.getSelectedValue()+".bjl"});
						    }
						} catch (Exception e) {
							JOptionPane.showMessageDialog(null, "The editor could not be started : "+e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
						}
						
					}
				};
				run.start();
			} catch(Exception e) {
				JOptionPane.showMessageDialog(null, "The level doesn't exists", "Error", JOptionPane.ERROR_MESSAGE);
			}
		} else {
			JOptionPane.showMessageDialog(null, "No level selected", "Error", JOptionPane.ERROR_MESSAGE);
		}
    }

	public static void main(String[] args) {
		// Exactly one argument opens the plain window. Any other count, zero included, goes
		// through the import constructor, which imports nothing when there are no arguments.
		if(args.length==1) {
			new BattleJumpLevelManager();
		} else {
			new BattleJumpLevelManager(args);
		}
	}

}
