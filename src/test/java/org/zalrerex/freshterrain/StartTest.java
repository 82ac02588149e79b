/*
 * Starts one server with seed 1234 and no config file, so the mod writes and reads its own
 * defaults. It then checks the state a normal start leaves: the written config, the registered
 * features, biomes and codecs, and each biome's climate and colours against its spec. It also
 * checks the climate-zone entries and weights, the modifier's additions to fresh and vanilla
 * biomes, and the Nether and End biome sources.
 */
package org.zalrerex.freshterrain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.Registry;
import net.minecraft.util.registry.WorldGenRegistries;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.BiomeAmbience;
import net.minecraft.world.gen.GenerationStage;
import net.minecraft.world.gen.NoiseChunkGenerator;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.BiomeDictionary;
import net.minecraftforge.common.BiomeManager;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.zalrerex.freshterrain.biome.BiomeSpec;
import org.zalrerex.freshterrain.biome.FreshBiomeData;
import org.zalrerex.freshterrain.worldgen.FreshCompat;
import org.zalrerex.freshterrain.world.FreshEndBiomeProvider;
import org.zalrerex.freshterrain.world.FreshNetherBiomeProvider;

/** The mod started as a Forge server starts it, with the default config. */
class StartTest {

    @TempDir
    static Path dir;
    static MinecraftServer server;

    @BeforeAll
    static void start() throws Exception {
        // A null config makes TestServer skip writing the file, so every check below runs against
        // the defaults the mod writes itself.
        server = TestServer.start(dir, 1234L, null);
    }

    private static List<BiomeSpec> specs() {
        return FreshBiomeData.all();
    }

    @Test
    void constructionRegistersTheConfigFeaturesAndBiomes() throws Exception {
        // The file exists only because the mod created it on start; the comment line and the two
        // 100 values show the default spec was written out with its comments.
        String config = Files.readString(dir.resolve("config/freshterrain-common.toml"));
        assertTrue(config.contains("# Master switch. false = disable all biome modifications."), config);
        assertTrue(config.contains("weight_percent = 100"), config);
        assertTrue(config.contains("shape_strength_percent = 100"), config);
        // The seven features registered during construction; each must resolve in the Forge
        // registry.
        for (String feature : Arrays.asList("mountain_peak", "rolling_knoll", "rock_structure", "nether_decor",
                "end_decor", "cinder_cone", "alpine_massif")) {
            assertNotNull(ForgeRegistries.FEATURES.getValue(new ResourceLocation("freshterrain", feature)), feature);
        }
        // Collects the mod's biome ids from the Forge registry, expects 143 of them, and requires
        // each one to resolve in the static world-gen registry as well.
        List<ResourceLocation> biomes = ForgeRegistries.BIOMES.getKeys().stream()
                .filter(id -> id.func_110624_b().equals("freshterrain")).collect(Collectors.toList());
        assertEquals(143, biomes.size());
        assertTrue(biomes.stream().allMatch(id -> WorldGenRegistries.field_243657_i.func_82594_a(id) != null));
    }

