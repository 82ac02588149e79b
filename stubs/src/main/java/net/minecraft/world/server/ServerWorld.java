// Stand-in for Minecraft's net.minecraft.world.server.ServerWorld: a dimension's blocks, kept in memory per chunk.
package net.minecraft.world.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.SectionPos;
import net.minecraft.world.Dimension;
import net.minecraft.world.ISeedReader;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.provider.BiomeProvider;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraft.world.gen.Heightmap;
import net.minecraft.world.gen.feature.structure.Structure;
import net.minecraft.world.gen.feature.structure.StructureStart;

public class ServerWorld extends World implements ISeedReader {
    public static final int HEIGHT = 256;

    private final MinecraftServer server;
    private final ChunkGenerator generator;
    private final long seed;
    /**
     * Chunks are kept only in memory and are never saved or unloaded, unlike the game's server
     * world, which loads and saves chunks through its chunk provider.
     */
    private final Map<Long, Chunk> chunks = new HashMap<>();
    private final Map<Long, List<StructureStart<?>>> structureStarts = new HashMap<>();
    /** While a chunk is being decorated, other chunks are only given their base terrain. */
    private int decorating;

    private static final class Chunk {
        final BlockState[] blocks = new BlockState[16 * HEIGHT * 16];
        boolean decorated;
    }

    public ServerWorld(MinecraftServer server, RegistryKey<World> key, Dimension dimension, long seed) {
        super(key, dimension.func_236059_a_().get());
        this.server = server;
        this.generator = dimension.func_236064_c_();
        this.seed = seed;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ChunkGenerator getChunkGenerator() {
        return generator;
    }

    private static long chunkKey(int cx, int cz) {
        return ((long) cx << 32) | (cz & 0xFFFFFFFFL);
    }

    /** The chunk holding the block, made on first use: base terrain, then (outside decoration) its decoration. */
    private synchronized Chunk chunk(int x, int z) {
        int cx = x >> 4;
        int cz = z >> 4;
        Chunk chunk = chunks.computeIfAbsent(chunkKey(cx, cz), k -> {
            Chunk c = new Chunk();
            generator.generateBase(cx, cz, c.blocks);
            return c;
        });
        if (!chunk.decorated && decorating == 0) {
            chunk.decorated = true;
            decorating++;
            try {
                generator.decorate(this, cx, cz);
            } finally {
                decorating--;
            }
        }
        return chunk;
    }

    @Override
    public BlockState func_180495_p(BlockPos pos) {
        int y = pos.getY();
        if (y < 0 || y >= HEIGHT) return Blocks.field_150350_a.func_176223_P();
        return chunk(pos.func_177958_n(), pos.func_177952_p()).blocks[index(pos.func_177958_n(), y, pos.func_177952_p())];
    }

    @Override
    public boolean func_180501_a(BlockPos pos, BlockState state, int flags) {
        int y = pos.getY();
        if (y < 0 || y >= HEIGHT) return false;
        // The flags are ignored: the state is simply stored, with no neighbour updates, lighting
        // or client updates, all of which the game's setter can do depending on the flags.
        chunk(pos.func_177958_n(), pos.func_177952_p()).blocks[index(pos.func_177958_n(), y, pos.func_177952_p())] = state;
        return true;
    }

    private static int index(int x, int y, int z) {
        return (y * 16 + (z & 15)) * 16 + (x & 15);
    }

    @Override
    public int func_201676_a(Heightmap.Type type, int x, int z) {
        // The heightmap type is ignored: every type gives one above the topmost block whose
        // func_196958_f is false, or 0 for a column where it is true at every height. In the game,
        // each heightmap type counts different blocks.
        Chunk chunk = chunk(x, z);
        for (int y = HEIGHT - 1; y >= 0; y--) {
            if (!chunk.blocks[index(x, y, z)].func_196958_f()) return y + 1;
        }
        return 0;
    }

    @Override
    public Biome func_226691_t_(BlockPos pos) {
        return generator.func_202090_b().func_225526_b_(pos.func_177958_n() >> 2, pos.getY() >> 2, pos.func_177952_p() >> 2);
    }

    /** Records a structure start in its chunk, as a structure's generation would. */
    public synchronized void addStructureStart(StructureStart<?> start) {
        structureStarts.computeIfAbsent(chunkKey(start.getChunkX(), start.getChunkZ()), k -> new ArrayList<>()).add(start);
    }

    @Override
    public synchronized Stream<? extends StructureStart<?>> func_241827_a(SectionPos section, Structure<?> structure) {
        List<StructureStart<?>> starts = structureStarts.getOrDefault(
                chunkKey(section.func_177958_n(), section.func_177952_p()), new ArrayList<>());
        return new ArrayList<>(starts).stream().filter(s -> s.getStructure() == structure);
    }

    @Override
    public long func_72905_C() {
        return seed;
    }

    /**
     * The nearest position, on square rings {@code step} blocks apart out to {@code radius}, where this
     * world's biome source gives that biome; null when there is none.
     */
    public BlockPos func_241116_a_(Biome biome, BlockPos origin, int radius, int step) {
        BiomeProvider provider = generator.func_202090_b();
        int rings = radius / step;
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;
        int lastRing = rings;
        for (int ring = 0; ring <= lastRing; ring++) {
            // the ring's perimeter: its top and bottom rows, then the sides between them
            for (int k = 0; k < Math.max(1, 8 * ring); k++) {
                int i;
                int j;
                if (k <= 2 * ring) {
                    i = k - ring;
                    j = -ring;
                } else if (k <= 4 * ring + 1) {
                    i = k - 3 * ring - 1;
                    j = ring;
                } else {
                    int side = k - 4 * ring - 2;
                    i = side % 2 == 0 ? -ring : ring;
                    j = side / 2 - ring + 1;
                }
                double distance = Math.hypot(i * step, j * step);
                if (distance > radius || distance >= bestDistance) continue;
                int x = origin.func_177958_n() + i * step;
                int z = origin.func_177952_p() + j * step;
                if (provider.func_225526_b_(x >> 2, origin.getY() >> 2, z >> 2) == biome) {
                    best = new BlockPos(x, origin.getY(), z);
                    bestDistance = distance;
                    // a nearer hit can only lie on the rings within this distance
                    lastRing = Math.min(rings, (int) Math.ceil(distance / step));
                }
            }
        }
        return best;
    }
}
