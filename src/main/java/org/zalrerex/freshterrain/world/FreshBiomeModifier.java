/*
 * Adds features, structures and mob spawns to biomes as Forge fires BiomeLoadingEvent, with
 * FreshConfig toggles deciding each layer. Biomes in the 'freshterrain' namespace take their
 * trees, decorations, village and spawns from a BiomeSpec. 'minecraft' biomes get a FreshProfile
 * looked up by path, and biomes in other namespaces get one by category, but only when
 * MODDED_BIOMES is on. Each feature or structure id is looked up in WorldGenRegistries, can be
 * checked by identity against what the builder already holds, and is then appended as a supplier.
 * An unknown id is logged once per kind and id through the shared REPORTED_MISSING set, then
 * skipped.
 */
package org.zalrerex.freshterrain.world;

import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.registry.WorldGenRegistries;
import net.minecraft.world.biome.MobSpawnInfo;
import net.minecraft.world.gen.GenerationStage;
import net.minecraft.world.gen.feature.ConfiguredFeature;
import net.minecraft.world.gen.feature.StructureFeature;
import net.minecraftforge.common.world.BiomeGenerationSettingsBuilder;
import net.minecraftforge.common.world.MobSpawnInfoBuilder;
import net.minecraftforge.event.world.BiomeLoadingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

import org.zalrerex.freshterrain.FreshConfig;
import org.zalrerex.freshterrain.Freshterrain;
import org.zalrerex.freshterrain.biome.BiomeSpec;
import org.zalrerex.freshterrain.biome.FreshBiomeData;
import org.zalrerex.freshterrain.biome.FreshEntry;

@Mod.EventBusSubscriber(modid = "freshterrain")
public final class FreshBiomeModifier {
    private FreshBiomeModifier() {
    }

    /**
     * Holds kind:id keys that have already been warned about; it is a concurrent set so add()
     * stays atomic if reportMissing is reached from several threads.
     */
    private static final Set<String> REPORTED_MISSING = ConcurrentHashMap.newKeySet();

    @SubscribeEvent
    public static void onBiomeLoading(BiomeLoadingEvent event) {
        ResourceLocation name = event.getName();
        // A null name or the ENABLED toggle switched off leaves the biome untouched.
        if (name == null || !FreshConfig.on(FreshConfig.ENABLED, true)) {
            return;
        }

        // Own biomes return here whether or not a spec is found, so they never reach the profile
        // path below; an id with no BiomeSpec is left as it is.
        if ("freshterrain".equals(name.func_110624_b())) {
            BiomeSpec own = FreshBiomeData.byId(name.func_110623_a());
            if (own != null) {
                applyOwnBiome(event, own);
            }
            return;
        }

        FreshProfile profile;
        // Vanilla biomes are matched by path; any other namespace is matched only by event
        // category, and only with MODDED_BIOMES on.
        if ("minecraft".equals(name.func_110624_b())) {
            profile = FreshProfiles.forVanilla(name.func_110623_a());
        } else {
            if (!FreshConfig.on(FreshConfig.MODDED_BIOMES, false)) {
                return;
            }
            profile = FreshProfiles.forCategory(event.getCategory());
        }

        // A biome with no matching profile gets nothing added.
        if (profile == null) {
            return;
        }

        BiomeGenerationSettingsBuilder generation = event.getGeneration();

        if (FreshConfig.on(FreshConfig.VEGETATION, true)) {
            addVegetation(generation, profile.vegetation());
        }
        // Terrain has no top-level toggle of its own; each entry is filtered separately in
        // terrainEntryEnabled.
        addTerrain(generation, profile.terrain());

        if (FreshConfig.on(FreshConfig.STRUCTURES, true)) {
            addStructures(generation, profile.structures(), name);
        }
        if (FreshConfig.on(FreshConfig.SPAWNS, true)) {
            addSpawns(event.getSpawns(), profile.spawns());
        }

        if (FreshConfig.on(FreshConfig.DEBUG_LOG, false)) {
            Freshterrain.LOGGER.info("Fresh Terrain: {} -> profil '{}'", name, profile.displayName());
        }
    }

