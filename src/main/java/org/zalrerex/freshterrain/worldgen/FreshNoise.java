package org.zalrerex.freshterrain.worldgen;

import java.util.Random;

/**
 * Seeded 2-D gradient noise and its octave sums, with no Minecraft types. The same seed always gives
 * the same values.
 */
public final class FreshNoise {

    /** Largest magnitude of the raw gradient noise, sqrt(2) / 2: value() is scaled by its inverse. */
    private static final double SCALE = Math.sqrt(2.0);

    /** Standard deviation of fbm(x, z, 3), measured; uniform() rests on it. */
    static final double FBM_SIGMA = 0.201;

    private static final double[][] GRADIENTS = {
            {1, 0}, {-1, 0}, {0, 1}, {0, -1},
            {0.7071067811865476, 0.7071067811865476}, {-0.7071067811865476, 0.7071067811865476},
            {0.7071067811865476, -0.7071067811865476}, {-0.7071067811865476, -0.7071067811865476}};

    private final int[] perm = new int[512];

    public FreshNoise(long seed) {
        Random random = new Random(seed);
        int[] p = new int[256];
        for (int i = 0; i < 256; i++) p[i] = i;
        for (int i = 255; i > 0; i--) {
            int j = random.nextInt(i + 1);
            int t = p[i];
            p[i] = p[j];
            p[j] = t;
        }
        for (int i = 0; i < 512; i++) perm[i] = p[i & 255];
    }

    /** Smooth gradient noise in [-1, 1]; zero on every lattice point. */
    public double value(double x, double z) {
        int xi = (int) Math.floor(x);
        int zi = (int) Math.floor(z);
        double xf = x - xi;
        double zf = z - zi;
        int gx = xi & 255;
        int gz = zi & 255;
        double u = fade(xf);
        double v = fade(zf);
        double a = lerp(u, grad(perm[perm[gx] + gz], xf, zf), grad(perm[perm[gx + 1] + gz], xf - 1, zf));
        double b = lerp(u, grad(perm[perm[gx] + gz + 1], xf, zf - 1), grad(perm[perm[gx + 1] + gz + 1], xf - 1, zf - 1));
        return Math.max(-1.0, Math.min(1.0, lerp(v, a, b) * SCALE));
    }

    /** Octaves of value() at doubling frequency and halving amplitude, normalised to [-1, 1]. */
    public double fbm(double x, double z, int octaves) {
        double sum = 0;
        double norm = 0;
        double amp = 1;
        double freq = 1;
        for (int o = 0; o < octaves; o++) {
            // each octave is shifted so that their lattice points do not line up
            sum += amp * value(x * freq + o * 31.7, z * freq - o * 17.3);
            norm += amp;
            amp *= 0.5;
            freq *= 2;
        }
        return sum / norm;
    }

    /** Ridged octaves in [0, 1], highest along the lines where the noise crosses zero. */
    public double ridged(double x, double z, int octaves) {
        double sum = 0;
        double norm = 0;
        double amp = 1;
        double freq = 1;
        for (int o = 0; o < octaves; o++) {
            double r = 1.0 - Math.abs(value(x * freq + o * 31.7, z * freq - o * 17.3));
            sum += amp * r * r;
            norm += amp;
            amp *= 0.5;
            freq *= 2;
        }
        return sum / norm;
    }

    /**
     * Spreads a 3-octave fbm value evenly over [-1, 1] through the normal distribution it follows, so
     * that {@code (uniform(fbm(x, z, 3)) + 1) / 2 < p} holds at about a fraction p of positions.
     */
    public static double uniform(double v) {
        return 2.0 * phi(v / FBM_SIGMA) - 1.0;
    }

    /** Standard normal distribution function (Abramowitz and Stegun 7.1.26). */
    private static double phi(double x) {
        double t = 1.0 / (1.0 + 0.3275911 * Math.abs(x) / Math.sqrt(2.0));
        double erf = 1.0 - t * (0.254829592 + t * (-0.284496736 + t * (1.421413741 + t * (-1.453152027
                + t * 1.061405429)))) * Math.exp(-x * x / 2.0);
        return x >= 0 ? (1.0 + erf) / 2.0 : (1.0 - erf) / 2.0;
    }

    private static double grad(int hash, double x, double z) {
        double[] g = GRADIENTS[hash & 7];
        return g[0] * x + g[1] * z;
    }

    private static double fade(double t) {
        return t * t * t * (t * (t * 6 - 15) + 10);
    }

    private static double lerp(double t, double a, double b) {
        return a + t * (b - a);
    }
}
