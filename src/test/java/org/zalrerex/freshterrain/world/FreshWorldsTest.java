/*
 * Boots one full server with a fixed seed and checks the Fresh biome providers of all three
 * dimensions and the freshlocate command against it. The provider tests sample grids of
 * quarter-resolution positions and compare each biome with what NetherBiomeSelector, a vanilla
 * EndBiomeProvider or the Fresh spec data predict. They also require the set of sampled biomes to
 * equal the expected id set exactly, so each grid must be wide enough to reach every biome. The
 * command tests run through the console, through CommandSources built in the test, or through
 * extra servers made by serverWith() over the booted save. The helpers ids(), biome(), endZone()
 * and registryOf() turn FreshBiomeData specs and id strings into the sets and registries that the
 * assertions compare.
 */
package org.zalrerex.freshterrain.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.serialization.Lifecycle;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.minecraft.command.CommandSource;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.registry.DynamicRegistries;
import net.minecraft.util.registry.Registry;
import net.minecraft.util.registry.SimpleRegistry;
import net.minecraft.util.registry.WorldGenRegistries;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.Dimension;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.provider.BiomeProvider;
import net.minecraft.world.biome.provider.EndBiomeProvider;
import net.minecraft.world.gen.DimensionSettings;
import net.minecraft.world.gen.NoiseChunkGenerator;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.zalrerex.freshterrain.TestServer;
import org.zalrerex.freshterrain.biome.BiomeSpec;
import org.zalrerex.freshterrain.biome.FreshBiomeData;
import org.zalrerex.freshterrain.biome.NetherBiomeTable;
import org.zalrerex.freshterrain.worldgen.NetherBiomeSelector;

/** One server, booted through the launcher: the Nether, End and overworld biome sources and /freshlocate. */
class FreshWorldsTest {
    /**
     * The exact-coverage assertions below hold for this seed; another seed may leave some biome
     * unsampled and fail them.
     */
    private static final long SEED = 20210716L;
    /**
     * Group 1 and group 2 capture the reported X and Z, and group 3 captures the rounded distance
     * that is compared with Math.round of a hypot.
     */
    private static final Pattern FOUND = Pattern.compile("X=(-?\\d+), Z=(-?\\d+) \\(jarak sekitar (\\d+) blok\\)");
    /**
     * These are the paths of the five vanilla Nether biomes; the Nether test adds them to the
     * Fresh Nether ids.
     */
    private static final List<String> VANILLA_NETHER =
            List.of("nether_wastes", "soul_sand_valley", "crimson_forest", "warped_forest", "basalt_deltas");
    /**
     * Maps each vanilla End biome path to what endZone() must return for a biome placed there: the
     * full id minecraft:the_end for the centre, and a zone name carried by Fresh End specs for the
     * four outer zones.
     */
    private static final Map<String, String> END_ZONES = Map.of("the_end", "minecraft:the_end",
            "end_highlands", "HIGHLANDS", "end_midlands", "MIDLANDS", "end_barrens", "BARRENS",
            "small_end_islands", "SMALL");

    @TempDir
    static Path dir;
    static MinecraftServer server;
    static Registry<Biome> biomes;

    @BeforeAll
    static void boot() throws IOException {
        server = TestServer.start(dir, SEED, null);
        // The biome registry of the booted server, used by biome(), by registryOf() and by the
        // vanilla providers built in the tests.
        biomes = server.func_244267_aX().func_243612_b(Registry.field_239720_u_);
    }

