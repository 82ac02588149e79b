// Stand-in for Minecraft's net.minecraft.entity.EntityType: an entity kind, known by id (no entities exist here).
package net.minecraft.entity;

import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class EntityType<T> extends ForgeRegistryEntry<EntityType<?>> {
    public static final EntityType<?> field_200736_ab = new EntityType<>("rabbit");
    public static final EntityType<?> field_220356_B = new EntityType<>("fox");

    public EntityType(String path) {
        setRegistryName(new ResourceLocation("minecraft", path));
    }
}
