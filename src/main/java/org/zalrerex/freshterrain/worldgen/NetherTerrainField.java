/*
 * Turns a block column into Nether floor and ceiling height offsets. cell() snaps a position to
 * its 32-block grid origin, asks the selector for a profile index at each of the four grid
 * corners, and returns a Cell holding those profiles. A caller then queries positions inside that
 * Cell; each query blends the four corners' offsets with eased bilinear weights. Three noise
 * fields seeded from the world seed drive the floor shapes, the ridges and the ceilings.
 */
package org.zalrerex.freshterrain.worldgen;

/**
 * Floor and ceiling height offsets for the Nether, with no Minecraft types.
 *
 * <p>Each 32-block cell blends the profiles at its four corners, so a canyon, a plateau and a hill
 * can meet without seams. Floors and ceilings are evaluated independently.
 */
public final class NetherTerrainField {

    public static final int CELL = 32;

    public enum Style { FLAT, ROLL, MOUNTAIN, BASIN, CANYON, TERRACE, PLATEAU }

    public static final class Profile {
        final Style style;
        final double amp;
        final double wave;
        final double bias;
        final double ceilAmp;
        final double ceilBias;

        public Profile(Style style, double amp, double wave, double bias,
                       double ceilAmp, double ceilBias) {
            this.style = style;
            this.amp = amp;
            // A floor of 8 keeps x / wave finite and bounds the noise frequency.
            this.wave = Math.max(8.0, wave);
            this.bias = bias;
            this.ceilAmp = ceilAmp;
            this.ceilBias = ceilBias;
        }

        /** Builds a profile from the style's name. */
        public static Profile of(String style, double amp, double wave, double bias,
                                 double ceilAmp, double ceilBias) {
            // Style.valueOf throws on a name that matches no constant.
            return new Profile(Style.valueOf(style), amp, wave, bias, ceilAmp, ceilBias);
        }
    }

    private final NetherBiomeSelector selector;
    private final Profile[] profiles;
    private final FreshNoise fbm;
    private final FreshNoise ridge;
    private final FreshNoise ceil;

    public NetherTerrainField(long worldSeed, float[][] biomePoints, Profile[] profiles) {
        this.selector = new NetherBiomeSelector(worldSeed, biomePoints);
        this.profiles = profiles;
        // The three noise fields share one seed multiplier and differ only by the added offset, so
        // each field gets its own seed.
        this.fbm = new FreshNoise(worldSeed * 0x2545F4914F6CDD1DL + 11L);
        this.ridge = new FreshNoise(worldSeed * 0x2545F4914F6CDD1DL + 23L);
        this.ceil = new FreshNoise(worldSeed * 0x2545F4914F6CDD1DL + 37L);
    }

    /** The cell containing the given block position. */
    public Cell cell(int x, int z) {
        // floorDiv rounds toward negative infinity, so x = -1 maps to origin -32 rather than 0.
        int cx = Math.floorDiv(x, CELL) * CELL;
        int cz = Math.floorDiv(z, CELL) * CELL;
        Profile[] corners = new Profile[4];
        for (int i = 0; i < 4; i++) {
            // Bit 0 of i picks the +x corner and bit 1 the +z corner, giving the order (0,0),
            // (32,0), (0,32), (32,32), which weights() must match.
            int ox = (i & 1) * CELL;
            int oz = (i >> 1) * CELL;
            corners[i] = profiles[selector.select(cx + ox, cz + oz)];
        }
        return new Cell(cx, cz, corners);
    }

    /**
     * This is an inner class so that it can reach the outer field's noise through floor() and
     * ceiling().
     */
    public final class Cell {
        private final int x0;
        private final int z0;
        private final Profile[] corners;

        Cell(int x0, int z0, Profile[] corners) {
            this.x0 = x0;
            this.z0 = z0;
            this.corners = corners;
        }

        public double floorDelta(int x, int z) {
            double[] w = weights(x, z);
            double sum = 0.0D;
            for (int i = 0; i < 4; i++) {
                // For positions inside the cell every weight is above zero; a weight reaches zero
                // only when a position outside the cell clamps the eased fraction.
                if (w[i] > 0.0D) sum += w[i] * NetherTerrainField.this.floor(corners[i], x, z);
            }
            return sum;
        }

