/*
 * Plain holder for an image id, a mirror flag and an x,y position.
 */
package unnamed;

public final class Record {
    public int imageId;
    public boolean mirrored;
    public int x;
    public int y;
}
