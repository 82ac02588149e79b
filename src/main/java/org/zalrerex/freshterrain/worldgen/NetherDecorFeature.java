package org.zalrerex.freshterrain.worldgen;

import com.mojang.serialization.Codec;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.block.BlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.ISeedReader;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraft.world.gen.feature.Feature;

import org.zalrerex.freshterrain.FreshConfig;
import org.zalrerex.freshterrain.biome.NetherBiomeTable;
import org.zalrerex.freshterrain.world.FreshNetherBiomeProvider;

/**
 * Nether decoration feature; the mode in {@link NetherDecorConfig} picks what it places or reshapes
 * between {@code minY} and {@code maxY}.
 */
public class NetherDecorFeature extends Feature<NetherDecorConfig> {

    private final int minY;
    private final int maxY;

    /**
     * minY and maxY bound every column scan in this feature.
     */
    public NetherDecorFeature(Codec<NetherDecorConfig> codec, int minY, int maxY) {
        super(codec);
        this.minY = minY;
        this.maxY = maxY;
    }

    @Override
    public boolean func_241855_a(ISeedReader world, ChunkGenerator gen, Random rand, BlockPos pos, NetherDecorConfig c) {
        // An air primary block leaves nothing to place, except in rocks mode.
        if (c.primary.func_196958_f() && c.mode != NetherDecorConfig.ROCKS) {
            return false;
        }
        switch (c.mode) {
            case NetherDecorConfig.PAINT:      return paint(world, pos, c, false);
            case NetherDecorConfig.PAINT_CEIL: return paint(world, pos, c, true);
            case NetherDecorConfig.SPIRE:      return spire(world, rand, pos, c, false);
            case NetherDecorConfig.STALACTITE: return spire(world, rand, pos, c, true);
            case NetherDecorConfig.PILLAR:     return pillar(world, rand, pos, c);
            case NetherDecorConfig.BLOB:       return blob(world, rand, pos, c, false);
            case NetherDecorConfig.HANG:       return blob(world, rand, pos, c, true);
            case NetherDecorConfig.PATCH:      return patch(world, rand, pos, c);
            case NetherDecorConfig.ROCKS:      return rocks(world, rand, pos, c);
            case NetherDecorConfig.SHAPE:      return shape(world, gen, pos, c);
            // Unknown modes place nothing.
            default:                           return false;
        }
    }

    // --- The floors and ceilings of a column ------------------------------------------------

    /** Ground standing tops in this column, high to low. */
    List<Integer> floors(ISeedReader world, int x, int z) {
        List<Integer> out = new ArrayList<>();
        BlockState above = FreshCompat.stateAt(world, x, maxY, z);
        // Only y above minY is reported, so a floor is the first open cell above solid ground and
        // never lies at or below minY.
        for (int y = maxY; y > minY; y--) {
            BlockState below = FreshCompat.stateAt(world, x, y - 1, z);
            if (FreshCompat.isOpen(above) && FreshCompat.isSolid(below)) {
                // Returned y is the open cell; the ground top is at y - 1.
                out.add(y);
            }
            above = below;
        }
        return out;
    }

    /** Ground hanging undersides in this column, as the y of the hanging block, high to low. */
    List<Integer> ceilings(ISeedReader world, int x, int z) {
        List<Integer> out = new ArrayList<>();
        for (int y = maxY; y > minY; y--) {
            BlockState here = FreshCompat.stateAt(world, x, y, z);
            BlockState below = FreshCompat.stateAt(world, x, y - 1, z);
            if (FreshCompat.isSolid(here) && FreshCompat.isOpen(below)) {
                out.add(y);
            }
        }
        return out;
    }

    /**
     * Anchors must not be empty, since nextInt(0) throws; every caller checks first.
     */
    private static int pick(List<Integer> anchors, Random r) {
        return anchors.get(r.nextInt(anchors.size()));
    }

    /** Open blocks from {@code y} along {@code dir} (+1 up, -1 down), capped. */
    private static int clearance(ISeedReader world, int x, int y, int z, int dir, int cap) {
        int n = 0;
        // The start cell itself is not counted, only cells from y + dir onward, and the result is
        // 0 to cap.
        while (n < cap && FreshCompat.isOpen(FreshCompat.stateAt(world, x, y + dir * (n + 1), z))) {
            n++;
        }
        return n;
    }

