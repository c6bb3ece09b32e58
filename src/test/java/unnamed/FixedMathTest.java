/*
 * Checks FixedMath's fixed-point arithmetic, where 4096 stands for 1.0: parsing decimal text with
 * rounding, multiplying, rounding to integers, square roots, sine, cosine and arcsine. It also
 * checks the GameUtil aiming helpers built on that arithmetic, with values as large as a screen's
 * width, where squared distances could overflow an int.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(Host.Runner.class)
public class FixedMathTest {
    /**
     * A double so raw fixed values divided by it give fractions.
     */
    private static final double ONE = 4096;

    @Test
    public void parsesDecimalTextRounded() {
        assertEquals(4096, FixedMath.parseFixed("1"));
        assertEquals(0, FixedMath.parseFixed("0"));
        // 6.2832 × 4096 = 25735.99, rounded to 25736.
        assertEquals(25736, FixedMath.parseFixed("6.2832"));
        assertEquals(16085, FixedMath.parseFixed("3.927"));
        assertEquals(715, FixedMath.parseFixed("0.1745")); // 714.75
        // -0.7071 × 4096 = -2896.28, rounded toward the nearer integer, -2896.
        assertEquals(-2896, FixedMath.parseFixed("-0.7071"));
    }

    @Test
    public void multipliesAndRoundsWithSignsAndScreenSizedValues() {
        assertEquals(FixedMath.parseFixed("-3.75"), FixedMath.multiplyFixed(FixedMath.parseFixed("1.5"), FixedMath.parseFixed("-2.5")));
        // The raw operands 2457600 × 2048 give about 5.0e9, past 2^31, yet the result must be
        // exactly 300.
        assertEquals(FixedMath.toFixed(300), FixedMath.multiplyFixed(FixedMath.toFixed(600), FixedMath.parseFixed("0.5")));
        // Halves round up (7.5 to 8); -7.4 rounds to -7.
        assertEquals(8, FixedMath.roundFixed(FixedMath.parseFixed("7.5")));
        assertEquals(7, FixedMath.roundFixed(FixedMath.parseFixed("7.49")));
        assertEquals(-7, FixedMath.roundFixed(FixedMath.parseFixed("-7.4")));
    }

    @Test
    public void squareRoots() {
        assertEquals(FixedMath.toFixed(1), FixedMath.sqrtFixed(FixedMath.toFixed(1)));
        assertEquals(FixedMath.parseFixed("0.5"), FixedMath.sqrtFixed(FixedMath.parseFixed("0.25")));
        // A tolerance of one raw unit, 1/4096.
        assertEquals(Math.sqrt(2) * ONE, FixedMath.sqrtFixed(FixedMath.toFixed(2)), 1);
        // 240² + 320² = 160000, whose square root is 400; in fixed that input is 655360000, still
        // within an int.
        assertEquals(FixedMath.toFixed(400), FixedMath.sqrtFixed(FixedMath.toFixed(240 * 240 + 320 * 320)));
    }

    @Test
    public void sineCosineAndArcsine() {
        // Includes a negative angle and 7 rad, beyond 2π, so both wrap around; each result must be
        // within 0.002 of Math's.
        double[] angles = {0, Math.PI / 6, Math.PI / 4, Math.PI / 2, 2.5, Math.PI, 4, 3 * Math.PI / 2, 6, -Math.PI / 6, 7};
        for (int i = 0; i < angles.length; i++) {
            int a = (int) Math.round(angles[i] * ONE);
            assertEquals("sin " + angles[i], Math.sin(angles[i]), FixedMath.sinFixed(a) / ONE, 0.002);
            assertEquals("cos " + angles[i], Math.cos(angles[i]), FixedMath.cosFixed(a) / ONE, 0.002);
        }
        double[] values = {-1, -0.5, 0, 0.5, 0.7071, 1};
        for (int i = 0; i < values.length; i++) {
            assertEquals("asin " + values[i], Math.asin(values[i]), FixedMath.asinFixed((int) Math.round(values[i] * ONE)) / ONE, 0.002);
        }
    }

    @Test
    public void aimAngleAcrossTheWholeScreen() {
        // GameUtil.getAngle squares the distance into a fixed value: corner to corner must not overflow
        assertEquals(3 * Math.PI / 2, GameUtil.getAngle(0, 319, 0, 0) / ONE, 0.002); // straight up
        assertEquals(2 * Math.PI - Math.asin(0.75), GameUtil.getAngle(0, 319, 239, 0) / ONE, 0.002); // up-right, sine in eighths
        assertEquals(Math.PI / 2, GameUtil.getAngle(120, 160, 120, 160) / ONE, 0.002); // on the target: straight down
    }

    /**
     * The call goes from (100, 100) to (600, 900), dx 500 and dy 800; the 10 s timeout ends the
     * run if it never returns.
     */
    @Test(timeout = 10000)
    public void aimsAtAPlayerFarAway() {
        // an awake enemy the view has left three screens behind: dx * dx + dy * dy in fixed passes 2^31
        assertEquals(7, GameUtil.getDirection(100, 100, 600, 900)); // down-right
    }
}
