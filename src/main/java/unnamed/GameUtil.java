/*
 * Shared static helpers: a common Random, the small system font with text metrics taken from it,
 * little-endian integer packing, image loading, and turning two points into an 8-way or 16-way
 * direction code or an angle. The font metrics are fixed once in the static initializer, so
 * measureText and lineHeight both follow the small font chosen there. The direction and angle
 * helpers share one convention: dx is x2 - x1 but dy is y1 - y2, so dy is positive when the second
 * point lies higher on screen.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public final class GameUtil {

	
    public static final Random random;
    
    private static Font mediumFont;
    public static Font font;
    public static final int cjkCharWidth;
    public static final int cjkCharWidthCopy;
    public static final int asciiWidth;
    public static final int lineHeight;
    private static int[] turnTable;
    private static int[] identityTable;
    
    static {
        random = new Random();
        // In MIDP's Font constants, face 0, style 0 and size 8 select the system face, plain style
        // and small size.
        font = Font.getFont(0, 0, 8);
        cjkCharWidth = GameUtil.font.charWidth('\u5feb');
        cjkCharWidthCopy = GameUtil.font.charWidth('\u5feb');
        GameUtil.font.charWidth('2');
        asciiWidth = GameUtil.font.charWidth('a');
        // Line height is the width of a CJK glyph plus 10 pixels.
        lineHeight = GameUtil.cjkCharWidth + 10;
        GameUtil.mediumFont = Font.getFont(0, 0, 0);
        GameUtil.mediumFont.charWidth('\u5feb');
        GameUtil.mediumFont.charWidth('a');
        GameUtil.turnTable = new int[] { 6, 5, 4, 3, 2, 1, 0, 7 };
        GameUtil.identityTable = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15 };
    }
    
    public static void writeIntLE(final byte[] buffer, final int n, final int int32) {
        buffer[n] = (byte)int32;
        buffer[n + 1] = (byte)(int32 >> 8 & 0xFF);
        buffer[n + 2] = (byte)(int32 >> 16 & 0xFF);
        buffer[n + 3] = (byte)(int32 >> 24);
    }
    
    public static int readIntLE(final byte[] buffer, final int n) {
        final byte b = buffer[n];
        final byte b2 = buffer[n + 1];
        final byte b3 = buffer[n + 2];
        final byte b4 = buffer[n + 3];
        // Java bytes are signed, so each negative byte gets 256 added before shifting; bytes 0xFF,
        // 0, 0, 0 give 255, not -1.
        return (((b >= 0) ? b : (b + 256)) | ((b2 >= 0) ? b2 : (b2 + 256)) << 8 | ((b3 >= 0) ? b3 : (b3 + 256)) << 16) | ((b4 >= 0) ? b4 : (b4 + 256)) << 24;
    }
    
    public static int readIntStream(final DataInputStream dataInputStream) {
        int n = 0;
        try {
            final int n2 = dataInputStream.read();
            final int n3 = dataInputStream.read();
            final int n4 = dataInputStream.read();
            // The fourth read runs last in this expression, so it is the high byte: stream bytes
            // 1, 2, 0, 0 give 1 + 512 = 513. On IOException n is still 0, so 0 is returned.
            n = ((n4 << 16) + (n3 << 8) + n2 + (dataInputStream.read() << 24));
            return n;
        }
        catch (IOException e) {
            e.printStackTrace();
            return n;
        }
    }
    
    /**
     * Sums per-character widths in the small font; an empty string measures 0.
     */
    public static int measureText(final String s) {
        int length = 0;
        for (int i = 0; i < s.length(); ++i) {
            length += GameUtil.font.charWidth(s.charAt(i));
        }
        return length;
    }
    
    public static Font getFont() {
        return GameUtil.font;
    }
    
    /**
     * Returns null rather than throwing on any failure, so callers must check the result.
     */
    public static Image loadImage(final String str) {
        try {
            return Image.createImage(str);
        }
        catch (Exception ex) {
            return null;
        }
    }
    
    /**
     * The arithmetic shift halves and rounds down, so -3 becomes -2.
     */
    public static void setHalfPoint(final int n, final int n2, final IndexPair indexPair) {
        indexPair.index = (n >> 1);
        indexPair.value = (n2 >> 1);
    }
    
    /**
     * With screen y growing downward, the codes are 0 below, 1 below-left, 2 left, 3 up-left, 4
     * up, 5 up-right, 6 right and 7 below-right. For example, from (0,0) to (10,-10), dx = 10, dy
     * = 10, b = 0 and the ratio is about 0.707, giving 5. Identical points return 0.
     */
    public static int getDirection(final int n, final int n2, final int n3, final int n4) {
        final int n5 = n3 - n;
        final int n6 = n2 - n4;
        if (n5 == 0 && n6 == 0) {
            return 0;
        }
        if (n5 == 0) {
            return (n6 <= 0) ? 0 : 4;
        }
        if (n6 == 0) {
            return (n5 <= 0) ? 2 : 6;
        }
        // b records the quadrant: 0 for dx > 0 and dy > 0, 3 for dx > 0 and dy <= 0, 1 for dx < 0
        // and dy > 0, and 2 for dx < 0 and dy <= 0.
        int b;
        if (n5 > 0) {
            b = ((n6 <= 0) ? 3 : 0);
        }
        else {
            b = ((n6 <= 0) ? 2 : 1);
        }
        Math.sqrt(n5 * n5 + n6 * n6);
        final double n7 = FixedMath.sqrtFixed(FixedMath.toFixed(n5 * n5 + n6 * n6));
        final int fixed = FixedMath.toFixed(n6);
        // dy divided by the distance, both in FixedMath form, is the sine of the angle above the
        // horizontal. Its size picks vertical, diagonal or horizontal, and b picks the side.
        final double n8 = fixed / n7;
        if (n8 <= -0.95) {
            return 0;
        }
        if (n8 >= 0.95) {
            return 4;
        }
        if (n8 >= -0.3 & n8 <= 0.3) {
            return (b == 3 || b == 0) ? 6 : 2;
        }
        if (n8 < -0.3 & n8 > -0.95) {
            return (b == 2) ? 1 : 7;
        }
        if (n8 > 0.3 & n8 < 0.95) {
            return (b == 0) ? 5 : 3;
        }
        return GameUtil.turnTable[0];
    }
    
    /**
     * Uses the same scheme with 16 codes, each twice the 8-way code (0 below, 4 left, 8 up, 12
     * right). The cut-offs 0.1951, 0.5556, 0.8315 and 0.9808 are the sines of 11.25, 33.75, 56.25
     * and 78.75 degrees, halfway between neighbouring 22.5-degree directions.
     */
    public static int getDirection16(final int n, final int n2, final int n3, final int n4) {
        final int n5 = n3 - n;
        final int n6 = n2 - n4;
        if (n5 == 0 && n6 == 0) {
            return 0;
        }
        if (n5 == 0) {
            return (n6 <= 0) ? 0 : 8;
        }
        if (n6 == 0) {
            return (n5 <= 0) ? 4 : 12;
        }
        int b;
        if (n5 > 0) {
            b = ((n6 <= 0) ? 3 : 0);
        }
        else {
            b = ((n6 <= 0) ? 2 : 1);
        }
        final double n7 = FixedMath.sqrtFixed(FixedMath.toFixed(n5 * n5 + n6 * n6));
        final int fixed = FixedMath.toFixed(n6);
        final double n8 = fixed / n7;
        if (n8 >= -1.0 && n8 <= -0.9808) {
            return 0;
        }
        if (n8 >= 0.9808 && n8 <= 1.0) {
            return 8;
        }
        if (n8 >= -0.1951 && n8 <= 0.1951) {
            return (b == 0 || b == 3) ? 12 : 4;
        }
        if (n8 >= -0.9808 && n8 <= -0.8315) {
            return (b == 2) ? 1 : 15;
        }
        if (n8 >= -0.8315 && n8 <= -0.5556) {
            return (b == 2) ? 2 : 14;
        }
        if (n8 >= -0.5556 && n8 <= -0.1951) {
            return (b == 2) ? 3 : 13;
        }
        if (n8 >= 0.1951 && n8 <= 0.5556) {
            return (b == 1) ? 5 : 11;
        }
        if (n8 >= 0.5556 && n8 <= 0.8315) {
            return (b == 1) ? 6 : 10;
        }
        if (n8 >= 0.8315 && n8 <= 0.9808) {
            return (b == 1) ? 7 : 9;
        }
        return GameUtil.identityTable[0];
    }
    
    /**
     * Returns a FixedMath angle; identical points give the 1.5708 constant.
     */
    public static int getAngle(final int n, final int n2, final int n3, final int n4) {
        if (n3 == n && n4 == n2) {
            return FixedMath.parseFixed("1.5708");
        }
        final int fixed = FixedMath.toFixed((n3 - n) * (n3 - n) + (n2 - n4) * (n2 - n4));
        final int sqrtFixed = FixedMath.sqrtFixed(fixed);
        final int fixed2 = FixedMath.toFixed(n2 - n4);
        // Shifting left by 3 before the integer divide and right by 3 afterwards means the
        // quotient holds eighths of the ratio.
        final int fixed3 = FixedMath.toFixed((fixed2 << 3) / sqrtFixed);
        int fixed4 = FixedMath.asinFixed(fixed3 >> 3);
        // For dx > 0 and dy <= 0 the 6.2832 constant is added; for dx <= 0 the result is
        // subtracted from 3.1416. The value returned is 6.2832 minus that result.
        if (n3 - n > 0) {
            if (n2 - n4 <= 0) {
                fixed4 += FixedMath.parseFixed("6.2832");
            }
        }
        else {
            fixed4 = FixedMath.parseFixed("3.1416") - fixed4;
        }
        return FixedMath.parseFixed("6.2832") - fixed4;
    }
    
    /**
     * Counts whole 1005-millisecond slots since the epoch.
     */
    public static long currentTimeSlot() {
        return System.currentTimeMillis() / 1005L;
    }
}
