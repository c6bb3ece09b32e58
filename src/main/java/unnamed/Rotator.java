/*
 * Holds shared 8-, 16- and 32-step direction tables in fixed-point form, plus base state for an
 * object bound to an Enemy3 owner. That state covers a done flag, tick counters, a point index, a
 * shot type and a shot speed. Index i of an N-entry cos/sin table is the direction i*360/N
 * degrees. The base update does nothing, and nothing in this class sets `done`.
 */
package unnamed;

public class Rotator {
    /**
     * Angles in radians starting at π/2 and stepping by π/4 up to 2π, then wrapping to π/4 in the
     * last entry, so the order differs from the cos/sin tables.
     */
    public static final int[] radianAngles = new int[]{
            FixedMath.parseFixed("1.5708"), FixedMath.parseFixed("2.3562"), FixedMath.parseFixed("3.1416"),
            FixedMath.parseFixed("3.927"), FixedMath.parseFixed("4.7124"), FixedMath.parseFixed("5.4978"),
            FixedMath.parseFixed("6.2832"), FixedMath.parseFixed("0.7854")
    };
    /**
     * Cosine of i*45 degrees for index i, e.g. index 3 is cos 135 = -0.7071.
     */
    public static final int[] cosTable8 = new int[]{
            FixedMath.parseFixed("1"), FixedMath.parseFixed("0.7071"), FixedMath.parseFixed("0"),
            FixedMath.parseFixed("-0.7071"), FixedMath.parseFixed("-1"), FixedMath.parseFixed("-0.7071"),
            FixedMath.parseFixed("0"), FixedMath.parseFixed("0.7071")
    };
    /**
     * Holds the negated sine of i*45 degrees, so index 2 gives (cos, sin) = (0, -1) together with
     * cosTable8, not (0, 1).
     */
    public static final int[] sinTable8 = new int[]{
            FixedMath.parseFixed("0"), FixedMath.parseFixed("-0.7071"), FixedMath.parseFixed("-1"),
            FixedMath.parseFixed("-0.7071"), FixedMath.parseFixed("0"), FixedMath.parseFixed("0.7071"),
            FixedMath.parseFixed("1"), FixedMath.parseFixed("0.7071")
    };
    /**
     * Cosine at 22.5-degree steps. Index 2k here equals index k of cosTable8.
     */
    public static final int[] cosTable16 = new int[]{
            FixedMath.parseFixed("1"), FixedMath.parseFixed("0.9239"), FixedMath.parseFixed("0.7071"),
            FixedMath.parseFixed("0.3827"), FixedMath.parseFixed("0"), FixedMath.parseFixed("-0.3827"),
            FixedMath.parseFixed("-0.7071"), FixedMath.parseFixed("-0.9239"), FixedMath.parseFixed("-1"),
            FixedMath.parseFixed("-0.9239"), FixedMath.parseFixed("-0.7071"), FixedMath.parseFixed("-0.3827"),
            FixedMath.parseFixed("0"), FixedMath.parseFixed("0.3827"), FixedMath.parseFixed("0.7071"),
            FixedMath.parseFixed("0.9239")
    };
    /**
     * Negated sine at 22.5-degree steps, with the same sign convention as sinTable8.
     */
    public static final int[] sinTable16 = new int[]{
            FixedMath.parseFixed("0"), FixedMath.parseFixed("-0.3827"), FixedMath.parseFixed("-0.7071"),
            FixedMath.parseFixed("-0.9239"), FixedMath.parseFixed("-1"), FixedMath.parseFixed("-0.9239"),
            FixedMath.parseFixed("-0.7071"), FixedMath.parseFixed("-0.3827"), FixedMath.parseFixed("0"),
            FixedMath.parseFixed("0.3827"), FixedMath.parseFixed("0.7071"), FixedMath.parseFixed("0.9239"),
            FixedMath.parseFixed("1"), FixedMath.parseFixed("0.9239"), FixedMath.parseFixed("0.7071"),
            FixedMath.parseFixed("0.3827")
    };
    /**
     * Cosine at 11.25-degree steps. Index 4k here equals index k of cosTable8.
     */
    public static final int[] cosTable32 = new int[]{
            FixedMath.parseFixed("1"), FixedMath.parseFixed("0.9808"), FixedMath.parseFixed("0.9239"),
            FixedMath.parseFixed("0.8315"), FixedMath.parseFixed("0.7071"), FixedMath.parseFixed("0.5556"),
            FixedMath.parseFixed("0.3827"), FixedMath.parseFixed("0.1951"), FixedMath.parseFixed("0"),
            FixedMath.parseFixed("-0.1951"), FixedMath.parseFixed("-0.3827"), FixedMath.parseFixed("-0.5556"),
            FixedMath.parseFixed("-0.7071"), FixedMath.parseFixed("-0.8315"), FixedMath.parseFixed("-0.9239"),
            FixedMath.parseFixed("-0.9808"), FixedMath.parseFixed("-1"), FixedMath.parseFixed("-0.9808"),
            FixedMath.parseFixed("-0.9239"), FixedMath.parseFixed("-0.8315"), FixedMath.parseFixed("-0.7071"),
            FixedMath.parseFixed("-0.5556"), FixedMath.parseFixed("-0.3827"), FixedMath.parseFixed("-0.1951"),
            FixedMath.parseFixed("0"), FixedMath.parseFixed("0.1951"), FixedMath.parseFixed("0.3827"),
            FixedMath.parseFixed("0.5556"), FixedMath.parseFixed("0.7071"), FixedMath.parseFixed("0.8315"),
            FixedMath.parseFixed("0.9239"), FixedMath.parseFixed("0.9808")
    };
    /**
     * Negated sine at 11.25-degree steps, e.g. index 8 (90 degrees) is -1.
     */
    public static final int[] sinTable32 = new int[]{
            FixedMath.parseFixed("0"), FixedMath.parseFixed("-0.1951"), FixedMath.parseFixed("-0.3827"),
            FixedMath.parseFixed("-0.5556"), FixedMath.parseFixed("-0.7071"), FixedMath.parseFixed("-0.8315"),
            FixedMath.parseFixed("-0.9239"), FixedMath.parseFixed("-0.9808"), FixedMath.parseFixed("-1"),
            FixedMath.parseFixed("-0.9808"), FixedMath.parseFixed("-0.9239"), FixedMath.parseFixed("-0.8315"),
            FixedMath.parseFixed("-0.7071"), FixedMath.parseFixed("-0.5556"), FixedMath.parseFixed("-0.3827"),
            FixedMath.parseFixed("-0.1951"), FixedMath.parseFixed("0"), FixedMath.parseFixed("0.1951"),
            FixedMath.parseFixed("0.3827"), FixedMath.parseFixed("0.5556"), FixedMath.parseFixed("0.7071"),
            FixedMath.parseFixed("0.8315"), FixedMath.parseFixed("0.9239"), FixedMath.parseFixed("0.9808"),
            FixedMath.parseFixed("1"), FixedMath.parseFixed("0.9808"), FixedMath.parseFixed("0.9239"),
            FixedMath.parseFixed("0.8315"), FixedMath.parseFixed("0.7071"), FixedMath.parseFixed("0.5556"),
            FixedMath.parseFixed("0.3827"), FixedMath.parseFixed("0.1951")
    };

    protected boolean done = false;
    protected byte intervalTicks = 0;
    protected byte elapsedTicks = 0;

    protected int pointIndex;
    protected int shotTypeId;
    /**
     * Starts at 4 and becomes 5 when the owner's world difficulty is above 1, e.g. difficulty 2
     * gives 5 and difficulty 1 keeps 4.
     */
    protected int shotSpeed;

    protected Enemy3 owner;

    /**
     * The owner must already be attached to a world, because getWorld() is read here to pick the
     * shot speed.
     */
    Rotator(Enemy3 owner, int shotTypeId, int pointIndex) {
        this.pointIndex = pointIndex;
        this.shotTypeId = shotTypeId;
        this.shotSpeed = 4;
        this.owner = owner;
        if (this.owner.getWorld().getDifficulty() > 1) {
            this.shotSpeed = 5;
        }

    }

    public void update() {
    }

    public final boolean isDone() {
        return this.done;
    }
}
