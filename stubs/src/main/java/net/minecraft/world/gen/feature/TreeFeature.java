// Stand-in for Minecraft's net.minecraft.world.gen.feature.TreeFeature: a straight trunk under a round blob of leaves.
package net.minecraft.world.gen.feature;

import java.util.Random;

import net.minecraft.block.BlockState;
import net.minecraft.block.material.Material;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.ISeedReader;
import net.minecraft.world.gen.ChunkGenerator;

public class TreeFeature extends Feature<BaseTreeFeatureConfig> {
    public TreeFeature() {
        super(null);
    }

    @Override
    public boolean func_241855_a(ISeedReader world, ChunkGenerator generator, Random rand, BlockPos pos,
                                 BaseTreeFeatureConfig config) {
        int x = pos.func_177958_n();
        int y = pos.getY();
        int z = pos.func_177952_p();
        Material ground = world.func_180495_p(new BlockPos(x, y - 1, z)).func_185904_a();
        if (!ground.func_76230_c() || ground == Material.LEAVES || y < 1 || y > 240) return false;
        int height = Math.max(1, config.trunkPlacer.getHeight(rand));
        for (int i = 0; i < height; i++) {
            if (!replaceable(world, x, y + i, z)) return i > 0;
        }
        // The leaves are a plain sphere. The real feature lets the trunk and foliage placers shape
        // the tree, turns the ground to dirt and runs the tree decorators.
        int radius = Math.max(2, config.foliagePlacer.getRadius().get(rand));
        int top = y + height - 1;
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    if (dx * dx + dy * dy + dz * dz > radius * radius + 1) continue;
                    BlockPos at = new BlockPos(x + dx, top + 1 + dy, z + dz);
                    if (world.func_180495_p(at).func_196958_f()) {
                        world.func_180501_a(at, config.leavesProvider.getBlockState(rand, at), 2);
                    }
                }
            }
        }
        for (int i = 0; i < height; i++) {
            BlockPos at = new BlockPos(x, y + i, z);
            world.func_180501_a(at, config.trunkProvider.getBlockState(rand, at), 2);
        }
        return true;
    }

    private static boolean replaceable(ISeedReader world, int x, int y, int z) {
        BlockState st = world.func_180495_p(new BlockPos(x, y, z));
        return st.func_185904_a().func_76222_j() && !st.func_185904_a().func_76224_d();
    }
}