    @Test
    void netherPlacesTheTableBiomeTheSeededSelectorPicks() {
        BiomeProvider nether = world(World.field_234919_h_).getChunkGenerator().func_202090_b();
        // Built with the same seed and table points, so its pick at each block position must match
        // the installed provider.
        NetherBiomeSelector selector = new NetherBiomeSelector(SEED, NetherBiomeTable.POINTS);
        Set<String> seen = new TreeSet<>();
        // This is 101 by 101 samples, spaced 80 blocks apart.
        for (int x = -4000; x <= 4000; x += 80) {
            for (int z = -4000; z <= 4000; z += 80) {
                // Providers take quarter-resolution coordinates, so x >> 2 turns block 4000 into
                // 1000; y is fixed at 16.
                ResourceLocation id = biomes.getKey(nether.func_225526_b_(x >> 2, 16, z >> 2));
                // The selector's index into NetherBiomeTable.IDS gives the expected id.
                assertEquals(NetherBiomeTable.IDS.get(selector.select(x, z)), id, "at " + x + ", " + z);
                seen.add(id.toString());
            }
        }
        Set<String> expected = ids(BiomeSpec::isNether);
        VANILLA_NETHER.forEach(id -> expected.add("minecraft:" + id));
        // Guards the expected set itself, so a change in the spec data fails here instead of
        // showing up as a coverage mismatch.
        assertEquals(45, expected.size());
        // Every expected biome must be sampled at least once, and no other biome may appear.
        assertEquals(expected, seen);
    }

    @Test
    void endKeepsVanillaZonesAndPicksEachZonesFreshBiomes() {
        BiomeProvider end = world(World.field_234920_i_).getChunkGenerator().func_202090_b();
        // A vanilla provider with the same registry and seed decides which zone each position lies
        // in.
        EndBiomeProvider vanilla = new EndBiomeProvider(biomes, SEED);
        Set<String> seen = new TreeSet<>();
        for (int x = -6000; x <= 6000; x += 100) {
            for (int z = -6000; z <= 6000; z += 100) {
                // Only the path is kept, such as end_highlands, which is the form of the END_ZONES
                // keys.
                String zone = biomes.getKey(vanilla.func_225526_b_(x >> 2, 16, z >> 2)).func_110623_a();
                Biome biome = end.func_225526_b_(x >> 2, 16, z >> 2);
                // For a biome without a Fresh spec, endZone returns its full id, so where vanilla
                // has the_end only minecraft:the_end passes, and elsewhere only a Fresh biome of
                // the matching zone passes.
                assertEquals(END_ZONES.get(zone), endZone(biomes, biome), "at " + x + ", " + z);
                seen.add(biomes.getKey(biome).toString());
            }
        }
        Set<String> expected = ids(BiomeSpec::isEnd);
        expected.add("minecraft:the_end");
        // The 33 ids are the Fresh End ids plus minecraft:the_end; a vanilla outer-zone biome
        // would fail the zone check above.
        assertEquals(33, expected.size());
        assertEquals(expected, seen);
    }

    @Test
    void overworldPlacesEveryFreshOverworldBiomeThroughBiomeManager() {
        BiomeProvider overworld = world(World.field_234918_g_).getChunkGenerator().func_202090_b();
        Set<String> fresh = new TreeSet<>();
        // This is 126 by 126 samples, spaced 128 blocks apart, from -8000 to 7872.
        for (int x = -8000; x <= 8000; x += 128) {
            for (int z = -8000; z <= 8000; z += 128) {
                String id = biomes.getKey(overworld.func_225526_b_(x >> 2, 16, z >> 2)).toString();
                // Vanilla biomes are ignored here; only Fresh ones are collected.
                if (id.startsWith("freshterrain:")) fresh.add(id);
            }
        }
        // There are 71 Fresh biomes whose spec is not marked as belonging to another dimension,
        // and all of them must appear.
        assertEquals(71, fresh.size());
        assertEquals(ids(s -> !s.isOtherDimension()), fresh);
    }

    @Test
    void netherTableEntriesMissingFromTheRegistryFallBackToNetherWastes() {
        // Only the five vanilla Nether biomes, taken from the booted registry so that the Biome
        // objects are identical.
        Registry<Biome> vanillaOnly = registryOf(VANILLA_NETHER.stream().map(id -> "minecraft:" + id)
                .collect(Collectors.toList()));
        // Built directly on the reduced registry, not through the server.
        BiomeProvider nether = new FreshNetherBiomeProvider(SEED, vanillaOnly);
        NetherBiomeSelector selector = new NetherBiomeSelector(SEED, NetherBiomeTable.POINTS);
        int fellBack = 0;
        for (int x = -3000; x <= 3000; x += 100) {
            for (int z = -3000; z <= 3000; z += 100) {
                // This is null whenever the selector picks a Fresh entry, because the reduced
                // registry lacks it.
                Biome listed = vanillaOnly.func_82594_a(NetherBiomeTable.IDS.get(selector.select(x, z)));
                if (listed == null) fellBack++;
                Biome expected = listed != null ? listed : biome("minecraft:nether_wastes");
                assertSame(expected, nether.func_225526_b_(x >> 2, 16, z >> 2), "at " + x + ", " + z);
            }
        }
        // More than 100 of the 61 by 61 = 3721 samples must fall back, so the fallback path is
        // really exercised.
        assertTrue(fellBack > 100, "Fresh entries fell back: " + fellBack);
    }

