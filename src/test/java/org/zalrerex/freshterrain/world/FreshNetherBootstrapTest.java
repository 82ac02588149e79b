/*
 * Drives FreshNetherBootstrap.onServerAboutToStart against hand-built servers and checks which
 * Nether and End dimensions it replaces with Fresh biome providers. Each test first writes a TOML
 * file through config(), which loads it into FreshConfig.SPEC. It then builds dimensions with
 * dimension() and noise() and hands them to start(), which registers them, wraps them in generator
 * settings and fires the event. The registry that start() returns is read back to see whether each
 * entry is still the same object or now carries a Fresh provider. Every test shares one
 * DynamicRegistries and the log captured in TestServer.LOG, so a log check only proves that a line
 * is present somewhere in it.
 */
package org.zalrerex.freshterrain.world;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.mojang.serialization.Lifecycle;

import net.minecraft.block.BlockState;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.registry.Bootstrap;
import net.minecraft.util.registry.DynamicRegistries;
import net.minecraft.util.registry.Registry;
import net.minecraft.util.registry.SimpleRegistry;
import net.minecraft.util.registry.WorldGenRegistries;
import net.minecraft.world.Dimension;
import net.minecraft.world.DimensionType;
import net.minecraft.world.biome.provider.BiomeProvider;
import net.minecraft.world.biome.provider.EndBiomeProvider;
import net.minecraft.world.biome.provider.NetherBiomeProvider;
import net.minecraft.world.gen.ChunkGenerator;
import net.minecraft.world.gen.DimensionSettings;
import net.minecraft.world.gen.NoiseChunkGenerator;
import net.minecraft.world.gen.settings.DimensionGeneratorSettings;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.event.server.FMLServerAboutToStartEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.zalrerex.freshterrain.FreshConfig;
import org.zalrerex.freshterrain.TestServer;

/** When the Nether and End sources are swapped in, and when they are left alone. */
class FreshNetherBootstrapTest {

    /**
     * JUnit injects one temporary directory for the whole class, and config() rewrites the same
     * case.toml file inside it on every call.
     */
    @TempDir
    static Path dir;
    /**
     * One set of registries serves every server built here and is the source for biomes(), so all
     * providers read the same biome registry.
     */
    static DynamicRegistries registries = new DynamicRegistries();

    @BeforeAll
    static void vanilla() {
        // Cleared only once, before any test runs, so lines logged by one test stay visible to the
        // tests that follow.
        TestServer.LOG.clear(); // starts capturing the log
        // Runs once before any test so that the vanilla registries read by biomes() and noise()
        // are filled first.
        Bootstrap.register();
    }

    /**
     * Joins the lines with newlines and loads the result into the spec; with no arguments the file
     * holds a single newline and sets no option.
     */
    private static void config(String... lines) throws IOException {
        Path file = dir.resolve("case.toml");
        Files.writeString(file, String.join("\n", lines) + "\n");
        FreshConfig.SPEC.load(file);
    }

    /**
     * The type supplier returns the one DynamicType object made here, so a test can later check by
     * identity that a replacement kept it.
     */
    private static Dimension dimension(ChunkGenerator generator) {
        DimensionType type = new DimensionType(8);
        return new Dimension(() -> type, generator);
    }

    /**
     * Seed 1 and vanilla dimension settings; this is the plain noise generator that the handler is
     * expected to recognise.
     */
    private static NoiseChunkGenerator noise(BiomeProvider provider) {
        return new NoiseChunkGenerator(provider, 1L, () -> WorldGenRegistries.field_243658_j.func_243576_d(DimensionSettings.field_242736_e));
    }

    /** Fires the event for a server with these two dimensions and returns its dimension registry. */
    private static SimpleRegistry<Dimension> start(Dimension nether, Dimension end) {
        // A new registry on every call, so each start() sees only the dimensions passed in; a null
        // argument leaves that key out entirely.
        SimpleRegistry<Dimension> dimensions = new SimpleRegistry<>(Registry.DIMENSION_KEY);
        if (nether != null) dimensions.register(Dimension.field_236054_c_, nether, Lifecycle.stable());
        if (end != null) dimensions.register(Dimension.field_236055_d_, end, Lifecycle.stable());
        DimensionGeneratorSettings settings = new DimensionGeneratorSettings(1L, dimensions);
        // The handler is called directly, so the returned registry already reflects whatever it
        // changed.
        FreshNetherBootstrap.onServerAboutToStart(new FMLServerAboutToStartEvent(new MinecraftServer(() -> settings, registries)));
        return dimensions;
    }

