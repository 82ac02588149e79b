/*
 * Builds, in a static initializer, a fixed table from vanilla biome paths to shared FreshProfile
 * instances, plus fallback profiles keyed by biome category. Several paths map to one profile
 * object, so looking up plains or sunflower_plains returns the very same instance. forVanilla and
 * forCategory are plain map reads that return null for unknown keys. allTerrainEntries merges the
 * terrain strings of both tables without repeats. Nothing in this class changes either map after
 * the static block runs.
 */
package org.zalrerex.freshterrain.world;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.entity.EntityType;
import net.minecraft.world.biome.Biome;

/**
 * Registry of {@link FreshProfile}s, keyed by vanilla biome path, with
 * fallback profiles keyed by biome category.
 */
public final class FreshProfiles {

    /**
     * Keys are bare biome paths without a namespace, e.g. plains, and are matched exactly.
     */
    private static final Map<String, FreshProfile> VANILLA = new HashMap<>();
    /**
     * Holds only five categories: plains, forest, taiga, swamp and river.
     */
    private static final Map<Biome.Category, FreshProfile> BY_CATEGORY = new EnumMap<>(Biome.Category.class);

    /** Meadow plants, shared with the plains category fallback. */
    private static final String[] MEADOW_PLANTS = {"flower_default", "flower_warm", "patch_tall_grass",
            "patch_grass_plain"};
    /**
     * These arrays are shared by named and category profiles; vegetation copies their elements, so
     * the profiles do not share list storage.
     */
    private static final String[] WOODLAND_PLANTS = {"flower_forest", "patch_large_fern", "patch_grass_forest"};
    private static final String[] PALE_GROVE_PLANTS = {"flower_default", "patch_tall_grass"};
    private static final String[] FLOWER_WOOD_PLANTS = {"forest_flower_vegetation", "patch_tall_grass"};
    private static final String[] PINE_PLANTS = {"patch_large_fern", "patch_grass_taiga"};
    private static final String[] WETLAND_PLANTS = {"flower_swamp"};
    private static final String[] RIVER_PLANTS = {"patch_waterlilly"};

    private FreshProfiles() {
    }

