/*
 * Lays TextItems out left to right on one line and reveals them one after another. Each advance
 * steps every item up to the cursor. When the item at the cursor reports finished, the cursor
 * moves on; moving past the last item sets the finished flag instead. Width is the sum of item
 * widths, and height is the tallest item or the font height, whichever is larger.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class WidgetStack extends TextItem {
	private boolean allShown = false;
	private int cursor = 0;
	private int totalWidth = 0;
	private int maxHeight = 0;
	private int reserved = 0;
	private int lastIndex = 0;
	private Vector items = null;

	public WidgetStack(TextLayout layout) {
		super(layout);
		this.items = new Vector();
		this.maxHeight = this.font.getHeight();
	}

	public final boolean isFinished() {
		return this.allShown;
	}

	public final int getHeight() {
		return this.maxHeight;
	}

	public final int getWidth() {
		return this.totalWidth;
	}

	public final void addItem(TextItem item) {
		this.items.addElement(item);
		this.totalWidth += item.getWidth();
		if (this.maxHeight < item.getHeight()) {
			this.maxHeight = item.getHeight();
		}
		this.lastIndex = this.items.size() - 1;
	}

	public final void showAll() {
		if (this.items.size() <= 0) {
			return;
		}
		// Jumping the cursor to the last item shows everything. The finished flag is only set on a
		// later advance, once the last item reports finished and the cursor tries to move past the
		// end.
		this.cursor = this.lastIndex;
		for (int i = 0; i < this.items.size(); i++) {
			((TextItem) this.items.elementAt(i)).revealAll();
		}
	}

	public final void draw(Graphics graphics, int x, int y) {
		if (this.items.size() <= 0) {
			return;
		}
		int drawX = x;
		for (int index = 0; index <= this.cursor; index++) {
			((TextItem) this.items.elementAt(index)).draw(graphics, drawX, y);
			drawX += ((TextItem) this.items.elementAt(index)).getWidth();
		}
	}

	public final void advance() {
		// An empty stack counts as finished straight away.
		if (this.items.size() <= 0) {
			this.allShown = true;
			return;
		}
		for (int i = 0; i <= this.cursor; i++) {
			((TextItem) this.items.elementAt(i)).advance();
		}
		// Reveal the next item once the current one has finished.
		if (this.allShown == false
				&& ((TextItem) this.items.elementAt(this.cursor)).isFinished() == true) {
			this.cursor++;
			if (this.cursor > this.lastIndex) {
				this.cursor = this.lastIndex;
				this.allShown = true;
			}
		}
	}

	public final void revealAll() {
	}
}
