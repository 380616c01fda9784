package editor.managers;

import java.awt.Toolkit;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import utils.Utils;

/**
 * Single shared cache of editor block icons, keyed by block number.
 */
public class ImagesManager {
    
	private static ImagesManager imgs = new ImagesManager();
    private Map<Integer, ImageIcon> blocks = new HashMap<Integer, ImageIcon>();
    
    private ImagesManager() {
        // set in "0" the image for the empty block
        blocks.put(0, new ImageIcon(Toolkit.getDefaultToolkit().getImage(new Utils().getPath() + "../../Images/Blocks/Editor/" + 0 + ".png")));
    }
    
    public static ImagesManager getInstance() {
        return(imgs);
    }
    
    /**
     * Create an ImageIcon with the number received in parameter
     * and assign it to the image number received in parameter
     * 
     * @param  number Number of the new image to save
     */
    public void setBlock(int number) {
        // Replaces any icon already registered for this number.
        blocks.put(number, new ImageIcon(Toolkit.getDefaultToolkit().getImage(new Utils().getPath() + "../../Images/Blocks/Editor/" + number + ".png")));
    }
    
    /**
     * Get the ImageIcon associated with the number received in parameter
     * 
     * @param  number Number of the image to get
     * @return ImageIcon associated with the number received in parameter
     */
    public ImageIcon getBlock(int number) {
        // Unregistered numbers fall back to the icon for block 0, which the constructor always
        // registers.
        ImageIcon ret = blocks.get(number);
        if (ret != null) {
            return(ret);
        } else {
            return(blocks.get(0));
        }
    }
    
}
