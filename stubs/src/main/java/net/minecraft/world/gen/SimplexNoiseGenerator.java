// Stand-in for Minecraft's net.minecraft.world.gen.SimplexNoiseGenerator: a plain seeded smooth 2-D noise in [-1, 1].
package net.minecraft.world.gen;

public class SimplexNoiseGenerator {
    private final long seed;

    public SimplexNoiseGenerator(long seed) {
        this.seed = seed;
    }

    /** Smoothly interpolated lattice values. */
    public double getValue(double x, double z) {
        int x0 = (int) Math.floor(x);
        int z0 = (int) Math.floor(z);
        double fx = smooth(x - x0);
        double fz = smooth(z - z0);
        double a = lattice(x0, z0) + (lattice(x0 + 1, z0) - lattice(x0, z0)) * fx;
        double b = lattice(x0, z0 + 1) + (lattice(x0 + 1, z0 + 1) - lattice(x0, z0 + 1)) * fx;
        return a + (b - a) * fz;
    }

    private static double smooth(double t) {
        return t * t * (3 - 2 * t);
    }

    private double lattice(int x, int z) {
        return (hash(seed, x, z) >>> 11) * 0x1.0p-53 * 2.0 - 1.0;
    }

    /** A stable pseudo-random long of a seed and a lattice point or cell. */
    public static long hash(long seed, int x, int z) {
        long h = seed ^ (x * 0x9E3779B97F4A7C15L) ^ (z * 0xC2B2AE3D27D4EB4FL);
        h = (h ^ (h >>> 31)) * 0xBF58476D1CE4E5B9L;
        h = (h ^ (h >>> 27)) * 0x94D049BB133111EBL;
        return h ^ (h >>> 31);
    }
}
