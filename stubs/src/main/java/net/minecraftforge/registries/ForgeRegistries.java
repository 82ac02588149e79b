// Stand-in for Forge's net.minecraftforge.registries.ForgeRegistries.
package net.minecraftforge.registries;

import com.mojang.serialization.Lifecycle;

import net.minecraft.block.Block;
import net.minecraft.entity.EntityType;
import net.minecraft.particles.ParticleType;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.registry.MutableRegistry;
import net.minecraft.util.registry.Registry;
import net.minecraft.util.registry.WorldGenRegistries;
import net.minecraft.world.biome.Biome;
import net.minecraft.world.gen.feature.Feature;
import net.minecraft.world.gen.feature.structure.Structure;

public final class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = create("block");
    public static final IForgeRegistry<Feature<?>> FEATURES = create("worldgen/feature");
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = create("sound_event");
    public static final IForgeRegistry<ParticleType<?>> PARTICLE_TYPES = create("particle_type");
    public static final IForgeRegistry<EntityType<?>> ENTITIES = create("entity_type");
    public static final IForgeRegistry<Structure<?>> STRUCTURE_FEATURES = create("worldgen/structure_feature");
    /** Forge backs WorldGenRegistries' biome registry with this one: each biome goes into both. */
    public static final IForgeRegistry<Biome> BIOMES = new ForgeRegistry<>(new ResourceLocation("worldgen/biome"),
            b -> ((MutableRegistry<Biome>) WorldGenRegistries.field_243657_i).register(
                    RegistryKey.func_240903_a_(Registry.field_239720_u_, b.getRegistryName()), b, Lifecycle.stable()));

    private ForgeRegistries() { }

    private static <V extends IForgeRegistryEntry<V>> IForgeRegistry<V> create(String name) {
        // Entries reach no vanilla registry here, whereas Forge's block, entity and other
        // registries also back the game's own registries.
        return new ForgeRegistry<>(new ResourceLocation(name), v -> { });
    }
}
