// Stand-in for Forge's net.minecraftforge.common.world.MobSpawnInfoBuilder: open spawn lists.
package net.minecraftforge.common.world;

import java.util.List;

import net.minecraft.entity.EntityClassification;
import net.minecraft.world.biome.MobSpawnInfo;

public class MobSpawnInfoBuilder extends MobSpawnInfo.Builder {
    public MobSpawnInfoBuilder(MobSpawnInfo original) {
        // Only the spawn lists are copied, unlike Forge's builder, which copies the original's
        // other settings too.
        for (EntityClassification classification : EntityClassification.values()) {
            getSpawner(classification).addAll(original.getSpawners(classification));
        }
    }

    public List<MobSpawnInfo.Spawners> getSpawner(EntityClassification classification) {
        return spawners.get(classification);
    }
}
