// Stand-in for Minecraft's net.minecraft.world.gen.ChunkGenerator: base terrain and decoration of chunks.
package net.minecraft.world.gen;

import net.minecraft.block.BlockState;
import net.minecraft.world.biome.provider.BiomeProvider;
import net.minecraft.world.server.ServerWorld;

public abstract class ChunkGenerator {
    protected final BiomeProvider biomeProvider;

    protected ChunkGenerator(BiomeProvider biomeProvider) {
        this.biomeProvider = biomeProvider;
    }

    public BiomeProvider func_202090_b() {
        return biomeProvider;
    }

    /** Fills a chunk's blocks, indexed (y * 16 + z) * 16 + x, with the base terrain. */
    public abstract void generateBase(int chunkX, int chunkZ, BlockState[] blocks);

    /** Places the features of the chunk's biome. */
    public abstract void decorate(ServerWorld world, int chunkX, int chunkZ);
}
