/*
 * Single line of text revealed one character per advance call, drawn in a fixed colour with its
 * top-left corner at the given point.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class TypewriterText extends TextItem {
    private int color;
    private String text;

    TypewriterText(TextLayout layout, String text, int color) {
        super(layout);
        this.text = null;
        this.text = text;
        this.color = color;
        this.length = this.text.length();
        // Empty text keeps width and height at 0. draw then does nothing, and the first advance
        // clamps visibleCount back to 0 and finishes.
        if (this.length > 0) {
            this.width = GameUtil.measureText(this.text);
            this.height = this.font.getHeight();
        }
    }

    @Override
    public final void draw(Graphics g, int x, int y) {
        if (this.length <= 0) {
            return;
        }
        String text = this.text.substring(0, this.visibleCount);
        g.setColor(this.color);
        g.drawString(text, x, y, 20);
    }

    @Override
    public final void revealAll() {
        this.visibleCount = this.length;
        this.finished = true;
    }

    final void advance() {
        if (this.finished) {
            return;
        }
        // Clamping keeps visibleCount within length, so substring in draw cannot run past the end.
        ++this.visibleCount;
        if (this.visibleCount >= this.length) {
            this.visibleCount = this.length;
            this.finished = true;
        }
    }
}