        public double ceilDelta(int x, int z) {
            double[] w = weights(x, z);
            double sum = 0.0D;
            for (int i = 0; i < 4; i++) {
                if (w[i] > 0.0D) sum += w[i] * NetherTerrainField.this.ceiling(corners[i], x, z);
            }
            return sum;
        }

        private double[] weights(int x, int z) {
            // The +0.5 samples the block centre: at x - x0 = 15, t = 15.5/32 ≈ 0.484 and ease
            // gives ≈ 0.476. The four weights always sum to 1.
            double fx = ease((x - x0 + 0.5D) / CELL);
            double fz = ease((z - z0 + 0.5D) / CELL);
            return new double[] {
                    (1.0D - fx) * (1.0D - fz),
                    fx * (1.0D - fz),
                    (1.0D - fx) * fz,
                    fx * fz
            };
        }
    }

    private static double ease(double t) {
        t = Math.max(0.0D, Math.min(1.0D, t));
        return t * t * (3.0D - 2.0D * t);
    }

    private static double smoothstep(double edge0, double edge1, double x) {
        return ease((x - edge0) / (edge1 - edge0));
    }

    private double floor(Profile p, int x, int z) {
        if (p.style == Style.FLAT) return p.bias;
        // The FLAT case returns before this line, so it never samples noise.
        double u = FreshNoise.uniform(fbm.fbm(x / p.wave, z / p.wave, 3));
        switch (p.style) {
            case ROLL:
                // Signed noise: part of the surface is raised, part lowered, by up to amp.
                return p.bias + p.amp * u;
            case MOUNTAIN: {
                double r = ridge.ridged(x / p.wave, z / p.wave, 3);
                // (u + 1) * 0.5 shifts signed noise toward 0..1; raising the ridge value to 2.2
                // sharpens the peaks, so r = 0.5 adds only ≈ 0.22.
                return p.bias + p.amp * (0.18D * ((u + 1.0D) * 0.5D) + 1.10D * Math.pow(r, 2.2D));
            }
            case BASIN:
                // Asymmetric: small lips and frequent shallows, rare true basins.
                return p.bias - p.amp * smoothstep(-0.20D, 0.85D, -u) + 0.12D * p.amp * u;
            case CANYON: {
                double r = ridge.ridged(x / p.wave, z / p.wave, 3);
                // The full amp is cut only where the ridge value exceeds 0.90, and the cut fades
                // out below 0.66, so channels follow the ridge lines.
                return p.bias - p.amp * smoothstep(0.66D, 0.90D, r) + 0.15D * p.amp * u;
            }
            case TERRACE: {
                // Example: amp 20 gives step 5; u = 0.3 gives s = 2.6, down = 2, smoothstep(0.55,
                // 1, 0.6) ≈ 0.034, so the offset is bias + 10.17. Each step stays level for the
                // first 55% of its span.
                double step = Math.max(3.0D, p.amp / 4.0D);
                double s = ((u + 1.0D) * 0.5D) * p.amp / step;
                double down = Math.floor(s);
                return p.bias + step * (down + smoothstep(0.55D, 1.0D, s - down));
            }
            case PLATEAU:
                return p.bias + p.amp * smoothstep(0.40D, 0.60D, (u + 1.0D) * 0.5D) + 0.08D * p.amp * u;
            default:
                return p.bias;
        }
    }

    private double ceiling(Profile p, int x, int z) {
        // A profile with no ceiling parameters skips the noise sample and leaves the ceiling
        // unchanged.
        if (p.ceilAmp == 0.0D && p.ceilBias == 0.0D) return 0.0D;
        double v = FreshNoise.uniform(ceil.fbm(x / (p.wave * 0.80D) + 40.0D, z / (p.wave * 0.80D) - 25.0D, 3));
        // n is 0 until the normalized noise reaches 0.30 and 1 from 0.95, so the result spans
        // ceilBias to ceilBias + ceilAmp.
        double n = smoothstep(0.30D, 0.95D, (v + 1.0D) * 0.5D);
        return p.ceilBias + p.ceilAmp * n;
    }
}