    /**
     * Fills a Fresh Terrain biome from its spec in a fixed order: optional clearing, then trees,
     * decorations, village and spawns.
     */
    private static void applyOwnBiome(BiomeLoadingEvent event, BiomeSpec spec) {
        BiomeGenerationSettingsBuilder gen = event.getGeneration();

        // With PRESERVE_EXISTING_GENERATION off, the two stages this method fills are emptied
        // first so only the spec's entries remain; other stages keep their contents.
        if (!FreshConfig.on(FreshConfig.PRESERVE_EXISTING_GENERATION, true)) {
            gen.getFeatures(GenerationStage.Decoration.VEGETAL_DECORATION).clear();
            gen.getFeatures(GenerationStage.Decoration.LOCAL_MODIFICATIONS).clear();
        }

        // Pohon: satu fitur per indeks.
        for (int i = 0; i < spec.trees.size(); i++) {
            // The feature id comes from treeFeatureId(i), not from the list element, so only the
            // size of spec.trees matters here.
            addById(gen, GenerationStage.Decoration.VEGETAL_DECORATION, spec.treeFeatureId(i));
        }

        // Lapisan dekorasi: tanaman, struktur batu, puncak — sebagian bisa dimatikan lewat config.
        for (String raw : spec.plants) {
            // Entries that parse to null are skipped; each parsed entry picks its own stage
            // through e.stage().
            FreshEntry e = FreshEntry.parse(raw);
            if (e != null && terrainEntryEnabled(e)) {
                addById(gen, e.stage(), e.featureId);
            }
        }

        // Desa hanya untuk bioma Overworld.
        boolean villageAllowed = !spec.isOtherDimension()
                && FreshConfig.on(FreshConfig.STRUCTURES, true)
                && FreshConfig.on(FreshConfig.VILLAGES_ENABLED, true)
                && FreshConfig.on(FreshConfig.VILLAGE_SMART_PLACEMENT, true);
        // Requires STRUCTURES and all three village toggles, and excludes specs for other
        // dimensions.
        if (villageAllowed) {
            addVillageForBiome(gen, spec.template, spec.category);
        }

        // Spawn: namespace:path:classification:weight:min:max
        for (String raw : spec.spawns) {
            // Each entry must split into exactly six parts: 'minecraft:cow:creature:8:2:4' gives
            // classification CREATURE, weight 8, min 2 and max 4. Any other part count is skipped
            // silently.
            String[] p = raw.split(":");
            if (p.length != 6) {
                continue;
            }
            EntityType<?> type = ForgeRegistries.ENTITIES.getValue(new ResourceLocation(p[0], p[1]));
            // An unknown entity id is reported once and its entry skipped.
            if (type == null) {
                reportMissing("entity", new ResourceLocation(p[0], p[1]));
                continue;
            }
            // Upper-casing with Locale.ROOT lets 'creature' match the constant CREATURE whatever
            // the JVM default locale is.
            EntityClassification cls = EntityClassification.valueOf(p[2].toUpperCase(Locale.ROOT));
            event.getSpawns().getSpawner(cls).add(new MobSpawnInfo.Spawners(
                    type, Integer.parseInt(p[3]), Integer.parseInt(p[4]), Integer.parseInt(p[5])));
        }

        if (FreshConfig.on(FreshConfig.DEBUG_LOG, false)) {
            Freshterrain.LOGGER.info("Fresh Terrain: biome {} loaded with {} trees and {} decoration entries.",
                    spec.id, spec.trees.size(), spec.plants.size());
        }
    }

    /**
     * Resolves a configured feature by id and appends it to the given stage. It skips the id when
     * it is unknown, or when AVOID_DUPLICATE_FEATURES is on and the same instance is already in
     * that stage.
     */
    private static void addById(BiomeGenerationSettingsBuilder gen,
                                GenerationStage.Decoration stage, ResourceLocation id) {
        Optional<ConfiguredFeature<?, ?>> feature =
                WorldGenRegistries.field_243653_e.func_241873_b(id);
        if (!feature.isPresent()) {
            reportMissing("feature", id);
            return;
        }
        ConfiguredFeature<?, ?> configured = feature.get();
        List<Supplier<ConfiguredFeature<?, ?>>> target = gen.getFeatures(stage);
        if (FreshConfig.on(FreshConfig.AVOID_DUPLICATE_FEATURES, true)
                && containsFeature(target, configured)) {
            return;
        }
        // The resolved instance is captured, so the supplier returns exactly the object that
        // containsFeature later compares by identity.
        target.add(() -> configured);
    }

