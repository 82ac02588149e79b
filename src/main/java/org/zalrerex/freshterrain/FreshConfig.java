/*
 * Builds one Forge common config spec in a static initializer and exposes each option as a public
 * static value handle, grouped under seven TOML sections: biome_modifier, new_biomes,
 * village_placement, compatibility, terrain_shaping, nether and the_end. Every handle is assigned
 * before SPEC is built at the end of the block, so all of them belong to that spec. The helper
 * getters wrap get() and return a default when the config has not been loaded yet, so they can be
 * called early in mod setup.
 */
package org.zalrerex.freshterrain;

import net.minecraftforge.common.ForgeConfigSpec;

/**
 * Fresh Terrain configuration.
 */
public final class FreshConfig {

    /**
     * Built last in the static block; Freshterrain registers it as the COMMON config, and the
     * value handles only return data once Forge has loaded that file.
     */
    public static final ForgeConfigSpec SPEC;

    // --- biome-vegetation modifier ---
    public static final ForgeConfigSpec.BooleanValue ENABLED;
    public static final ForgeConfigSpec.BooleanValue VEGETATION;
    public static final ForgeConfigSpec.BooleanValue STRUCTURES;
    public static final ForgeConfigSpec.BooleanValue SPAWNS;
    public static final ForgeConfigSpec.BooleanValue MODDED_BIOMES;
    public static final ForgeConfigSpec.BooleanValue DEBUG_LOG;

    // --- new biomes (registered biomes + overworld weight) ---
    public static final ForgeConfigSpec.BooleanValue NEW_BIOMES;
    public static final ForgeConfigSpec.IntValue NEW_BIOME_WEIGHT;

    // --- world generation / structures ---
    public static final ForgeConfigSpec.BooleanValue VILLAGES_ENABLED;
    public static final ForgeConfigSpec.BooleanValue VILLAGE_SMART_PLACEMENT;

    // --- compatibility ---
    public static final ForgeConfigSpec.BooleanValue PRESERVE_EXISTING_GENERATION;
    public static final ForgeConfigSpec.BooleanValue PRESERVE_EXISTING_STRUCTURES;
    public static final ForgeConfigSpec.BooleanValue AVOID_DUPLICATE_FEATURES;
    public static final ForgeConfigSpec.BooleanValue AVOID_DUPLICATE_STRUCTURES;

    // --- terrain shaping (peaks / hills / rocks) and other dimensions ---
    public static final ForgeConfigSpec.BooleanValue PEAKS;
    public static final ForgeConfigSpec.BooleanValue KNOLLS;
    public static final ForgeConfigSpec.BooleanValue ROCK_STRUCTURES;
    public static final ForgeConfigSpec.IntValue TERRAIN_DENSITY;
    public static final ForgeConfigSpec.BooleanValue NETHER_BIOMES;
    public static final ForgeConfigSpec.BooleanValue END_BIOMES;
    public static final ForgeConfigSpec.BooleanValue NETHER_SHAPE;
    public static final ForgeConfigSpec.IntValue NETHER_SHAPE_STRENGTH;

