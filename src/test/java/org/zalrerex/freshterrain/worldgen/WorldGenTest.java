/*
 * Boots one server on its default config and runs the registered features in the overworld, Nether
 * and End. Each test compares the blocks that Probe.place reports as changed with the shape the
 * feature should build. All tests share these worlds, so each starts its search at its own x (0,
 * 1000, 2000 and on in the overworld, -2000 + 200 n in the Nether, -60 + 40 n in the End). Private
 * helpers shape test ground (platform, pit), find decoration spots (decorate) and summarise the
 * changes (columns, ids, family, maxY).
 */
package org.zalrerex.freshterrain.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.zalrerex.freshterrain.worldgen.Probe.configured;
import static org.zalrerex.freshterrain.worldgen.Probe.id;
import static org.zalrerex.freshterrain.worldgen.Probe.land;
import static org.zalrerex.freshterrain.worldgen.Probe.place;
import static org.zalrerex.freshterrain.worldgen.Probe.x;
import static org.zalrerex.freshterrain.worldgen.Probe.z;

import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.block.Block;
import net.minecraft.block.Blocks;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.gen.feature.ConfiguredFeature;
import net.minecraft.world.gen.feature.Feature;
import net.minecraft.world.gen.feature.IFeatureConfig;
import net.minecraft.world.gen.feature.NoFeatureConfig;
import net.minecraft.world.gen.feature.structure.Structure;
import net.minecraft.world.gen.feature.structure.StructureStart;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.zalrerex.freshterrain.TestServer;

/** The world-generation jobs on the launcher's worlds, default config; each test in an area of its own. */
class WorldGenTest {

