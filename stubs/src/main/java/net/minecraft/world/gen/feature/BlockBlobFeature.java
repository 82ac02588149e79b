// Stand-in for Minecraft's net.minecraft.world.gen.feature.BlockBlobFeature (forest rock): a small blob of its state.
package net.minecraft.world.gen.feature;

import java.util.Random;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.ISeedReader;
import net.minecraft.world.gen.ChunkGenerator;

public class BlockBlobFeature extends Feature<BlockStateFeatureConfig> {
    public BlockBlobFeature() {
        super(BlockStateFeatureConfig.field_236455_a_);
    }

    @Override
    public boolean func_241855_a(ISeedReader world, ChunkGenerator generator, Random rand, BlockPos pos,
                                 BlockStateFeatureConfig config) {
        int y = pos.getY();
        // There is no downward search and no dirt or stone check. A single sphere is placed, while
        // the real forest rock places three offset blobs.
        if (y <= 3 || !world.func_180495_p(new BlockPos(pos.func_177958_n(), y - 1, pos.func_177952_p()))
                .func_185904_a().func_76230_c()) {
            return false;
        }
        double r = 1.0 + rand.nextInt(2) * 0.5;
        int e = (int) Math.ceil(r);
        for (int dx = -e; dx <= e; dx++) {
            for (int dy = -e; dy <= e; dy++) {
                for (int dz = -e; dz <= e; dz++) {
                    if (dx * dx + dy * dy + dz * dz <= r * r + 0.5) {
                        world.func_180501_a(new BlockPos(pos.func_177958_n() + dx, y + dy, pos.func_177952_p() + dz),
                                config.field_227270_a_, 2);
                    }
                }
            }
        }
        return true;
    }
}
