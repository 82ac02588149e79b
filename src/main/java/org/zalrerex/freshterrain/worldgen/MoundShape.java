/*
 * Builds integer bump heights and one surface code per cell on a square grid of side 2*radius+1,
 * indexed by index(). Cells outside the inscribed disc stay 0. peak combines one to three warped
 * lobes, cuts a jagged foot, adds roughness and soft terraces, and then classifies each cell's
 * surface from the slope to its neighbours, a snow line and a noise field. knoll blends one or two
 * rotated elliptical cosine domes and marks every cell NATIVE. Each factory seeds its own
 * FreshNoise from one rnd.nextLong() call.
 */
package org.zalrerex.freshterrain.worldgen;

import java.util.Arrays;
import java.util.Random;

/**
 * Bentuk tonjolan (bump) yang domain-warped: batas dasar yang bergerigi
 * (bukan lingkaran), puncak dengan beberapa kepala, lereng yang miring tak
 * simetris, dan lapisan permukaan per-cell (tanah/batu/salju) berbasis slope.
 */
final class MoundShape {

    /**
     * These are surface codes stored in surface: peak chooses among all five, and knoll writes
     * only NATIVE.
     */
    static final byte NATIVE = 0;
    static final byte ROCK = 1;
    static final byte ROCK2 = 2;
    static final byte ROCK3 = 3;
    static final byte SNOW = 4;

    /** Pembulat ujung puncak: jarak dihaluskan agar puncak tidak runcing. */
    private static final double TIP = 2.6;

    final int radius;
    final int size;
    /** Tinggi tonjolan per sel. */
    final int[] bump;
    /**
     * Holds one code per cell with the same indexing as bump; cells a factory skips keep 0, which
     * is NATIVE.
     */
    final byte[] surface;

    private MoundShape(int radius) {
        this.radius = radius;
        this.size = radius * 2 + 1;
        this.bump = new int[size * size];
        this.surface = new byte[size * size];
    }

    /**
     * Valid for |dx|,|dz| <= radius: (-radius,-radius) maps to 0 and (radius,radius) maps to
     * size*size-1.
     */
    int index(int dx, int dz) {
        return (dz + radius) * size + (dx + radius);
    }

    /**
     * The ramp is clamped to [0,1], and e1 must differ from e0; for example, smoothstep(0.3, 0.7,
     * 0.5) = 0.5.
     */
    private static double smoothstep(double e0, double e1, double x) {
        double t = Math.max(0, Math.min(1, (x - e0) / (e1 - e0)));
        return t * t * (3 - 2 * t);
    }

