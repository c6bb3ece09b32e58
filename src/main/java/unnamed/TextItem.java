/*
 * Base for items laid out by TextLayout that reveal themselves gradually: advance shows more,
 * revealAll shows everything, and finished marks full reveal. Width and height stay 0 unless a
 * subclass sets them. The font is the small bold system font.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

abstract class TextItem {
    protected int length;
    protected int width;
    protected int height;
    protected int offset;
    protected int visibleCount;
    protected boolean finished;
    protected Font font;

    public TextItem(TextLayout layout) {
        this.font = Font.getFont(0, 1, 8);
        this.length = 0;
        this.width = 0;
        this.height = 0;
        this.offset = 0;
        this.visibleCount = 0;
        this.finished = false;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public int getWidth() {
        return this.width;
    }

    public int getHeight() {
        return this.height;
    }

    abstract void draw(Graphics g, int x, int y);

    abstract void revealAll();

    abstract void advance();
}
