// Stand-in for Minecraft's net.minecraft.command.arguments.ResourceLocationArgument: parses namespace:path.
package net.minecraft.command.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.command.CommandSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.ResourceLocationException;

public class ResourceLocationArgument implements ArgumentType<ResourceLocation> {
    public static ResourceLocationArgument func_197197_a() {
        return new ResourceLocationArgument();
    }

    public static ResourceLocation func_197195_e(CommandContext<CommandSource> context, String name) {
        return context.getArgument(name, ResourceLocation.class);
    }

    @Override
    public ResourceLocation parse(String word) throws CommandSyntaxException {
        try {
            return new ResourceLocation(word);
        } catch (ResourceLocationException e) {
            throw new CommandSyntaxException("Invalid ID: " + word);
        }
    }
}