    @Test
    void endZoneWithoutFreshBiomesKeepsItsVanillaBiome() {
        // the vanilla End biomes, and Fresh biomes for the highlands only
        List<String> ids = new ArrayList<>(ids(s -> "HIGHLANDS".equals(s.endZone)));
        // Adds all five vanilla End biomes, taken from the keys of END_ZONES.
        END_ZONES.keySet().forEach(id -> ids.add("minecraft:" + id));
        Registry<Biome> some = registryOf(ids);
        BiomeProvider end = new FreshEndBiomeProvider(SEED, some);
        EndBiomeProvider vanilla = new EndBiomeProvider(some, SEED);
        Set<String> zones = new TreeSet<>();
        for (int x = -6000; x <= 6000; x += 100) {
            for (int z = -6000; z <= 6000; z += 100) {
                Biome host = vanilla.func_225526_b_(x >> 2, 16, z >> 2);
                Biome biome = end.func_225526_b_(x >> 2, 16, z >> 2);
                // The zone comes from a vanilla provider on the same reduced registry.
                String zone = some.getKey(host).func_110623_a();
                zones.add(zone);
                // Only the highlands have Fresh biomes in this registry, so only there must the
                // biome be replaced; the other zones must keep the vanilla object.
                if (zone.equals("end_highlands")) {
                    assertEquals("HIGHLANDS", endZone(some, biome), "at " + x + ", " + z);
                } else {
                    assertSame(host, biome, "at " + x + ", " + z);
                }
            }
        }
        // All five zones must be sampled, or the else branch might never have run for some of
        // them.
        assertEquals(END_ZONES.keySet(), zones);
    }

    @Test
    void consoleCompletesTheFreshIds() throws Exception {
        Set<String> all = ids(s -> true);
        // This counts the Fresh biomes of every dimension, overworld, Nether and End together.
        assertEquals(143, all.size());
        // The prefix matches the freshterrain namespace, so every Fresh id should be offered and
        // nothing else.
        List<String> offered = server.completeConsoleInput("freshlocate fresh");
        assertEquals(143, offered.size());
        assertEquals(all, new TreeSet<>(offered));
    }

    @Test
    void consoleFindsAFreshBiomeOfEachDimension() {
        // The last argument tells whether the reply must carry the note naming the dimension; it
        // is expected for the Nether and End but not for the overworld.
        assertFoundFromConsole("verdant_glade", World.field_234918_g_, "Overworld", false);
        assertFoundFromConsole("ember_barrens", World.field_234919_h_, "Nether", true);
        assertFoundFromConsole("violet_spires", World.field_234920_i_, "The End", true);

        List<ITextComponent> out = new ArrayList<>();
        // The source keeps the raw components instead of strings, so the reply's parts and styles
        // can be inspected.
        server.getCommandManager().handleCommand(server.getCommandSource(out::add),
                "freshlocate freshterrain:ember_barrens");
        // The first sibling is the translatable biome name, and the last is the trailing part of
        // the reply.
        List<ITextComponent> parts = out.get(0).getSiblings();
        assertEquals("biome.freshterrain.ember_barrens", ((TranslationTextComponent) parts.get(0)).getKey());
        assertEquals(List.of(TextFormatting.GOLD), parts.get(0).getStyle());
        assertEquals(List.of(TextFormatting.YELLOW), parts.get(parts.size() - 1).getStyle());
    }

