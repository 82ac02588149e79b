/*
 * Raises a low dome of blocks on the ground around the origin. The ground height is sampled for
 * every column in a disc of random radius, and MoundShape.knoll supplies a bump height for each
 * column. Each bump is stacked as a column starting at the ground. The two blocks under the old
 * surface are copied into the new top layers, and deeper layers use config.rock. Returns true only
 * if at least one column was built.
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
 * Bukit landai melengkung: zona melingkar yang mengikuti bentuk tanah,
 * di atasnya tonjolan halus berbentuk kubah (heightmap kosinus + noise
 * halus). Lapisan atas memakai blok tanah asli, bagian dalam diisi batu.
 */
public class KnollFeature extends Feature<TerrainConfig> {

    public KnollFeature(Codec<TerrainConfig> codec) {
        super(codec);
    }

    @Override
    public boolean func_241855_a(ISeedReader world, ChunkGenerator generator, Random rand,
                                 BlockPos origin, TerrainConfig config) {
        int cx = origin.func_177958_n();
        int cz = origin.func_177952_p();
        int baseY = FreshCompat.groundY(world, cx, cz);
        // Returning false here means nothing was placed: the origin ground is below 64, or
        // FreshCompat.nearStructure reports a structure near it.
        if (baseY < 64 || FreshCompat.nearStructure(world, cx, cz)) {
            return false;
        }

        // The radius is 9..16, so the grid side is 19..33 cells.
        int radius = 9 + rand.nextInt(8);
        int size = 2 * radius + 1;
        int[] ground = new int[size * size];
        for (int dz = -radius; dz <= radius; dz++) {
            for (int dx = -radius; dx <= radius; dx++) {
                // This is the same row-major layout as MoundShape.index, so ground[i] and
                // shape.bump[i] refer to the same column.
                int i = (dz + radius) * size + (dx + radius);
                if (dx * dx + dz * dz > radius * radius) {
                    ground[i] = -1;
                    continue;
                }
                int g = FreshCompat.groundY(world, cx + dx, cz + dz);
                // Columns outside the disc, or with ground below 63, are marked -1 and skipped
                // when placing.
                ground[i] = g >= 63 ? g : -1;
            }
        }

        // The height is config.height scaled by a factor in [0.5, 1.0), rounded, with a minimum of
        // 2; for example, config.height 8 gives 4..8.
        int height = Math.max(2, (int) Math.round(config.height * (0.5 + 0.5 * rand.nextDouble())));
        MoundShape shape = MoundShape.knoll(rand, radius, height);
        BlockState filler = config.rock;

        boolean placed = false;
        for (int dz = -radius; dz <= radius; dz++) {
            for (int dx = -radius; dx <= radius; dx++) {
                int i = (dz + radius) * size + (dx + radius);
                int bump = shape.bump[i];
                int g = ground[i];
                if (bump <= 0 || g < 0) {
                    continue;
                }
                int x = cx + dx;
                int z = cz + dz;
                BlockState nativeTop = FreshCompat.stateAt(world, x, g - 1, z);
                BlockState nativeSub = FreshCompat.stateAt(world, x, g - 2, z);
                // The column fills bump blocks starting at g. With g=70 and bump=3, y runs 70..72:
                // 72 gets nativeTop, and 71 and 70 (depth 1 and 2) get nativeSub.
                int top = g + bump - 1;
                for (int y = g; y <= top; y++) {
                    int depth = top - y;
                    // Filler appears only at depth 3 or more, so only in columns with a bump of at
                    // least 4.
                    BlockState state = depth == 0 ? nativeTop : depth <= 2 ? nativeSub : filler;
                    FreshCompat.setState(world, x, y, z, state);
                }
                FreshCompat.clearPlantsAbove(world, x, top, z);
                placed = true;
            }
        }
        return placed;
    }
}
