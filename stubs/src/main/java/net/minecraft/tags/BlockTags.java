// Stand-in for Minecraft's net.minecraft.tags.BlockTags: the vanilla logs (and stems) and leaves.
package net.minecraft.tags;

import java.util.function.Predicate;

import net.minecraft.block.Block;
import net.minecraft.util.ResourceLocation;

public final class BlockTags {
    public static final ITag.INamedTag<Block> field_200031_h =
            tag("logs", p -> p.endsWith("_log") || p.endsWith("_stem"));
    public static final ITag.INamedTag<Block> field_206952_E = tag("leaves", p -> p.endsWith("_leaves"));

    private BlockTags() { }

    private static ITag.INamedTag<Block> tag(String name, Predicate<String> vanillaPath) {
        ResourceLocation id = new ResourceLocation("minecraft", name);
        return new ITag.INamedTag<Block>() {
            @Override
            public ResourceLocation getName() {
                return id;
            }

            @Override
            public boolean contains(Block block) {
                ResourceLocation rl = block.getRegistryName();
                // Membership is fixed by id here; Minecraft fills tags from data, so its logs also
                // include wood blocks.
                return rl != null && "minecraft".equals(rl.func_110624_b()) && vanillaPath.test(rl.func_110623_a());
            }
        };
    }
}
