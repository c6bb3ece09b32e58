/*
 * Each test feeds one loader or drawer a small input, either built in memory here or read from the
 * test resources, and checks one result. The inputs are: an animation stream written by frames, a
 * picture that is absent, a stream that returns a single byte per read, a settings file, and texts
 * with stray angle brackets.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The data as the loaders read it: animation frames, packed strings, the key settings, and the text layout. */
@RunWith(Host.Runner.class)
public class ResourceTest {

    /** An animation data stream (little-endian ints) of animation id, its frames each lasting delay ms. */
    static AnimationData frames(int id, int count, int delay) {
        // Four header ints plus six ints per frame, four bytes each, so two frames take (4 + 12) *
        // 4 = 64 bytes.
        byte[] data = new byte[(4 + count * 6) * 4];
        // The id goes in int 0 and the frame count in int 3 (byte 12); ints 1 and 2 stay 0.
        GameUtil.writeIntLE(data, 0, id);
        GameUtil.writeIntLE(data, 12, count);
        for (int i = 0; i < count; i++) {
            // Frame records start at byte 16 and are 24 bytes each. The first int holds the frame
            // index and the sixth, at +20, holds the delay.
            GameUtil.writeIntLE(data, 16 + i * 24, i); // frame i: offsets 0, size 0
            GameUtil.writeIntLE(data, 16 + i * 24 + 20, delay);
        }
        return new AnimationData(new DataInputStream(new ByteArrayInputStream(data)));
    }

    @Test
    public void eachFrameLastsItsDataDelayInGameFramesOf40Ms() {
        // At 40 ms per frame, 100 ms is 2.5 frames, which shows as three advances: two stay on
        // frame 0 and the third moves to frame 1.
        Animation a = new Animation(frames(3, 2, 100)); // 100 ms: 3 frames
        a.play(false);
        a.advance();
        a.advance();
        assertEquals(0, a.getCurrent());
        a.advance();
        assertEquals(1, a.getCurrent());
    }

    @Test
    public void aFrameWhosePictureIsMissingDrawsNothingEvenMirrored() {
        Animation a = new Animation(frames(99, 1, 100)); // no /animimg/99/
        Image screen = Image.createImage(240, 320);
        // Draws both mirrored and unmirrored, and the pixel at the draw point must keep the new
        // mutable image's white.
        a.draw(screen.getGraphics(), 120, 160, true, false);
        a.draw(screen.getGraphics(), 120, 160, false, false);
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, 120, 160, 1, 1);
        assertEquals(0xFFFFFF, rgb[0] & 0xFFFFFF);
    }

    @Test
    public void aStringIsReadWholeFromAStreamThatGivesAByteAtATime() {
        byte[] text = {(byte) 0xEB, 0x5F, (byte) 0xBE, (byte) 0x96}; // 快难, UTF-16 little-endian
        // Each bulk read returns at most one byte, so the reader must keep reading until all four
        // bytes have arrived.
        ByteArrayInputStream slow = new ByteArrayInputStream(text) {
            public synchronized int read(byte[] b, int off, int len) {
                return super.read(b, off, Math.min(len, 1));
            }
        };
        // Both characters must come out, not just the part a single read would return.
        assertEquals("\u5feb\u96be", new PackedString(new DataInputStream(slow), 2).text);
    }

    @Test
    public void keySettingsKeepTheLastLineWithoutANewline() {
        ResourceProperties keys = new ResourceProperties("/noeol.ini");
        // The default 0 would show a key was not read, so -5 and -7 show both settings lines were
        // parsed.
        assertEquals(-5, keys.getInt("KEY_OK", 0));
        assertEquals(-7, keys.getInt("KEY_BACK", 0));
    }

    /**
     * The timeout makes a layout that never finishes fail instead of hanging the build.
     */
    @Test(timeout = 10000)
    public void anAngleBracketThatOpensNoTagIsText() throws Exception {
        // Stray brackets: one before a letter, one at the end, one never closed, and one after a
        // tag that does open. Each text must lay out as exactly one line in the 200 by 100 box.
        String[] texts = {"1<2", "a<b>c", "ab<", "a<", "<#900>red</> <"};
        for (int i = 0; i < texts.length; i++) {
            TextLayout layout = new TextLayout(texts[i], 200, 100, 0xFFFFFF);
            assertEquals(texts[i], 1, ((Vector) Host.field(layout, "lines")).size());
        }
    }
}
