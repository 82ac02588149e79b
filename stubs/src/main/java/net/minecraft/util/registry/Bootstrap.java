// Stand-in for Minecraft's net.minecraft.util.registry.Bootstrap: registers the vanilla content the mod names or the host needs.
package net.minecraft.util.registry;


import net.minecraft.block.Blocks;
import net.minecraft.entity.EntityType;
import net.minecraft.particles.BasicParticleType;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.biome.BiomeAmbience;
import net.minecraft.world.biome.BiomeGenerationSettings;
import net.minecraft.world.biome.MobSpawnInfo;
import net.minecraft.world.gen.DimensionSettings;
import net.minecraft.world.gen.GenerationStage;
import net.minecraft.world.gen.feature.ConfiguredFeature;
import net.minecraft.world.gen.feature.Feature;
import net.minecraft.world.gen.feature.IFeatureConfig;
import net.minecraft.world.gen.feature.StructureFeature;
import net.minecraft.world.gen.feature.structure.Structure;
import net.minecraftforge.registries.ForgeRegistries;

public final class Bootstrap {
    private static boolean done;

    /** Configured features the mod names by id; each places nothing here. */
    private static final String[] FEATURES = {
            "bamboo", "bamboo_light", "chorus_plant", "crimson_forest_vegetation", "crimson_fungi", "flower_default",
            "flower_forest", "flower_swamp", "flower_warm", "forest_flower_vegetation", "glowstone_extra", "ice_patch",
            "ice_spike", "lake_lava", "nether_sprouts", "patch_cactus", "patch_dead_bush", "patch_fire",
            "patch_grass_forest", "patch_grass_jungle", "patch_grass_normal", "patch_grass_plain", "patch_grass_taiga",
            "patch_large_fern", "patch_melon", "patch_soul_fire", "patch_sugar_cane", "patch_tall_grass",
            "patch_waterlilly", "spring_lava", "spring_open", "twisting_vines", "warped_forest_vegetation",
            "warped_fungi", "weeping_vines"};
    private static final String[] VILLAGES = {"plains", "desert", "savanna", "snowy", "taiga"};
    private static final String[] ENTITIES = {
            "horse", "llama", "wolf", "strider", "enderman", "endermite", "hoglin", "magma_cube", "piglin"};
    private static final String[] PARTICLES = {
            "ash", "crimson_spore", "dragon_breath", "dripping_obsidian_tear", "end_rod", "flame", "happy_villager",
            "large_smoke", "lava", "portal", "reverse_portal", "soul", "warped_spore", "white_ash", "witch"};
    private static final String[] SOUND_FAMILIES = {
            "nether_wastes", "soul_sand_valley", "crimson_forest", "warped_forest", "basalt_deltas"};
    /** id, category, precipitation, temperature, downfall. */
    private static final String[][] BIOMES = {
            {"plains", "PLAINS", "RAIN", "0.8", "0.4"}, {"sunflower_plains", "PLAINS", "RAIN", "0.8", "0.4"},
            {"forest", "FOREST", "RAIN", "0.7", "0.8"}, {"wooded_hills", "FOREST", "RAIN", "0.7", "0.8"},
            {"flower_forest", "FOREST", "RAIN", "0.7", "0.8"}, {"birch_forest", "FOREST", "RAIN", "0.6", "0.6"},
            {"tall_birch_forest", "FOREST", "RAIN", "0.6", "0.6"}, {"birch_forest_hills", "FOREST", "RAIN", "0.6", "0.6"},
            {"tall_birch_hills", "FOREST", "RAIN", "0.6", "0.6"}, {"dark_forest", "FOREST", "RAIN", "0.7", "0.8"},
            {"dark_forest_hills", "FOREST", "RAIN", "0.7", "0.8"}, {"taiga", "TAIGA", "RAIN", "0.25", "0.8"},
            {"taiga_hills", "TAIGA", "RAIN", "0.25", "0.8"}, {"taiga_mountains", "TAIGA", "RAIN", "0.25", "0.8"},
            {"giant_tree_taiga", "TAIGA", "RAIN", "0.3", "0.8"}, {"giant_tree_taiga_hills", "TAIGA", "RAIN", "0.3", "0.8"},
            {"giant_spruce_taiga", "TAIGA", "RAIN", "0.25", "0.8"},
            {"giant_spruce_taiga_hills", "TAIGA", "RAIN", "0.25", "0.8"},
            {"snowy_taiga", "TAIGA", "SNOW", "-0.5", "0.4"}, {"savanna", "SAVANNA", "NONE", "1.2", "0.0"},
            {"savanna_plateau", "SAVANNA", "NONE", "1.0", "0.0"}, {"mountains", "EXTREME_HILLS", "RAIN", "0.2", "0.3"},
            {"wooded_mountains", "EXTREME_HILLS", "RAIN", "0.2", "0.3"},
            {"gravelly_mountains", "EXTREME_HILLS", "RAIN", "0.2", "0.3"},
            {"modified_gravelly_mountains", "EXTREME_HILLS", "RAIN", "0.2", "0.3"},
            {"snowy_mountains", "ICY", "SNOW", "0.0", "0.5"}, {"snowy_tundra", "ICY", "SNOW", "0.0", "0.5"},
            {"ice_spikes", "ICY", "SNOW", "0.0", "0.5"}, {"swamp", "SWAMP", "RAIN", "0.8", "0.9"},
            {"swamp_hills", "SWAMP", "RAIN", "0.8", "0.9"}, {"river", "RIVER", "RAIN", "0.5", "0.5"},
            {"jungle", "JUNGLE", "RAIN", "0.95", "0.9"}, {"bamboo_jungle", "JUNGLE", "RAIN", "0.95", "0.9"},
            {"desert", "DESERT", "NONE", "2.0", "0.0"}, {"badlands", "MESA", "NONE", "2.0", "0.0"},
            {"stone_shore", "NONE", "RAIN", "0.2", "0.3"}, {"nether_wastes", "NETHER", "NONE", "2.0", "0.0"},
            {"soul_sand_valley", "NETHER", "NONE", "2.0", "0.0"}, {"crimson_forest", "NETHER", "NONE", "2.0", "0.0"},
            {"warped_forest", "NETHER", "NONE", "2.0", "0.0"}, {"basalt_deltas", "NETHER", "NONE", "2.0", "0.0"},
            {"the_end", "THEEND", "NONE", "0.5", "0.5"}, {"end_highlands", "THEEND", "NONE", "0.5", "0.5"},
            {"end_midlands", "THEEND", "NONE", "0.5", "0.5"}, {"end_barrens", "THEEND", "NONE", "0.5", "0.5"},
            {"small_end_islands", "THEEND", "NONE", "0.5", "0.5"}};

