// Stand-in for Minecraft's net.minecraft.world.IWorldReader.
package net.minecraft.world;

import net.minecraft.util.math.BlockPos;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.gen.Heightmap;

public interface IWorldReader extends IBlockReader {
    /** One above the highest non-air block of the column. */
    int func_201676_a(Heightmap.Type type, int x, int z);

    Biome func_226691_t_(BlockPos pos);

    DimensionType func_230315_m_();
}
