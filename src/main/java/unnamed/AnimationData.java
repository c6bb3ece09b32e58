package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

public final class AnimationData {
    private int frameRate;
    private int animCount;
    private FrameInfo animations[];
    private boolean loaded;

    public AnimationData(int i) {
        animCount = 0;
        animations = null;
        loaded = false;
        String s;
        DataInputStream datainputstream = new DataInputStream((s = (new StringBuffer("/animdat/")).append(i).append(".dat").toString()).getClass().getResourceAsStream(s));
        readData(datainputstream);
        try {
            datainputstream.close();
        } catch (IOException ioexception) {
            ioexception.printStackTrace();
        }
    }

    public AnimationData(DataInputStream datainputstream) {
        animCount = 0;
        animations = null;
        loaded = false;
        readData(datainputstream);
    }

    private void readData(DataInputStream datainputstream) {
        frameRate = GameUtil.readIntStream(datainputstream);
        GameUtil.readIntStream(datainputstream);
        GameUtil.readIntStream(datainputstream);
        animCount = GameUtil.readIntStream(datainputstream);
        animations = new FrameInfo[animCount];
        for (int i = 0; i < animCount; i++) {
            animations[i] = new FrameInfo(this, datainputstream);
        }

    }

    public final boolean load() {
        if (loaded) {
            return true;
        }
        for (int i = 0; i < animCount; i++) {
            FrameInfo gameanimationinfo;
            (gameanimationinfo = animations[i]).image = AnimImages.getCachedAnimImage(gameanimationinfo.frameId);
            if (gameanimationinfo.image == null) {
                return false;
            }
        }

        loaded = true;
        return true;
    }

    public final int getFrameRate() {
        return frameRate;
    }

    public final int getAnimCount() {
        return animCount;
    }

    public final FrameInfo getAnimation(int i) {
        if (i < 0) {
            i = 0;
        } else if (i >= animCount) {
            i = animCount - 1;
        }
        return animations[i];
    }
}
