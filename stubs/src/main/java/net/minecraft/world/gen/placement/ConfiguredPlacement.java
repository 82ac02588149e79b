// Stand-in for Minecraft's net.minecraft.world.gen.placement.ConfiguredPlacement.
package net.minecraft.world.gen.placement;

import java.util.List;
import java.util.Random;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.ISeedReader;

public class ConfiguredPlacement<DC extends IPlacementConfig> {
    public final Placement<DC> placement;
    public final DC config;

    public ConfiguredPlacement(Placement<DC> placement, DC config) {
        this.placement = placement;
        this.config = config;
    }

    /**
     * Gives a List, where Minecraft's configured placement yields a Stream of positions.
     */
    public List<BlockPos> getPositions(ISeedReader world, Random rand, BlockPos pos) {
        return placement.getPositions(world, rand, config, pos);
    }
}
