/*
 * An axis-aligned rectangle with inclusive edges, used for hit boxes and for point and overlap
 * tests.
 */
package unnamed;

public final class Rect {
  public int left = 0;
  public int top = 0;
  public int right = 0;
  public int bottom = 0;
  /**
   * width and height are cached when the bounds are set, and move and centerOn do not update them;
   * getWidth and getHeight compute the current size instead.
   */
  public int width = 0;
  private int height = 0;

  public Rect(int l, int t, int r, int b) {
    this.left = l;
    this.top = t;
    this.right = r;
    this.bottom = b;
    this.width = r - l;
    this.height = b - t;
  }

  public Rect(Rect o) {
    this.left = o.left;
    this.top = o.top;
    this.right = o.right;
    this.bottom = o.bottom;
    this.width = o.width;
    this.height = o.height;
  }

  public Rect() {
    this.left = 0;
    this.top = 0;
    this.right = 0;
    this.bottom = 0;
    this.width = 0;
    this.height = 0;
  }

  public final void move(int dx, int dy) {
    this.left += dx;
    this.top += dy;
    this.right += dx;
    this.bottom += dy;
  }

  /**
   * Uses the cached size halved and rounded down, so a width of 5 centred on 10 gives left 8 and
   * right 12, a span of 4.
   */
  public final void centerOn(int px, int py) {
    this.left = px - (this.width >> 1);
    this.top = py - (this.height >> 1);
    this.right = px + (this.width >> 1);
    this.bottom = py + (this.height >> 1);
  }

  public final boolean contains(int px, int py) {
    // Edges count as inside, so the point (right, bottom) is contained.
    return px >= this.left && px <= this.right ? py >= this.top && py <= this.bottom : false;
  }

  public final boolean intersects(Rect other) {
    // Rectangles that only touch along an edge count as intersecting.
    return other.right >= this.left && other.left <= this.right ? other.bottom >= this.top && other.top <= this.bottom : false;
  }

  public final int getWidth() {
    return this.right - this.left;
  }

  public final int getHeight() {
    return this.bottom - this.top;
  }

  public final void setBounds(int l, int t, int r, int b) {
    this.left = l;
    this.top = t;
    this.right = r;
    this.bottom = b;
    this.width = r - l;
    this.height = b - t;
  }
}