    @Test
    void searchStartsAtTheSendersPositionScaledAndFindsTheNearest() {
        ServerWorld overworld = world(World.field_234918_g_);
        ServerWorld nether = world(World.field_234919_h_);
        // The Nether position times 8 gives 1000.5 × 8 = 8004 and -2000.5 × 8 = -16004, which is
        // the expected search origin in the overworld.
        assertNearest(nether, new Vector3d(1000.5, 70, -2000.5), "verdant_glade", overworld, 8004, -16004);
        // In the other direction, 8000 / 8 = 1000 and -16000 / 8 = -2000.
        assertNearest(overworld, new Vector3d(8000, 70, -16000), "ember_barrens", nether, 1000, -2000);
    }

    @Test
    void senderBelowLevelTwoCannotRunIt() {
        // At level 1 the command is unknown to the sender; at level 2 it runs and rejects the
        // vanilla id.
        List<String> denied = runAs(1, "freshlocate minecraft:plains");
        assertTrue(denied.size() == 1 && denied.get(0).startsWith("Unknown command"), denied.toString());
        List<String> allowed = runAs(2, "freshlocate minecraft:plains");
        assertTrue(allowed.size() == 1 && allowed.get(0).startsWith("Bukan bioma"), allowed.toString());
    }

    @Test
    void missingBiomeOrDimensionIsUnavailableAndNoneWithinTheRadiusIsNotFound() {
        // A vanilla id is refused with one line that names it.
        assertEquals(List.of("Bukan bioma Fresh Terrain: minecraft:plains"),
                TestServer.console(server, "freshlocate minecraft:plains"));

        // a server with the overworld and a vanilla End, and no Nether
        MinecraftServer other = serverWith(server.func_244267_aX());
        // The End gets a vanilla provider and generator, so the Fresh End biome cannot occur
        // there; the search runs but finds nothing.
        other.addWorld(new ServerWorld(other, World.field_234920_i_, new Dimension(
                () -> world(World.field_234920_i_).func_230315_m_(),
                new NoiseChunkGenerator(new EndBiomeProvider(biomes, SEED), SEED,
                        () -> WorldGenRegistries.field_243658_j.func_243576_d(DimensionSettings.field_242737_f))), SEED));
        // This server has no Nether world, so a Nether biome is reported unavailable rather than
        // not found.
        assertTrue(line(other, "freshlocate freshterrain:ember_barrens").contains("tidak tersedia"));
        assertTrue(line(other, "freshlocate freshterrain:violet_spires").contains("tidak ditemukan dalam radius 6400"));

        // a server whose biome registry lacks the Fresh biomes
        MinecraftServer bare = serverWith(new DynamicRegistries());
        // Empty registries hold no Fresh biomes, so the id itself is unavailable even though an
        // overworld exists.
        assertTrue(line(bare, "freshlocate freshterrain:verdant_glade").contains("tidak tersedia"));
    }

    /**
     * Runs freshlocate from the console and checks its single reply: the English name and
     * dimension prefix, the biome at the reported X and Z (y 64), the distance measured from 0, 0,
     * and whether the note is present.
     */
    private static void assertFoundFromConsole(String id, RegistryKey<World> key, String dimension, boolean note) {
        List<String> out = TestServer.console(server, "freshlocate freshterrain:" + id);
        assertEquals(1, out.size(), out.toString());
        String line = out.get(0);
        assertTrue(line.startsWith(FreshBiomeData.byId(id).nameEn + " ditemukan di " + dimension + " pada X="), line);
        Matcher m = FOUND.matcher(line);
        assertTrue(m.find(), line);
        int x = Integer.parseInt(m.group(1));
        int z = Integer.parseInt(m.group(2));
        assertSame(biome("freshterrain:" + id), world(key).func_226691_t_(new BlockPos(x, 64, z)), line);
        // The distance is measured from the origin; for example, X=300 and Z=400 must report 500.
        assertEquals(Math.round(Math.hypot(x, z)), Long.parseLong(m.group(3)), line);
        assertEquals(note, line.contains(" Masuk ke " + dimension + " dulu"), line);
    }

