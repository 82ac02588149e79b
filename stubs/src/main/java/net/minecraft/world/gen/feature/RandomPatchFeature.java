// Stand-in for Minecraft's net.minecraft.world.gen.feature.RandomPatchFeature: its block on random top spots nearby.
package net.minecraft.world.gen.feature;

import java.util.Random;

import net.minecraft.block.BlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.ISeedReader;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraft.world.gen.Heightmap;

public class RandomPatchFeature extends Feature<BlockClusterFeatureConfig> {
    public RandomPatchFeature() {
        super(null);
    }

    @Override
    public boolean func_241855_a(ISeedReader world, ChunkGenerator generator, Random rand, BlockPos pos,
                                 BlockClusterFeatureConfig config) {
        boolean placed = false;
        for (int i = 0; i < config.tries; i++) {
            // The spread is fixed at seven blocks and the spot is always projected to the surface.
            // The real feature uses the config's spreads, whitelist, blacklist and replace
            // settings.
            int x = pos.func_177958_n() + rand.nextInt(15) - 7;
            int z = pos.func_177952_p() + rand.nextInt(15) - 7;
            BlockPos at = new BlockPos(x, world.func_201676_a(Heightmap.Type.WORLD_SURFACE_WG, x, z), z);
            BlockState state = config.stateProvider.getBlockState(rand, at);
            if (world.func_180495_p(at).func_196958_f() && state.func_196955_c(world, at)) {
                config.blockPlacer.place(world, at, state, rand);
                placed = true;
            }
        }
        return placed;
    }
}
