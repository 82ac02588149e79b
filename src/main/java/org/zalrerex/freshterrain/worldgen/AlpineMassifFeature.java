/*
 * Raises a randomly rotated, elliptical mound of blocks on existing ground, clipped to the 3x3
 * chunk area centred on the origin's chunk. Each column inside the ellipse gets a height from a
 * broad falloff, two sinusoidal ridge terms and per-column hash noise, scaled by a random peak
 * height. Depth and random rolls pick the fill block. FreshCompat handles all surface lookups,
 * block reads and writes. The result reports whether any column was filled.
 */
package org.zalrerex.freshterrain.worldgen;

import com.mojang.serialization.Codec;

import java.util.Random;

import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.ISeedReader;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraft.world.gen.feature.Feature;
import net.minecraft.world.gen.feature.NoFeatureConfig;

/**
 * Creates a rotated, elliptical alpine massif. Multiple harmonics and hash noise shape the
 * ridges on top of a broad base.
 */
public final class AlpineMassifFeature extends Feature<NoFeatureConfig> {
    public AlpineMassifFeature(Codec<NoFeatureConfig> codec) {
        super(codec);
    }

    @Override
    public boolean func_241855_a(ISeedReader world, ChunkGenerator generator, Random rand, BlockPos origin,
                                 NoFeatureConfig config) {
        int cx = origin.func_177958_n();
        int cz = origin.func_177952_p();
        // Sizes are inclusive ranges: radiusX 13..19, radiusZ 12..19, peakHeight 24..46, and
        // stretch about 0.82..1.18.
        int radiusX = 13 + rand.nextInt(7);
        int radiusZ = 12 + rand.nextInt(8);
        int peakHeight = 24 + rand.nextInt(23);
        double angle = rand.nextDouble() * Math.PI * 2.0D;
        double stretch = 0.82D + rand.nextDouble() * 0.36D;
        // Keep writes within the 3x3 chunk area around the origin chunk
        int minX = (cx & ~15) - 16;
        // The window starts one chunk before the origin's chunk and spans 48 blocks; for cx = 37,
        // minX = 16 and maxX = 63.
        int maxX = minX + 47;
        int minZ = (cz & ~15) - 16;
        int maxZ = minZ + 47;
        boolean changed = false;

        for (int dx = -radiusX; dx <= radiusX; dx++) {
            for (int dz = -radiusZ; dz <= radiusZ; dz++) {
                int x = cx + dx;
                int z = cz + dz;
                if (x < minX || x > maxX || z < minZ || z > maxZ) continue;
                // Rotates the offset by angle and then squeezes or widens the rotated z axis by
                // stretch.
                double rx = dx * Math.cos(angle) - dz * Math.sin(angle);
                double rz = (dx * Math.sin(angle) + dz * Math.cos(angle)) * stretch;
                // Normalised ellipse distance: 0 at the centre and 1 on the rim, so columns at or
                // beyond 1 are skipped.
                double distance = Math.sqrt(rx * rx / (radiusX * (double) radiusX)
                        + rz * rz / (radiusZ * (double) radiusZ));
                if (distance >= 1.0D) continue;
                int ground = FreshCompat.surfaceY(world, x, z);
                if (ground <= 5 || ground >= 250) continue;
                Block surface = FreshCompat.blockAt(world, x, ground - 1, z);
                // Columns whose surface block is either of these two blocks are left alone.
                if (surface == Blocks.field_150355_j || surface == Blocks.field_150353_l) continue;
                double broad = Math.pow(1.0D - distance, 1.15D);
                // randOffset uses only the origin, so every column of one massif shares the same
                // ridge phase.
                double ridge = Math.sin((dx + dz * 0.63D + randOffset(cx, cz)) * 0.31D) * 0.10D
                        + Math.cos((dz - dx * 0.42D) * 0.27D) * 0.08D;
                double rough = hashNoise(x, z) * 0.11D;
                double height = peakHeight * Math.max(0.0D, broad + ridge + rough);
                // With ground 70 and height 30.4, top = 69 + 30 = 99, capped at 250.
                int top = Math.min(250, ground - 1 + (int) Math.round(height));
                // Skips columns whose height rounds to zero or less.
                if (top <= ground - 1) continue;

                for (int y = ground - 1; y <= top; y++) {
                    int depth = top - y;
                    Block material;
                    if (depth == 0) {
                        int roll = rand.nextInt(100);
                        // Above y 110, rolls 0..17 all give the first block, so the second is only
                        // reachable at lower tops.
                        material = top > 110 && roll < 18 ? Blocks.field_196656_g :
                                roll < 12 ? Blocks.field_150351_n : Blocks.field_150348_b;
                    } else if (depth < 3 && rand.nextInt(5) == 0) {
                        material = Blocks.field_196656_g;
                    } else if (depth < 7 && rand.nextInt(8) == 0) {
                        material = Blocks.field_196650_c;
                    } else {
                        material = Blocks.field_150348_b;
                    }
                    FreshCompat.setBlock(world, x, y, z, material);
                }
                changed = true;
            }
        }
        return changed;
    }

    /**
     * Yields a phase offset from 0 to about 13.3.
     */
    private static double randOffset(int x, int z) { return ((x * 73428767L ^ z * 912931L) & 1023) * 0.013D; }

    private static double hashNoise(int x, int z) {
        long n = x * 341873128712L + z * 132897987541L;
        n = (n ^ n >> 13) * 1274126177L;
        n ^= n >> 16;
        // Maps the low 16 bits (0..65535) onto roughly -1..1.
        return (n & 65535L) / 32767.5D - 1.0D;
    }
}
