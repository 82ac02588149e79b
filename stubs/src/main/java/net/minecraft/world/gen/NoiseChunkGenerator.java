// Stand-in for Minecraft's net.minecraft.world.gen.NoiseChunkGenerator: one plain base terrain per noise setting.
package net.minecraft.world.gen;

import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.provider.BiomeProvider;
import net.minecraft.world.biome.provider.EndBiomeProvider;
import net.minecraft.world.gen.feature.ConfiguredFeature;
import net.minecraft.world.server.ServerWorld;

public final class NoiseChunkGenerator extends ChunkGenerator {
    private final long seed;
    private final Supplier<DimensionSettings> settings;
    private final SimplexNoiseGenerator low;
    private final SimplexNoiseGenerator high;
    private final SimplexNoiseGenerator islands;

    public NoiseChunkGenerator(BiomeProvider biomeProvider, long seed, Supplier<DimensionSettings> settings) {
        super(biomeProvider);
        this.seed = seed;
        this.settings = settings;
        this.low = new SimplexNoiseGenerator(seed * 31L + 1L);
        this.high = new SimplexNoiseGenerator(seed * 31L + 2L);
        this.islands = new SimplexNoiseGenerator(seed);
    }

    public DimensionSettings getSettings() {
        return settings.get();
    }

    /** Gently varied noise in [0, 1]. */
    private static double unit(SimplexNoiseGenerator noise, int x, int z) {
        double v = noise.getValue(x / 96.0, z / 96.0) * 0.75 + noise.getValue(x / 24.0 + 100, z / 24.0) * 0.25;
        return Math.max(0.0, Math.min(1.0, v * 0.5 + 0.5));
    }

    @Override
    public void generateBase(int chunkX, int chunkZ, BlockState[] blocks) {
        BlockState air = Blocks.field_150350_a.func_176223_P();
        java.util.Arrays.fill(blocks, air);
        DimensionSettings.Terrain terrain = getSettings().getTerrain();
        for (int dz = 0; dz < 16; dz++) {
            for (int dx = 0; dx < 16; dx++) {
                int x = chunkX * 16 + dx;
                int z = chunkZ * 16 + dz;
                // Each column gets a fixed shape for its terrain kind; the real generator shapes
                // terrain from density noise driven by the dimension settings.
                switch (terrain) {
                    case OVERWORLD -> overworld(blocks, dx, dz, x, z);
                    case NETHER -> nether(blocks, dx, dz, x, z);
                    case END -> end(blocks, dx, dz, x, z);
                }
            }
        }
    }

    private static void set(BlockState[] blocks, int dx, int y, int dz, BlockState state) {
        if (y >= 0 && y < ServerWorld.HEIGHT) blocks[(y * 16 + dz) * 16 + dx] = state;
    }

    /** Grass over three dirt over stone, top from about 60 to 78; water up to 62 where lower. */
    private void overworld(BlockState[] blocks, int dx, int dz, int x, int z) {
        int top = 60 + (int) Math.round(unit(low, x, z) * 18);
        set(blocks, dx, 0, dz, Blocks.BEDROCK.func_176223_P());
        for (int y = 1; y < top; y++) {
            BlockState state = y < top - 4 ? Blocks.field_150348_b.func_176223_P()
                    : y < top - 1 || top <= 62 ? Blocks.DIRT.func_176223_P() : Blocks.GRASS_BLOCK.func_176223_P();
            set(blocks, dx, y, dz, state);
        }
        for (int y = top; y <= 62; y++) set(blocks, dx, y, dz, Blocks.field_150355_j.func_176223_P());
    }

    /** Bedrock at 0 and 127, a netherrack floor at 30 to 45 (lava up to 31), open caves, a roof from 95 to 110. */
    private void nether(BlockState[] blocks, int dx, int dz, int x, int z) {
        BlockState rack = Blocks.field_150424_aL.func_176223_P();
        int floor = 30 + (int) Math.round(unit(low, x, z) * 15);
        int roof = 95 + (int) Math.round(unit(high, x, z) * 15);
        for (int y = 1; y < floor; y++) set(blocks, dx, y, dz, rack);
        for (int y = floor; y <= 31; y++) set(blocks, dx, y, dz, Blocks.field_150353_l.func_176223_P());
        for (int y = roof; y < 127; y++) set(blocks, dx, y, dz, rack);
        set(blocks, dx, 0, dz, Blocks.BEDROCK.func_176223_P());
        set(blocks, dx, 127, dz, Blocks.BEDROCK.func_176223_P());
    }

    /** End stone islands about y 45 to 65: the main island, the outer lands, and scattered small islands. */
    private void end(BlockState[] blocks, int dx, int dz, int x, int z) {
        double r = Math.sqrt((double) x * x + (double) z * z);
        int top = 0;
        int bottom = 0;
        if (r <= 100) {
            int half = (int) Math.round(10 * Math.sqrt(1 - r / 100));
            top = 55 + half;
            bottom = 55 - half;
        } else if (r > 1000) {
            float h = EndBiomeProvider.getIslandHeight(islands, x, z);
            if (h > -20) {
                top = 56 + (int) Math.min(9, Math.max(0, h / 8));
                bottom = 55 - (int) Math.min(10, Math.max(1, (h + 20) / 4));
            } else {
                // one small island in some 32-block cells
                int cx = Math.floorDiv(x, 32);
                int cz = Math.floorDiv(z, 32);
                Random cell = new Random(seed ^ (cx * 341873128712L + cz * 132897987541L));
                if (cell.nextInt(6) == 0) {
                    int ix = cx * 32 + 8 + cell.nextInt(16);
                    int iz = cz * 32 + 8 + cell.nextInt(16);
                    int iy = 48 + cell.nextInt(14);
                    double d = Math.hypot(x - ix, z - iz);
                    if (d <= 3.5) {
                        top = iy + 2;
                        bottom = iy - (int) Math.round(3.5 - d);
                    }
                }
            }
        }
        for (int y = bottom; y < top; y++) set(blocks, dx, y, dz, Blocks.field_150377_bs.func_176223_P());
    }

    @Override
    public void decorate(ServerWorld world, int chunkX, int chunkZ) {
        BlockPos corner = new BlockPos(chunkX * 16, 0, chunkZ * 16);
        Biome biome = world.func_226691_t_(new BlockPos(chunkX * 16 + 8, 64, chunkZ * 16 + 8));
        List<List<Supplier<ConfiguredFeature<?, ?>>>> stages = biome.func_242440_e().getFeatures();
        for (int stage = 0; stage < stages.size(); stage++) {
            List<Supplier<ConfiguredFeature<?, ?>>> features = stages.get(stage);
            for (int index = 0; index < features.size(); index++) {
                // The seed mixes chunk, stage and index with plain arithmetic; the real generator
                // seeds a SharedSeedRandom per feature, so placements differ from vanilla.
                Random rand = new Random(seed ^ (chunkX * 341873128712L + chunkZ * 132897987541L)
                        ^ (stage * 10000L + index) * 0x5DEECE66DL);
                features.get(index).get().generate(world, this, rand, corner);
            }
        }
    }
}
