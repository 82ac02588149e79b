/*
 * Boots a server with density and Nether shape strength both at zero and every switch left on. It
 * checks that the zero values alone keep peaks, knolls, rocks and Nether shaping out of every
 * biome and out of the Nether world.
 */
package org.zalrerex.freshterrain.worldgen;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Set;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.zalrerex.freshterrain.TestServer;

/** Booted with density_percent = 0 and shape_strength_percent = 0, every switch on. */
class TerrainOffTest {

    private static MinecraftServer server;

    @BeforeAll
    static void boot(@TempDir Path dir) throws Exception {
        // Only the two zero values are given. Every other key keeps its default.
        server = TestServer.start(dir, 7L, "[terrain_shaping]\ndensity_percent = 0\n[nether]\nshape_strength_percent = 0\n");
    }

    @Test
    void zeroDensityAndStrengthLeaveNoPeaksKnollsRocksOrShaping() {
        Set<String> placed = Probe.terrain(server, null);
        placed.forEach(id -> assertFalse(id.matches("(peak|knoll|rocks|nether_shape)_.*"), id));
        // Cones and spires must still be listed, so zero density does not empty the biomes
        // wholesale.
        assertTrue(placed.contains("cinder_cone_0p15") && placed.contains("nether_spire_basalt_x_12_100_1p0"));
        assertFalse(Probe.shapes(server), "no shaping at strength 0");
    }
}
