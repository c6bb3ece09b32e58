package unnamed;

/**
    fixed-point maths on ints with 12 fraction bits (1.0 = 4096); angles are
    fixed-point radians. 12 bits keep toFixed(dx * dx + dy * dy) for on-screen
    distances (up to ~400 px) inside an int
*/
public final class FixedMath {
    private static final int FRACTION_BITS = 12;
    private static final int ONE = 1 << FRACTION_BITS;
    private static final int HALF = 1 << (FRACTION_BITS - 1);
    // parseFixed("1.5708"), parseFixed("3.1416"), parseFixed("6.2832")
    private static final int HALF_PI = 6434;
    private static final int PI = 12868;
    private static final int TWO_PI = 25736;

    // "-0.7071", "1", "6.2832": decimal text to fixed, rounded
    public static int parseFixed(String text) {
        boolean negative = text.charAt(0) == '-';
        if (negative) {
            text = text.substring(1);
        }
        int dot = text.indexOf('.');
        int whole;
        long fraction = 0;
        long scale = 1;
        if (dot < 0) {
            whole = Integer.parseInt(text);
        } else {
            whole = dot == 0 ? 0 : Integer.parseInt(text.substring(0, dot));
            for (int i = dot + 1; i < text.length(); i++) {
                fraction = fraction * 10 + (text.charAt(i) - '0');
                scale *= 10;
            }
        }
        // The fraction is rounded by adding half the scale. For "1.5": 4096 + (5 * 4096 + 5) / 10
        // = 4096 + 2048 = 6144. The sign is put back after, so "-1.5" gives -6144.
        int value = (whole << FRACTION_BITS) + (int) (((fraction << FRACTION_BITS) + (scale >> 1)) / scale);
        return negative ? -value : value;
    }

    public static int toFixed(int n) {
        return n << FRACTION_BITS;
    }

    // fixed to the nearest int
    public static int roundFixed(int f) {
        // Halves round up, toward plus infinity, since >> floors. 6144 (1.5) gives 2, and -6144
        // gives -1.
        return (f + HALF) >> FRACTION_BITS;
    }

    public static int multiplyFixed(int a, int b) {
        // The product is taken in long so that two values above 1.0 do not overflow before the
        // shift.
        return (int) (((long) a * b) >> FRACTION_BITS);
    }

    // square root of a fixed value: sqrtFixed(toFixed(x)) == toFixed(sqrt x)
    public static int sqrtFixed(int f) {
        // The input is read as unsigned and shifted by 12 more bits, so the root keeps 12 fraction
        // bits. toFixed(4) = 16384 gives n = 67108864 and a root of 8192 = toFixed(2).
        long n = ((long) f & 0xFFFFFFFFL) << FRACTION_BITS;
        long root = 0;
        long bit = 1L << 62;
        while (bit > n) {
            bit >>= 2;
        }
        while (bit != 0) {
            if (n >= root + bit) {
                n -= root + bit;
                root = (root >> 1) + bit;
            } else {
                root >>= 1;
            }
            bit >>= 2;
        }
        return (int) root;
    }

    // sine of a fixed-point angle in radians
    public static int sinFixed(int angle) {
        // The angle is folded into [0, pi/2] by symmetry, so the short series below stays
        // accurate.
        angle %= TWO_PI;
        if (angle < 0) {
            angle += TWO_PI;
        }
        boolean negative = false;
        if (angle >= PI) {
            angle -= PI;
            negative = true;
        }
        if (angle > HALF_PI) {
            angle = PI - angle;
        }
        // x - x^3/3! + x^5/5! - x^7/7! + x^9/9!
        long x2 = ((long) angle * angle) >> FRACTION_BITS;
        long term = angle;
        long sum = angle;
        term = (term * x2) >> FRACTION_BITS;
        sum -= term / 6;
        term = (term * x2) >> FRACTION_BITS;
        sum += term / 120;
        term = (term * x2) >> FRACTION_BITS;
        sum -= term / 5040;
        term = (term * x2) >> FRACTION_BITS;
        sum += term / 362880;
        return negative ? (int) -sum : (int) sum;
    }

    public static int cosFixed(int angle) {
        // cos a = sin(a + pi/2).
        return sinFixed(angle + HALF_PI);
    }

    // arcsine of a fixed value in [-1, 1], in fixed radians [-pi/2, pi/2]
    public static int asinFixed(int value) {
        if (value >= ONE) {
            return HALF_PI;
        }
        if (value <= -ONE) {
            return -HALF_PI;
        }
        int low = -HALF_PI;
        int high = HALF_PI;
        // This works because sinFixed never falls on [-pi/2, pi/2]. It gives the smallest angle
        // whose sine is at least value, in about 14 halvings.
        while (low < high) {
            int mid = (low + high) >> 1;
            if (sinFixed(mid) < value) {
                low = mid + 1;
            } else {
                high = mid;
            }
        }
        return low;
    }
}