    @Test
    void eachBiomeIsBuiltFromItsSpec() {
        // Category and rain are stored as enum constant names, so valueOf turns them into the
        // biome's values; a misspelled name throws here instead of failing an assertion.
        for (BiomeSpec s : specs()) {
            Biome b = ForgeRegistries.BIOMES.getValue(s.location());
            BiomeAmbience a = b.getAmbience();
            assertEquals(Biome.Category.valueOf(s.category), b.getCategory(), s.id);
            assertEquals(Biome.RainType.valueOf(s.rain), b.getPrecipitation(), s.id);
            assertEquals(s.temperature, b.getTemperature(), s.id);
            assertEquals(s.downfall, b.getDownfall(), s.id);
            // The grass and foliage colours are read with get(), so every spec biome must set both
            // colours or this line throws.
            assertEquals(Arrays.asList(s.sky, s.fog, s.water, s.waterFog, s.grass, s.foliage),
                    Arrays.asList(a.getSkyColor(), a.getFogColor(), a.getWaterColor(), a.getWaterFogColor(),
                            a.getGrassColor().get(), a.getFoliageColor().get()), s.id);
            assertEquals(s.particle == null ? null : new ResourceLocation(s.particle),
                    a.getParticle().map(p -> p.getParticleOptions().getType().getRegistryName()).orElse(null), s.id);
            // A sound name n is expected as the ambient sound "ambient.n.loop"; mood and additions
            // sounds must both be present exactly when a sound name is set.
            assertEquals(s.sound == null ? null : new ResourceLocation("ambient." + s.sound + ".loop"),
                    a.getAmbientSound().map(x -> x.getRegistryName()).orElse(null), s.id);
            assertEquals(s.sound != null, a.getMoodSound().isPresent() && a.getAdditionsSound().isPresent(), s.id);
        }
    }

    @Test
    void commonSetupRegistersCodecsFeaturesAndWorldGeneration() {
        // Common setup must have registered entries under freshterrain:nether and
        // freshterrain:end.
        assertNotNull(Registry.field_239689_aA_.func_82594_a(new ResourceLocation("freshterrain", "nether")));
        assertNotNull(Registry.field_239689_aA_.func_82594_a(new ResourceLocation("freshterrain", "end")));
        // The count in the log message must equal the number of the mod's entries actually in the
        // configured-feature registry, so a mismatch between message and registry fails.
        long ours = WorldGenRegistries.field_243653_e.keySet().stream()
                .filter(id -> id.func_110624_b().equals("freshterrain")).count();
        assertTrue(TestServer.LOG.contains("Fresh Terrain: " + ours + " configured feature didaftarkan."), "" + ours);
        assertTrue(WorldGenRegistries.field_243653_e.func_82594_a(new ResourceLocation("freshterrain", "tree_verdant_glade_0")) != null);

        // Counts specs that got an overworld climate-zone entry: each overworld spec must have
        // exactly one entry, in the zone its spec names, and other-dimension specs must have none.
        int overworld = 0;
        for (BiomeSpec s : specs()) {
            assertEquals(s.types.stream().map(BiomeDictionary.Type::getType).collect(Collectors.toSet()),
                    BiomeDictionary.getTypes(FreshCompat.biomeKey(s.location())), s.id);
            List<BiomeManager.BiomeEntry> entries = s.isOtherDimension() ? List.of()
                    : BiomeManager.getBiomes(BiomeManager.BiomeType.valueOf(s.zone)).stream()
                    .filter(e -> e.getKey().getLocation().equals(s.location())).collect(Collectors.toList());
            assertEquals(s.isOtherDimension() ? 0 : 1, entries.size(), s.id);
            if (!entries.isEmpty()) {
                // At the default 100 percent the stored weight is the spec weight floored at 1, so
                // a spec weight of 0 still enters with weight 1.
                assertEquals(Math.max(1, s.weight), entries.get(0).itemWeight, s.id);
                overworld++;
            }
        }
        assertEquals(71, overworld);
        assertTrue(TestServer.LOG.contains("Fresh Terrain: registered 71 new biomes into world generation."));
    }

