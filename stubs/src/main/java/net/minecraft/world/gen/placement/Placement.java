// Stand-in for Minecraft's net.minecraft.world.gen.placement.Placement: chance, count, square and heightmap.
package net.minecraft.world.gen.placement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.ISeedReader;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.gen.feature.FeatureSpreadConfig;

public abstract class Placement<DC extends IPlacementConfig> {
    /** Keeps the position one time in {@code chance}. */
    public static final Placement<ChanceConfig> field_242898_b = new Placement<ChanceConfig>() {
        @Override
        public List<BlockPos> getPositions(ISeedReader world, Random rand, ChanceConfig config, BlockPos pos) {
            return rand.nextFloat() < 1.0F / config.chance ? Collections.singletonList(pos) : Collections.emptyList();
        }
    };
    /** The position, as many times as the spread's count. */
    public static final Placement<FeatureSpreadConfig> field_242899_c = new Placement<FeatureSpreadConfig>() {
        @Override
        public List<BlockPos> getPositions(ISeedReader world, Random rand, FeatureSpreadConfig config, BlockPos pos) {
            return Collections.nCopies(config.getSpread().get(rand), pos);
        }
    };
    /** A random x and z within the chunk. */
    public static final Placement<NoPlacementConfig> field_242903_g = new Placement<NoPlacementConfig>() {
        @Override
        public List<BlockPos> getPositions(ISeedReader world, Random rand, NoPlacementConfig config, BlockPos pos) {
            return Collections.singletonList(new BlockPos(pos.func_177958_n() + rand.nextInt(16), pos.getY(),
                    pos.func_177952_p() + rand.nextInt(16)));
        }
    };
    /** The top of the column. */
    public static final Placement<NoPlacementConfig> field_242904_h = new Placement<NoPlacementConfig>() {
        @Override
        public List<BlockPos> getPositions(ISeedReader world, Random rand, NoPlacementConfig config, BlockPos pos) {
            int y = world.func_201676_a(Heightmap.Type.MOTION_BLOCKING, pos.func_177958_n(), pos.func_177952_p());
            List<BlockPos> out = new ArrayList<>();
            if (y > 0) out.add(new BlockPos(pos.func_177958_n(), y, pos.func_177952_p()));
            return out;
        }
    };

    public ConfiguredPlacement<DC> func_227446_a_(DC config) {
        return new ConfiguredPlacement<>(this, config);
    }

    /**
     * Returns a List, where Minecraft's placements give a Stream.
     */
    public abstract List<BlockPos> getPositions(ISeedReader world, Random rand, DC config, BlockPos pos);
}
