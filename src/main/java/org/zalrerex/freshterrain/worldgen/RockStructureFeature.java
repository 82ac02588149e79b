/*
 * Places a small rock formation on the ground at a feature origin. The entry method finds the
 * ground height and rejects low spots or spots near a structure. It then picks a style from the
 * palette, falling back to a heap on uneven ground. build lays out the plan's blocks relative to
 * the ground, adds random accent plants, and props up each column with support blocks.
 */
package org.zalrerex.freshterrain.worldgen;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.ISeedReader;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraft.world.gen.feature.BlockStateFeatureConfig;
import net.minecraft.world.gen.feature.Feature;

public class RockStructureFeature extends Feature<BlockStateFeatureConfig> {

    public RockStructureFeature(Codec<BlockStateFeatureConfig> codec) {
        super(codec);
    }

    @Override
    public boolean func_241855_a(ISeedReader world, ChunkGenerator generator, Random rand, BlockPos origin,
            BlockStateFeatureConfig config) {
        int ox = origin.func_177958_n();
        int oz = origin.func_177952_p();
        int g = FreshCompat.groundY(world, ox, oz);
        // Gives up without placing anything when the ground is below 61 or a structure is nearby.
        if (g < 61 || FreshCompat.nearStructure(world, ox, oz)) return false;

        RockPalette palette = RockPalette.forBlock(config.field_227270_a_.func_177230_c());
        RockPlan.Style style = pickStyle(rand, palette);
        // Styles that need flat ground become HEAP when any of the four probes in flatEnough
        // fails.
        if (style.needsFlat && !flatEnough(world, ox, oz, g)) style = RockPlan.Style.HEAP;
        return build(world, rand, ox, g, oz, palette, style);
    }

    static boolean build(ISeedReader world, Random rand, int ox, int g, int oz,
                         RockPalette palette, RockPlan.Style style) {
        RockPlan plan = RockPlan.make(rand, style);
        // Ruin styles use the ruin arrays only when the palette has them; otherwise the plain rock
        // and slab arrays serve. Both arrays are indexed 0 to 2 below, so each needs at least
        // three entries.
        Block[] set = (style.ruin && palette.hasRuin()) ? palette.ruin : palette.rock;
        Block[] slabs = (style.ruin && palette.hasRuin()) ? palette.ruinSlab : palette.slab;

        // lowest non-accent dy per column, used to anchor the structure to the ground
        Map<Long, Integer> lowest = new HashMap<>();
        for (RockPlan.P p : plan.blocks)
            if (p.role != RockPlan.Role.ACCENT)
                lowest.merge(column(p.dx, p.dz), p.dy, Integer::min);

        boolean placed = false;
        for (RockPlan.P p : plan.blocks) {
            int x = ox + p.dx, y = g + p.dy, z = oz + p.dz;
            // Accents go down only where the plant can survive, and they never count toward the
            // result or the column anchors.
            if (p.role == RockPlan.Role.ACCENT) {
                if (palette.accents.length > 0 && FreshCompat.canReplace(world, x, y, z)) {
                    BlockState plant = FreshCompat.state(
                            palette.accents[rand.nextInt(palette.accents.length)]);
                    if (plant.func_196955_c(world, new BlockPos(x, y, z)))
                        FreshCompat.setState(world, x, y, z, plant);
                }
                continue;
            }
            if (!FreshCompat.canReplace(world, x, y, z)) continue;
            BlockState state;
            switch (p.role) {
                case SLAB -> {
                    // Picks one of the first three slabs at random; a null slab entry falls back
                    // to the full block at the same index.
                    int k = rand.nextInt(3);
                    state = slabs[k] != null ? FreshCompat.state(slabs[k])
                            : FreshCompat.state(set[k]);
                }
                case SECOND -> state = FreshCompat.state(set[1]);
                case THIRD -> state = FreshCompat.state(set[2]);
                default -> state = FreshCompat.state(set[0]);
            }
            FreshCompat.setState(world, x, y, z, state);
            placed = true;
            // Only the lowest non-accent block of each column gets support. Filling stops at the
            // first block that cannot be replaced, so if y-3 is solid, only y-1 and y-2 are
            // filled.
            if (p.dy == lowest.get(column(p.dx, p.dz))) {
                // fill up to 6 blocks of support below the bottom of the column
                BlockState support = FreshCompat.state(set[0]);
                for (int k = 1; k <= 6; k++) {
                    if (!FreshCompat.canReplace(world, x, y - k, z)) break;
                    FreshCompat.setState(world, x, y - k, z, support);
                }
            }
        }
        // True only if at least one non-accent block was set; accents alone give false.
        return placed;
    }

    /** Packs a column offset into a single map key. */
    private static long column(int dx, int dz) {
        // Keys stay distinct while dz+64 lies between 0 and 2^20-1; for dx=1, dz=-2 the key is
        // (65<<20)|62.
        return (((long) (dx + 64)) << 20) | (dz + 64);
    }

    static RockPlan.Style pickStyle(Random r, RockPalette palette) {
        // Buckets of 38, 16, 14, 14 and 18 percent. For example, v=90 lands in the last bucket,
        // which yields RUIN only if the palette has ruin blocks, else HEAP.
        int v = r.nextInt(100);
        if (v < 38) return RockPlan.Style.HEAP;
        if (v < 54) return RockPlan.Style.SCREE;
        if (v < 68) return RockPlan.Style.CAIRN;
        if (v < 82) return RockPlan.Style.MENHIR;
        return palette.hasRuin() ? RockPlan.Style.RUIN : RockPlan.Style.HEAP;
    }

    private static boolean flatEnough(ISeedReader world, int x, int z, int g) {
        // Probes four points four blocks away. A negative height or a difference over 2 from g
        // fails, so with g=70 a probe at 73 rejects the spot.
        int[][] offsets = {{4, 0}, {-4, 0}, {0, 4}, {0, -4}};
        for (int[] o : offsets) {
            int h = FreshCompat.groundY(world, x + o[0], z + o[1]);
            if (h < 0 || Math.abs(h - g) > 2) return false;
        }
        return true;
    }
}