    private Bootstrap() { }

    public static synchronized void register() {
        if (done) return;
        done = true;
        Blocks.init();
        ForgeRegistries.FEATURES.getValue(Feature.field_236291_c_.getRegistryName());
        ForgeRegistries.STRUCTURE_FEATURES.getValue(Structure.field_236381_q_.getRegistryName());
        // Only the entity types, particles and sound events listed here are registered, a small
        // part of what Minecraft's bootstrap registers.
        ForgeRegistries.ENTITIES.register(EntityType.field_200736_ab);
        ForgeRegistries.ENTITIES.register(EntityType.field_220356_B);
        for (String id : ENTITIES) ForgeRegistries.ENTITIES.register(new EntityType<>(id));
        for (String id : PARTICLES) ForgeRegistries.PARTICLE_TYPES.register(new BasicParticleType(id));
        for (String family : SOUND_FAMILIES) {
            for (String part : new String[]{"loop", "mood", "additions"}) {
                ForgeRegistries.SOUND_EVENTS.register(new SoundEvent(new ResourceLocation("ambient." + family + "." + part)));
            }
        }
        // Only three noise settings exist here; Minecraft also has amplified, caves and floating
        // islands settings.
        Registry.func_218322_a(WorldGenRegistries.field_243658_j, new ResourceLocation("overworld"),
                new DimensionSettings(DimensionSettings.Terrain.OVERWORLD));
        Registry.func_218322_a(WorldGenRegistries.field_243658_j, new ResourceLocation("nether"),
                new DimensionSettings(DimensionSettings.Terrain.NETHER));
        Registry.func_218322_a(WorldGenRegistries.field_243658_j, new ResourceLocation("end"),
                new DimensionSettings(DimensionSettings.Terrain.END));
        for (String id : FEATURES) {
            Registry.func_218322_a(WorldGenRegistries.field_243653_e, new ResourceLocation(id),
                    Feature.NO_OP.func_225566_b_(IFeatureConfig.field_202429_e));
        }
        for (String kind : VILLAGES) {
            Registry.func_218322_a(WorldGenRegistries.field_243654_f, new ResourceLocation("village_" + kind),
                    new StructureFeature<>(Structure.field_236381_q_, IFeatureConfig.field_202429_e));
        }
        // The list leaves out many vanilla biomes, among them every ocean, beach and mushroom
        // biome.
        for (String[] b : BIOMES) registerBiome(b);
    }

    private static void registerBiome(String[] b) {
        BiomeGenerationSettings.Builder generation = new BiomeGenerationSettings.Builder();
        String id = b[0];
        // Plains is the only biome given a feature, and that feature places nothing; Minecraft's
        // biomes each carry many features.
        if (id.equals("plains")) {
            generation.withFeature(GenerationStage.Decoration.VEGETAL_DECORATION,
                    feature("patch_grass_plain"));
        }
        String village = id.equals("snowy_tundra") ? "snowy" : id;
        if (id.equals("plains") || id.equals("desert") || id.equals("savanna") || id.equals("snowy_tundra")
                || id.equals("taiga")) {
            generation.withStructure(WorldGenRegistries.field_243654_f.func_82594_a(new ResourceLocation("village_" + village)));
        }
        // Every biome gets the same depth 0.1, scale 0.2 and ambience colours and an empty spawn
        // list, whereas Minecraft sets these per biome.
        Biome biome = new Biome.Builder()
                .func_205419_a(Biome.Category.valueOf(b[1]))
                .func_205415_a(Biome.RainType.valueOf(b[2]))
                .func_205414_c(Float.parseFloat(b[3]))
                .func_205417_d(Float.parseFloat(b[4]))
                .func_205421_a(0.1F)
                .func_205420_b(0.2F)
                .func_235097_a_(new BiomeAmbience.Builder().func_235239_a_(0xC0D8FF).func_235246_b_(0x3F76E4)
                        .func_235248_c_(0x050533).func_242539_d(0x78A7FF).func_235238_a_())
                .func_242457_a(generation.func_242508_a())
                .func_242458_a(new MobSpawnInfo.Builder().func_242577_b())
                .func_242455_a();
        biome.setRegistryName(new ResourceLocation(id));
        ForgeRegistries.BIOMES.register(biome);
    }

    private static ConfiguredFeature<?, ?> feature(String id) {
        return WorldGenRegistries.field_243653_e.func_82594_a(new ResourceLocation(id));
    }
}
