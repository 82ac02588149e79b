// Stand-in for Minecraft's net.minecraft.server.Main: starts a Forge dedicated server, in Forge's order.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.mojang.serialization.Lifecycle;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.Bootstrap;
import net.minecraft.util.registry.DynamicRegistries;
import net.minecraft.util.registry.MutableRegistry;
import net.minecraft.util.registry.Registry;
import net.minecraft.util.registry.SimpleRegistry;
import net.minecraft.util.registry.WorldGenRegistries;
import net.minecraft.util.text.LanguageMap;
import net.minecraft.world.Dimension;
import net.minecraft.world.DimensionType;
import net.minecraft.world.World;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.provider.BiomeProvider;
import net.minecraft.world.biome.provider.EndBiomeProvider;
import net.minecraft.world.biome.provider.NetherBiomeProvider;
import net.minecraft.world.biome.provider.OverworldBiomeProvider;
import net.minecraft.world.gen.DimensionSettings;
import net.minecraft.world.gen.NoiseChunkGenerator;
import net.minecraft.world.gen.settings.DimensionGeneratorSettings;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.world.BiomeGenerationSettingsBuilder;
import net.minecraftforge.common.world.MobSpawnInfoBuilder;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.event.world.BiomeLoadingEvent;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.server.FMLServerAboutToStartEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;

public final class Main {
    private static final Logger LOGGER = LogManager.getLogger("minecraft/DedicatedServer");

    private Main() { }