    /** Writes only where the position can be replaced. */
    private static void putIfOpen(ISeedReader world, int x, int y, int z, BlockState s) {
        if (FreshCompat.canReplace(world, x, y, z)) {
            FreshCompat.setState(world, x, y, z, s);
        }
    }

    /** Mostly the primary block, the secondary (if set) 22% of the time. */
    private static BlockState choose(Random r, NetherDecorConfig c) {
        // Values 0 to 21 out of 100 choose the secondary; an air secondary always yields the
        // primary.
        return c.secondary.func_196958_f() || r.nextInt(100) >= 22 ? c.primary : c.secondary;
    }

    // --- MODE 0 / 1: a vein over a patch of ground or roof ------------------------------------

    /**
     * Paints a vein across ground that is already there: the tops of the floors (or the undersides
     * of the ceilings) get the primary block and the blocks behind them the secondary one.
     *
     * <p>Noise patches cover about {@code percent} of the chunk, and only columns in the biome at
     * the chunk centre are painted.
     */
    private boolean paint(ISeedReader world, BlockPos pos, NetherDecorConfig c, boolean roof) {
        if (roof && FreshCompat.isGravityBlock(c.primary)) {
            return false; // a falling block cannot hang from a roof
        }
        // Masking with ~15 rounds down to the chunk corner, also for negatives: -5 becomes -16.
        int originX = pos.func_177958_n() & ~15;
        int originZ = pos.func_177952_p() & ~15;
        Biome biome = world.func_226691_t_(new BlockPos(originX + 8, 64, originZ + 8));
        // Salt mixes block, size, percent and roof so different configs in one world get different
        // patches.
        long salt = (c.primary.func_177230_c().getRegistryName().hashCode() * 31L + c.size) * 31L + c.percent + (roof ? 7 : 0);
        // Multiplying by this odd constant spreads the salt bits across the long before mixing
        // with the seed.
        FreshNoise noise = new FreshNoise(FreshCompat.seedOf(world) ^ (salt * 0x9E3779B97F4A7C15L));
        // Larger size gives lower frequency and wider patches; size below 4 is treated as 4.
        double freq = 1.0 / Math.max(4, c.size);
        double coverage = c.percent / 100.0;
        BlockState under = c.secondary.func_196958_f() ? c.primary : c.secondary;
        boolean any = false;

        for (int dz = 0; dz < 16; dz++) {
            for (int dx = 0; dx < 16; dx++) {
                int x = originX + dx;
                int z = originZ + dz;
                double u = (FreshNoise.uniform(noise.fbm(x * freq, z * freq, 3)) + 1.0) * 0.5;
                // Percent 30 paints only columns whose u is under 0.3.
                if (u >= coverage) {
                    continue; // outside the patches
                }
                // Biomes are compared by identity with the one at the chunk centre.
                if (world.func_226691_t_(new BlockPos(x, 64, z)) != biome) {
                    continue; // stay within the biome at the chunk centre
                }
                if (roof) {
                    for (int y : ceilings(world, x, z)) {
                        // Only the primary writes decide the result; writes behind it do not.
                        any |= repaint(world, x, y, z, c.primary);        // the hanging block
                        repaint(world, x, y + 1, z, under);               // what roofs it
                    }
                } else {
                    for (int y : floors(world, x, z)) {
                        any |= repaint(world, x, y - 1, z, c.primary);    // the standing top
                        repaint(world, x, y - 2, z, under);               // the two blocks
                        repaint(world, x, y - 3, z, under);               // beneath it
                    }
                }
            }
        }
        return any;
    }

    /** Relabels a Nether ground block and leaves everything else alone. */
    private static boolean repaint(ISeedReader world, int x, int y, int z, BlockState to) {
        BlockState now = FreshCompat.stateAt(world, x, y, z);
        // Blocks are compared, not states, so a same-block variant is left as it is.
        if (now.func_177230_c() == to.func_177230_c() || !FreshCompat.isNetherGround(now)) {
            return false; // already that block, or not Nether ground
        }
        FreshCompat.setState(world, x, y, z, to);
        return true;
    }

