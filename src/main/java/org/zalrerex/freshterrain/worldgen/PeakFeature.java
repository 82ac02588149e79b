/*
 * Raises a rock peak over a round patch of existing ground. It first records the ground height of
 * every column in the circle and uses the highest one to cap the peak below MAX_Y. MoundShape then
 * supplies a per-column bump height and surface kind, indexed like the ground array. Each column
 * is filled upward from its ground height, with the surface kind choosing between the native
 * surface blocks, snow, or noise-banded rock. Returns true only if at least one column received
 * blocks.
 */
package org.zalrerex.freshterrain.worldgen;

import com.mojang.serialization.Codec;

import java.util.Random;

import net.minecraft.block.BlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.ISeedReader;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraft.world.gen.feature.Feature;

/**
 * A rock peak raised on top of the existing ground within a round footprint,
 * layered from the palette of the configured rock and optionally capped with snow.
 */
public class PeakFeature extends Feature<TerrainConfig> {

    /** Highest y the peak may reach. */
    private static final int MAX_Y = 250;

    public PeakFeature(Codec<TerrainConfig> codec) { super(codec); }

    @Override
    public boolean func_241855_a(ISeedReader world, ChunkGenerator gen, Random rand, BlockPos origin, TerrainConfig cfg) {
        final int cx = origin.func_177958_n(), cz = origin.func_177952_p();
        final int anchor = FreshCompat.groundY(world, cx, cz);
        // Only above sea level and away from structures.
        if (anchor < 62 || FreshCompat.nearStructure(world, cx, cz)) return false;

        // A bit of per-span size jitter off a random basis.
        final int radius = 12 + rand.nextInt(5);          // 12 .. 16
        // The span includes the centre column, so radius 12 gives 25 and 625 array slots, indexed
        // row by row as (dz + radius) * span + (dx + radius).
        final int span   = radius * 2 + 1;

        // The ground height under every column inside the circle; -1 outside it.
        final int[] ground = new int[span * span];
        int highest = 0;
        for (int dz = -radius; dz <= radius; dz++) {
            for (int dx = -radius; dx <= radius; dx++) {
                int i = (dz + radius) * span + (dx + radius);
                // Corner columns fall outside the circle: with radius 12, dx = dz = 9 gives 162 >
                // 144, so the slot is marked -1.
                if (dx * dx + dz * dz > radius * radius) { ground[i] = -1; continue; }
                ground[i] = FreshCompat.groundY(world, cx + dx, cz + dz);
                // Only columns inside the circle count toward the highest ground used for the
                // height cap.
                highest = Math.max(highest, ground[i]);
            }
        }
        // The height varies from 55% to 100% of the configured height; a configured 40 with a draw
        // of 0.5 gives round(40 * 0.775) = 31.
        final int desired = (int) Math.round(cfg.height * (0.55 + 0.45 * rand.nextDouble()));
        // Never build above the height limit.
        final int height = Math.min(desired, MAX_Y - highest);
        // For example, ground peaking at 245 leaves at most 5 blocks, so the peak is rejected.
        if (height < 8) return false;

        // The shape reads the ground array and returns bump and surface arrays that share its
        // index layout.
        final MoundShape shape = MoundShape.peak(rand, radius, height, ground, cfg.snowY);
        final RockPalette rock = RockPalette.forBlock(cfg.rock.func_177230_c());
        final BlockState snow = FreshCompat.state(FreshCompat.block("snow_block"));
        final FreshNoise strata = new FreshNoise(rand.nextLong());
        final BlockState[] rockStates = new BlockState[3];
        // Index 0 is the base rock; indexes 1 and 2 serve the ROCK2 and ROCK3 surfaces and the
        // strata bands.
        for (int u = 0; u < 3; u++) rockStates[u] = FreshCompat.state(rock.rock[u]);

        boolean built = false;
        for (int dz = -radius; dz <= radius; dz++) {
            for (int dx = -radius; dx <= radius; dx++) {
                int i = (dz + radius) * span + (dx + radius);
                int bump = shape.bump[i];
                int g = ground[i];
                // Skips columns outside the circle (-1) and columns where the shape adds nothing.
                if (bump <= 0 || g < 0) continue;
                int x = cx + dx, z = cz + dz;
                // The native surface block and the one under it, reused for native-surfaced columns.
                BlockState nativeTop = FreshCompat.stateAt(world, x, g - 1, z);
                BlockState nativeSub = FreshCompat.stateAt(world, x, g - 2, z);
                byte surf = shape.surface[i];
                // Blocks fill g through g + bump - 1, and depth counts down to 0 at this top
                // block.
                int top = g + bump - 1;

                for (int y = g; y <= top; y++) {
                    int depth = top - y;
                    BlockState st;
                    switch (surf) {
                        case MoundShape.NATIVE -> st = depth == 0 ? nativeTop : depth <= 2 ? nativeSub : rockStates[0];
                        // The top block is always snow, and the block under it is snow only where
                        // x + z is even, giving a checkerboard.
                        case MoundShape.SNOW -> st = (depth == 0 || (depth == 1 && ((x + z) & 1) == 0)) ? snow : rockStates[0];
                        default -> {
                            // The y terms tilt the noise bands with height; values above 0.42 or
                            // below -0.52 pick the variant rocks.
                            double s = strata.value(x * 0.18 + y * 0.09, z * 0.18 - y * 0.06);
                            if (depth <= 1 && surf == MoundShape.ROCK2)      st = rockStates[1];
                            else if (depth <= 1 && surf == MoundShape.ROCK3) st = rockStates[2];
                            else if (s > 0.42) st = rockStates[1];
                            else if (s < -0.52) st = rockStates[2];
                            else st = rockStates[0];
                        }
                    }
                    FreshCompat.setState(world, x, y, z, st);
                }
                FreshCompat.clearPlantsAbove(world, x, top, z);
                built = true;
            }
        }
        return built;
    }
}
