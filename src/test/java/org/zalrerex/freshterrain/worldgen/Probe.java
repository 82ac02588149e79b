package org.zalrerex.freshterrain.worldgen;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.IntFunction;
import java.util.function.IntPredicate;
import java.util.function.Supplier;

import net.minecraft.block.Block;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.registry.MutableRegistry;
import net.minecraft.util.registry.Registry;
import net.minecraft.util.registry.WorldGenRegistries;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.gen.feature.ConfiguredFeature;
import net.minecraft.world.gen.feature.Feature;
import net.minecraft.world.gen.feature.FeatureSpreadConfig;
import net.minecraft.world.gen.placement.ChanceConfig;
import net.minecraft.world.gen.placement.ConfiguredPlacement;
import net.minecraft.world.gen.placement.IPlacementConfig;
import net.minecraft.world.server.ServerWorld;

import org.zalrerex.freshterrain.Biomes;

/** What the tests on the booted worlds share: registered features, spots, and what a placement changed. */
final class Probe {

    /**
     * Static helpers only; never instantiated.
     */
    private Probe() { }

    static ConfiguredFeature<?, ?> configured(String path) {
        // The path is the assertion message, so a missing registration names the path instead of
        // failing later on null.
        ConfiguredFeature<?, ?> cf = WorldGenRegistries.field_243653_e.func_82594_a(new ResourceLocation("freshterrain", path));
        assertNotNull(cf, path);
        return cf;
    }

    static String id(Block block) {
        return block.getRegistryName().func_110623_a();
    }

    static int x(BlockPos p) {
        return p.func_177958_n();
    }

    static int z(BlockPos p) {
        return p.func_177952_p();
    }

    static Block get(ServerWorld world, int x, int y, int z) {
        return world.func_180495_p(new BlockPos(x, y, z)).func_177230_c();
    }

    static void set(ServerWorld world, int x, int y, int z, Block block) {
        world.func_180501_a(new BlockPos(x, y, z), block.func_176223_P(), 2);
    }

    /** The first column on z 0 at or east of x whose ground (first open y) suits, with no water within 8 blocks. */
    static BlockPos land(ServerWorld world, int x, IntPredicate suits) {
        // Tries at most 4096 columns. x is the loop variable, so the result is the westmost match.
        for (int end = x + 4096; x < end; x++) {
            settle(world, new BlockPos(x, 0, 0), 24);
            int g = FreshCompat.groundY(world, x, 0);
            boolean dry = true;
            // 81 samples on a 9 by 9 grid, 2 blocks apart, at y 62. i 0 is (x-8, -8) and i 80 is
            // (x+8, 8), so "within 8" is checked only at even offsets.
            for (int i = 0; i < 81; i++) dry &= !world.func_180495_p(new BlockPos(x + i % 9 * 2 - 8, 62, i / 9 * 2 - 8))
                    .func_185904_a().func_76224_d();
            // A ground y of 0 or below never counts, whatever suits says.
            if (g > 0 && suits.test(g) && dry) return new BlockPos(x, g, 0);
        }
        throw new AssertionError("no land");
    }

    /** Decorates the chunks within reach and one more, so that only what follows changes them. */
    static void settle(ServerWorld world, BlockPos at, int reach) {
        // 16 blocks beyond reach adds the neighbouring chunk. >> 4 floors negative x too, so -1
        // falls in chunk -1. Only the read of each chunk's corner matters; the block itself is
        // unused.
        for (int cx = (x(at) - reach - 16) >> 4; cx <= (x(at) + reach + 16) >> 4; cx++) {
            for (int cz = (z(at) - reach - 16) >> 4; cz <= (z(at) + reach + 16) >> 4; cz++) get(world, cx * 16, 0, cz * 16);
        }
    }

    /** Places the configured feature at the spot, with a Random of that seed; the blocks it changed within reach. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static Map<BlockPos, Block> place(ServerWorld world, ConfiguredFeature<?, ?> cf, BlockPos at, long seed, int reach) {
        settle(world, at, reach);
        int side = 2 * reach + 1;
        // Cell layout: i % side is x, i / side % side is z, i / side / side is y from 0 to 255.
        // With reach 20, side is 41, and i = 41 * 41 * 92 + 3 is (x - 17, 92, z - 20).
        IntFunction<BlockPos> cell = i -> new BlockPos(x(at) - reach + i % side, i / side / side, z(at) - reach + i / side % side);
        // Only y 0 to 255 is snapshotted, so changes outside that range are never reported.
        Block[] before = new Block[side * side * 256];
        for (int i = 0; i < before.length; i++) before[i] = world.func_180495_p(cell.apply(i)).func_177230_c();
        ((Feature) cf.feature).func_241855_a(world, world.getChunkGenerator(), new Random(seed), at, cf.config);
        // The feature's own result is ignored. Only the block diff counts, so building nothing
        // yields an empty map.
        Map<BlockPos, Block> out = new HashMap<>();
        for (int i = 0; i < before.length; i++) {
            Block now = world.func_180495_p(cell.apply(i)).func_177230_c();
            // Blocks are compared, not states, so a state change within the same block is not
            // reported.
            if (now != before[i]) out.put(cell.apply(i), now);
        }
        return out;
    }

    /** The ids of the Fresh Terrain features a biome of the server (every biome for null) places. */
    static Set<String> terrain(MinecraftServer server, String biome) {
        MutableRegistry<Biome> biomes = server.func_244267_aX().func_243612_b(Registry.field_239720_u_);
        Set<String> out = new HashSet<>();
        for (ResourceLocation key : biome == null ? biomes.keySet() : Set.of(new ResourceLocation(biome))) {
            for (List<Supplier<ConfiguredFeature<?, ?>>> stage : biomes.func_82594_a(key).func_242440_e().getFeatures()) {
                for (String id : Biomes.featureIds(stage)) {
                    // The prefix is stripped so the ids match the paths given to configured.
                    if (id.startsWith("freshterrain:")) out.add(id.substring("freshterrain:".length()));
                }
            }
        }
        return out;
    }

    /** How often a chunk the registered feature is placed: its count, or one over its chance. */
    static double perChunk(String path) {
        List<ConfiguredPlacement<?>> placements = configured(path).placements;
        // Only the last placement is read. It must be a ChanceConfig or a FeatureSpreadConfig, or
        // the cast fails. Chance 3 gives 1/3.
        IPlacementConfig last = placements.get(placements.size() - 1).config;
        return last instanceof ChanceConfig ? 1.0 / ((ChanceConfig) last).chance
                : ((FeatureSpreadConfig) last).getSpread().getBase();
    }

    /** Whether the registered Nether shaping changes a chunk of the server's Nether. */
    static boolean shapes(MinecraftServer server) {
        ServerWorld nether = server.func_71218_a(World.field_234919_h_);
        // One fixed placement at the origin with seed 1. Any changed block within 16 counts as
        // shaping.
        return !place(nether, configured("nether_shape_netherrack_x_0_100_1p0"), new BlockPos(0, 0, 0), 1L, 16).isEmpty();
    }
}