    // --- MODE 2 - 6: shapes anchored to a floor or a ceiling -----------------------------------

    /**
     * A tapering spire standing on a floor or hanging from a ceiling; its height is bounded by the
     * open room along the way.
     */
    private boolean spire(ISeedReader world, Random r, BlockPos pos, NetherDecorConfig c, boolean hanging) {
        int x = pos.func_177958_n();
        int z = pos.func_177952_p();
        List<Integer> anchors = hanging ? ceilings(world, x, z) : floors(world, x, z);
        if (anchors.isEmpty()) {
            return false;
        }
        int anchor = pick(anchors, r);
        int dir = hanging ? -1 : 1;
        // Both start cells are open: a floor anchor is the first open cell above ground, a ceiling
        // anchor minus one is the first open cell under the roof.
        int startY = hanging ? anchor - 1 : anchor; // foot rests on the floor, first cell hangs off the roof
        // Clearance counts cells beyond startY, so the +1 counts startY itself.
        int room = clearance(world, x, startY, z, dir, c.size + 2) + 1;
        // Size 6 gives 3 to 6, size 3 or less gives exactly 3; capping at room - 1 leaves an open
        // cell past the tip.
        int height = Math.min(3 + r.nextInt(Math.max(1, c.size - 2)), room - 1);
        if (height < 3) {
            return false;
        }
        double[] layer = NetherShapes.spire(r, height, NetherShapes.spireBase(height));
        for (int i = 0; i < height; i++) {
            int y = startY + dir * i;
            int extent = (int) Math.ceil(layer[i]);
            for (int dx = -extent; dx <= extent; dx++) {
                for (int dz = -extent; dz <= extent; dz++) {
                    if (NetherShapes.inDisc(dx, dz, layer[i])) {
                        putIfOpen(world, x + dx, y, z + dz, choose(r, c));
                    }
                }
            }
        }
        return true;
    }

    /**
     * A column from a floor up to the roof above it, narrowing at the waist, where the gap is 8 to
     * 72 blocks high.
     */
    private boolean pillar(ISeedReader world, Random r, BlockPos pos, NetherDecorConfig c) {
        int x = pos.func_177958_n();
        int z = pos.func_177952_p();
        List<Integer> floors = floors(world, x, z);
        if (floors.isEmpty()) {
            return false;
        }
        int floor = pick(floors, r);
        // Clearance is capped at 72, so a gap of 73 means no roof was found within reach.
        int gap = clearance(world, x, floor, z, 1, 72) + 1;
        if (gap < 8 || gap > 72 || FreshCompat.isOpen(FreshCompat.stateAt(world, x, floor + gap, z))) {
            return false; // a short gap is a ledge, an open-topped one has no roof to reach
        }
        double[] layer = NetherShapes.pillar(r, gap, Math.max(2, c.size) + r.nextDouble());
        // Layers cover floor to floor + gap - 1, so the column touches the roof cell.
        for (int i = 0; i < gap; i++) {
            int y = floor + i;
            int extent = (int) Math.ceil(layer[i]);
            for (int dx = -extent; dx <= extent; dx++) {
                for (int dz = -extent; dz <= extent; dz++) {
                    if (NetherShapes.inDisc(dx, dz, layer[i])) {
                        putIfOpen(world, x + dx, y, z + dz, choose(r, c));
                    }
                }
            }
        }
        return true;
    }

