/*
 * Splits text into lines of TypewriterText chunks, pages them to fit maxHeight and reveals them.
 * The constructor breaks the text at wrapWidth, at newlines and at inline <#...> color tags, then
 * lays out the first page. advance reveals lines one by one in mode 0, setMode(1) shows a whole
 * page at once, and nextPage and prevPage move between pages. draw paints the visible lines, and
 * isDone reports the last page fully shown. Each line costs its height plus 3 pixels of spacing.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
    handles paged text layout for the ui (typewriter text)
*/
public final class TextLayout {
    private int color;
    private int wrapWidth;
    private int maxHeight;
    /**
     * firstLine and lastLine bound the current page, and visibleEnd is the last line revealed so
     * far in mode 0; they are indices into lines, and the first two hold -1 until layout.
     */
    private int firstLine;
    private int lastLine;
    private int visibleEnd;
    private int mode;
    private boolean pageShown;
    private boolean onLastPage;
    private int length;
    private String text;
    private Vector lines;
    private Font font;
    private int tick;

    public TextLayout(String text, int wrapWidth, int maxHeight, int color) {
        this.color = 0;
        tick = 0;
        this.color = color;
        this.wrapWidth = wrapWidth;
        this.maxHeight = maxHeight;
        firstLine = -1;
        lastLine = -1;
        visibleEnd = 0;
        mode = 0;
        pageShown = false;
        onLastPage = false;
        length = 0;
        this.text = null;
        lines = null;
        font = GameUtil.getFont();
        // Null or empty text leaves lines null and makes isDone true at once.
        if (text == null || text.equals("")) {
            pageShown = true;
            onLastPage = true;
            return;
        }
        this.text = text;
        length = text.length();
        lines = new Vector();
        // parseText always appends to the last line, so one empty line must exist first.
        newLine();
        parseText();
        initialLayout();
    }

    /**
     * Parses one decimal digit; a non-digit character makes Integer.parseInt throw
     * NumberFormatException.
     */
    private static int charToDigit(char c) {
        return Integer.parseInt((new StringBuffer(String.valueOf(c))).toString());
    }

    public final void draw(Graphics graphics, int x, int y, int k) {
        int lineY = y;
        WidgetStack widgetcontainer = null;
        int j1;
        // Mode 1 paints the whole page; mode 0 paints only up to the line revealed so far.
        if (mode == 1) {
            j1 = lastLine;
        } else {
            j1 = visibleEnd;
        }
        for (int k1 = firstLine; k1 <= j1; k1++) {
            (widgetcontainer = (WidgetStack) lines.elementAt(k1)).draw(graphics, x, lineY);
            lineY += widgetcontainer.getHeight() + 3;
        }

    }

    /**
     * Works only in mode 0 and only on every second call. It steps every revealed line; once the
     * newest finishes typing, the next is revealed, and pageShown is set after the page's last
     * line.
     */
    public final void advance() {
        if (mode != 0) {
            return;
        }
        if (mode == 0) {
            tick++;
            if (tick >= 2) {
                tick = 0;
            } else {
                return;
            }
        }
        for (int i = firstLine; i <= visibleEnd; i++) {
            ((WidgetStack) lines.elementAt(i)).advance();
        }

        if (((WidgetStack) lines.elementAt(visibleEnd)).isFinished()) {
            visibleEnd++;
            if (visibleEnd > lastLine) {
                visibleEnd = lastLine;
                pageShown = true;
            }
        }
    }

    public final void nextPage() {
        // Moves on only when the page is fully shown (always true in mode 1) and lines remain;
        // otherwise, in mode 0, the call completes the current page instantly.
        if ((mode == 1 ? true : pageShown) && !onLastPage) {
            if (mode == 0) {
                pageShown = false;
            }
            int i = 0;
            int k;
            // Fills the next page while the running height fits. With maxHeight 50 and 12-pixel
            // lines the costs 15, 30 and 45 fit and 60 does not, giving 3 lines; at least one line
            // is taken even if it alone is too tall.
            for (k = lastLine + 1; k < lines.size() && (i += ((WidgetStack) lines.elementAt(k)).getHeight() + 3) <= maxHeight; k++) {
                ;
            }
            int j;
            if ((j = k - 1) < lastLine + 1) {
                j = lastLine + 1;
            }
            setRange(lastLine + 1, j);
            if (j >= lines.size() - 1) {
                onLastPage = true;
            }
            return;
        }
        if (mode == 0) {
            pageShown = true;
            updateLines(firstLine, lastLine);
        }
    }

