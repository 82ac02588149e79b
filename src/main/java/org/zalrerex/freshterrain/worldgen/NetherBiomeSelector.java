package org.zalrerex.freshterrain.worldgen;

/**
 * Pemilih biome-nether 4D: empat lapisan noise fbm dengan wavelength
 * berbeda membentuk vektor koordinat, lalu center biome terdekat (jarak
 * Euclidean kuadrat ditambah offset p[4]²) menang.
 */
public final class NetherBiomeSelector {

    /** Wavelength per koordinat. */
    private static final double[] WAVELENGTH = {510.0, 442.0, 578.0, 374.0};

    private final float[][] points;
    private final FreshNoise[] noise;
    /** Wavelength dikali skala ini (>1 = pola lebih lebar). */
    private final double scale;

    /** Skala wavelength default 1.0. */
    public NetherBiomeSelector(long seed, float[][] points) {
        this(seed, points, 1.0);
    }

    public NetherBiomeSelector(long seed, float[][] points, double wavelengthScale) {
        this.points = points;
        this.scale = wavelengthScale;
        this.noise = new FreshNoise[4];
        for (int i = 0; i < 4; i++) {
            noise[i] = new FreshNoise(seed * 0x9E3779B97F4A7C15L + (i + 1) * -3335678366873096957L);
        }
    }

    /** Indeks center biome terdekat untuk koordinat blok (x, z). */
    public int select(int blockX, int blockZ) {
        double[] v = new double[4];
        for (int i = 0; i < 4; i++) {
            v[i] = FreshNoise.uniform(noise[i].fbm(
                    blockX / (WAVELENGTH[i] * scale), blockZ / (WAVELENGTH[i] * scale), 3));
        }
        int best = 0;
        double bestFit = Double.MAX_VALUE;
        for (int k = 0; k < points.length; k++) {
            float[] p = points[k];
            double d0 = v[0] - p[0];
            double d1 = v[1] - p[1];
            double d2 = v[2] - p[2];
            double d3 = v[3] - p[3];
            double fit = d0 * d0 + d1 * d1 + d2 * d2 + d3 * d3 + (double) p[4] * p[4];
            if (fit < bestFit) {
                bestFit = fit;
                best = k;
            }
        }
        return best;
    }
}
