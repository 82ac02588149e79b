// Stand-in for Minecraft's net.minecraft.block.Block: a block type with its material and one default state.
package net.minecraft.block;

import net.minecraft.block.material.Material;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class Block extends ForgeRegistryEntry<Block> {
    private final Material material;
    private final BlockState defaultState;

    public Block(Material material) {
        this.material = material;
        this.defaultState = new BlockState(this);
    }

    public Material getMaterial() {
        return material;
    }

    public BlockState func_176223_P() {
        return defaultState;
    }

    @Override
    public String toString() {
        return "Block{" + getRegistryName() + "}";
    }
}
