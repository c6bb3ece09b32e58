/*
 * Reads one animation's frame table from a stream, either the resource /animdat/<id>.dat or a
 * stream the caller supplies, and later binds each frame to its cached image. Construction only
 * parses; load must succeed before the frames carry images. getFrame clamps out-of-range indices.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class AnimationData {
    private int animId;
    private int frameCount;
    private FrameInfo frames[];
    private boolean loaded;

    public AnimationData(int i) {
        frameCount = 0;
        frames = null;
        loaded = false;
        String s;
        // The resource is looked up through the String's class with an absolute path, so id 7
        // reads /animdat/7.dat from the classpath root.
        DataInputStream datainputstream = new DataInputStream((s = (new StringBuffer("/animdat/")).append(i).append(".dat").toString()).getClass().getResourceAsStream(s));
        readData(datainputstream);
        try {
            datainputstream.close();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
    }

    public AnimationData(DataInputStream datainputstream) {
        frameCount = 0;
        frames = null;
        loaded = false;
        readData(datainputstream);
    }

    /**
     * Record layout: animId, two ints read and discarded, frameCount, then frameCount FrameInfo
     * records read in order from the same stream.
     */
    private void readData(DataInputStream datainputstream) {
        animId = GameUtil.readIntStream(datainputstream);
        GameUtil.readIntStream(datainputstream);
        GameUtil.readIntStream(datainputstream);
        frameCount = GameUtil.readIntStream(datainputstream);
        frames = new FrameInfo[frameCount];
        for (int i = 0; i < frameCount; i++) {
            frames[i] = new FrameInfo(this, datainputstream);
        }

    }

    /**
     * Returns false at the first frame whose image is not yet cached, leaving loaded unset so a
     * later call retries; frames before it keep the images already assigned.
     */
    public final boolean load() {
        if (loaded) {
            return true;
        }
        for (int i = 0; i < frameCount; i++) {
            FrameInfo gameanimationinfo;
            (gameanimationinfo = frames[i]).image = AnimImages.getCachedAnimImage(gameanimationinfo.frameId);
            if (gameanimationinfo.image == null) {
                return false;
            }
        }

        loaded = true;
        return true;
    }

    public final int getAnimId() {
        return animId;
    }

    public final int getFrameCount() {
        return frameCount;
    }

    /**
     * Clamps the index into the frame range: with 4 frames, -2 gives frame 0 and 7 gives frame 3.
     */
    public final FrameInfo getFrame(int i) {
        if (i < 0) {
            i = 0;
        } else if (i >= frameCount) {
            i = frameCount - 1;
        }
        return frames[i];
    }
}
