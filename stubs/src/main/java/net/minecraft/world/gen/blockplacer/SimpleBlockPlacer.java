// Stand-in for Minecraft's net.minecraft.world.gen.blockplacer.SimpleBlockPlacer: just sets the block.
package net.minecraft.world.gen.blockplacer;

import java.util.Random;

import net.minecraft.block.BlockState;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.ISeedReader;

public class SimpleBlockPlacer extends BlockPlacer {
    public static final SimpleBlockPlacer field_236447_c_ = new SimpleBlockPlacer();

    @Override
    public void place(ISeedReader world, BlockPos pos, BlockState state, Random rand) {
        world.func_180501_a(pos, state, 2);
    }
}
