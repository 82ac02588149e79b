// Stand-in for Minecraft's net.minecraft.world.gen.feature.structure.StructureStart: where a structure starts.
package net.minecraft.world.gen.feature.structure;

import net.minecraft.world.gen.feature.IFeatureConfig;

/**
 * Minecraft's is abstract and also holds pieces and a bounding box.
 */
public class StructureStart<C extends IFeatureConfig> {
    private final Structure<C> structure;
    private final int chunkX;
    private final int chunkZ;

    public StructureStart(Structure<C> structure, int chunkX, int chunkZ) {
        this.structure = structure;
        this.chunkX = chunkX;
        this.chunkZ = chunkZ;
    }

    public Structure<C> getStructure() {
        return structure;
    }

    public int getChunkX() {
        return chunkX;
    }

    public int getChunkZ() {
        return chunkZ;
    }
}
