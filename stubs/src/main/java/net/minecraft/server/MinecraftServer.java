// Stand-in for Minecraft's net.minecraft.server.MinecraftServer: the running server's settings, registries, worlds and commands.
package net.minecraft.server;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.registry.DynamicRegistries;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.IServerConfiguration;

public class MinecraftServer {
    private final IServerConfiguration configuration;
    private final DynamicRegistries registries;
    private final Map<RegistryKey<World>, ServerWorld> worlds = new LinkedHashMap<>();
    private final Commands commands = new Commands();

    public MinecraftServer(IServerConfiguration configuration, DynamicRegistries registries) {
        this.configuration = configuration;
        this.registries = registries;
    }

    public IServerConfiguration func_240793_aU_() {
        return configuration;
    }

    public DynamicRegistries func_244267_aX() {
        return registries;
    }

    public ServerWorld func_71218_a(RegistryKey<World> key) {
        return worlds.get(key);
    }

    public void addWorld(ServerWorld world) {
        worlds.put(world.func_234923_W_(), world);
    }

    public Collection<ServerWorld> getWorlds() {
        return worlds.values();
    }

    public Commands getCommandManager() {
        return commands;
    }

    /** The console: permission level 4, in the overworld at 0.5, 64, 0.5. */
    public CommandSource getCommandSource(Consumer<ITextComponent> out) {
        // The position is fixed here; Minecraft's own console source takes the overworld's spawn
        // point instead, or zero when there is no overworld.
        return new CommandSource(this, func_71218_a(World.field_234918_g_), new Vector3d(0.5, 64, 0.5), 4, out, out);
    }

    /** Runs one console line; its feedback and errors go to {@code out} as plain text. */
    public int handleConsoleInput(String line, Consumer<String> out) {
        return commands.handleCommand(getCommandSource(t -> out.accept(t.getString())), line);
    }

    /** The completions a client's tab key would get for a partial console line. */
    public List<String> completeConsoleInput(String partial) throws CommandSyntaxException {
        String line = partial.startsWith("/") ? partial.substring(1) : partial;
        return commands.getDispatcher().getCompletionSuggestions(line, getCommandSource(t -> { })).join().getList();
    }
}
