/*
 * Starts one server with seed 7, then reloads the config spec from a new file for each case and
 * replays BiomeLoadingEvent by hand, so each modifier rule is seen on its own. load() builds the
 * event from a vanilla biome's settings under any name and category and posts it to the Forge bus,
 * where the mod's handler edits the builders. features() and structures() read the result back as
 * id lists. The last test calls the zone registration directly and checks the weights it writes.
 */
package org.zalrerex.freshterrain.world;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.WorldGenRegistries;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.gen.GenerationStage;
import net.minecraftforge.common.BiomeManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.world.BiomeGenerationSettingsBuilder;
import net.minecraftforge.common.world.MobSpawnInfoBuilder;
import net.minecraftforge.event.world.BiomeLoadingEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.zalrerex.freshterrain.Biomes;
import org.zalrerex.freshterrain.FreshConfig;
import org.zalrerex.freshterrain.TestServer;
import org.zalrerex.freshterrain.biome.BiomeSpec;
import org.zalrerex.freshterrain.biome.FreshBiomeData;
import org.zalrerex.freshterrain.biome.FreshBiomes;

/** The rules of the biome modifier and of the biome weights, each case under its own config. */
class FreshBiomeModifierTest {

    private static final GenerationStage.Decoration VEGETAL = GenerationStage.Decoration.VEGETAL_DECORATION;
    private static final GenerationStage.Decoration LOCAL = GenerationStage.Decoration.LOCAL_MODIFICATIONS;

    /**
     * Shared by the single server start and by config(), which writes case.toml into it.
     */
    @TempDir
    static Path dir;

    @BeforeAll
    static void start() throws Exception {
        // The returned server is not kept: the cases post events directly and need only the
        // registries and handlers this start set up.
        TestServer.start(dir, 7L, null);
    }

    /**
     * Each call overwrites case.toml and reloads the spec, so any setting not listed returns to
     * its default; config() with no lines restores all defaults.
     */
    private static void config(String... lines) throws IOException {
        Path file = dir.resolve("case.toml");
        Files.writeString(file, String.join("\n", lines) + "\n");
        FreshConfig.SPEC.load(file);
    }

    /** BiomeLoadingEvent for a biome named {@code name}, of that category, built on a vanilla biome. */
    private static BiomeLoadingEvent load(String name, Biome.Category category, String base) {
        // The base biome supplies only the starting features, structures and spawns, while name
        // and category come from the arguments, so any id or category can be posed on top of any
        // vanilla contents.
        Biome original = WorldGenRegistries.field_243657_i.func_82594_a(new ResourceLocation(base));
        BiomeLoadingEvent event = new BiomeLoadingEvent(new ResourceLocation(name), category,
                new BiomeGenerationSettingsBuilder(original.func_242440_e()), new MobSpawnInfoBuilder(original.func_242433_b()));
        // Forge event posting runs the handlers before returning, so the returned event already
        // holds the modified lists.
        MinecraftForge.EVENT_BUS.post(event);
        return event;
    }

    private static BiomeLoadingEvent load(String id) {
        Biome original = WorldGenRegistries.field_243657_i.func_82594_a(new ResourceLocation(id));
        // Uses the vanilla biome's own category, as the server would for that id.
        return load(id, original.getCategory(), id);
    }

    private static List<String> features(BiomeLoadingEvent e, GenerationStage.Decoration stage) {
        return Biomes.featureIds(e.getGeneration().getFeatures(stage));
    }

    private static List<String> structures(BiomeLoadingEvent e) {
        return Biomes.structureIds(e.getGeneration().getStructures());
    }

    @Test
    void otherModsBiomesOnlyWithTheirSwitchAndByCategory() throws IOException {
        config();
        // With modded biomes off, an othermod biome on plains contents stays as built: if modified
        // minecraft:plains has N vegetal features, othermod:glade has N - 3.
        assertEquals(features(load("minecraft:plains"), VEGETAL).size() - 3,
                features(load("othermod:glade", Biome.Category.PLAINS, "plains"), VEGETAL).size());
        config("[biome_modifier]", "apply_to_modded_biomes = true");
        // Built on desert contents but declared FOREST, the grove gets the forest vegetal set and
        // a 0.25 rock entry, so the profile follows the declared category; vanilla
        // minecraft:forest gets 0.35 instead.
        BiomeLoadingEvent grove = load("othermod:grove", Biome.Category.FOREST, "desert");
        assertEquals(List.of("minecraft:flower_forest", "minecraft:patch_large_fern", "minecraft:patch_grass_forest"),
                features(grove, VEGETAL));
        assertEquals(List.of("freshterrain:rocks_mossy_cobblestone_0p25"), features(grove, LOCAL));
        // A DESERT-category modded biome gets no vegetal features.
        assertTrue(features(load("othermod:dunes", Biome.Category.DESERT, "desert"), VEGETAL).isEmpty());
    }

