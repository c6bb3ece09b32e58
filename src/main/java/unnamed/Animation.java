/*
 * Plays a frame sequence from AnimationData, one tick per advance call, and draws the current
 * frame at a position, optionally mirrored. play resets to the first frame of the range set by
 * setRange. advance counts ticks against each frame's delay, then either wraps to the first frame
 * or stops on the last one and raises finished. The constructor loads the data and sets the range
 * to span all frames, so callers that want a subset must call setRange before play.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Animation {
	private AnimationData data;
	private int current;
	private int elapsed;
	private boolean playing;
	private boolean finished;
	private int first;
	private int last;
	private boolean loop;

	public Animation(AnimationData data) {
		this.data = data;
		this.data.load();
		this.current = 0;
		this.playing = false;
		this.finished = false;
		this.loop = false;
		this.setRange(0, this.data.getFrameCount() - 1);
	}

    public final int getCurrent() {
        return this.current;
    }

    public final void setCurrent(int index) {
        this.current = index;
    }

    public final int getFirst() {
        return this.first;
    }

    public final boolean isFinished() {
        return this.finished;
    }

    public final void setRange(int start, int end) {
        this.first = start;
        this.last = end;
    }

    public final void draw(Graphics g, int x, int y, boolean reverse, boolean vertical) {
        int drawX;
        int frameIndex = this.current;
        FrameInfo frameInfo = this.data.getFrame(frameIndex);
	    if (!reverse) {
            drawX = x + frameInfo.offsetX;
        } else {
            // In mirrored drawing the offset is subtracted and the image width removed. With
            // offset 5 and a 20-wide image at x 100 the image lands at 75..95, the mirror about x
            // of the unmirrored 105..125.
            drawX = x - frameInfo.offsetX - (frameInfo.image == null ? 0 : frameInfo.image.getWidth());
        }
        int drawY = y + frameInfo.offsetY;
        if (frameInfo.image != null) {
            if (reverse) {
                // 2 is the MIDP Sprite mirror transform, and 20 is the top-left anchor, so drawX,
                // drawY is the image's top-left corner.
                int flags = 2;
                g.drawRegion(frameInfo.image, 0, 0, frameInfo.image.getWidth(), frameInfo.image.getHeight(), flags, drawX, drawY, 20);
            } else {
                g.drawImage(frameInfo.image, drawX, drawY, 20);
            }
        }
    }

    public final void play(boolean loop) {
        this.playing = true;
        this.finished = false;
        this.loop = loop;
        this.current = this.first;
        this.elapsed = 0;
    }

    public final void advance() {
        if (!this.playing || this.finished) {
            return;
        }
        ++this.elapsed;
        // A frame with delay 3 advances on the third call; delay 0 or 1 advances on every call,
        // since elapsed is already 1 here.
        if (this.elapsed >= this.data.getFrame(this.current).delay) {
            this.elapsed = 0;
            ++this.current;
            // Without loop the index is pulled back to last, so draw keeps showing the final frame
            // after finished is set.
            if (this.current > this.last) {
                if (this.loop) {
                    this.current = this.first;
                } else {
                    this.playing = false;
                    this.finished = true;
                    this.current = this.last;
                }
            }
        }
    }

    public final int getHeight() {
        FrameInfo f = this.data.getFrame(this.current);
        if (f != null && f.image != null) {
            return f.image.getHeight();
        }
        return 0;
    }
}
