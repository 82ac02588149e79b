/*
 * Checks the config readers before and after a spec load: before loading, a direct get() throws,
 * while on() returns its given fallback and the percent readers return 100. It can pass only while
 * nothing in the same JVM has loaded the spec yet. It then loads two files to show that the Nether
 * strength depends on the shape switch.
 */
package org.zalrerex.freshterrain;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FreshConfigTest {

    @Test
    void beforeLoadingEveryReaderFallsBackAndAfterItShapeTerrainRulesStrength(@TempDir Path dir) throws Exception {
        assertThrows(IllegalStateException.class, FreshConfig.ENABLED::get);
        assertFalse(FreshConfig.on(FreshConfig.ENABLED, false));
        assertTrue(FreshConfig.on(FreshConfig.MODDED_BIOMES, true));
        assertEquals(100, FreshConfig.netherShapeStrength());
        assertEquals(100, FreshConfig.terrainDensityPercent());
        assertEquals(100, FreshConfig.weightPercent());

        Path file = dir.resolve("freshterrain-common.toml");
        Files.writeString(file, "[nether]\nshape_terrain = false\nshape_strength_percent = 150\n");
        FreshConfig.SPEC.load(file);
        // With shape_terrain false the strength reads 0 whatever the percent says; with it true
        // the 150 comes through unchanged.
        assertEquals(0, FreshConfig.netherShapeStrength());
        Files.writeString(file, "[nether]\nshape_terrain = true\nshape_strength_percent = 150\n");
        FreshConfig.SPEC.load(file);
        assertEquals(150, FreshConfig.netherShapeStrength());
    }
}
