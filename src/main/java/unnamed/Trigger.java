/*
 * A base condition that holds the shared ResourceTable and GameScreen; the default check always
 * passes, and subclasses override it.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public class Trigger {
  protected ResourceTable state;
  protected GameScreen world;

  public Trigger(ResourceTable state, GameScreen world, int kind) {
    this.state = state;
    this.world = world;
  }

  public boolean check() {
    return true;
  }

  public Trigger() {
  }

  /**
   * Draws black copies offset one pixel up-left and one down-right, then the text in the given
   * colour on top, leaving that colour set on g.
   */
  public static void drawOutlinedString(String str, int x, int y, int anchor, int fontH, int color, Graphics g) {
    g.setColor(0);
    g.drawString(str, x - 1, y - 1, anchor);
    g.drawString(str, x + 1, y + 1, anchor);
    g.setColor(color);
    g.drawString(str, x, y, anchor);
  }
}