    static {
        // Each push opens a section and its matching pop closes it, so the next comment and push
        // start a new top-level table instead of nesting inside the previous one.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        b.comment("Fresh Terrain biome modifier").push("biome_modifier");
        // The key "enabled" is reused in biome_modifier, new_biomes and village_placement; the
        // pushed section path keeps them apart, as in biome_modifier.enabled and
        // new_biomes.enabled.
        ENABLED = b.comment("Master switch. false = disable all biome modifications.").define("enabled", true);
        VEGETATION = b.comment("Add flowers, tall grass, ferns, and other vegetation to biomes.").define("extra_vegetation", true);
        STRUCTURES = b.comment("Add structures to biomes, such as villages in woodland.").define("extra_structures", true);
        SPAWNS = b.comment("Add wildlife such as rabbits and foxes to biomes.").define("extra_spawns", true);
        MODDED_BIOMES = b.comment("Also apply vegetation to other modded biomes based on their biome category.").define("apply_to_modded_biomes", false);
        DEBUG_LOG = b.comment("Write modified biomes to the log.").define("debug_log", false);
        b.pop();

        b.comment("Fresh Terrain new biomes (requires a restart and a newly generated area)").push("new_biomes");
        NEW_BIOMES = b.comment("Add new biomes to world generation.").define("enabled", true);
        // The spec limits this to 0..500. FreshBiomes scales each biome's base weight by this
        // percent, and 0 stops it from adding any biome entries.
        NEW_BIOME_WEIGHT = b.comment("Spawn weight for new biomes in percent (100 = normal, 0 = disabled).")
                .defineInRange("weight_percent", 100, 0, 500);
        b.pop();

        b.comment("Village generation").push("village_placement");
        VILLAGES_ENABLED = b.comment("Enable village generation in suitable biomes.").define("enabled", true);
        VILLAGE_SMART_PLACEMENT = b.comment("Choose the village type from the biome template and skip unsuitable terrain such as jungles, swamps, and mountains.").define("smart_placement", true);
        b.pop();

        b.comment("Compatibility with other biome and world-generation mods").push("compatibility");
        PRESERVE_EXISTING_GENERATION = b.comment("Keep generation features already supplied by other mods and by the biome template. FreshTerrain adds its features instead of replacing them.").define("preserve_existing_generation", true);
        PRESERVE_EXISTING_STRUCTURES = b.comment("Keep structures already supplied by other mods. FreshTerrain never clears the existing structure list.").define("preserve_existing_structures", true);
        AVOID_DUPLICATE_FEATURES = b.comment("Do not add a FreshTerrain configured feature when the same feature is already present in the biome.").define("avoid_duplicate_features", true);
        AVOID_DUPLICATE_STRUCTURES = b.comment("Do not add a structure when the same configured structure is already present in the biome.").define("avoid_duplicate_structures", true);
        b.pop();

        b.comment("Terrain shaping: mountain peaks, rolling hills and random rock structures (requires a restart and a newly generated area)").push("terrain_shaping");
        PEAKS = b.comment("Add towering craggy peaks on top of mountain biomes.").define("mountain_peaks", true);
        KNOLLS = b.comment("Add rolling hills of different heights to flat and gentle biomes.").define("rolling_hills", true);
        ROCK_STRUCTURES = b.comment("Add random rock structures: boulder heaps, cairns, standing stones, ruined walls and rubble.").define("rock_structures", true);
        // The spec limits this to 0..300, with 100 as the default.
        TERRAIN_DENSITY = b.comment("How often peaks, hills and rock structures appear, in percent (100 = as designed, 0 = none).")
                .defineInRange("density_percent", 100, 0, 300);
        b.pop();

        b.comment("Nether biomes (requires a restart; applies only to unexplored Nether chunks)").push("nether");
        NETHER_BIOMES = b.comment("Replace the Nether biome source with Fresh Terrain's (vanilla + 40 new Nether biomes). Set to false to keep the vanilla Nether. Turn it off only on a world that does not already use it.").define("fresh_nether_biomes", true);
        NETHER_SHAPE = b.comment("Reshape the Nether's floors and ceilings per biome (dunes, mountains, basins, canyons, terraces, plateaus, sagging and arched ceilings). Only works together with fresh_nether_biomes, and only in Nether chunks that are generated after the change.").define("shape_terrain", true);
        // The spec limits this to 0..200. netherShapeStrength() returns this value only while
        // shape_terrain is true.
        NETHER_SHAPE_STRENGTH = b.comment("How strong the reshaping is, in percent (100 = as designed, 50 = half as tall, 0 = off).")
                .defineInRange("shape_strength_percent", 100, 0, 200);
        b.pop();

        b.comment("The End biomes (requires a restart; applies only to unexplored End chunks)").push("the_end");
        END_BIOMES = b.comment("Replace the End biome source with Fresh Terrain's: the outer End zones get 32 new biomes, the central dragon island stays vanilla. Set to false to keep the vanilla End.").define("fresh_end_biomes", true);
        b.pop();

        SPEC = b.build();
    }

    /**
     * Only static members are used, so the class cannot be instantiated.
     */
    private FreshConfig() { }

    /** Safe getter that returns the fallback when the config is not loaded yet. */
    public static boolean on(ForgeConfigSpec.BooleanValue v, boolean fallback) {
        // Reading a value before the config is loaded throws IllegalStateException, and the
        // caller's fallback is returned instead. Any other exception still propagates.
        try { return v.get(); } catch (IllegalStateException e) { return fallback; }
    }

    /**
     * Nether terrain-shaping strength in percent (0 = off, 100 = full). The shape_terrain
     * toggle dominates: turning it off always turns shaping off, regardless of strength.
     */
    public static int netherShapeStrength() {
        // For example, shape_terrain=false with a strength of 150 gives 0, and shape_terrain=true
        // with 50 gives 50. Before loading, the result is 100 even if the file would turn shaping
        // off.
        try { return NETHER_SHAPE.get() ? NETHER_SHAPE_STRENGTH.get() : 0; } catch (IllegalStateException e) { return 100; }
    }

    /** Terrain-feature density in percent (100 = as designed). */
    public static int terrainDensityPercent() {
        // Before the config is loaded this returns 100, which matches the declared default.
        try { return TERRAIN_DENSITY.get(); } catch (IllegalStateException e) { return 100; }
    }

    /**
     * Spawn-weight percent for the new biomes. It returns the default of 100 when read before the
     * config is loaded, and FreshBiomes.addToWorldGeneration uses it to scale each biome's weight.
     */
    public static int weightPercent() {
        try { return NEW_BIOME_WEIGHT.get(); } catch (IllegalStateException e) { return 100; }
    }
}
