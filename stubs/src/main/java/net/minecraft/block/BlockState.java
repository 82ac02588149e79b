// Stand-in for Minecraft's net.minecraft.block.BlockState (with AbstractBlock.AbstractBlockState's members).
package net.minecraft.block;

import com.mojang.serialization.Codec;

import net.minecraft.block.material.Material;
import net.minecraft.tags.ITag;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IWorldReader;

public class BlockState {
    public static final Codec<BlockState> field_235877_b_ = new Codec<BlockState>() { };

    private final Block block;

    public BlockState(Block block) {
        this.block = block;
    }

    public Block func_177230_c() {
        return block;
    }

    public Material func_185904_a() {
        return block.getMaterial();
    }

    public boolean func_196958_f() {
        return block.getMaterial() == Material.AIR;
    }

    public boolean func_235714_a_(ITag<Block> tag) {
        return tag.contains(block);
    }

    /** Plants need a solid block below them; every other block can stand anywhere. */
    public boolean func_196955_c(IWorldReader world, BlockPos pos) {
        Material m = func_185904_a();
        // In Minecraft the block type decides this, for example bushes check which block is below,
        // not its solidity.
        if (m != Material.field_151585_k && m != Material.field_151582_l) return true;
        return world.func_180495_p(pos.down()).func_185904_a().func_76230_c();
    }

    @Override
    public String toString() {
        return "Block{" + block.getRegistryName() + "}";
    }
}
