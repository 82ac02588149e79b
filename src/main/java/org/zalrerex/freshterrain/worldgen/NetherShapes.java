package org.zalrerex.freshterrain.worldgen;

import java.util.Random;

/**
 * Small shared radius profiles that the decoration features carve with.
 */
final class NetherShapes {
    private NetherShapes() {
    }

    /** True if the horizontal offset lies within a disc of the given radius. */
    static boolean inDisc(int dx, int dz, double radius) {
        return dx * dx + dz * dz <= radius * radius + 0.25;
    }

    /** Radius per layer of a spire, tapering to nothing at the tip. */
    static double[] spire(Random rand, int height, double baseRadius) {
        double[] result = new double[height];
        for (int i = 0; i < height; i++) {
            double t = (double) i / height;
            double taper = baseRadius * Math.pow(1.0 - t, 1.15);
            // A small jitter per layer keeps the outline irregular.
            result[i] = Math.max(0.0D, taper + (rand.nextDouble() - 0.5D) * 0.35D);
        }
        result[result.length - 1] = 0.0D;
        return result;
    }

    /** Long shaft profile with a waist. */
    static double[] pillar(Random rand, int height, double baseRadius) {
        double[] result = new double[height];
        double waist = 0.5D + rand.nextDouble() * 0.7D;
        for (int i = 0; i < height; i++) {
            double t = (i + 0.5D) / height;
            double ends = Math.abs(t * 2.0D - 1.0D);
            double curve = Math.pow(ends, 2.2D);
            result[i] = Math.max(0.0D, waist + (baseRadius - waist) * curve
                    + (rand.nextDouble() - 0.5D) * 0.3D);
        }
        return result;
    }

    /** A spire's base radius from its height, between 1 and 3.2. */
    static double spireBase(int height) {
        return Math.max(1.0D, Math.min(3.2D, 0.9D + height / 5.0D));
    }
}
