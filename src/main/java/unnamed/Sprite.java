/*
 * Base for drawable game objects: subclasses supply paint and update, while this class holds the
 * position, a finished flag, a tick counter and separate sort keys.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public abstract class Sprite {
  public static final int[][] sectorCodes = new int[][] { { -1, 8, 0 }, { 4, 6, 2 }, { 12, 10, 14 } };
  public static final int[][] sectorCodesAlt = new int[][] { { -1, 4, 0 }, { 2, 3, 1 }, { 6, 5, 7 } };
  /**
   * Once finish or a subclass sets this, isFinished reports true; nothing in this class resets it.
   */
  protected boolean finished = false;
  protected int ticks = 0;
  protected int posX;
  protected int posY;
  /**
   * Sort keys are kept apart from the position, and only their setters change them here.
   */
  protected int sortKeyX;
  protected int sortKeyY;

  public abstract void paint(Graphics g);

  public abstract void update();

  public void setPos(int newX, int newY) {
    this.posX = newX;
    this.posY = newY;
  }

  public final void finish() {
    this.finished = true;
  }

  public final boolean isFinished() {
    return this.finished;
  }

  public final int getTicks() {
    return this.ticks;
  }

  public final int getPosX() {
    return this.posX;
  }

  public final int getPosY() {
    return this.posY;
  }

  public final int getSortKeyX() {
    return this.sortKeyX;
  }

  public final int getSortKeyY() {
    return this.sortKeyY;
  }

  public final void setSortKeyX(int newSizeX) {
    this.sortKeyX = newSizeX;
  }

  public final void setSortKeyY(int newSizeY) {
    this.sortKeyY = newSizeY;
  }
}
