// Stand-in for Minecraft's net.minecraft.world.biome.MobSpawnInfo: spawn entries per classification.
package net.minecraft.world.biome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;

public class MobSpawnInfo {
    private final Map<EntityClassification, List<Spawners>> spawners;

    private MobSpawnInfo(Map<EntityClassification, List<Spawners>> spawners) {
        this.spawners = spawners;
    }

    public List<Spawners> getSpawners(EntityClassification classification) {
        return spawners.get(classification);
    }

    public static class Spawners {
        public final EntityType<?> type;
        public final int itemWeight;
        public final int minCount;
        public final int maxCount;

        public Spawners(EntityType<?> type, int weight, int minCount, int maxCount) {
            // The type is stored as given; the real Spawners stores a pig in place of any type
            // classified as MISC.
            this.type = type;
            this.itemWeight = weight;
            this.minCount = minCount;
            this.maxCount = maxCount;
        }
    }

    public static class Builder {
        protected final Map<EntityClassification, List<Spawners>> spawners = new EnumMap<>(EntityClassification.class);

        public Builder() {
            for (EntityClassification c : EntityClassification.values()) spawners.put(c, new ArrayList<>());
        }

        public Builder withSpawner(EntityClassification classification, Spawners spawner) {
            spawners.get(classification).add(spawner);
            return this;
        }

        public MobSpawnInfo func_242577_b() {
            Map<EntityClassification, List<Spawners>> copy = new EnumMap<>(EntityClassification.class);
            spawners.forEach((c, list) -> copy.put(c, Collections.unmodifiableList(new ArrayList<>(list))));
            return new MobSpawnInfo(copy);
        }
    }
}
