// Stand-in for Minecraft's net.minecraft.world.storage.IServerConfiguration: the save's settings.
package net.minecraft.world.storage;

import net.minecraft.world.gen.settings.DimensionGeneratorSettings;

public interface IServerConfiguration {
    DimensionGeneratorSettings func_230418_z_();
}