    // ── Lapisan opsional: beberapa lapisan dapat dimatikan dari config. ──
    private static boolean terrainEntryEnabled(FreshEntry e) {
        // PEAK, KNOLL and STRUCT each need their own toggle and a terrain density above 0, so a
        // density of 0 turns all three off at once. NETHER entries drop out only when the mode is
        // 'shape' and netherShapeStrength() is 0 or less. Every other kind passes.
        switch (e.kind) {
            case PEAK:
                return FreshConfig.on(FreshConfig.PEAKS, true) && FreshConfig.terrainDensityPercent() > 0;
            case KNOLL:
                return FreshConfig.on(FreshConfig.KNOLLS, true) && FreshConfig.terrainDensityPercent() > 0;
            case STRUCT:
                return FreshConfig.on(FreshConfig.ROCK_STRUCTURES, true) && FreshConfig.terrainDensityPercent() > 0;
            case NETHER:
                // lapisan 'shape' Nether mati bila kekuatannya 0
                return !"shape".equals(e.mode) || FreshConfig.netherShapeStrength() > 0;
            default:
                return true;
        }
    }

    /**
     * Parses each terrain string into a FreshEntry and adds it at that entry's own stage, using
     * the same filter applied to spec plants in applyOwnBiome.
     */
    private static void addTerrain(BiomeGenerationSettingsBuilder generation, List<String> terrain) {
        for (String raw : terrain) {
            FreshEntry e = FreshEntry.parse(raw);
            if (e == null || !terrainEntryEnabled(e)) {
                continue;
            }
            addById(generation, e.stage(), e.featureId);
        }
    }

    private static void addVegetation(BiomeGenerationSettingsBuilder generation, List<String> vegetation) {
        for (String raw : vegetation) {
            // Vegetation entries are plain id strings and are always placed in VEGETAL_DECORATION.
            addById(generation, GenerationStage.Decoration.VEGETAL_DECORATION, new ResourceLocation(raw));
        }
    }

    // Sama seperti containsStructure.
    private static boolean containsFeature(List<Supplier<ConfiguredFeature<?, ?>>> target,
                                           ConfiguredFeature<?, ?> feature) {
        if (!FreshConfig.on(FreshConfig.AVOID_DUPLICATE_FEATURES, true)) {
            return false; // toggle mati -> selalu izinkan penambahan
        }
        // Comparison is by reference (==), so an equal but distinct feature instance does not
        // count as a duplicate. Each supplier is called to compare, and one that throws a
        // RuntimeException counts as no match.
        for (Supplier<ConfiguredFeature<?, ?>> supplier : target) {
            try {
                ConfiguredFeature<?, ?> existing = supplier.get();
                if (existing == feature) {
                    return true;
                }
            } catch (RuntimeException ignored) {
                // supplier yang melempar diabaikan
            }
        }
        return false;
    }

    private static void addStructures(BiomeGenerationSettingsBuilder generation, List<String> structures,
                                      ResourceLocation biome) {
        // An empty list returns before the optional clear, so PRESERVE_EXISTING_STRUCTURES
        // switched off has no effect when there are no structures to add.
        if (structures.isEmpty()) {
            return;
        }
        List<Supplier<StructureFeature<?, ?>>> target = generation.getStructures();
        if (!FreshConfig.on(FreshConfig.PRESERVE_EXISTING_STRUCTURES, true)) {
            target.clear();
        }

        for (String name : structures) {
            ResourceLocation id;
            // 'village_auto' is resolved from the biome path through chooseVillage; villages
            // disabled or a path with no match adds nothing for that entry.
            if ("village_auto".equals(name)) {
                if (!FreshConfig.on(FreshConfig.VILLAGES_ENABLED, true)) {
                    continue;
                }
                id = chooseVillage(biome.func_110623_a());
                if (id == null) {
                    continue;
                }
            } else {
                // Any other name is used directly as the structure id.
                id = new ResourceLocation(name);
            }
            Optional<StructureFeature<?, ?>> structure =
                    WorldGenRegistries.field_243654_f.func_241873_b(id);
            if (!structure.isPresent()) {
                reportMissing("structure", id);
                continue;
            }
            StructureFeature<?, ?> configured = structure.get();
            if (FreshConfig.on(FreshConfig.AVOID_DUPLICATE_STRUCTURES, true)
                    && containsStructure(target, configured)) {
                continue;
            }
            target.add(() -> configured);
        }
    }

    private static boolean containsStructure(List<Supplier<StructureFeature<?, ?>>> target,
                                             StructureFeature<?, ?> structure) {
        if (!FreshConfig.on(FreshConfig.AVOID_DUPLICATE_STRUCTURES, true)) {
            return false; // toggle mati -> izinkan penambahan walau sudah ada entry serupa
        }
        for (Supplier<StructureFeature<?, ?>> supplier : target) {
            try {
                if (supplier.get() == structure) {
                    return true;
                }
            } catch (RuntimeException ignored) {
                // supplier yang melempar diabaikan
            }
        }
        return false;
    }