    /** The position reported lies on the 8-block rings around (ox, oz), holds the biome, and none nearer does. */
    private static void assertNearest(ServerWorld from, Vector3d pos, String id, ServerWorld in, int ox, int oz) {
        List<String> out = new ArrayList<>();
        // A level 4 source placed in world from at pos; both output callbacks append the plain
        // text.
        server.getCommandManager().handleCommand(new CommandSource(server, from, pos, 4,
                t -> out.add(t.getString()), t -> out.add(t.getString())), "freshlocate freshterrain:" + id);
        Matcher m = FOUND.matcher(out.get(0));
        assertTrue(m.find(), out.toString());
        // These are offsets from the expected scaled origin (ox, oz), not from the sender.
        int dx = Integer.parseInt(m.group(1)) - ox;
        int dz = Integer.parseInt(m.group(2)) - oz;
        double distance = Math.hypot(dx, dz);
        assertEquals(Math.round(distance), Long.parseLong(m.group(3)), out.toString());
        // The search steps in 8-block rings, so both offsets must be multiples of 8.
        assertTrue(dx % 8 == 0 && dz % 8 == 0, out.toString());
        Biome biome = biome("freshterrain:" + id);
        assertSame(biome, in.func_226691_t_(new BlockPos(ox + dx, 64, oz + dz)));
        // Enough rings to cover every grid point nearer than the reported one; for example, a
        // distance of 20 gives 3 rings, covering offsets -24 to 24.
        int rings = (int) Math.ceil(distance / 8);
        for (int i = -rings; i <= rings; i++) {
            for (int j = -rings; j <= rings; j++) {
                // Only points strictly nearer than the reported one must lack the biome, so ties
                // at the same distance are allowed.
                if (Math.hypot(i * 8, j * 8) >= distance) continue;
                assertNotSame(biome, in.func_226691_t_(new BlockPos(ox + i * 8, 64, oz + j * 8)), out.toString());
            }
        }
    }

    /**
     * Runs the line from the overworld origin with the given permission level and collects both
     * kinds of output.
     */
    private static List<String> runAs(int level, String line) {
        List<String> out = new ArrayList<>();
        server.getCommandManager().handleCommand(new CommandSource(server, world(World.field_234918_g_),
                new Vector3d(0.5, 64, 0.5), level, t -> out.add(t.getString()), t -> out.add(t.getString())), line);
        return out;
    }

    /** A server of the same save over the given registries, with the booted overworld and the mod's commands. */
    private static MinecraftServer serverWith(DynamicRegistries registries) {
        // Uses the same save data over the given registries; only the booted overworld is added
        // here, and tests add any other world themselves.
        MinecraftServer other = new MinecraftServer(server.func_240793_aU_(), registries);
        other.addWorld(world(World.field_234918_g_));
        // Posting the event registers the mod's commands on this server's dispatcher, so
        // freshlocate exists there.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(other.getCommandManager().getDispatcher()));
        return other;
    }

    private static String line(MinecraftServer on, String command) {
        List<String> out = TestServer.console(on, command);
        assertEquals(1, out.size(), out.toString());
        return out.get(0);
    }

    private static ServerWorld world(RegistryKey<World> key) {
        return server.func_71218_a(key);
    }

    private static Biome biome(String id) {
        return biomes.func_82594_a(new ResourceLocation(id));
    }

    private static Set<String> ids(Predicate<BiomeSpec> which) {
        // Sorted into a TreeSet so that it compares directly with the sets collected from samples.
        return FreshBiomeData.all().stream().filter(which).map(s -> s.location().toString())
                .collect(Collectors.toCollection(TreeSet::new));
    }

    /** The End zone of a Fresh biome, or the id of any other biome. */
    private static String endZone(Registry<Biome> registry, Biome biome) {
        ResourceLocation id = registry.getKey(biome);
        // The spec is looked up by path only, so the namespace of the id plays no part.
        BiomeSpec spec = FreshBiomeData.byId(id.func_110623_a());
        return spec != null ? spec.endZone : id.toString();
    }

    private static Registry<Biome> registryOf(List<String> ids) {
        SimpleRegistry<Biome> registry = new SimpleRegistry<>(Registry.field_239720_u_);
        for (String id : ids) {
            ResourceLocation location = new ResourceLocation(id);
            // Each entry is the object that the booted registry returns for the id, through the
            // same lookup biome() uses, so identity checks against booted biomes hold.
            registry.register(RegistryKey.func_240903_a_(Registry.field_239720_u_, location),
                    biomes.func_82594_a(location), Lifecycle.stable());
        }
        return registry;
    }
}
