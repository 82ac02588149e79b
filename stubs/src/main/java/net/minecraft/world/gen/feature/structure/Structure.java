// Stand-in for Minecraft's net.minecraft.world.gen.feature.structure.Structure: a structure type (none is generated here).
package net.minecraft.world.gen.feature.structure;

import net.minecraft.util.ResourceLocation;
import net.minecraft.world.gen.feature.IFeatureConfig;
import net.minecraft.world.gen.feature.NoFeatureConfig;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class Structure<C extends IFeatureConfig> extends ForgeRegistryEntry<Structure<?>> {
    /**
     * Village, outpost and bastion take NoFeatureConfig here; Minecraft's take VillageConfig, and
     * its registration also sets a decoration stage.
     */
    public static final Structure<NoFeatureConfig> field_236381_q_ = register("village");
    public static final Structure<NoFeatureConfig> field_236366_b_ = register("pillager_outpost");
    public static final Structure<NoFeatureConfig> FORTRESS = register("fortress");
    public static final Structure<NoFeatureConfig> BASTION_REMNANT = register("bastion_remnant");

    private static Structure<NoFeatureConfig> register(String path) {
        Structure<NoFeatureConfig> structure = new Structure<>();
        structure.setRegistryName(new ResourceLocation("minecraft", path));
        ForgeRegistries.STRUCTURE_FEATURES.register(structure);
        return structure;
    }
}