    /**
     * Picks a vanilla village by substring of the biome path, and the first match wins.
     * 'snowy_taiga' gives village_snowy because the snowy test comes before taiga. 'flower_forest'
     * gives village_plains because flower is tested before forest.
     */
    private static ResourceLocation chooseVillage(String biome) {
        if (biome == null) {
            return null;
        }
        if (biome.contains("desert")) {
            return new ResourceLocation("minecraft", "village_desert");
        }
        if (biome.contains("savanna")) {
            return new ResourceLocation("minecraft", "village_savanna");
        }
        if (biome.contains("snowy") || biome.contains("ice")) {
            return new ResourceLocation("minecraft", "village_snowy");
        }
        if (biome.contains("plains") || biome.contains("meadow") || biome.contains("flower")) {
            return new ResourceLocation("minecraft", "village_plains");
        }
        if (biome.contains("taiga") || biome.contains("forest") || biome.contains("grove")
                || biome.contains("woodland")) {
            return new ResourceLocation("minecraft", "village_taiga");
        }
        return null;
    }

    /** Pilih varian desa sesuai template/kategori bioma (untuk bioma custom Fresh Terrain). */
    private static void addVillageForBiome(BiomeGenerationSettingsBuilder generation, String template, String category) {
        // Unlike addStructures, the clear under PRESERVE_EXISTING_STRUCTURES off happens only
        // after the village resolves, so an unresolved or unregistered village leaves existing
        // structures intact.
        ResourceLocation id = chooseVillageForTemplate(template, category);
        if (id == null) {
            return;
        }
        Optional<StructureFeature<?, ?>> structure =
                WorldGenRegistries.field_243654_f.func_241873_b(id);
        if (!structure.isPresent()) {
            reportMissing("structure", id);
            return;
        }
        List<Supplier<StructureFeature<?, ?>>> target = generation.getStructures();
        if (!FreshConfig.on(FreshConfig.PRESERVE_EXISTING_STRUCTURES, true)) {
            target.clear();
        }
        StructureFeature<?, ?> configured = structure.get();
        if (FreshConfig.on(FreshConfig.AVOID_DUPLICATE_STRUCTURES, true)
                && containsStructure(target, configured)) {
            return;
        }
        target.add(() -> configured);
    }

    /**
     * The template is matched by lower-cased substring and the category by exact upper-cased name,
     * and a null input acts as empty. FOREST maps to taiga, and the taiga test runs before plains,
     * so template 'plains' with category 'FOREST' gives village_taiga.
     */
    private static ResourceLocation chooseVillageForTemplate(String template, String category) {
        String t = template == null ? "" : template.toLowerCase(Locale.ROOT);
        String c = category == null ? "" : category.toUpperCase(Locale.ROOT);
        if (t.contains("desert") || "DESERT".equals(c)) {
            return new ResourceLocation("minecraft", "village_desert");
        }
        if (t.contains("savanna") || "SAVANNA".equals(c)) {
            return new ResourceLocation("minecraft", "village_savanna");
        }
        if (t.contains("snowy") || t.contains("ice") || "ICY".equals(c)) {
            return new ResourceLocation("minecraft", "village_snowy");
        }
        if (t.contains("taiga") || "TAIGA".equals(c) || "FOREST".equals(c)) {
            return new ResourceLocation("minecraft", "village_taiga");
        }
        if (t.contains("plains") || "PLAINS".equals(c)) {
            return new ResourceLocation("minecraft", "village_plains");
        }
        return null;
    }

    /**
     * Every profile spawn goes into the CREATURE list, appended after any existing entries.
     */
    private static void addSpawns(MobSpawnInfoBuilder spawns, List<FreshProfile.Spawn> mobs) {
        List<MobSpawnInfo.Spawners> creatures = spawns.getSpawner(EntityClassification.CREATURE);
        for (FreshProfile.Spawn mob : mobs) {
            creatures.add(new MobSpawnInfo.Spawners(mob.type, mob.weight, mob.minCount, mob.maxCount));
        }
    }

    /**
     * Warns at most once per kind:id key for as long as the class is loaded; later misses of the
     * same id are silent.
     */
    private static void reportMissing(String kind, ResourceLocation id) {
        if (REPORTED_MISSING.add(kind + ":" + id)) {
            Freshterrain.LOGGER.warn("Fresh Terrain: {} '{}' was not found and will be skipped.", kind, id);
        }
    }
}
