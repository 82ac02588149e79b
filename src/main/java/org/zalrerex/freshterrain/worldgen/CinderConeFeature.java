/*
 * Raises a cone-shaped mound with a shallow crater around the origin, one column at a time, using
 * the surface height at the centre as its base. It gives the cone randomized surface blocks, puts
 * Blocks.field_150353_l above the inner crater and scatters Blocks.field_150343_Z along the rim.
 * Every world read and write goes through FreshCompat.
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

public class CinderConeFeature extends Feature<NoFeatureConfig> {

    public CinderConeFeature(Codec<NoFeatureConfig> codec) {
        super(codec);
    }

    @Override
    public boolean func_241855_a(ISeedReader world, ChunkGenerator generator, Random rand,
                                 BlockPos origin, NoFeatureConfig config) {
        // Radius is 9 to 12 blocks and height is 10 to 16.
        int radius = 9 + rand.nextInt(4);
        int height = 10 + rand.nextInt(7);
        int cx = origin.func_177958_n();
        int cz = origin.func_177952_p();
        int baseY = FreshCompat.surfaceY(world, cx, cz);
        // The feature is refused when the centre surface is at Y 5 or lower, or when the block
        // under it is Blocks.field_150355_j.
        if (baseY <= 5) return false;
        if (FreshCompat.blockAt(world, cx, baseY - 1, cz) == Blocks.field_150355_j) return false;

        // Writes are kept to a 48-block window: the chunk holding the origin plus one chunk on
        // each side. For cx = 37, 37 & ~15 = 32, so x runs from 16 to 63.
        int chunkMinX = (cx & ~15) - 16;
        int chunkMaxX = chunkMinX + 47;
        int chunkMinZ = (cz & ~15) - 16;
        int chunkMaxZ = chunkMinZ + 47;

        double craterR = radius * 0.3D;
        // The outer slope taken at the crater edge, so the crater floor starts level with the rim.
        // For radius 10 and height 10, craterR is 3, the rim is about 6.18 and the centre is 3.18,
        // before noise.
        double rimProfile = height * Math.pow(1.0D - craterR / radius, 1.35D);
        boolean placedAny = false;

        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                int x = cx + dx;
                int z = cz + dz;
                if (x < chunkMinX || x > chunkMaxX || z < chunkMinZ || z > chunkMaxZ) continue;
                double r = Math.sqrt(dx * dx + dz * dz);
                if (r > radius) continue;

                double profile;
                if (r >= craterR) {
                    profile = height * Math.pow(1.0D - r / radius, 1.35D);
                } else {
                    double inset = 1.0D - r / craterR;
                    profile = rimProfile - 3.0D * inset;
                }
                // noise ringan di dinding supaya kerucut tampak alami
                profile += (rand.nextDouble() - 0.5D) * 1.2D;

                int ground = FreshCompat.surfaceY(world, x, z);
                // Heights count from the centre's baseY, not from this column's ground. Columns
                // whose top falls below their ground are skipped, so the cone only adds blocks,
                // starting at ground - 1.
                int top = baseY + (int) Math.round(profile) - 1;
                if (top < ground) continue;
                if (FreshCompat.blockAt(world, x, ground - 1, z) == Blocks.field_150355_j) continue;

                for (int y = ground - 1; y <= top; y++) {
                    FreshCompat.setBlock(world, x, y, z, pick(rand, top - y, r < craterR * 0.6D && y == top));
                }
                if (r < craterR * 0.6D) {
                    FreshCompat.setBlock(world, x, top + 1, z, Blocks.field_150353_l);
                }
                if (Math.abs(r - craterR) < 1.0D && rand.nextInt(4) == 0) {
                    FreshCompat.setBlock(world, x, top, z, Blocks.field_150343_Z);
                }
                placedAny = true;
            }
        }
        return placedAny;
    }

    /**
     * The crater centre's top block is always Blocks.field_196814_hQ. The top two layers roll
     * 50/32/12/6 percent and deeper layers roll 90/10.
     */
    private static Block pick(Random rand, int depthFromTop, boolean crater) {
        if (crater) return Blocks.field_196814_hQ;
        int roll = rand.nextInt(100);
        if (depthFromTop <= 1) {
            if (roll < 50) return Blocks.field_235337_cO_;
            if (roll < 82) return Blocks.field_235406_np_;
            if (roll < 94) return Blocks.field_150351_n;
            return Blocks.field_196814_hQ;
        }
        return roll < 90 ? Blocks.field_235337_cO_ : Blocks.field_196814_hQ;
    }
}
