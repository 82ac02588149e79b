package org.zalrerex.freshterrain;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;

/**
 * Starts the stand-in server in-process, through the launcher's own code, with the mod from the class
 * path, in a working folder of the test's own. The host's registries are static: one start per JVM.
 */
public final class TestServer {

    /** Every message logged since this class was loaded. */
    public static final List<String> LOG = Collections.synchronizedList(new ArrayList<>());

    static {
        // Attached to the root logger in the static block, so messages from the first server start
        // on are caught. Messages are stored formatted, and tests compare full text.
        AbstractAppender capture = new AbstractAppender("test-capture", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                LOG.add(event.getMessage().getFormattedMessage());
            }
        };
        // Log4j does not deliver events to an appender that has not been started.
        capture.start();
        ((Logger) LogManager.getRootLogger()).addAppender(capture);
    }

    private TestServer() { }

    /**
     * Starts the server in {@code dir} with the given seed; {@code config} (when not null) is written as
     * config/freshterrain-common.toml first.
     */
    public static MinecraftServer start(Path dir, long seed, String config) throws IOException {
        // server.properties is overwritten on every start and holds only the seed.
        Files.writeString(dir.resolve("server.properties"), "level-seed=" + seed + "\n");
        // When config is null, any existing file is left alone, and the mod writes its defaults if
        // none exists.
        if (config != null) {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/freshterrain-common.toml"), config);
        }
        return Main.start(dir);
    }

    /** Runs one console line and returns what it printed. */
    public static List<String> console(MinecraftServer server, String line) {
        List<String> out = new ArrayList<>();
        // Whatever the command prints arrives through this callback and is collected in order.
        server.handleConsoleInput(line, out::add);
        return out;
    }
}