    /**
     * A rough ellipsoid on a floor (crown) or under a ceiling (drape), written into open space and
     * Nether ground.
     */
    private boolean blob(ISeedReader world, Random r, BlockPos pos, NetherDecorConfig c, boolean hanging) {
        int x = pos.func_177958_n();
        int z = pos.func_177952_p();
        List<Integer> anchors = hanging ? ceilings(world, x, z) : floors(world, x, z);
        if (anchors.isEmpty()) {
            return false;
        }
        int anchor = pick(anchors, r);
        double base = Math.max(2, c.size);
        // Horizontal radii span 0.7 to 1.2 times the base, height 0.6 to 1.1 times; size below 2
        // counts as 2.
        double rx = base * (0.7 + 0.5 * r.nextDouble());
        double rz = base * (0.7 + 0.5 * r.nextDouble());
        double ry = base * (0.6 + 0.5 * r.nextDouble());
        // The centre sits a little below the anchor block.
        double cy = hanging ? anchor - 0.5 : anchor - 0.3;
        // One block of margin past the radius, since the jitter only ever shrinks the shape.
        int extX = (int) Math.ceil(rx) + 1;
        int extZ = (int) Math.ceil(rz) + 1;
        int extY = (int) Math.ceil(ry) + 1;
        boolean any = false;
        for (int dx = -extX; dx <= extX; dx++) {
            for (int dz = -extZ; dz <= extZ; dz++) {
                for (int dy = -extY; dy <= extY; dy++) {
                    double e = dx * dx / (rx * rx) + dz * dz / (rz * rz) + dy * dy / (ry * ry);
                    // Cells with e under 0.7 are always kept; between 0.7 and 1.0 the random term
                    // may drop them, roughing the edge.
                    if (e + r.nextDouble() * 0.3 >= 1.0) {
                        continue;
                    }
                    int y = (int) Math.round(cy) + dy;
                    BlockState here = FreshCompat.stateAt(world, x + dx, y, z + dz);
                    // Unlike the other shapes this overwrites Nether ground, not only replaceable
                    // cells.
                    if (FreshCompat.isOpen(here) || FreshCompat.isNetherGround(here)) {
                        FreshCompat.setState(world, x + dx, y, z + dz, choose(r, c));
                        any = true;
                    }
                }
            }
        }
        return any;
    }

    // --- MODE 7: scattered single blocks -------------------------------------------------------

    /**
     * Places the primary block on up to {@code size} random floor spots near the origin, where it
     * can stay.
     */
    private boolean patch(ISeedReader world, Random r, BlockPos pos, NetherDecorConfig c) {
        boolean any = false;
        int count = Math.max(1, c.size);
        for (int i = 0; i < count; i++) {
            // Offsets fall in -7 to 7 around the origin.
            int x = pos.func_177958_n() + r.nextInt(15) - 7;
            int z = pos.func_177952_p() + r.nextInt(15) - 7;
            List<Integer> floors = floors(world, x, z);
            if (floors.isEmpty()) {
                continue;
            }
            int y = pick(floors, r);
            BlockPos at = new BlockPos(x, y, z);
            // Only into air, and only where the block can survive.
            if (FreshCompat.isAirBlock(FreshCompat.stateAt(world, x, y, z))
                    && c.primary.func_196955_c(world, at)) {
                FreshCompat.setState(world, x, y, z, c.primary);
                any = true;
            }
        }
        return any;
    }

    // --- MODE 8: the shared rock structures ----------------------------------------------------

    /**
     * One of {@code RockPlan}'s structures, built on a floor with enough room above it.
     */
    private boolean rocks(ISeedReader world, Random r, BlockPos pos, NetherDecorConfig c) {
        int x = pos.func_177958_n();
        int z = pos.func_177952_p();
        List<Integer> floors = floors(world, x, z);
        if (floors.isEmpty()) {
            return false;
        }
        int g = pick(floors, r);
        // Clearance is capped at 10, so this only asks for 7 open blocks.
        if (clearance(world, x, g, z, 1, 10) < 7) {
            return false; // needs at least 7 open blocks above the floor
        }
        // The palette comes from the primary, which is why rocks mode still runs with an air
        // primary.
        RockPalette palette = RockPalette.forBlock(c.primary.func_177230_c());
        RockPlan.Style style = RockStructureFeature.pickStyle(r, palette);
        // Styles that need flat ground fall back to a heap on uneven floors.
        if (style.needsFlat && !flatEnough(world, x, z, g)) {
            style = RockPlan.Style.HEAP;
        }
        return RockStructureFeature.build(world, r, x, g, z, palette, style);
    }