    /**
     * ground must use the index() layout, and a negative entry skips the cell; a snowY of 0 or
     * below disables snow.
     */
    static MoundShape peak(Random rnd, int radius, int height, int[] ground, int snowY) {
        MoundShape s = new MoundShape(radius);
        FreshNoise n = new FreshNoise(rnd.nextLong());

        // puncak utama + 0..2 puncak kecil pengitar
        int lobes = 1 + rnd.nextInt(3);
        double[] lx = new double[lobes];
        double[] lz = new double[lobes];
        double[] la = new double[lobes];
        double[] lr = new double[lobes];
        la[0] = height;
        lr[0] = radius * (0.82 + 0.12 * rnd.nextDouble());
        for (int i = 1; i < lobes; i++) {
            double ang = rnd.nextDouble() * Math.PI * 2;
            double dist = radius * (0.25 + 0.3 * rnd.nextDouble());
            lx[i] = Math.cos(ang) * dist;
            lz[i] = Math.sin(ang) * dist;
            la[i] = height * (0.35 + 0.4 * rnd.nextDouble());
            // Satellite reach is at most 0.95*(radius-dist), so before warping each satellite
            // stays inside the disc.
            lr[i] = (radius - dist) * (0.6 + 0.35 * rnd.nextDouble());
        }

        // Stores final surface heights for the slope pass; -1 marks cells that are skipped, which
        // are then ignored as neighbours.
        int[] top = new int[s.bump.length];
        Arrays.fill(top, -1);

        for (int dz = -radius; dz <= radius; dz++) {
            for (int dx = -radius; dx <= radius; dx++) {
                int i = s.index(dx, dz);
                double dist = Math.sqrt(dx * dx + dz * dz);
                if (dist > radius || ground[i] < 0) {
                    continue;
                }
                // domain warping: distorsi koordinat oleh noise halus
                double wx = dx + 3.2 * n.fbm(dx * 0.08 + 31.7, dz * 0.08, 2);
                double wz = dz + 3.2 * n.fbm(dx * 0.08, dz * 0.08 + 57.3, 2);

                double acc = 0;
                for (int k = 0; k < lobes; k++) {
                    double d = Math.hypot(wx - lx[k], wz - lz[k]);
                    if (d >= lr[k]) {
                        continue;
                    }
                    // The softened distance sqrt(d²+TIP²)-TIP is 0 at the centre with zero slope,
                    // which rounds the tip; rr softens the edge distance the same way, so the
                    // ratio still runs from 0 to 1.
                    double dr = Math.sqrt(d * d + TIP * TIP) - TIP;
                    double rr = Math.sqrt(lr[k] * lr[k] + TIP * TIP) - TIP;
                    double v = la[k] * Math.pow(1 - dr / rr, 1.55);
                    acc += v * v * v;
                }
                // Summing cubes and then taking the cube root acts as a soft maximum: lobes of 10
                // and 5 give cbrt(1125) ≈ 10.4, so overlapping lobes merge without adding up.
                double p = Math.cbrt(acc);

                if (p > 0) {
                    double frac = Math.min(1, p / height);
                    // tepi bergerigi: pola arah dari puncak + ridged noise
                    double ang = Math.atan2(wz - lz[0], wx - lx[0]);
                    double dm = Math.hypot(wx - lx[0], wz - lz[0]);
                    double rid = n.ridged(Math.cos(ang) * 1.9 + dm * 0.035,
                            Math.sin(ang) * 1.9 - dm * 0.03, 3);
                    double rs = Math.max(0.18, Math.min(1, 0.05 + 1.6 * rid));
                    double flank = Math.pow(1 - frac, 0.8);
                    // Near the summit frac approaches 1 and flank approaches 0, so nothing is cut
                    // there; near the foot p is scaled by as little as 0.18, which makes the
                    // outline jagged.
                    p *= 1 - flank * (1 - rs);
                    // kekasaran permukaan, makin kuat menjauhi kaki
                    p += n.fbm(dx * 0.23, dz * 0.23, 2) * 1.6 * Math.min(1, frac * 3);
                    // undakan terrace lembut
                    double step = 5.0;
                    double q = Math.floor(p / step);
                    double r = p / step - q;
                    // For p=12: q=2 and r=0.4, so smoothstep gives 0.156, terraced is about 10.78,
                    // and the next line moves p 30% of the way, to about 11.63.
                    double terraced = step * (q + smoothstep(0.3, 0.7, r));
                    p += (terraced - p) * 0.3;
                    // Fades the bump to zero across the outer quarter of the disc.
                    p *= smoothstep(0, 0.25, 1 - dist / radius);
                }
                int b = (int) Math.round(Math.max(0, p));
                s.bump[i] = b;
                top[i] = ground[i] + b;
            }
        }

        // lapisan permukaan: berdasarkan slope ke tetangga + patch noise
        for (int dz = -radius; dz <= radius; dz++) {
            for (int dx = -radius; dx <= radius; dx++) {
                int i = s.index(dx, dz);
                if (s.bump[i] <= 0) {
                    continue;
                }
                int slope = 0;
                int[][] nb = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}};
                for (int[] o : nb) {
                    int nx = dx + o[0];
                    int nz = dz + o[1];
                    // Neighbours must be inside the square and have top >= 0; cells with ground
                    // but no bump still count, with their ground height.
                    if (Math.abs(nx) <= radius && Math.abs(nz) <= radius) {
                        int j = s.index(nx, nz);
                        if (top[j] >= 0) {
                            slope = Math.max(slope, Math.abs(top[i] - top[j]));
                        }
                    }
                }
                double pn = n.fbm(dx * 0.13 + 5, dz * 0.13 - 3, 2);
                int b = s.bump[i];
                byte kind;
                // The allowed slope grows by 1 for every 8 whole blocks above snowY, so at
                // snowY+17 a slope of 4 is allowed; pn leaves some cells bare.
                if (snowY > 0 && top[i] >= snowY && slope <= 2 + (top[i] - snowY) / 8 && pn > -0.45) {
                    kind = SNOW;
                } else if (slope <= 1 && b <= 0.45 * height) {
                    kind = NATIVE;                 // dekat dasar, rata -> tanah biome
                } else if (slope <= 2 && b <= 0.3 * height && pn > 0.1) {
                    kind = NATIVE;                 // patch tanah di lereng ringan
                } else if (pn > 0.3) {
                    kind = ROCK2;
                } else if (pn < -0.38) {
                    kind = ROCK3;
                } else {
                    kind = ROCK;
                }
                s.surface[i] = kind;
            }
        }
        return s;
    }

    /**
     * Needs no ground data; every cell inside the disc gets NATIVE.
     */
    static MoundShape knoll(Random rnd, int radius, int height) {
        MoundShape s = new MoundShape(radius);
        FreshNoise n = new FreshNoise(rnd.nextLong());
        // 1..2 kubah elips berputar (kubah kedua menonjol dari samping)
        int humps = 1 + rnd.nextInt(2);
        double[] cx = new double[humps];
        double[] cz = new double[humps];
        double[] ca = new double[humps];
        double[] cos = new double[humps];
        double[] sin = new double[humps];
        double[] sx = new double[humps];
        double[] sz = new double[humps];
        for (int k = 0; k < humps; k++) {
            // A half turn is enough because an ellipse looks the same after a 180° rotation.
            double angle = rnd.nextDouble() * Math.PI;
            double aspect = 1.0 + rnd.nextDouble() * 1.3;
            double reach = k == 0 ? radius * 0.95 : radius * 0.55;
            double off = k == 0 ? 0 : radius * 0.35;
            double offAng = rnd.nextDouble() * Math.PI * 2;
            cx[k] = Math.cos(offAng) * off;
            cz[k] = Math.sin(offAng) * off;
            ca[k] = k == 0 ? height : height * (0.5 + 0.4 * rnd.nextDouble());
            cos[k] = Math.cos(angle);
            sin[k] = Math.sin(angle);
            sx[k] = reach;
            // With aspect in [1, 2.3), the minor axis is between about 43% and 100% of the reach.
            sz[k] = reach / aspect;
        }
        for (int dz = -radius; dz <= radius; dz++) {
            for (int dx = -radius; dx <= radius; dx++) {
                int i = s.index(dx, dz);
                double dist = Math.sqrt(dx * dx + dz * dz);
                if (dist > radius) {
                    continue;
                }
                double wx = dx + 2.0 * n.fbm(dx * 0.1 + 11, dz * 0.1, 2);
                double wz = dz + 2.0 * n.fbm(dx * 0.1, dz * 0.1 + 23, 2);
                double best = 0;
                for (int k = 0; k < humps; k++) {
                    double ux = wx - cx[k];
                    double uz = wz - cz[k];
                    double u = ux * cos[k] + uz * sin[k];
                    double v = -ux * sin[k] + uz * cos[k];
                    // Rotates into the ellipse's own axes; d < 1 means the cell lies inside that
                    // ellipse.
                    double d = Math.hypot(u / sx[k], v / sz[k]);
                    if (d >= 1) {
                        continue;
                    }
                    // The cosine profile gives ca at d=0, ca/2 at d=0.5 and 0 at d=1; taking the
                    // maximum keeps a second hump from stacking on the first.
                    best = Math.max(best, ca[k] * (0.5 + 0.5 * Math.cos(Math.PI * d)));
                }
                if (best > 0) {
                    best += n.fbm(dx * 0.2, dz * 0.2, 2) * 0.6;
                    // Fades the dome to zero across the outer fifth of the disc.
                    best *= smoothstep(0, 0.2, 1 - dist / radius);
                }
                s.bump[i] = (int) Math.round(Math.max(0, best));
                s.surface[i] = NATIVE;
            }
        }
        return s;
    }
}
