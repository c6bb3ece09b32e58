/*
 * Reads one animation frame record from a stream: frame id, drawing offsets, two ignored values
 * and a delay, turning the delay into update ticks.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.lcdui.Image;

public final class FrameInfo {
    int frameId;
    int offsetX;
    int offsetY;
    int delay;
    Image image;

    // Constructor
    public FrameInfo(AnimationData animData, DataInputStream stream) {
        // The id is the animation id times 100 plus the stored frame number, so frame 7 of
        // animation 3 becomes 307.
        this.frameId = animData.getAnimId() * 100;
        this.offsetX = 0;
        this.offsetY = 0;
        this.delay = 0;
        this.image = null;

        this.frameId += GameUtil.readIntStream(stream);
        this.offsetX = GameUtil.readIntStream(stream);
        this.offsetY = GameUtil.readIntStream(stream);
        GameUtil.readIntStream(stream);
        GameUtil.readIntStream(stream);
        this.delay = GameUtil.readIntStream(stream);

        int speedRatio = 25; // frames a second: GameCanvas runs one every 40 ms
        // Rounds to the nearest tick: a stored 120 becomes (3000 + 500) / 1000 = 3.
        this.delay = (speedRatio * this.delay + 500) / 1000;
    }
}
