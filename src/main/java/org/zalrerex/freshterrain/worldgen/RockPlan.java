/*
 * Generates random layouts for five small rock features as lists of offsets, each tagged with the
 * palette Role it draws from. make dispatches on Style to a shape routine that fills a Builder
 * keyed by packed offsets. A later put at the same offset replaces the earlier role but keeps the
 * first insertion position, and finish copies the values into the plan in that order. Shape
 * routines share helpers for role draws, slab crowns, wall lines and ground accents. All
 * randomness comes from the caller's Random, so the same sequence of draws and style give the same
 * plan.
 */
package org.zalrerex.freshterrain.worldgen;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The composition of a small surface feature: a list of block offsets, each
 * tagged with the palette slot it takes its block from.
 */
final class RockPlan {

    /**
     * Each style carries two flags: CAIRN, MENHIR and RUIN set needsFlat, and only RUIN sets ruin.
     */
    enum Style {
        HEAP(false, false),
        CAIRN(true, false),
        MENHIR(true, false),
        RUIN(true, true),
        SCREE(false, false);
        final boolean needsFlat;
        final boolean ruin;
        Style(boolean needsFlat, boolean ruin) { this.needsFlat = needsFlat; this.ruin = ruin; }
    }

    /** Which slot of the span's palette a block comes from, decided once, here. */
    enum Role { PRIMARY, SECOND, THIRD, SLAB, ACCENT }

    /** Offset within the plan, relative to the span's anchor column. */
    static final class P {
        final int dx, dy, dz;
        final Role role;
        P(int dx, int dy, int dz, Role role) { this.dx = dx; this.dy = dy; this.dz = dz; this.role = role; }
    }

    /** Largest horizontal offset a plan may use. */
    static final int MAX_REACH = 7;

    final Style style;
    final List<P> blocks;

    private RockPlan(Style style, List<P> blocks) {
        this.style = style;
        this.blocks = blocks;
    }

    /**
     * Packs an offset into one long by adding 64 to each axis and placing the results in 20-bit
     * fields, e.g. (1, 0, -2) gives 65<<40 | 64<<20 | 62; offsets within put's reach and height
     * limits never collide.
     */
    private static long key(int dx, int dy, int dz) {
        return ((long) (dx + 64) << 40) | ((long) (dy + 64) << 20) | (dz + 64);
    }

    private static final class Builder {
        final Map<Long, P> map = new LinkedHashMap<>();
        void put(int dx, int dy, int dz, Role role) {
            // Drop anything outside the plan's reach sideways or above its height cap.
            if (Math.abs(dx) > MAX_REACH || Math.abs(dz) > MAX_REACH || dy > 12) return;
            map.put(key(dx, dy, dz), new P(dx, dy, dz, role));
        }
        boolean has(int dx, int dy, int dz) { return map.containsKey(key(dx, dy, dz)); }
        RockPlan finish(Style style) { return new RockPlan(style, new ArrayList<>(map.values())); }
    }

    /** The common draw: mostly primary, some secondary, a little tertiary. */
    private static Role rockRole(Random r) {
        // Draws 0–57 as PRIMARY, 58–86 as SECOND and 87–99 as THIRD, i.e. 58, 29 and 13 percent.
        int v = r.nextInt(100);
        return v < 58 ? Role.PRIMARY : v < 87 ? Role.SECOND : Role.THIRD;
    }

    /** Build one plan in the given style. */
    static RockPlan make(Random r, Style style) {
        return switch (style) {
            case HEAP -> heap(r);
            case CAIRN -> cairn(r);
            case MENHIR -> menhir(r);
            case RUIN -> ruin(r);
            case SCREE -> scree(r);
        };
    }