    private static Registry<net.minecraft.world.biome.Biome> biomes() {
        return registries.func_243612_b(Registry.field_239720_u_);
    }

    @Test
    void vanillaNoiseDimensionsAreReplacedKeepingTheirType() throws IOException {
        // An empty config writes no option, so the defaults apply and both dimensions are expected
        // to be replaced.
        config();
        Dimension nether = dimension(noise(new NetherBiomeProvider(biomes(), 1L)));
        SimpleRegistry<Dimension> result = start(nether, dimension(noise(new EndBiomeProvider(biomes(), 1L))));
        Dimension now = result.func_230516_a_(Dimension.field_236054_c_);
        assertInstanceOf(FreshNetherBiomeProvider.class, now.func_236064_c_().func_202090_b());
        // The replacement must keep the very DimensionType object that the original's supplier
        // returned.
        assertSame(nether.func_236059_a_().get(), now.func_236059_a_().get());
        assertInstanceOf(FreshEndBiomeProvider.class,
                result.func_230516_a_(Dimension.field_236055_d_).func_236064_c_().func_202090_b());
    }

    @Test
    void switchedOffOursOrForeignDimensionsAreLeftAlone() throws IOException {
        // Both switches are off, so the two vanilla dimensions must come back as the same objects.
        config("[nether]", "fresh_nether_biomes = false", "[the_end]", "fresh_end_biomes = false");
        Dimension vanillaNether = dimension(noise(new NetherBiomeProvider(biomes(), 1L)));
        Dimension vanillaEnd = dimension(noise(new EndBiomeProvider(biomes(), 1L)));
        SimpleRegistry<Dimension> off = start(vanillaNether, vanillaEnd);
        assertSame(vanillaNether, off.func_230516_a_(Dimension.field_236054_c_));
        assertSame(vanillaEnd, off.func_230516_a_(Dimension.field_236055_d_));
        assertTrue(TestServer.LOG.contains("Fresh Terrain: End biomes are disabled in config."));

        // The defaults are back on; now the dimensions themselves must stop the swap, because the
        // Nether already has a Fresh provider and the End generator is not a noise generator.
        config();
        Dimension ours = dimension(noise(new FreshNetherBiomeProvider(1L, biomes())));
        // The empty bodies are enough, because the generator only has to be a non-noise
        // ChunkGenerator that still holds a vanilla End provider.
        Dimension otherGenerator = dimension(new ChunkGenerator(new EndBiomeProvider(biomes(), 1L)) {
            @Override
            public void generateBase(int chunkX, int chunkZ, BlockState[] blocks) { }

            @Override
            public void decorate(ServerWorld world, int chunkX, int chunkZ) { }
        });
        SimpleRegistry<Dimension> kept = start(ours, otherGenerator);
        assertSame(ours, kept.func_230516_a_(Dimension.field_236054_c_));
        assertSame(otherGenerator, kept.func_230516_a_(Dimension.field_236055_d_));
        assertTrue(TestServer.LOG.contains("Fresh Terrain: the End generator was changed by another mod, leaving it alone."));

        // A noise generator with an End provider, registered under the Nether key, counts as
        // changed by another mod and is kept.
        Dimension otherSource = dimension(noise(new EndBiomeProvider(biomes(), 1L)));
        // The null End covers the case where the End key is absent.
        assertSame(otherSource, start(otherSource, null).func_230516_a_(Dimension.field_236054_c_));
        assertTrue(TestServer.LOG.contains("Fresh Terrain: the Nether generator was changed by another mod, leaving it alone."));
    }

    @Test
    void aFailureInsideIsLoggedAndTheServerGoesOn() throws IOException {
        config();
        // The settings supplier throws, so both installs fail inside the handler; each failure
        // must be logged and the call must still return.
        MinecraftServer broken = new MinecraftServer(() -> {
            throw new IllegalStateException("no save");
        }, registries);
        // There is no assertThrows, so an exception escaping the handler would fail the test.
        FreshNetherBootstrap.onServerAboutToStart(new FMLServerAboutToStartEvent(broken));
        assertTrue(TestServer.LOG.contains("Fresh Terrain: could not install the Nether biome source, it stays vanilla."));
        assertTrue(TestServer.LOG.contains("Fresh Terrain: could not install the End biome source, it stays vanilla."));
        Dimension vanilla = dimension(noise(new NetherBiomeProvider(biomes(), 1L)));
        // A later working server still gets its Nether replaced, so the failure left nothing
        // behind that blocks the next start.
        assertNotSame(vanilla, start(vanilla, null).func_230516_a_(Dimension.field_236054_c_));
    }
}
