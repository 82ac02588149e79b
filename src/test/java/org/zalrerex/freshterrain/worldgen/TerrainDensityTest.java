/*
 * Boots one server whose config doubles density and switches off peaks, rolling hills, rock
 * structures and Nether shaping. It then checks, through Probe, the per-chunk rates the registered
 * features carry and which features the biomes still list. Both tests share that server, which is
 * started once before them.
 */
package org.zalrerex.freshterrain.worldgen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Set;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.zalrerex.freshterrain.TestServer;

/** Booted with density 200 %, peaks, hills and rock structures switched off, and shape_terrain = false. */
class TerrainDensityTest {

    /**
     * Set once by boot and shared by both tests.
     */
    private static MinecraftServer server;

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        // Seed 7 and a config text in which each key sits under its bracketed section, so the
        // Nether switch is set apart from the terrain ones.
        server = TestServer.start(dir, 7L, "[terrain_shaping]\ndensity_percent = 200\nmountain_peaks = false\n"
                + "rolling_hills = false\nrock_structures = false\n[nether]\nshape_terrain = false\n");
    }

    @Test
    void densityDoublesPeaksKnollsRocksNetherAndEndOnly() {
        assertEquals(1 / 3.0, Probe.perChunk("peak_stone_20_170_0p15"), 1e-9, "0.3: one chunk in three");
        // perChunk reads only the last placement: a spread count is returned as its base, so a
        // doubled count shows here as 2.
        assertEquals(2, Probe.perChunk("knoll_dirt_9_1p0"));
        assertEquals(0.5, Probe.perChunk("rocks_stone_0p25"));
        assertEquals(8, Probe.perChunk("nether_patch_crimson_roots_x_16_100_4p0"));
        assertEquals(4, Probe.perChunk("end_patch_end_rod_x_16_100_2p0"));
        // The cone keeps one in seven at density 200 %, so density does not reach cones.
        assertEquals(1 / 7.0, Probe.perChunk("cinder_cone_0p15"), 1e-9, "cones keep theirs");
    }

    @Test
    void switchedOffTerrainStaysOutOfEveryBiome() {
        Set<String> placed = Probe.terrain(server, null);
        // Any peak, knoll, rocks or nether_shape id left in any biome fails, with that id as the
        // message.
        placed.forEach(id -> assertFalse(id.matches("(peak|knoll|rocks|nether_shape)_.*"), id));
        assertTrue(placed.contains("nether_spire_basalt_x_12_100_1p0") && placed.contains("end_patch_end_rod_x_16_100_2p0"));
        // shapes places the registered Nether shaping at the origin with seed 1 and reports
        // whether anything changed.
        assertFalse(Probe.shapes(server));
    }
}
