/*
 * Accepts drops only when they carry a file list. Each dropped file's path is passed to
 * BattleJumpLevelManager.addLevel, in list order.
 */
package levelManager;

import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.util.List;

import javax.swing.TransferHandler;

/**
 * Hands each file dropped on the window to the level manager
 */
public class MyTransferHandler extends TransferHandler {

	private static final long	serialVersionUID	= 1L;

	private BattleJumpLevelManager	parent;

	public MyTransferHandler(final BattleJumpLevelManager _parent) {
		super();
		parent			= _parent;
	}

	public boolean canImport(final TransferSupport support) {
		return support.isDataFlavorSupported(DataFlavor.javaFileListFlavor);
	}

	public boolean importData(final TransferSupport support) {
		try {
			List<?> files = (List<?>) support.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
			for(Object file : files) {
				parent.addLevel(((File) file).getPath());
			}
			return true;
		} catch(Exception e) {
			return false;
		}
	}
}