    /** A lobed mound of rock packed into the ground. */
    private static RockPlan heap(Random r) {
        Builder b = new Builder();
        // Two to four overlapping ellipsoid blobs; the first is centred on the anchor and the
        // others shifted by up to three cells on each axis.
        int blobs = 2 + r.nextInt(3);
        for (int k = 0; k < blobs; k++) {
            int ox = k == 0 ? 0 : r.nextInt(7) - 3;
            int oz = k == 0 ? 0 : r.nextInt(7) - 3;
            double rx = 1.7 + r.nextDouble() * 1.9;
            double ry = 1.3 + r.nextDouble() * 1.9;
            double rz = 1.7 + r.nextDouble() * 1.9;
            double cy = ry * 0.55 - 0.2;   // sunk into the ground a little
            int ex = (int) Math.ceil(rx) + 1;
            int ez = (int) Math.ceil(rz) + 1;
            // The scan box reaches one cell past each horizontal radius and up to 1.6 times ry,
            // e.g. ry 2.0 gives cy 0.9 and a scan from dy -1 to 4.
            int ey = (int) Math.ceil(ry * 1.6);
            for (int dx = -ex; dx <= ex; dx++)
                for (int dz = -ez; dz <= ez; dz++)
                    for (int dy = -1; dy <= ey; dy++) {
                        // Ellipsoid test around (0, cy, 0); the added noise of up to 0.35 trims
                        // cells unevenly so the surface is rough, and a later blob re-rolls the
                        // role of cells it shares with an earlier one.
                        double e = (dx * dx) / (rx * rx) + (dz * dz) / (rz * rz)
                                + ((dy - cy) * (dy - cy)) / (ry * ry);
                        if (e + r.nextDouble() * 0.35 < 1.0) b.put(ox + dx, dy, oz + dz, rockRole(r));
                    }
        }
        // Some of the crown runs to slabs.
        topWithSlabs(b, r, 26);
        scatterAccents(b, r, 4 + r.nextInt(5), 5);
        return b.finish(Style.HEAP);
    }

    /** Put slabs on a share of the top courses, so the mass steps down at the rim. */
    private static void topWithSlabs(Builder b, Random r, int percent) {
        // Iterates over a copy because put writes to the map inside the loop; only roles change,
        // so the crown test sees the same set of cells throughout.
        List<P> snapshot = new ArrayList<>(b.map.values());
        for (P p : snapshot) {
            // Cells below the anchor level (dy below 0) never become slabs.
            if (p.dy < 0) continue;
            if (b.has(p.dx, p.dy + 1, p.dz)) continue;   // not the crown
            if (r.nextInt(100) < percent) b.put(p.dx, p.dy, p.dz, Role.SLAB);
        }
    }

    /**
     * Makes count attempts, not count accents: a try is skipped when dy 0 or dy -1 in that column
     * is already filled, so accents only land on open ground beside the structure.
     */
    private static void scatterAccents(Builder b, Random r, int count, int spread) {
        for (int i = 0; i < count; i++) {
            int dx = r.nextInt(spread * 2 + 1) - spread;
            int dz = r.nextInt(spread * 2 + 1) - spread;
            if (!b.has(dx, 0, dz) && !b.has(dx, -1, dz)) b.put(dx, 0, dz, Role.ACCENT);
        }
    }

    /** A stacked cairn: rings that narrow and drift as they climb, then a cap slab. */
    private static RockPlan cairn(Random r) {
        Builder b = new Builder();
        int layers = 3 + r.nextInt(3);
        double rad = 2.1 + r.nextDouble() * 0.7;
        int ox = 0, oz = 0;
        for (int l = 0; l < layers; l++) {
            // The ring radius shrinks with height, e.g. four layers of radius 2.4 give 2.4, 1.87,
            // 1.33 and 0.8; the extra 0.5 in the divisor keeps the top ring above zero.
            double lr = rad * (1.0 - l / (layers + 0.5));
            // From the second layer, one time in three the ring centre drifts by up to one cell,
            // clamped to -1..1 on each axis.
            if (l > 0 && r.nextInt(3) == 0) {
                ox = Math.max(-1, Math.min(1, ox + r.nextInt(3) - 1));
                oz = Math.max(-1, Math.min(1, oz + r.nextInt(3) - 1));
            }
            for (int dx = -3; dx <= 3; dx++)
                for (int dz = -3; dz <= 3; dz++) {
                    double d = Math.hypot(dx, dz);
                    // The centre cell is always placed, so a ring whose noisy radius falls below 1
                    // still keeps the block that the cap slab sits on.
                    boolean center = dx == 0 && dz == 0;
                    // The edge is jittered by up to ±0.35; the base layer draws PRIMARY or SECOND
                    // evenly, and higher layers use rockRole.
                    if (center || d <= lr + (r.nextDouble() - 0.5) * 0.7)
                        b.put(ox + dx, l, oz + dz, l == 0 ? (r.nextBoolean() ? Role.PRIMARY : Role.SECOND)
                                                          : rockRole(r));
                }
        }
        b.put(ox, layers, oz, Role.SLAB);
        scatterAccents(b, r, 3, 4);
        return b.finish(Style.CAIRN);
    }

