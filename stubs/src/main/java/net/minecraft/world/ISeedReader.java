// Stand-in for Minecraft's net.minecraft.world.ISeedReader: the world a feature is placed into.
package net.minecraft.world;

import java.util.stream.Stream;

import net.minecraft.util.math.SectionPos;
import net.minecraft.world.gen.feature.structure.Structure;
import net.minecraft.world.gen.feature.structure.StructureStart;

public interface ISeedReader extends IWorldReader, IWorldWriter {
    Stream<? extends StructureStart<?>> func_241827_a(SectionPos section, Structure<?> structure);

    long func_72905_C();
}