    @Test
    void duplicateAndPreserveSwitches() throws IOException {
        config("[compatibility]", "avoid_duplicate_features = false", "avoid_duplicate_structures = false");
        // With duplicate checks off, patch_grass_plain appears twice: once from vanilla plains and
        // once more from the profile.
        assertEquals(2, Collections.frequency(features(load("minecraft:plains"), VEGETAL), "minecraft:patch_grass_plain"));
        assertEquals(List.of("minecraft:village_plains", "minecraft:village_plains"),
                structures(load("freshterrain:verdant_glade", Biome.Category.PLAINS, "plains")));
        // avoid_duplicate_structures stays off here, yet only one village remains, so with
        // preserve_existing_structures off the base village is dropped and only the profile's is
        // added; likewise the base patch_grass_plain is gone while the glade's own tree stays.
        config("[compatibility]", "avoid_duplicate_structures = false", "preserve_existing_structures = false",
                "preserve_existing_generation = false");
        BiomeLoadingEvent glade = load("freshterrain:verdant_glade", Biome.Category.PLAINS, "plains");
        assertEquals(List.of("minecraft:village_plains"), structures(glade));
        assertFalse(features(glade, VEGETAL).contains("minecraft:patch_grass_plain"));
        assertTrue(features(glade, VEGETAL).contains("freshterrain:tree_verdant_glade_0"));
    }

    @Test
    void villageByBiomeNameOrByTemplateAndCategory() throws IOException {
        config();
        // Vanilla biomes get villages by name: forest a taiga village, flower_forest a plains
        // village, wooded_hills none.
        assertEquals(List.of("minecraft:village_taiga"), structures(load("minecraft:forest")));
        assertEquals(List.of("minecraft:village_plains"), structures(load("minecraft:flower_forest")));
        assertEquals(List.of(), structures(load("minecraft:wooded_hills")));
        // Every fresh biome here is built on river contents, so each village can come only from
        // the biome's own template and category; the two null rows expect no village.
        String[][] fresh = {{"bluebell_dell", "village_taiga"}, {"pale_spruce_forest", "village_taiga"},
                {"sunscorch_dunes", "village_desert"}, {"baobab_savanna", "village_savanna"},
                {"snow_blossom_valley", "village_snowy"}, {"emerald_rainforest", null}, {"orchid_marsh", null}};
        for (String[] c : fresh) {
            BiomeSpec spec = FreshBiomeData.byId(c[0]);
            List<String> got = structures(load("freshterrain:" + c[0], Biome.Category.valueOf(spec.category), "river"));
            assertEquals(c[1] == null ? List.of() : List.of("minecraft:" + c[1]), got, c[0]);
        }
        BiomeSpec nether = FreshBiomeData.all().stream().filter(BiomeSpec::isNether).findFirst().get();
        assertEquals(List.of(), structures(load(nether.location().toString(), Biome.Category.NETHER, "river")));
    }

    @Test
    void vegetationStructureSpawnAndVillageSwitches() throws IOException {
        // All three extras off plus debug_log: vegetal additions, structures and creature spawns
        // are gone, the local rock feature stays, and the debug line names the profile chosen for
        // the biome.
        config("[biome_modifier]", "extra_vegetation = false", "extra_structures = false", "extra_spawns = false",
                "debug_log = true");
        BiomeLoadingEvent forest = load("minecraft:forest");
        assertFalse(features(forest, VEGETAL).contains("minecraft:flower_forest"));
        assertTrue(features(forest, LOCAL).contains("freshterrain:rocks_mossy_cobblestone_0p35"));
        assertEquals(List.of(), structures(forest));
        assertTrue(forest.getSpawns().getSpawner(EntityClassification.CREATURE).isEmpty());
        assertTrue(TestServer.LOG.contains("Fresh Terrain: minecraft:forest -> profil 'Lush Woodland'"));
        assertEquals(List.of(), structures(load("freshterrain:bluebell_dell", Biome.Category.FOREST, "river")));

        // village_placement off removes villages from vanilla and fresh biomes alike.
        config("[village_placement]", "enabled = false");
        assertEquals(List.of(), structures(load("minecraft:forest")));
        assertEquals(List.of(), structures(load("freshterrain:bluebell_dell", Biome.Category.FOREST, "river")));
        // With smart_placement off the vanilla forest keeps its taiga village while fresh
        // bluebell_dell gets none.
        config("[village_placement]", "smart_placement = false");
        assertEquals(List.of("minecraft:village_taiga"), structures(load("minecraft:forest")));
        assertEquals(List.of(), structures(load("freshterrain:bluebell_dell", Biome.Category.FOREST, "river")));
        assertTrue(load("freshterrain:bluebell_dell", Biome.Category.FOREST, "river").getSpawns()
                .getSpawner(EntityClassification.CREATURE).isEmpty());
        assertEquals(List.of(EntityType.field_220356_B), load("freshterrain:amber_woodland", Biome.Category.FOREST, "river")
                .getSpawns().getSpawner(EntityClassification.CREATURE).stream().map(s -> s.type).collect(Collectors.toList()));
    }