    static {
        // Each profile is built fully before register, because register stores the same object
        // under every path it is given.
        FreshProfile meadow = new FreshProfile("Flower Meadow")
                .vegetation(MEADOW_PLANTS)
                .terrain("h:dirt:0.6:7")
                .spawn(EntityType.field_200736_ab, 6, 2, 3);
        register(meadow, "plains", "sunflower_plains");

        FreshProfile woodland = new FreshProfile("Lush Woodland")
                .vegetation(WOODLAND_PLANTS)
                .terrain("s:mossy_cobblestone:0.35", "h:dirt:0.5:7")
                .structures("village_auto")
                .spawn(EntityType.field_200736_ab, 5, 2, 3)
                .spawn(EntityType.field_220356_B, 4, 1, 2);
        register(woodland, "forest", "wooded_hills");

        FreshProfile paleGrove = new FreshProfile("Pale Grove")
                .vegetation(PALE_GROVE_PLANTS)
                .terrain("s:stone:0.2", "h:dirt:0.4:6")
                .structures("village_auto")
                .spawn(EntityType.field_200736_ab, 5, 2, 3);
        register(paleGrove, "birch_forest", "tall_birch_forest", "birch_forest_hills", "tall_birch_hills");

        FreshProfile flowerWood = new FreshProfile("Bloom Woodland")
                .vegetation(FLOWER_WOOD_PLANTS)
                .terrain("s:mossy_cobblestone:0.2", "h:dirt:0.4:6")
                .structures("village_auto")
                .spawn(EntityType.field_220356_B, 4, 1, 2);
        register(flowerWood, "flower_forest");

        FreshProfile pines = new FreshProfile("Misty Pines")
                .vegetation(PINE_PLANTS)
                .terrain("s:mossy_cobblestone:0.4", "s:andesite:0.15", "h:dirt:0.5:7");
        register(pines, "taiga", "taiga_hills", "taiga_mountains");

        FreshProfile deepWoods = new FreshProfile("Deep Woods")
                .terrain("s:mossy_cobblestone:0.4", "h:dirt:0.4:6");
        // Six dark forest and giant taiga paths share one profile that has terrain entries but no
        // vegetation, structures or spawns.
        register(deepWoods, "dark_forest", "dark_forest_hills", "giant_tree_taiga", "giant_tree_taiga_hills",
                "giant_spruce_taiga", "giant_spruce_taiga_hills");

        FreshProfile savanna = new FreshProfile("Rolling Savanna")
                .terrain("h:dirt:0.5:6", "s:stone:0.1");
        register(savanna, "savanna", "savanna_plateau");

        FreshProfile netherRelief = new FreshProfile("Nether Relief")
                .terrain("nd:shape:netherrack:-:1:0");
        // Every nether biome path shares one profile whose only content is a single terrain
        // string.
        register(netherRelief, "nether_wastes", "soul_sand_valley", "crimson_forest", "warped_forest",
                "basalt_deltas");

        FreshProfile spires = new FreshProfile("Alpine Spires")
                .terrain("m:stone:0.45:34:150", "m:andesite:0.25:22:150", "s:stone:0.15");
        register(spires, "mountains", "wooded_mountains", "gravelly_mountains", "modified_gravelly_mountains");

        FreshProfile frozenSpires = new FreshProfile("Frozen Spires")
                .terrain("m:stone:0.45:34:110", "m:packed_ice:0.1:22:0");
        register(frozenSpires, "snowy_mountains");

        FreshProfile wetland = new FreshProfile("Clear Wetland")
                .vegetation(WETLAND_PLANTS);
        register(wetland, "swamp", "swamp_hills");

        FreshProfile river = new FreshProfile("Lily River")
                .vegetation(RIVER_PLANTS);
        register(river, "river");

        // Category fallbacks reuse the plant arrays of their vanilla counterparts but carry no
        // structures or spawns.
        BY_CATEGORY.put(Biome.Category.PLAINS, new FreshProfile("Modded plains")
                .vegetation(MEADOW_PLANTS)
                .terrain("h:dirt:0.5:6"));
        BY_CATEGORY.put(Biome.Category.FOREST, new FreshProfile("Modded forest")
                .vegetation(WOODLAND_PLANTS)
                .terrain("s:mossy_cobblestone:0.25"));
        BY_CATEGORY.put(Biome.Category.TAIGA, new FreshProfile("Modded taiga")
                .vegetation(PINE_PLANTS));
        BY_CATEGORY.put(Biome.Category.SWAMP, new FreshProfile("Modded swamp")
                .vegetation(WETLAND_PLANTS));
        BY_CATEGORY.put(Biome.Category.RIVER, new FreshProfile("Modded river")
                .vegetation(RIVER_PLANTS));
    }

    private static void register(FreshProfile profile, String... biomePaths) {
        for (String path : biomePaths) {
            // A later register of the same path replaces the earlier profile, since HashMap.put
            // overwrites.
            VANILLA.put(path, profile);
        }
    }

    /**
     * Every distinct terrain entry the built-in profiles use.
     */
    public static List<String> allTerrainEntries() {
        // LinkedHashSet drops repeats while keeping first-seen order; e.g. h:dirt:0.4:6 appears in
        // Pale Grove, Bloom Woodland and Deep Woods yet is listed once.
        Set<String> all = new LinkedHashSet<>();
        // VANILLA is a HashMap, so the order among vanilla profiles follows hash iteration, not
        // registration. A profile registered under several paths is visited once per path, and the
        // set absorbs the repeated entries.
        for (FreshProfile profile : VANILLA.values()) {
            all.addAll(profile.terrain());
        }
        // Category entries come after vanilla ones; h:dirt:0.5:6 from the plains fallback is
        // already present from Rolling Savanna, so it adds nothing.
        for (FreshProfile profile : BY_CATEGORY.values()) {
            all.addAll(profile.terrain());
        }
        // A fresh list is returned on each call, so callers may modify it without affecting the
        // profiles.
        return new ArrayList<>(all);
    }

    static FreshProfile forVanilla(String path) {
        // Returns null for any path not registered above, e.g. desert.
        return VANILLA.get(path);
    }

    static FreshProfile forCategory(Biome.Category category) {
        // Returns null for any category other than the five filled in the static block.
        return BY_CATEGORY.get(category);
    }
}
