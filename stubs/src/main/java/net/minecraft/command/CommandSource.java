// Stand-in for Minecraft's net.minecraft.command.CommandSource: who runs a command, where, and where its text goes.
package net.minecraft.command;

import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.server.ServerWorld;

public class CommandSource implements ISuggestionProvider {
    private final MinecraftServer server;
    private final ServerWorld world;
    private final Vector3d pos;
    private final int permissionLevel;
    private final Consumer<ITextComponent> feedback;
    private final Consumer<ITextComponent> errors;

    public CommandSource(MinecraftServer server, ServerWorld world, Vector3d pos, int permissionLevel,
                         Consumer<ITextComponent> feedback, Consumer<ITextComponent> errors) {
        this.server = server;
        this.world = world;
        this.pos = pos;
        this.permissionLevel = permissionLevel;
        this.feedback = feedback;
        this.errors = errors;
    }

    public void func_197021_a(ITextComponent message) {
        errors.accept(message);
    }

    /**
     * allowLogging is ignored; Minecraft also relays such feedback to other operators, which this
     * stub never does.
     */
    public void func_197030_a(ITextComponent message, boolean allowLogging) {
        feedback.accept(message);
    }

    public ServerWorld func_197023_e() {
        return world;
    }

    public MinecraftServer func_197028_i() {
        return server;
    }

    public Vector3d func_197036_d() {
        return pos;
    }

    public boolean func_197034_c(int level) {
        return permissionLevel >= level;
    }
}