    /** Standing stones in a ring, with the odd fallen one. */
    private static RockPlan menhir(Random r) {
        Builder b = new Builder();
        int count = 4 + r.nextInt(4);
        double ringR = 3.0 + r.nextDouble() * 2.0;
        double phase = r.nextDouble() * Math.PI * 2.0;
        // A quarter of the time one stone index is picked to lie fallen; -1 matches no index, so
        // then every stone stands.
        int fallen = r.nextInt(4) == 0 ? r.nextInt(count) : -1;
        for (int i = 0; i < count; i++) {
            // Stones are spaced evenly around the ring from a random phase, each jittered by up to
            // ±0.175 radians.
            double ang = phase + Math.PI * 2.0 * i / count + (r.nextDouble() - 0.5) * 0.35;
            int px = (int) Math.round(Math.cos(ang) * ringR);
            int pz = (int) Math.round(Math.sin(ang) * ringR);
            if (i == fallen) {
                // A fallen stone is three blocks at ground level running from its ring point in
                // the +x or +z direction.
                boolean alongX = r.nextBoolean();
                for (int k = 0; k < 3; k++)
                    b.put(px + (alongX ? k : 0), 0, pz + (alongX ? 0 : k),
                            r.nextInt(3) == 0 ? Role.SECOND : Role.PRIMARY);
            } else {
                // Standing stones are 2 to 5 courses tall; a wide one adds a PRIMARY cell at +x
                // beside every course but the top.
                int h = 2 + r.nextInt(4);
                boolean wide = r.nextInt(5) == 0;
                for (int y = 0; y < h; y++) {
                    b.put(px, y, pz, y == 0 || r.nextInt(4) > 0 ? Role.PRIMARY : Role.SECOND);
                    if (wide && y < h - 1) b.put(px + 1, y, pz, Role.PRIMARY);
                }
                if (r.nextInt(100) < 40) b.put(px, h, pz, Role.SLAB);   // a worked crest
            }
        }
        // Half the time a small centre stone with a slab on top is placed at the anchor.
        if (r.nextBoolean()) {
            b.put(0, 0, 0, Role.PRIMARY);
            b.put(1, 0, 0, Role.SECOND);
            b.put(0, 1, 0, Role.SLAB);
        }
        scatterAccents(b, r, 6, 6);
        return b.finish(Style.MENHIR);
    }

    /** A broken wall segment and some fallen rubble. */
    private static RockPlan ruin(Random r) {
        Builder b = new Builder();
        boolean alongX = r.nextBoolean();
        // The main wall runs len cells centred on the anchor, so len 7 spans -3..3 and len 8 spans
        // -4..3.
        int len = 5 + r.nextInt(5);
        int h0 = 2 + r.nextInt(2);
        wall(b, r, alongX, -len / 2, len, 0, h0, true);
        if (r.nextInt(100) < 40) {
            // One return wall at an end: a corner still standing.
            int end = r.nextBoolean() ? -len / 2 : len - len / 2 - 1;
            int cl = 3 + r.nextInt(2);
            if (alongX) wallAt(b, r, false, end, 1, cl, Math.max(1, h0 - 1));
            else wallAt(b, r, true, end, 1, cl, Math.max(1, h0 - 1));
        }
        int rubble = 5 + r.nextInt(5);
        for (int i = 0; i < rubble; i++) {
            int dx = r.nextInt(9) - 4, dz = r.nextInt(9) - 4;
            // Rubble only fills free ground cells, so it never replaces wall blocks at dy 0.
            if (!b.has(dx, 0, dz)) b.put(dx, 0, dz, Role.THIRD);
        }
        scatterAccents(b, r, 4, 5);
        return b.finish(Style.RUIN);
    }

