// Stand-in for Minecraft's net.minecraft.tags.ITag.
package net.minecraft.tags;

import net.minecraft.util.ResourceLocation;

public interface ITag<T> {
    boolean contains(T element);

    interface INamedTag<T> extends ITag<T> {
        ResourceLocation getName();
    }
}
