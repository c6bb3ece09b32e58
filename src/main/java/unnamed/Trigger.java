package unnamed;

import javax.microedition.lcdui.Graphics;

public class Trigger {
  protected ResourceTable game;
  protected GameScreen target;

  public Trigger(ResourceTable state, GameScreen world, int kind) {
    this.game = state;
    this.target = world;
  }

  public boolean check() {
    return true;
  }

  public Trigger() {
  }

  public static void drawOutlinedString(String str, int x, int y, int anchor, int fontH, int color, Graphics g) {
    g.setColor(0);
    g.drawString(str, x - 1, y - 1, anchor);
    g.drawString(str, x + 1, y + 1, anchor);
    g.setColor(color);
    g.drawString(str, x, y, anchor);
  }
}