    public static void main(String[] args) throws IOException {
        MinecraftServer server = start(Paths.get("").toAbsolutePath());
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = console.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty()) continue;
            // There is no tick loop; stop only ends this read loop and saves no world, unlike
            // Minecraft's stop command, which saves the worlds and shuts the server down.
            if (line.equals("stop") || line.equals("/stop")) break;
            server.handleConsoleInput(line, System.out::println);
        }
        LOGGER.info("Stopping server");
    }

    /** A mod found as Forge finds it: its id, its @Mod class and its event subscribers. */
    private record FoundMod(String modId, Class<?> main, List<Class<?>> subscribers) { }

    /** Steps 1 to 6: finds and loads the mods of the class path and of mods/, then starts the server. */
    public static MinecraftServer start(Path workDir) throws IOException {
        long started = System.nanoTime();
        LOGGER.info("Starting minecraft server version 1.16.5 (Forge 36 stand-in)");
        Bootstrap.register();

        // 1. mods: META-INF/mods.toml on the class path and in the jars of mods/
        List<URL> jars = new ArrayList<>();
        Path modsDir = workDir.resolve("mods");
        if (Files.isDirectory(modsDir)) {
            try (Stream<Path> files = Files.list(modsDir)) {
                for (Path jar : files.filter(p -> p.toString().endsWith(".jar")).sorted().collect(Collectors.toList())) {
                    jars.add(jar.toUri().toURL());
                }
            }
        }
        ClassLoader loader = new URLClassLoader(jars.toArray(new URL[0]), Main.class.getClassLoader());
        Thread.currentThread().setContextClassLoader(loader);
        List<FoundMod> mods = findMods(loader);

        // 2. construct each mod with its own mod bus; static subscribers go on the game bus (or the mod bus)
        List<ModLoadingContext> contexts = new ArrayList<>();
        for (FoundMod mod : mods) {
            ModLoadingContext context = new ModLoadingContext(mod.modId, new EventBus());
            ModLoadingContext.setActive(context);
            try {
                mod.main.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Failed to construct mod " + mod.modId, e);
            } finally {
                ModLoadingContext.setActive(null);
            }
            for (Class<?> subscriber : mod.subscribers) {
                Mod.EventBusSubscriber.Bus bus = subscriber.getAnnotation(Mod.EventBusSubscriber.class).bus();
                (bus == Mod.EventBusSubscriber.Bus.MOD ? context.getModEventBus() : MinecraftForge.EVENT_BUS).register(subscriber);
            }
            contexts.add(context);
        }

        // 3. registry phase
        List<IForgeRegistry<?>> registries = List.of(ForgeRegistries.BLOCKS, ForgeRegistries.SOUND_EVENTS,
                ForgeRegistries.PARTICLE_TYPES, ForgeRegistries.ENTITIES, ForgeRegistries.FEATURES,
                ForgeRegistries.STRUCTURE_FEATURES, ForgeRegistries.BIOMES);
        // Only these seven registries get a Register event, in this order; Forge posts one for
        // every registry, starting with blocks and items, so item registration handlers never run
        // here.
        for (IForgeRegistry<?> registry : registries) {
            for (ModLoadingContext context : contexts) context.getModEventBus().post(registryEvent(registry));
        }

        // 4. COMMON configs
        for (ModLoadingContext context : contexts) {
            for (ModConfig config : context.getConfigs()) {
                // Only COMMON configs are read; Forge also loads SERVER configs from the world's
                // serverconfig folder as the server starts, which never happens here.
                if (config.getType() == ModConfig.Type.COMMON) {
                    config.getSpec().load(workDir.resolve("config").resolve(config.getFileName()));
                    LOGGER.info("Loaded config {} for {}", config.getFileName(), config.getModId());
                }
            }
        }

        // 5. common setup, then the work it enqueued
        List<Runnable> work = new ArrayList<>();
        for (ModLoadingContext context : contexts) context.getModEventBus().post(new FMLCommonSetupEvent(work));
        for (Runnable runnable : work) runnable.run();

        // 6. the server
        long seed = seed(workDir);
        DynamicRegistries dynamic = new DynamicRegistries();
        MutableRegistry<Biome> biomes = dynamic.func_243612_b(Registry.field_239720_u_);
        for (Biome biome : WorldGenRegistries.field_243657_i) {
            ResourceLocation id = WorldGenRegistries.field_243657_i.getKey(biome);
            BiomeLoadingEvent event = new BiomeLoadingEvent(id, biome.getCategory(),
                    new BiomeGenerationSettingsBuilder(biome.func_242440_e()), new MobSpawnInfoBuilder(biome.func_242433_b()));
            MinecraftForge.EVENT_BUS.post(event);
            // Only the category, generation settings and spawns come from the event;
            // precipitation, depth, scale, temperature, downfall and ambience come from the old
            // biome, whereas Forge also rebuilds the biome from the climate and effects the event
            // holds.
            Biome rebuilt = new Biome.Builder()
                    .func_205415_a(biome.getPrecipitation())
                    .func_205419_a(event.getCategory())
                    .func_205421_a(biome.getDepth())
                    .func_205420_b(biome.getScale())
                    .func_205414_c(biome.getTemperature())
                    .func_205417_d(biome.getDownfall())
                    .func_235097_a_(biome.getAmbience())
                    .func_242457_a(event.getGeneration().func_242508_a())
                    .func_242458_a(event.getSpawns().func_242577_b())
                    .func_242455_a();
            rebuilt.setRegistryName(id);
            biomes.register(RegistryKey.func_240903_a_(Registry.field_239720_u_, id), rebuilt, Lifecycle.stable());
        }
        SimpleRegistry<Dimension> dimensions = new SimpleRegistry<>(Registry.DIMENSION_KEY);
        dimension(dimensions, Dimension.OVERWORLD, 1, new OverworldBiomeProvider(biomes, seed), seed, DimensionSettings.OVERWORLD);
        dimension(dimensions, Dimension.field_236054_c_, 8, new NetherBiomeProvider(biomes, seed), seed,
                DimensionSettings.field_242736_e);
        dimension(dimensions, Dimension.field_236055_d_, 1, new EndBiomeProvider(biomes, seed), seed,
                DimensionSettings.field_242737_f);
        DimensionGeneratorSettings settings = new DimensionGeneratorSettings(seed, dimensions);
        MinecraftServer server = new MinecraftServer(() -> settings, dynamic);

        MinecraftForge.EVENT_BUS.post(new FMLServerAboutToStartEvent(server));
        for (ResourceLocation id : dimensions.keySet()) {
            Dimension dimension = dimensions.func_82594_a(id);
            RegistryKey<World> key = RegistryKey.func_240903_a_(Registry.WORLD_KEY, id);
            server.addWorld(new ServerWorld(server, key, dimension, seed));
        }
        // FMLServerStartingEvent and FMLServerStartedEvent, which Forge fires after the worlds
        // load, are never posted here, and commands are registered once, with no /reload.
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommandManager().getDispatcher()));
        List<String> namespaces = new ArrayList<>(List.of("minecraft"));
        for (FoundMod mod : mods) namespaces.add(mod.modId);
        LanguageMap.load(loader, namespaces);
        LOGGER.info("Done ({}s)! For help, type \"help\"", String.format("%.3f", (System.nanoTime() - started) / 1e9));
        return server;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static RegistryEvent.Register<?> registryEvent(IForgeRegistry<?> registry) {
        return new RegistryEvent.Register(registry);
    }

    private static void dimension(SimpleRegistry<Dimension> dimensions, RegistryKey<Dimension> key, double scale,
                                  BiomeProvider provider, long seed, RegistryKey<DimensionSettings> noise) {
        // The dimension type here carries only its coordinate scale; Minecraft's also fixes
        // height, light, ceiling, skylight and more.
        DimensionType type = new DimensionType(scale);
        NoiseChunkGenerator generator = new NoiseChunkGenerator(provider, seed,
                () -> WorldGenRegistries.field_243658_j.func_243576_d(noise));
        dimensions.register(key, new Dimension(() -> type, generator), Lifecycle.stable());
    }

    /** level-seed of server.properties: a number, or a text hashed as vanilla does; else random. */
    private static long seed(Path workDir) throws IOException {
        Path file = workDir.resolve("server.properties");
        String text = "";
        if (Files.exists(file)) {
            Properties properties = new Properties();
            try (Reader in = Files.newBufferedReader(file)) {
                properties.load(in);
            }
            text = properties.getProperty("level-seed", "").trim();
        }
        if (text.isEmpty()) return new Random().nextLong();
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return text.hashCode();
        }
    }

    /** Each mods.toml's [[mods]] ids, with the @Mod and @Mod.EventBusSubscriber classes beside it. */
    private static List<FoundMod> findMods(ClassLoader loader) throws IOException {
        List<FoundMod> found = new ArrayList<>();
        Enumeration<URL> tomls = loader.getResources("META-INF/mods.toml");
        while (tomls.hasMoreElements()) {
            URL toml = tomls.nextElement();
            Config config;
            try (InputStream in = toml.openStream()) {
                config = new TomlParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8));
            }
            List<String> classes = classNames(toml);
            List<Config> entries = config.getOrElse("mods", List.of());
            for (Config entry : entries) {
                String modId = entry.get("modId");
                Class<?> main = null;
                List<Class<?>> subscribers = new ArrayList<>();
                for (String name : classes) {
                    Class<?> type;
                    try {
                        // Every class beside the mods.toml is loaded without running its static
                        // initialiser, and any that fails to load is skipped silently; Forge
                        // instead scans annotations in the class files without loading them.
                        type = Class.forName(name, false, loader);
                    } catch (Throwable e) {
                        continue;
                    }
                    Mod mod = type.getAnnotation(Mod.class);
                    if (mod != null && mod.value().equals(modId)) main = type;
                    Mod.EventBusSubscriber sub = type.getAnnotation(Mod.EventBusSubscriber.class);
                    if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(modId))) subscribers.add(type);
                }
                if (main == null) throw new IllegalStateException("No @Mod(\"" + modId + "\") class beside " + toml);
                LOGGER.info("Found mod {} ({})", modId, main.getName());
                found.add(new FoundMod(modId, main, subscribers));
            }
        }
        return found;
    }

    /** The classes of the jar or folder a mods.toml belongs to. */
    private static List<String> classNames(URL toml) throws IOException {
        List<String> names = new ArrayList<>();
        if ("jar".equals(toml.getProtocol())) {
            JarURLConnection connection = (JarURLConnection) toml.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements(); ) {
                    String name = e.nextElement().getName();
                    if (name.endsWith(".class")) names.add(name.substring(0, name.length() - 6).replace('/', '.'));
                }
            }
            return names;
        }
        try {
            Path root = Paths.get(toml.toURI()).getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(p -> p.toString().endsWith(".class")).forEach(p -> {
                    String rel = root.relativize(p).toString();
                    names.add(rel.substring(0, rel.length() - 6).replace(File.separatorChar, '.'));
                });
            }
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
        return names;
    }
}