    private static final Block AIR = Blocks.field_150350_a;
    private static final Block STONE = Blocks.field_150348_b;
    /**
     * Set by boot together with the three worlds below, before any test runs.
     */
    private static MinecraftServer server;
    private static ServerWorld overworld;
    private static ServerWorld nether;
    private static ServerWorld end;

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        // No config text is given, so every setting keeps its default.
        server = TestServer.start(dir, 20240601L, null);
        overworld = server.func_71218_a(World.field_234918_g_);
        nether = server.func_71218_a(World.field_234919_h_);
        end = server.func_71218_a(World.field_234920_i_);
    }

    @Test
    void peakRaisesLayeredRockCappedWithSnowAboveItsLine() {
        // glacial_peaks' m:stone:0.5:34:100, on a flat stone floor at y 92
        BlockPos at = platform(0, 92);
        // With reach 20, place compares a 41 by 41 area, 256 high, before and after the feature.
        Map<BlockPos, Block> built = place(overworld, configured("peak_stone_34_100_0p5"), at, 3L, 20);
        // Every change must lie within 16 columns of the centre (256 is 16 squared), and snow may
        // appear only from y 98 up.
        built.forEach((p, b) -> assertTrue(distance2(x(p), z(p), at) <= 256
                && (b != FreshCompat.block("snow_block") || p.getY() >= 98), "outside the footprint, or snow low: " + p));
        // The set must be exactly these four ids, with none extra and none missing.
        assertEquals(Set.of("stone", "andesite", "cobblestone", "snow_block"), ids(built));
        assertTrue(maxY(built) >= 110);
    }

    @Test
    void peaksNeedGround62KnollsGround64AndPeaksNoVillageOrOutpostNear() {
        ConfiguredFeature<?, ?> peak = configured("peak_stone_34_150_0p45");
        ConfiguredFeature<?, ?> knoll = configured("knoll_dirt_7_0p6");
        // pit lowers one column so its first open y is exactly the given value; the pairs 61/62
        // and 63/64 pin the lowest ground each feature accepts.
        assertTrue(place(overworld, peak, pit(2000, 61), 1L, 20).isEmpty(), "ground at 61");
        assertFalse(place(overworld, peak, pit(2100, 62), 1L, 20).isEmpty(), "ground at 62");
        assertTrue(place(overworld, knoll, pit(3200, 63), 1L, 20).isEmpty(), "ground at 63");
        assertFalse(place(overworld, knoll, pit(3300, 64), 1L, 20).isEmpty(), "ground at 64");
        for (Structure<?> near : List.of(Structure.field_236381_q_, Structure.field_236366_b_)) {
            // Each structure gets its own search start, so the two spots differ.
            BlockPos at = land(overworld, near == Structure.field_236381_q_ ? 2200 : 2300, g -> true);
            // The start goes in the chunk one east of the spot's chunk (x >> 4 plus 1) and in
            // chunk row -1, the row just below z 0.
            overworld.addStructureStart(new StructureStart<>(near, (x(at) >> 4) + 1, -1));
            assertTrue(place(overworld, peak, at, 1L, 20).isEmpty(), near.getRegistryName() + " near");
        }
    }

    @Test
    void peakNeverRisesAbove250() {
        // On a platform at 232 the peak must still rise, but stop between 245 and 250; on one at
        // 243 it builds nothing.
        int top = maxY(place(overworld, configured("peak_stone_34_100_0p5"), platform(1000, 232), 1L, 20));
        assertTrue(top >= 245 && top <= 250, "top " + top);
        assertTrue(place(overworld, configured("peak_stone_34_100_0p5"), platform(1100, 243), 1L, 20).isEmpty());
    }

    @Test
    void knollRaisesADomeOfItsNativeTopOverItsRock() {
        // Only ground at 66 or higher is accepted.
        BlockPos at = land(overworld, 3000, g -> g >= 66);
        Map<BlockPos, Block> built = place(overworld, configured("knoll_dirt_7_0p6"), at, 1L, 20);
        Map<String, int[]> columns = columns(built);
        int highest = 0;
        for (int[] c : columns.values()) {
            assertTrue(distance2(c[0], c[1], at) <= 256);
            // c[2] and c[3] are the column's lowest and highest changed y. The block just below
            // the lowest must match the top block, so the native surface is lifted to the top.
            assertEquals(get(c[0], c[2] - 1, c[1]), get(c[0], c[3], c[1]), "the native top on top");
            // Everything from the lowest change up to, but not including, the top must be dirt.
            for (int y = c[2]; y < c[3]; y++) assertEquals(Blocks.DIRT, get(c[0], y, c[1]));
            highest = Math.max(highest, c[3] - c[2] + 1);
        }
        // Key x,0 is the column at the spot itself.
        int[] middle = columns.get(x(at) + ",0");
        // More than 100 columns, with the middle at least half the tallest, rules out a thin spike
        // or a ring.
        assertTrue(columns.size() > 100 && middle[3] - middle[2] + 1 >= highest / 2, "a dome");
    }

    @Test
    void rockStructureStandsOnSupportAndUsesItsPalette() {
        BlockPos at = land(overworld, 4000, g -> true);
        // a hole three blocks deep beside the spot, for the support to fill
        for (int i = 0; i < 75; i++) Probe.set(overworld, x(at) + 1 + i % 5, at.getY() - 1 - i / 25, i / 5 % 5 - 2, AIR);
        Map<BlockPos, Block> built = place(overworld, configured("rocks_stone_0p25"), at, 2L, 12);
        // family gathers every block the stone palette can use, so any foreign block fails; more
        // than 20 changes rules out a token placement.
        assertTrue(family(RockPalette.forBlock(STONE)).containsAll(built.values()) && built.size() > 20, built.toString());
        // A change below y - 1 can only come from filling the hole.
        assertTrue(built.keySet().stream().anyMatch(p -> p.getY() < at.getY() - 1), "no support in the hole");
        for (int[] c : columns(built).values()) {
            // The block under each column's lowest change must pass the material test that the
            // message calls support.
            assertTrue(get(c[0], c[2] - 1, c[1]).getMaterial().func_76230_c(), "no support under " + c[0] + "," + c[1]);
        }
    }

    @Test
    void rockStyleNeedingFlatGroundFallsBackToAHeap() {
        RockPalette stone = RockPalette.forBlock(STONE);
        long seed = 0;
        while (!RockStructureFeature.pickStyle(new Random(seed), stone).needsFlat) seed++;
        // Replaying the pick leaves replay in the state the test expects the feature's Random to
        // reach after its own pick, so the HEAP plan drawn next is the fallback it should build.
        Random replay = new Random(seed);
        RockStructureFeature.pickStyle(replay, stone);
        Set<String> heap = new HashSet<>();
        Map<String, Integer> bottom = new HashMap<>();
        for (RockPlan.P p : RockPlan.make(replay, RockPlan.Style.HEAP).blocks) {
            heap.add(p.dx + "," + p.dy + "," + p.dz);
            // Keeps the lowest dy of each heap column, so blocks placed beneath it as support can
            // be allowed.
            bottom.merge(p.dx + "," + p.dz, p.dy, Math::min);
        }
        // a step of three blocks four blocks east: not flat
        BlockPos at = land(overworld, 4800, g -> true);
        // A three-block step four east makes the ground uneven.
        for (int y = at.getY(); y < at.getY() + 3; y++) Probe.set(overworld, x(at) + 4, y, 0, STONE);
        Map<BlockPos, Block> built = place(overworld, configured("rocks_stone_0p25"), at, seed, 12);
        assertFalse(built.isEmpty());
        built.keySet().forEach(p -> {
            int dx = x(p) - x(at);
            int dy = p.getY() - at.getY();
            // Each change must be a heap block or sit below its column's lowest heap block; a
            // column the heap lacks uses -9, which rejects any change there.
            assertTrue(heap.contains(dx + "," + dy + "," + z(p)) || dy < bottom.getOrDefault(dx + "," + z(p), -9), "" + p);
        });
    }

    @Test
    @SuppressWarnings("unchecked")
    void cinderConeAndAlpineMassifRiseFromTheGround() {
        BlockPos at = land(overworld, 5000, g -> true);
        Map<BlockPos, Block> cone = place(overworld, configured("cinder_cone_0p15"), at, 1L, 24);
        assertTrue(Set.of("basalt", "blackstone", "gravel", "magma_block", "lava", "obsidian").containsAll(ids(cone)));
        // The top of the middle column.
        int top = columns(cone).get(x(at) + ",0")[3];
        assertEquals(Blocks.field_150353_l, get(x(at), top, 0), "a crater of lava");
        assertEquals(Blocks.field_196814_hQ, get(x(at), top - 1, 0));
        assertTrue(maxY(cone) >= at.getY() + 5);

        BlockPos spot = land(overworld, 5200, g -> true);
        // alpine_massif is taken as a bare feature from the Forge registry and given the empty
        // config, with no placements.
        Feature<NoFeatureConfig> feature = (Feature<NoFeatureConfig>) ForgeRegistries.FEATURES.getValue(
                new ResourceLocation("freshterrain", "alpine_massif"));
        Map<BlockPos, Block> massif = place(overworld, feature.func_225566_b_(IFeatureConfig.field_202429_e), spot, 1L, 24);
        assertTrue(Set.of("stone", "andesite", "gravel", "granite").containsAll(ids(massif)));
        assertTrue(maxY(massif) >= spot.getY() + 12);
    }

    @Test
    void netherAndEndDecorationBuildEveryMode() {
        // paint, paintceil and stalactite on the End's main island, the rest in the Nether (shape: NetherShapingTest)
        decorate(end, "end_paint_purpur_block_end_stone_20_35_1p0", 0).blocks.keySet()
                .forEach(p -> assertTrue(open(end, p.up()), "not a standing top: " + p));
        decorate(end, "end_paintceil_obsidian_end_stone_14_30_1p0", 1).blocks.keySet()
                .forEach(p -> assertTrue(open(end, p.down()), "not an underside: " + p));
        Built icicle = decorate(end, "end_stalactite_end_stone_x_14_100_1p4", 2);
        // The icicle starts one below the ceiling and reaches below y 45.
        assertTrue(icicle.maxY == icicle.ceiling - 1 && icicle.minY < 45, "hangs under the island");
        Built spire = decorate(nether, "nether_spire_basalt_x_12_100_1p0", 0);
        // A spire rests on the floor and rises at least two blocks.
        assertTrue(spire.minY == spire.floor && spire.maxY >= spire.floor + 2, "stands on the floor");
        Built pillar = decorate(nether, "nether_pillar_basalt_x_3_100_0p5", 1);
        // A pillar spans from the floor up to one below the ceiling.
        assertTrue(pillar.minY == pillar.floor && pillar.maxY == pillar.ceiling - 1, "floor to roof");
        Built blob = decorate(nether, "nether_blob_magma_block_x_4_100_0p8", 2);
        // A blob and a hang must each stay within 6 of their floor or ceiling.
        assertTrue(blob.minY >= blob.floor - 6 && blob.maxY <= blob.floor + 6, "on the floor");
        Built hang = decorate(nether, "nether_hang_glowstone_x_4_100_1p2", 3);
        assertTrue(hang.minY >= hang.ceiling - 6 && hang.maxY <= hang.ceiling + 6, "from the roof");
        decorate(nether, "nether_patch_crimson_roots_x_16_100_4p0", 4).blocks.keySet()
                .forEach(p -> assertFalse(open(nether, p.down()), "not on the ground: " + p));
        Collection<Block> rocks = decorate(nether, "nether_rocks_blackstone_x_0_100_1p0", 5).blocks.values();
        // Rocks may use any block of the blackstone palette.
        assertTrue(family(RockPalette.forBlock(FreshCompat.block("blackstone"))).containsAll(rocks), rocks.toString());
    }

    @Test
    void paintPatchesFollowTheBlocksIdNotItsObject() {
        // after a restart the same block is a new object: its vein must cover the same columns
        ConfiguredFeature<?, ?> cf = configured("end_paint_purpur_block_end_stone_20_35_1p0");
        // The test needs the config's fields, so it casts to NetherDecorConfig.
        NetherDecorConfig c = (NetherDecorConfig) cf.config;
        // twin is a fresh Block object with the same material and registry name, standing in for
        // the primary block after a restart.
        Block twin = new Block(c.primary.func_185904_a()).setRegistryName(c.primary.func_177230_c().getRegistryName());
        BlockPos at = new BlockPos(40, 64, -40);
        assertFalse(place(end, ((NetherDecorFeature) cf.feature).func_225566_b_(
                new NetherDecorConfig(twin.func_176223_P(), c.secondary, c.mode, c.size, c.percent)), at, 1L, 24).isEmpty());
        // Placing the original config at the same spot with the same seed must then change
        // nothing, so twin covered the very same blocks.
        assertEquals(Map.of(), place(end, cf, at, 1L, 24));
    }

    @Test
    void freshBiomesGrowTheirTreesAndPlantPatches() {
        BlockPos centre = null;
        // Samples a 64 by 64 grid of points 256 apart around the origin for the biome at each, and
        // stops at the first bluebell_dell.
        for (int i = 0; centre == null; i++) {
            assertTrue(i < 4096, "no bluebell_dell");
            BlockPos p = new BlockPos(256 * (i % 64 - 32) + 128, 64, 256 * (i / 64 - 32) + 128);
            if (overworld.func_226691_t_(p).getRegistryName().func_110623_a().equals("bluebell_dell")) centre = p;
        }
        Set<String> seen = new HashSet<>();
        // Covers 48 by 48 columns around the centre and 40 layers from y 60 to 99. Here i / 2304
        // is the layer, since 48 times 48 is 2304.
        for (int i = 0; i < 48 * 48 * 40; i++) {
            int x = x(centre) - 24 + i % 48;
            int z = z(centre) - 24 + i / 48 % 48;
            // Each entry records the id, plus " on log" when the block below is an oak log.
            seen.add(id(get(x, 60 + i / 2304, z)) + (get(x, 59 + i / 2304, z) == FreshCompat.block("oak_log") ? " on log" : ""));
        }
        // an oak trunk under its leaves, and the dell's flowers and ferns
        assertTrue(seen.containsAll(List.of("oak_leaves on log", "cornflower", "blue_orchid", "lily_of_the_valley", "fern")),
                seen.toString());
    }

    @Test
    void floorsAndCeilingsAreOpenOverSolidHighToLow() {
        // The index is y, and y 0 is never written.
        Block[] column = new Block[127];
        Arrays.fill(column, Blocks.field_150424_aL);
        Arrays.fill(column, 31, 40, AIR);
        Arrays.fill(column, 45, 50, Blocks.field_150353_l);
        Arrays.fill(column, 50, 60, AIR);
        column[61] = FreshCompat.block("crimson_roots");
        Arrays.fill(column, 62, 70, AIR);
        Arrays.fill(column, 123, 127, AIR);
        // Even with reach 0, settle covers the chunks 16 blocks either side before the column is
        // overwritten.
        Probe.settle(nether, new BlockPos(-3000, 0, 0), 0);
        for (int y = 1; y < 127; y++) Probe.set(nether, -3000, y, 0, column[y]);
        // lava is no floor and has none; a plant is open; the top cave is above the range
        NetherDecorFeature decor = FreshFeatures.NETHER_DECOR.get();
        // Floors: 61 has roots, which are open, over netherrack at 60; 31 is air over 30. Air at
        // 50 sits on lava, so it is no floor.
        assertEquals(List.of(61, 31), decor.floors(nether, -3000, 0));
        // Ceilings: netherrack at 70, 60 and 40 over air. Lava at 45 caps nothing, and the cave at
        // 123 to 126 lies above the range.
        assertEquals(List.of(70, 60, 40), decor.ceilings(nether, -3000, 0));
    }

    @Test
    void terrainEntriesJoinTheirBiomes() {
        // Each listed biome must carry these terrain entries under the default config.
        assertTrue(Probe.terrain(server, "minecraft:mountains").containsAll(
                List.of("peak_stone_34_150_0p45", "peak_andesite_22_150_0p25", "rocks_stone_0p15")));
        assertTrue(Probe.terrain(server, "freshterrain:glacial_peaks").contains("peak_stone_34_100_0p5"));
        assertTrue(Probe.terrain(server, "minecraft:plains").contains("knoll_dirt_7_0p6"));
        assertTrue(Probe.terrain(server, "minecraft:nether_wastes").contains("nether_shape_netherrack_x_0_100_1p0"));
        // Unlike the density and off tests, the default config must let the Nether shaping change
        // blocks.
        assertTrue(Probe.shapes(server));
    }

    /** What a Nether or End decoration built, and the floor and ceiling of its spot. */
    private record Built(Map<BlockPos, Block> blocks, int floor, int ceiling, int minY, int maxY) { }

    /** The feature placed from the n-th area on, at the first spot with one floor and one ceiling where it builds. */
    private static Built decorate(ServerWorld world, String id, int n) {
        // The configured feature for the given id.
        ConfiguredFeature<?, ?> cf = configured(id);
        NetherDecorFeature decor = (NetherDecorFeature) cf.feature;
        // Area n fixes the starting x. Up to 8 tries are made, jumping 16 east after a try that
        // builds nothing.
        for (int x = world == end ? -60 + 40 * n : -2000 + 200 * n, tries = 0; tries < 8; x += 16, tries++) {
            List<Integer> floors;
            List<Integer> ceilings;
            // Steps x east until the column at z 8 has exactly one floor and one ceiling at least
            // 12 apart, failing at x 2000.
            do {
                assertTrue(++x < 2000, "no spot for " + id);
                Probe.settle(world, new BlockPos(x, 0, 8), 24);
                floors = decor.floors(world, x, 8);
                ceilings = decor.ceilings(world, x, 8);
            } while (floors.size() != 1 || ceilings.size() != 1 || Math.abs(floors.get(0) - ceilings.get(0)) < 12);
            Map<BlockPos, Block> blocks = place(world, cf, new BlockPos(x, 64, 8), 1L, 24);
            // An empty map means the feature declined this spot, so the next try moves on.
            if (blocks.isEmpty()) continue;
            // Every decoration but rocks must build only with its primary block; rocks draw from a
            // palette.
            if (!id.contains("rocks")) {
                blocks.values().forEach(b -> assertEquals(((NetherDecorConfig) cf.config).primary.func_177230_c(), b));
            }
            int minY = blocks.keySet().stream().mapToInt(BlockPos::getY).min().getAsInt();
            return new Built(blocks, floors.get(0), ceilings.get(0), minY, maxY(blocks));
        }
        // All 8 tries built nothing.
        throw new AssertionError(id + " built nothing");
    }

    /** The centre of a flat stone disc of radius 18 on the first land east of x, its ground at y top. */
    private static BlockPos platform(int x, int top) {
        // The search accepts any land.
        BlockPos at = land(overworld, x, g -> true);
        for (int i = 0; i < 37 * 37; i++) {
            // Covers a 37 by 37 square from offsets -18 to 18 at z 0: stone from y 60 to top - 1,
            // and air from top to top + 39.
            for (int y = 60; y < top + 40; y++) Probe.set(overworld, x(at) + i % 37 - 18, y, i / 37 - 18, y < top ? STONE : AIR);
        }
        return new BlockPos(x(at), top, 0);
    }

    /** A land column east of x dug down so that its ground (first open y) is g. */
    private static BlockPos pit(int x, int g) {
        // Needs ground above g so that digging can lower it.
        BlockPos at = land(overworld, x, h -> h > g);
        // Clears from g up to the old ground, so the first open y becomes g.
        for (int y = g; y < at.getY(); y++) Probe.set(overworld, x(at), y, 0, AIR);
        return new BlockPos(x(at), g, 0);
    }

    /** Per column of the changed blocks but air: x, z, lowest y, highest y. */
    private static Map<String, int[]> columns(Map<BlockPos, Block> blocks) {
        // Keyed by "x,z"; each entry holds x, z, lowest y and highest y.
        Map<String, int[]> out = new HashMap<>();
        blocks.forEach((p, b) -> {
            // Blocks turned to air are left out, so removals add no column.
            if (b == AIR) return;
            int[] c = out.computeIfAbsent(x(p) + "," + z(p), k -> new int[] {x(p), z(p), p.getY(), p.getY()});
            c[2] = Math.min(c[2], p.getY());
            c[3] = Math.max(c[3], p.getY());
        });
        return out;
    }

    private static Set<String> ids(Map<BlockPos, Block> blocks) {
        return blocks.values().stream().map(Probe::id).collect(Collectors.toSet());
    }

    /** Every block a palette builds with. */
    private static Set<Block> family(RockPalette palette) {
        // accents is always copied, while the other arrays are skipped when null.
        Set<Block> out = new HashSet<>(Arrays.asList(palette.accents));
        for (Block[] set : new Block[][] {palette.rock, palette.slab, palette.ruin, palette.ruinSlab}) {
            if (set != null) out.addAll(Arrays.asList(set));
        }
        return out;
    }

    private static int maxY(Map<BlockPos, Block> blocks) {
        // An empty map gives 0.
        return blocks.keySet().stream().mapToInt(BlockPos::getY).max().orElse(0);
    }

    private static int distance2(int x, int z, BlockPos at) {
        // Squared horizontal distance from at, compared with squared radii such as 256.
        return (x - x(at)) * (x - x(at)) + (z - z(at)) * (z - z(at));
    }

    private static boolean open(ServerWorld world, BlockPos p) {
        // FreshCompat decides whether the block at p counts as open.
        return FreshCompat.isOpen(world.func_180495_p(p));
    }

    private static Block get(int x, int y, int z) {
        // Overworld shorthand for Probe.get.
        return Probe.get(overworld, x, y, z);
    }
}
