/*
 * Checks FreshNoise on three points: fbm passed through uniform covers each requested fraction,
 * the values depend only on seed and position and stay in range, and one octave of ridged equals
 * the squared distance of value from the extremes.
 */
package org.zalrerex.freshterrain.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class FreshNoiseTest {

    /** NetherDecorFeature.paint's coverage and NetherBiomeSelector's choice rest on this rule. */
    @Test
    void uniformFbmCoversAboutTheFractionAsked() {
        // For each target p, the share of samples whose rescaled value falls below p must be
        // within 0.03 of p.
        double[] ps = {0.1, 0.3, 0.5, 0.8};
        int[] below = new int[ps.length];
        int n = 0;
        // Eight seeds times 150 by 150 points give 180000 samples.
        for (long seed = 1; seed <= 8; seed++) {
            FreshNoise noise = new FreshNoise(seed * 104729L);
            for (int i = 0; i < 150; i++) {
                for (int j = 0; j < 150; j++) {
                    // Adding 1 and halving maps the -1 to 1 range onto 0 to 1, so the result
                    // should fall below p about p of the time.
                    double u = (FreshNoise.uniform(noise.fbm(i * 0.13, j * 0.13, 3)) + 1) / 2;
                    for (int k = 0; k < ps.length; k++) if (u < ps[k]) below[k]++;
                    n++;
                }
            }
        }
        for (int k = 0; k < ps.length; k++) {
            assertEquals(ps[k], below[k] / (double) n, 0.03, "coverage for p=" + ps[k]);
        }
    }

    @Test
    void sameSeedSameValuesOtherSeedOthers() {
        FreshNoise a = new FreshNoise(42L);
        FreshNoise b = new FreshNoise(42L);
        FreshNoise c = new FreshNoise(43L);
        int differ = 0;
        for (int i = 0; i < 200; i++) {
            double x = i * 0.37;
            double z = i * 0.21 + 5;
            assertEquals(a.value(x, z), b.value(x, z));
            assertEquals(a.fbm(x, z, 3), b.fbm(x, z, 3));
            assertEquals(a.ridged(x, z, 3), b.ridged(x, z, 3));
            // c differs from a only in its seed, so more than 150 of the 200 samples must differ.
            if (a.fbm(x, z, 3) != c.fbm(x, z, 3)) differ++;
            double v = a.value(x, z);
            double r = a.ridged(x, z, 3);
            assertTrue(v >= -1 && v <= 1 && r >= 0 && r <= 1);
        }
        assertTrue(differ > 150);
    }

    @Test
    void ridgedIsHighestWhereTheNoiseCrossesZero() {
        FreshNoise noise = new FreshNoise(7L);
        // one octave: the ridge value is 1 - |value|, squared
        for (int i = 0; i < 50; i++) {
            double x = i * 0.29;
            double z = i * 0.11;
            double v = noise.value(x, z);
            // For example, a value of 0.4 gives (1 - 0.4)² = 0.36.
            assertEquals((1 - Math.abs(v)) * (1 - Math.abs(v)), noise.ridged(x, z, 1), 1e-12);
        }
        // A noise that returned zero here would make the ridged check trivially 1.
        assertNotEquals(0.0, noise.value(0.5, 0.5));
    }
}