    @Test
    void biomeModifierDressesFreshAndVanillaBiomes() {
        // verdant_glade holds vanilla and fresh vegetal features together; the fresh ids follow
        // the entry naming checked in FreshEntryTest, e.g. "h:dirt:0.6:7" gives knoll_dirt_7_0p6.
        Biome glade = Biomes.loaded(server, "freshterrain:verdant_glade");
        List<String> vegetal = Biomes.features(glade, GenerationStage.Decoration.VEGETAL_DECORATION);
        assertTrue(vegetal.containsAll(Arrays.asList("freshterrain:tree_verdant_glade_0", "minecraft:flower_default",
                "freshterrain:patch_cornflower_16_2p0", "minecraft:patch_grass_plain")), vegetal.toString());
        assertTrue(Biomes.features(glade, GenerationStage.Decoration.LOCAL_MODIFICATIONS)
                .contains("freshterrain:knoll_dirt_7_0p6"));
        assertEquals(List.of("minecraft:village_plains"), Biomes.structureIds(glade.func_242440_e().getStructures()));
        assertTrue(glade.func_242433_b().getSpawners(EntityClassification.CREATURE).stream()
                .anyMatch(sp -> sp.type == EntityType.field_200736_ab && sp.itemWeight == 4));

        // The modifier dresses vanilla biomes too: forest gets three vegetal features, two fresh
        // local ones, a taiga village, and exactly two creature types, in that order.
        Biome forest = Biomes.loaded(server, "minecraft:forest");
        assertTrue(Biomes.features(forest, GenerationStage.Decoration.VEGETAL_DECORATION).containsAll(
                Arrays.asList("minecraft:flower_forest", "minecraft:patch_large_fern", "minecraft:patch_grass_forest")));
        assertTrue(Biomes.features(forest, GenerationStage.Decoration.LOCAL_MODIFICATIONS).containsAll(
                Arrays.asList("freshterrain:rocks_mossy_cobblestone_0p35", "freshterrain:knoll_dirt_7_0p5")));
        assertEquals(List.of("minecraft:village_taiga"), Biomes.structureIds(forest.func_242440_e().getStructures()));
        List<EntityType<?>> creatures = forest.func_242433_b().getSpawners(EntityClassification.CREATURE).stream()
                .map(sp -> sp.type).collect(Collectors.toList());
        assertEquals(List.of(EntityType.field_200736_ab, EntityType.field_220356_B), creatures);

        // The mountain peak id carries stone, height 34, second value 150 and fraction 0.45, as
        // parsed from "m:stone:0.45:34:150".
        Biome mountains = Biomes.loaded(server, "minecraft:mountains");
        assertTrue(Biomes.features(mountains, GenerationStage.Decoration.LOCAL_MODIFICATIONS)
                .contains("freshterrain:peak_stone_34_150_0p45"));
        // a vanilla feature the profile adds again is not doubled
        assertEquals(1, Biomes.features(Biomes.loaded(server, "minecraft:plains"), GenerationStage.Decoration.VEGETAL_DECORATION)
                .stream().filter("minecraft:patch_grass_plain"::equals).count());
    }

    @Test
    void netherAndEndRunOnFreshBiomeSources() {
        ServerWorld nether = server.func_71218_a(World.field_234919_h_);
        ServerWorld end = server.func_71218_a(World.field_234920_i_);
        assertInstanceOf(NoiseChunkGenerator.class, nether.getChunkGenerator());
        assertInstanceOf(FreshNetherBiomeProvider.class, nether.getChunkGenerator().func_202090_b());
        assertInstanceOf(FreshEndBiomeProvider.class, end.getChunkGenerator().func_202090_b());
        // assertSame requires the Nether and End generators to keep the exact noise settings
        // objects from the registry, so only the biome source is replaced.
        assertSame(WorldGenRegistries.field_243658_j.func_82594_a(new ResourceLocation("nether")),
                ((NoiseChunkGenerator) nether.getChunkGenerator()).getSettings());
        assertSame(WorldGenRegistries.field_243658_j.func_82594_a(new ResourceLocation("end")),
                ((NoiseChunkGenerator) end.getChunkGenerator()).getSettings());
        // The overworld keeps a source of another kind; the Nether provider is installed only in
        // the Nether.
        assertFalse(server.func_71218_a(World.field_234918_g_).getChunkGenerator().func_202090_b()
                instanceof FreshNetherBiomeProvider);
        assertTrue(TestServer.LOG.contains("Fresh Terrain: Nether now uses the Fresh Terrain biome source."));
    }
}
