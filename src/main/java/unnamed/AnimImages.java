/*
 * Caches images in two static Hashtables keyed by boxed ints. On a lookup miss, the file is loaded
 * through GameUtil.loadImage and stored only when the result is non-null, so a missing file is
 * retried on every request and its null goes back to the caller.
 */
package unnamed;

import java.util.Hashtable;

import javax.microedition.lcdui.Image;

/**
    static image cache: animation frames "/animimg/<id / 100>/<id % 100>.png"
    (frame id = animation id * 100 + frame) and building pictures
    "/buildimg/<kind>.png", each loaded once
*/
public final class AnimImages {
    private static Hashtable animImages = new Hashtable();
    private static Hashtable buildingImages = new Hashtable();

    public static Image getCachedAnimImage(int id) {
        Image image = (Image) animImages.get(new Integer(id));
        if (image == null) {
            image = loadAnimImage(id);
        }
        return image;
    }

    public static Image loadAnimImage(int id) {
        // Example: id 1203 gives "/animimg/12/3.png". This method always reads the file and
        // overwrites any entry already cached.
        Image image = GameUtil.loadImage(new StringBuffer("/animimg/").append(id / 100).append('/').append(id % 100).append(".png").toString());
        if (image != null) {
            animImages.put(new Integer(id), image);
        }
        return image;
    }

    public static Image getBuildingImage(int kind) {
        Image image = (Image) buildingImages.get(new Integer(kind));
        if (image == null) {
            image = GameUtil.loadImage(new StringBuffer("/buildimg/").append(kind).append(".png").toString());
            if (image != null) {
                buildingImages.put(new Integer(kind), image);
            }
        }
        return image;
    }
}