    /** True if four blocks away on every side there is a floor within two blocks of {@code g}. */
    private boolean flatEnough(ISeedReader world, int x, int z, int g) {
        int[][] arms = {{4, 0}, {-4, 0}, {0, 4}, {0, -4}};
        for (int[] a : arms) {
            boolean found = false;
            for (int y : floors(world, x + a[0], z + a[1])) {
                // Any floor in that column within two blocks of g counts.
                if (Math.abs(y - g) <= 2) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    // --- MODE 9: the rockier Nether ------------------------------------------------------------

    /**
     * Raises and lowers the natural Nether floors and roofs following the terrain field, scaled by
     * the configured strength and faded out near structures. Only runs with this mod's Nether biome
     * provider.
     */
    private boolean shape(ISeedReader world, ChunkGenerator gen, BlockPos pos, NetherDecorConfig c) {
        if (!(gen.func_202090_b() instanceof FreshNetherBiomeProvider)) {
            return false; // a Nether we do not generate
        }
        // A setting of 50 halves every delta; 0 or less turns shaping off.
        double strength = FreshConfig.netherShapeStrength() / 100.0;
        if (strength <= 0.0) {
            return false; // shaping switched off
        }
        int originX = pos.func_177958_n() & ~15;
        int originZ = pos.func_177952_p() & ~15;
        boolean[] structures = FreshCompat.netherStructureChunks(world, originX, originZ);
        NetherTerrainField.Cell cell = fieldFor(FreshCompat.seedOf(world)).cell(originX, originZ);
        boolean any = false;
        for (int dz = 0; dz < 16; dz++) {
            for (int dx = 0; dx < 16; dx++) {
                double weight = structureWeight(structures, dx, dz);
                if (weight <= 0.0) {
                    continue;
                }
                int x = originX + dx;
                int z = originZ + dz;
                // Deltas are rounded after scaling, e.g. 3.4 at strength 0.5 gives 2, and columns
                // rounding to 0 are skipped.
                int floorDelta = (int) Math.round(cell.floorDelta(x, z) * strength * weight);
                int ceilDelta = (int) Math.round(cell.ceilDelta(x, z) * strength * weight);
                if (floorDelta != 0) {
                    any |= shapeFloors(world, x, z, floorDelta, c.primary);
                }
                if (ceilDelta != 0) {
                    any |= shapeCeilings(world, x, z, ceilDelta, c.primary);
                }
            }
        }
        return any;
    }

    /**
     * How much shaping this column gets: 0 inside a chunk flagged as holding a structure, easing to
     * 1 at 14 blocks from it. With no flagged chunk among the 3x3 around this one it is 1.
     */
    private static double structureWeight(boolean[] flags, int dx, int dz) {
        double nearest = Double.MAX_VALUE;
        for (int oz = -1; oz <= 1; oz++) {
            for (int ox = -1; ox <= 1; ox++) {
                // Flags are a 3x3 grid of chunks, row by row, so index 4 is this chunk and the
                // array must hold at least 9 entries.
                if (!flags[(oz + 1) * 3 + (ox + 1)]) {
                    continue;
                }
                // Distance to that chunk's square, zero inside it.
                double ax = Math.max(Math.max(ox * 16 - dx, 0), dx - (ox * 16 + 15));
                double az = Math.max(Math.max(oz * 16 - dz, 0), dz - (oz * 16 + 15));
                nearest = Math.min(nearest, Math.hypot(ax, az));
            }
        }
        if (nearest == Double.MAX_VALUE) {
            return 1.0; // no structure in reach
        }
        double t = Math.max(0.0, Math.min(1.0, nearest / 14.0));
        // Smoothstep of distance over 14: a column 7 blocks away gets t = 0.5 and weight 0.5, and
        // 14 or more gets 1.
        return t * t * (3.0 - 2.0 * t);
    }

    private static final Map<Long, NetherTerrainField> FIELDS = new ConcurrentHashMap<>();

    /** One field per world seed, built on first use. */
    private static NetherTerrainField fieldFor(long seed) {
        // computeIfAbsent on a concurrent map builds at most one field per seed even with
        // concurrent callers.
        return FIELDS.computeIfAbsent(seed,
                s -> new NetherTerrainField(s, NetherBiomeTable.POINTS, NetherBiomeTable.PROFILES));
    }

    /**
     * Raise: fill up with the crust under the old top and put the top block back on it. Lower: cut
     * into ground at least four blocks thicker than the cut and put the top block on the new floor.
     */
    private boolean shapeFloors(ISeedReader world, int x, int z, int delta, BlockState primary) {
        boolean any = false;
        for (int y : floors(world, x, z)) {
            BlockState top = FreshCompat.stateAt(world, x, y - 1, z);
            if (!FreshCompat.isNetherGround(top)) {
                continue;
            }
            if (delta > 0) {
                // Cap at delta + 6 so the scan stops once enough room is known.
                int room = clearance(world, x, y, z, 1, delta + 6) + 1;
                if (room < 8) {
                    continue;                 // never narrow a space that is already thin
                }
                // Room counts the open cell at y too; keeping room - 5 means at least five open
                // cells stay above the new top, e.g. delta 3 with room 10 raises 3 and leaves 7.
                int raised = Math.min(delta, room - 5);
                if (raised < 1) {
                    continue;
                }
                BlockState below = FreshCompat.stateAt(world, x, y - 2, z);
                // New crust copies the ground under the old top, or the primary if that is not
                // Nether ground.
                BlockState crust = FreshCompat.isNetherGround(below) ? below : primary;
                for (int i = 0; i < raised; i++) {
                    // Only the last new cell takes the old top block; everything under it is
                    // crust, and the old top at y - 1 stays buried.
                    FreshCompat.setState(world, x, y + i, z, i == raised - 1 ? top : crust);
                }
                FreshCompat.clearPlantsAbove(world, x, y + raised - 1, z);
                any = true;
            } else {
                int lower = -delta;
                int depth = 0;
                while (depth < lower + 4
                        && FreshCompat.isNetherGround(FreshCompat.stateAt(world, x, y - 1 - depth, z))) {
                    depth++;
                }
                // Depth counts at most lower + 4 ground blocks, so cutting 3 into ten blocks of
                // ground gives cut 3, but into five blocks gives only 1; the cut stays inside that
                // ground run, leaving lower floors in the list still valid.
                int cut = Math.min(lower, depth - 4); // keep at least four blocks of ground below
                // Cuts ending below y 8 are skipped.
                if (cut < 1 || y - cut < 8) {
                    continue;                 // nothing to cut, or too close to the bottom
                }
                for (int i = 0; i < cut; i++) {
                    int yy = y - 1 - i;
                    // At or below the lava sea level the cut fills with lava instead of air.
                    FreshCompat.setState(world, x, yy, z, yy <= 32
                            ? FreshCompat.lavaState() : FreshCompat.airState());
                }
                // The saved top block becomes the surface of the lowered floor, one below the last
                // cleared cell.
                FreshCompat.setState(world, x, y - cut - 1, z, top);
                // Plants that stood on the old top at y would otherwise float over the cut.
                FreshCompat.clearPlantsAbove(world, x, y - 1, z);
                any = true;
            }
        }
        return any;
    }

    /**
     * Extends a Nether ground ceiling downward, or cuts it back up into ground at least four blocks
     * thicker than the cut.
     */
    private boolean shapeCeilings(ISeedReader world, int x, int z, int delta, BlockState primary) {
        boolean any = false;
        for (int y : ceilings(world, x, z)) {
            BlockState block = FreshCompat.stateAt(world, x, y, z);
            if (!FreshCompat.isNetherGround(block)) {
                continue;
            }
            if (delta > 0) {
                int room = clearance(world, x, y - 1, z, -1, delta + 6) + 1;
                if (room < 8) {
                    continue;
                }
                // With room at least 8 this is at least 3, so a positive delta always grows at
                // least one block.
                int grown = Math.min(delta, room - 5);
                for (int i = 0; i < grown; i++) {
                    FreshCompat.setState(world, x, y - 1 - i, z, block);
                }
                any |= grown > 0;
            } else {
                int raise = -delta;
                int depth = 0;
                // Capped at y 118 so the scan and the cut never reach above that height.
                while (depth < raise + 4 && y + depth <= 118
                        && FreshCompat.isNetherGround(FreshCompat.stateAt(world, x, y + depth, z))) {
                    depth++;
                }
                // Depth can be below 4 here, making cut negative; the loop then writes nothing and
                // any stays false.
                int cut = Math.min(raise, depth - 4);
                for (int i = 0; i < cut; i++) {
                    FreshCompat.setState(world, x, y + i, z, FreshCompat.airState());
                }
                any |= cut > 0;
            }
        }
        return any;
    }
}