    /** One wall line along an axis, with broken sections and some slabs on top. */
    private static void wall(Builder b, Random r, boolean alongX, int start, int len, int lateral,
                             int h0, boolean thick) {
        for (int i = 0; i < len; i++) {
            int pos = start + i;
            // Each column varies by one course from h0; 18% of columns are broken down to 0 or 1
            // courses, and an end column loses a course half the time.
            int h = h0 + r.nextInt(3) - 1;
            if (r.nextInt(100) < 18) h = r.nextInt(2);                   // a broken section
            int edge = Math.min(i, len - 1 - i);
            if (edge == 0 && r.nextInt(2) == 0) h = Math.max(0, h - 1);
            // A third of columns gain a second row at lateral+1 on every course below the top,
            // using the same role.
            boolean twoThick = thick && r.nextInt(3) == 0;
            for (int y = 0; y < h; y++) {
                Role role = r.nextInt(100) < 40 ? Role.SECOND : Role.PRIMARY;
                b.put(alongX ? pos : lateral, y, alongX ? lateral : pos, role);
                if (twoThick && y < h - 1)
                    b.put(alongX ? pos : lateral + 1, y, alongX ? lateral + 1 : pos, role);
            }
            // Only a column that still has blocks may get a slab, which sits at height h on the
            // main row.
            if (h > 0 && r.nextInt(100) < 35) b.put(alongX ? pos : lateral, h, alongX ? lateral : pos, Role.SLAB);
        }
    }

    /**
     * Builds a line along the chosen axis at the fixed cross coordinate end; height drops by one
     * course for every two cells, so with h0 2 the first two columns get 1–3 courses and the next
     * two 0–2.
     */
    private static void wallAt(Builder b, Random r, boolean alongX, int end, int start, int len, int h0) {
        for (int i = 0; i < len; i++) {
            int pos = start + i;
            int h = Math.max(0, h0 + r.nextInt(3) - 1 - i / 2);
            for (int y = 0; y < h; y++) {
                Role role = r.nextInt(100) < 45 ? Role.SECOND : Role.PRIMARY;
                b.put(alongX ? pos : end, y, alongX ? end : pos, role);
            }
        }
    }

    /** A low, round fan of loose stone. */
    private static RockPlan scree(Random r) {
        Builder b = new Builder();
        double rad = 3.2 + r.nextDouble() * 2.0;
        int hmax = 2 + r.nextInt(2);
        for (int dx = -MAX_REACH; dx <= MAX_REACH; dx++)
            for (int dz = -MAX_REACH; dz <= MAX_REACH; dz++) {
                double d = Math.hypot(dx, dz);
                if (d >= rad) continue;
                // Height falls off with distance. With hmax 3 the centre always rounds to 3
                // despite the ±0.45 noise. At d = rad/2 the base is 3·0.5^1.2 ≈ 1.31, which rounds
                // to 1 or 2.
                int h = (int) Math.round(hmax * Math.pow(1.0 - d / rad, 1.2)
                        + (r.nextDouble() - 0.5) * 0.9);
                for (int y = 0; y < h; y++) {
                    // The top course is a slab 38% of the time; any other cell draws THIRD 35% of
                    // the time and otherwise uses rockRole.
                    boolean top = (y == h - 1);
                    b.put(dx, y, dz, top && r.nextInt(100) < 38 ? Role.SLAB
                            : r.nextInt(100) < 35 ? Role.THIRD : rockRole(r));
                }
            }
        // Four loose stones are thrown up to six cells out, only onto free ground cells, as SECOND
        // or a slab.
        for (int i = 0; i < 4; i++) {
            int dx = r.nextInt(13) - 6, dz = r.nextInt(13) - 6;
            if (!b.has(dx, 0, dz)) b.put(dx, 0, dz, r.nextBoolean() ? Role.SECOND : Role.SLAB);
        }
        scatterAccents(b, r, 3, 6);
        return b.finish(Style.SCREE);
    }
}
