/*
 * Starts one server with seed 99 and a hand-written config that switches several systems off and
 * holds one wrong-typed and one out-of-range value. It then checks both the values read back and
 * their effects: no fresh biomes in the climate zones, every biome unchanged by the modifier, and
 * the vanilla Nether source. All tests share the server started once in start() and its temporary
 * folder.
 */
package org.zalrerex.freshterrain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.entity.EntityClassification;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.registry.WorldGenRegistries;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.provider.NetherBiomeProvider;
import net.minecraft.world.gen.GenerationStage;
import net.minecraftforge.common.BiomeManager;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.zalrerex.freshterrain.world.FreshEndBiomeProvider;

/** A config file from an earlier start, read back: each setting takes effect where the code reads it. */
class ConfigFileTest {

    @TempDir
    static Path dir;
    static MinecraftServer server;

    @BeforeAll
    static void start() throws Exception {
        // debug_log is given a string where a boolean is expected and density_percent is given
        // 999; neither value survives loading.
        server = TestServer.start(dir, 99L, String.join("\n",
                "[biome_modifier]", "enabled = false", "debug_log = \"yes\"",
                "[new_biomes]", "enabled = false",
                "[terrain_shaping]", "density_percent = 999",
                "[nether]", "fresh_nether_biomes = false", ""));
    }

    @Test
    void savedValuesAreReadBackAndBadOrMissingOnesTakeTheirDefaults() throws Exception {
        assertFalse(FreshConfig.ENABLED.get());
        assertFalse(FreshConfig.NEW_BIOMES.get());
        assertFalse(FreshConfig.NETHER_BIOMES.get());
        assertFalse(FreshConfig.DEBUG_LOG.get());
        // 999 lies outside what the spec accepts, so the reader gives the default 100; debug_log
        // "yes" falls back to false the same way, and END_BIOMES, absent from the file, keeps its
        // default true.
        assertEquals(100, FreshConfig.terrainDensityPercent());
        assertTrue(FreshConfig.END_BIOMES.get());
        // The file is rewritten on load: the valid value stays, the bad one is replaced by 100,
        // and the setting comments are added.
        String file = Files.readString(dir.resolve("config/freshterrain-common.toml"));
        assertTrue(file.contains("fresh_nether_biomes = false"), file);
        assertTrue(file.contains("density_percent = 100"), file);
        assertTrue(file.contains("# Spawn weight for new biomes in percent"), file);
    }

    @Test
    void newBiomesOffLeavesTheClimateZonesVanilla() {
        // No climate zone may hold an entry from the mod's namespace once new biomes are off.
        for (BiomeManager.BiomeType zone : BiomeManager.BiomeType.values()) {
            assertTrue(BiomeManager.getBiomes(zone).stream()
                    .noneMatch(e -> e.getKey().getLocation().func_110624_b().equals("freshterrain")), zone.name());
        }
        assertTrue(TestServer.LOG.contains("Fresh Terrain: new biomes are disabled in config."));
    }

    @Test
    void modifierOffLeavesEveryBiomeAsItWas() {
        // Compares each biome of the static registry with the server's rebuilt copy of the same
        // id: features stage by stage, structures, and spawner counts per classification, so any
        // change the modifier made would fail here.
        for (Biome original : WorldGenRegistries.field_243657_i) {
            String id = WorldGenRegistries.field_243657_i.getKey(original).toString();
            Biome loaded = Biomes.loaded(server, id);
            for (GenerationStage.Decoration stage : GenerationStage.Decoration.values()) {
                assertEquals(Biomes.features(original, stage), Biomes.features(loaded, stage), id);
            }
            assertEquals(Biomes.structureIds(original.func_242440_e().getStructures()),
                    Biomes.structureIds(loaded.func_242440_e().getStructures()), id);
            for (EntityClassification c : EntityClassification.values()) {
                assertEquals(original.func_242433_b().getSpawners(c).size(), loaded.func_242433_b().getSpawners(c).size(), id);
            }
        }
    }

    @Test
    void netherSwitchOffKeepsTheVanillaNetherOnly() {
        // Only the Nether switch is off, so the End keeps the fresh biome source.
        assertInstanceOf(NetherBiomeProvider.class,
                server.func_71218_a(World.field_234919_h_).getChunkGenerator().func_202090_b());
        assertInstanceOf(FreshEndBiomeProvider.class,
                server.func_71218_a(World.field_234920_i_).getChunkGenerator().func_202090_b());
        assertTrue(TestServer.LOG.contains("Fresh Terrain: Nether biomes are disabled in config."));
    }
}