    @Test
    void anUnregisteredIdIsLoggedOnceAndSkipped() throws IOException {
        config();
        // plants is the spec's own list, so the bad entry reaches the modifier; the finally block
        // removes it so later cases see the spec unchanged. As the log line shows,
        // "f:no_such_feature" resolves to minecraft:no_such_feature.
        List<String> plants = FreshBiomeData.byId("verdant_glade").plants;
        plants.add("f:no_such_feature");
        try {
            load("freshterrain:verdant_glade", Biome.Category.PLAINS, "plains");
            // A second load shows that the unknown id is skipped while the biome's valid features
            // remain.
            BiomeLoadingEvent again = load("freshterrain:verdant_glade", Biome.Category.PLAINS, "plains");
            assertTrue(features(again, VEGETAL).contains("minecraft:flower_default"));
        } finally {
            plants.remove("f:no_such_feature");
        }
        // One warning over two loads: the unknown id is reported only once.
        assertEquals(1, TestServer.LOG.stream()
                .filter("Fresh Terrain: feature 'minecraft:no_such_feature' was not found and will be skipped."::equals).count());
    }

    @Test
    void spawnClassificationReadsTheSameUnderATurkishLocale() throws IOException {
        config();
        List<String> spawns = FreshBiomeData.byId("amber_woodland").spawns;
        Locale before = Locale.getDefault();
        // Under the Turkish locale, upper-casing that follows the default locale turns the i of
        // "ambient" into a dotted capital I, which matches no classification name; one AMBIENT
        // spawn shows the text is read the same regardless of the default locale.
        spawns.add("minecraft:wolf:ambient:4:1:2");
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            assertEquals(1, load("freshterrain:amber_woodland", Biome.Category.FOREST, "river")
                    .getSpawns().getSpawner(EntityClassification.AMBIENT).size());
        } finally {
            // Restores the locale and the spec even on failure, since both are shared JVM-wide
            // with the other cases.
            Locale.setDefault(before);
            spawns.remove("minecraft:wolf:ambient:4:1:2");
        }
    }

    @Test
    void weightsScaleByPercentToAtLeastOne() throws IOException {
        // Snapshot of every zone's entries before this call, including those from the server
        // start, so the difference afterwards is what this call adds.
        List<BiomeManager.BiomeEntry> before = allEntries();
        config("[new_biomes]", "weight_percent = 10");
        FreshBiomes.addToWorldGeneration();
        List<BiomeManager.BiomeEntry> added = new ArrayList<>(allEntries());
        added.removeAll(before);
        assertEquals(71, added.size());
        for (BiomeManager.BiomeEntry e : added) {
            BiomeSpec spec = FreshBiomeData.byId(e.getKey().getLocation().func_110623_a());
            // Weight is the spec weight times the percent, rounded, floored at 1: at 10 percent a
            // weight of 15 gives round(1.5) = 2, and a weight of 4 gives round(0.4) = 0, raised to
            // 1.
            assertEquals(Math.max(1, Math.round(spec.weight * 10 / 100.0F)), e.itemWeight, spec.id);
        }
        // Neither weight_percent 0 nor new biomes off adds any entry: the total grows only by the
        // 71 from the 10 percent call.
        config("[new_biomes]", "weight_percent = 0");
        FreshBiomes.addToWorldGeneration();
        config("[new_biomes]", "enabled = false");
        FreshBiomes.addToWorldGeneration();
        assertEquals(before.size() + 71, allEntries().size());
    }

    private static List<BiomeManager.BiomeEntry> allEntries() {
        List<BiomeManager.BiomeEntry> all = new ArrayList<>();
        for (BiomeManager.BiomeType zone : BiomeManager.BiomeType.values()) all.addAll(BiomeManager.getBiomes(zone));
        return all;
    }
}
