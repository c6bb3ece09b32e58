/*
 * Mutable rectangle given as a corner position plus width and height, with no behaviour of its
 * own.
 */
package unnamed;

public final class Box{
    public int x;
    public int y;
    public int width;
    public int height;
}