    public final void prevPage() {
        if (firstLine <= 0) {
            return;
        }
        int i = 0;
        int k = 0;
        // Walks back from the line before the page, adding heights until one overflows. The page
        // starts after that line, or at 0 if none overflow, and holds at least the previous line.
        for (int j = firstLine - 1; j >= 0; j--) {
            if ((k += ((WidgetStack) lines.elementAt(j)).getHeight() + 3) > maxHeight) {
                i = j + 1;
                break;
            }
        }

        if (i > firstLine - 1) {
            i = firstLine - 1;
        }
        setRange(i, firstLine - 1);
        onLastPage = false;
    }

    /**
     * Mode 1 shows the current page at once; any other value returns to typewriter reveal.
     */
    public final void setMode(int i) {
        mode = i;
        if (mode == 1) {
            pageShown = true;
            updateLines(firstLine, lastLine);
        } else {
            pageShown = false;
        }
    }

    public final boolean isDone() {
        return onLastPage && pageShown;
    }

    private void parseText() {
        int i = 0;
        int k = length;
        int wordColor = color;
        while (i < k) {
            int wordEnd;
            if (text.charAt(i) == '<' && i + 2 < k && (text.charAt(i + 1) == '#' || text.charAt(i + 1) == '/')) {
                switch (text.charAt(i + 1)) {
                    case 35: // '#'
                        // Three decimal digits become the color's three nibbles, so <#123> gives
                        // 0x123; the tag is then skipped through its closing '>'.
                        wordColor = charToDigit(text.charAt(i + 2)) << 8 | charToDigit(text.charAt(i + 3)) << 4 | charToDigit(text.charAt(i + 4));
                        for (i += 2; i < k && text.charAt(i) != '>'; i++) {
                            ;
                        }
                        i++;
                        break;

                    case 47: // '/'
                        // A '</...>' tag is skipped; the color already resets after every chunk.
                        for (i += 2; i < k && text.charAt(i) != '>'; i++) {
                            ;
                        }
                        i++;
                        break;
                }
                continue;
            }
            int currentWidth = 0;
            int currentLine = lines.size() - 1;
            int remainingWidth = lines.size() <= currentLine ? 0 : wrapWidth - ((WidgetStack) lines.elementAt(currentLine)).getWidth();
            // Extends the chunk up to a '<' (one at the chunk start is allowed), a newline, or the
            // point where its measured width plus one character's width of margin no longer fits;
            // the chunk is the text before wordEnd.
            for (wordEnd = i; wordEnd < k && ((text.charAt(wordEnd) != '<' || wordEnd == i) && text.charAt(wordEnd) != '\n') && remainingWidth > (currentWidth = GameUtil.measureText(text.substring(i, wordEnd)) + font.charWidth('\u6211')); wordEnd++) {
                ;
            }
            String substring = text.substring(i, wordEnd);
            TypewriterText typewriterText = new TypewriterText(this, substring, wordColor);
            ((WidgetStack) lines.elementAt(lines.size() - 1)).addItem(typewriterText);
            // A chunk that stopped for width closes the line, so the next chunk starts on a new
            // one.
            if (currentWidth >= remainingWidth) {
                newLine();
            }
            wordColor = color;
            i = wordEnd;
            // An explicit newline starts a new line and is consumed.
            if (wordEnd < k && text.charAt(i) == '\n') {
                newLine();
                i++;
            }
        }
    }

    private WidgetStack newLine() {
        WidgetStack widgetcontainer = new WidgetStack(this);
        lines.addElement(widgetcontainer);
        return widgetcontainer;
    }

    /**
     * Starting a page restarts the reveal at its first line; in mode 1 the page is shown at once.
     */
    private void setRange(int i, int j) {
        firstLine = i;
        visibleEnd = i;
        lastLine = j;
        if (mode == 1) {
            updateLines(firstLine, lastLine);
        }
    }

    private void updateLines(int i, int j) {
        if (i < 0 || j < 0) {
            return;
        }
        for (int k = i; k <= j; k++) {
            ((WidgetStack) lines.elementAt(k)).showAll();
        }

    }

    /**
     * Lays out the first page by the same fitting rule as nextPage, and marks it the last page if
     * it holds every line.
     */
    private void initialLayout() {
        if (mode == 0) {
            pageShown = false;
        }
        int i = 0;
        int k;
        for (k = 0; k < lines.size() && (i += ((WidgetStack) lines.elementAt(k)).getHeight() + 3) <= maxHeight; k++) {
            ;
        }
        int j;
        if ((j = k - 1) < 0) {
            j = 0;
        }
        setRange(0, j);
        if (j >= lines.size() - 1) {
            onLastPage = true;
        }
    }

}
