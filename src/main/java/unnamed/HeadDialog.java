/*
 * Task that shows a talking portrait and a text panel near the bottom of the screen until the
 * player taps through it. The constructor looks up the text by index, loads the portrait image and
 * lays out the text. run grows the window frame and reveals text each tick. handleInput pages the
 * text on a tap and sets done after the last page or when there is no text. Side 0 puts the
 * portrait at the left with the panel to its right; side 1 mirrors that.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import main.GameCanvas;

public final class HeadDialog extends Task {
    private int textIndex;
    private int headNumber;
    private int side;
    private TextLayout textBox;
    private Image portrait;
    private WindowFrame box;
    private int boxX;
    private int boxY;
    private int boxWidth;
    private int boxHeight;

    public HeadDialog(EffectManager manager, int headNumber, int side, int textIndex) {
        super(manager);
        GameUtil.font.getHeight();
        GameUtil.font.getHeight();
        if (side == 1) {
            this.boxX = -5;
        } else {
            this.boxX = 55;
        }
        this.boxY = 270;
        this.boxWidth = 190;
        this.boxHeight = GameUtil.cjkCharWidth + 20;
        this.textIndex = textIndex;
        this.headNumber = headNumber;
        this.side = side;
        this.textBox = null;
        this.box = new WindowFrame(this.boxX, this.boxY, this.boxWidth, this.boxHeight);
        this.box.loadFrames();
        Loader loader = this.owner.textData;
        int entryIndex = this.textIndex;
        // An index outside the loaded entries gives null text, leaving textBox null so the first
        // tap closes the dialog.
        PackedString entry = (entryIndex >= 0 && entryIndex < loader.entries.length) ? loader.entries[entryIndex] : null;
        this.text = entry;
        // A negative head number loads head 0, but paint then draws nothing at all.
        if (this.headNumber >= 0) {
            this.portrait = GameUtil.loadImage(new StringBuffer("/head/").append(this.headNumber).append(".png").toString());
        } else {
            this.portrait = GameUtil.loadImage("/head/0.png");
        }
        if (this.text != null) {
            // Text width is 240 minus the portrait width minus two 10-pixel margins, so an 80-wide
            // portrait leaves 140. The height is two cjkCharWidth steps plus 20.
            this.textBox = new TextLayout(this.text.text, 240 - this.portrait.getWidth() - 10 - 10, GameUtil.cjkCharWidth + GameUtil.cjkCharWidth + 20, 0xFFFFFF);
        }
    }

    @Override
    public final void run() {
        this.box.grow();
        if (this.textBox != null) {
            this.textBox.advance();
        }
    }

    @Override
    public final void paint(Graphics g) {
        g.setColor(255, 255, 255);
        g.setFont(GameUtil.font);
        if (this.headNumber < 0) {
            return;
        }
        if (this.side == 0) {
            // The portrait's bottom edge sits at y 320; the panel starts 12 and the text 20 pixels
            // below the portrait's top.
            g.drawImage(this.portrait, 0, 320 - this.portrait.getHeight(), 20);
            this.box.drawColoredPanel(g, 55, 320 - this.portrait.getHeight() + 12, 240 - this.portrait.getWidth(), GameUtil.cjkCharWidth + GameUtil.cjkCharWidth + 20, 0);
            if (this.text != null) {
                this.textBox.draw(g, 68, 320 - this.portrait.getHeight() + 20, -1);
            }
        } else {
            g.drawImage(this.portrait, 240 - this.portrait.getWidth(), 320 - this.portrait.getHeight(), 20);
            this.box.drawColoredPanel(g, 0, 320 - this.portrait.getHeight() + 12, 240 - this.portrait.getWidth(), GameUtil.cjkCharWidth + GameUtil.cjkCharWidth + 20, 0);
            if (this.text != null) {
                this.textBox.draw(g, 0 + 10 + 2, 320 - this.portrait.getHeight() + 20, -1);
            }
        }
    }

    @Override
    public final void handleInput() {
        // When textBox reports done, a tap finishes the dialog; otherwise it moves to the next
        // page.
        if (!GameCanvas.isTapped(131136)) {
            return;
        }
        if (this.textBox == null) {
            this.done = true;
            return;
        }
        if (this.textBox.isDone()) {
            this.done = true;
            return;
        }
        this.textBox.nextPage();
    }
}
