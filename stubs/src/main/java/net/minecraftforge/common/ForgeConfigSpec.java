// Stand-in for Forge's net.minecraftforge.common.ForgeConfigSpec: typed, commented settings kept in a TOML file.
package net.minecraftforge.common;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;

public class ForgeConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = values;
        this.sectionComments = sectionComments;
    }

    /**
     * Reads the file (writing it with the defaults and comments when missing); a missing,
     * mistyped or out-of-range value takes its default and is written back.
     */
    public void load(Path file) {
        // Forge's spec has no such method: there the config tracker opens the file and hands the
        // spec its config, while here load reads, corrects and saves the file itself.
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            try (CommentedFileConfig config = CommentedFileConfig.builder(file).preserveInsertionOrder().build()) {
                config.load();
                boolean changed = false;
                for (Map.Entry<List<String>, String> section : sectionComments.entrySet()) {
                    if (!section.getValue().equals(config.getComment(section.getKey()))) {
                        config.setComment(section.getKey(), section.getValue());
                        changed = true;
                    }
                }
                for (ConfigValue<?> value : values) {
                    Object raw = config.get(value.path);
                    if (!value.accepts(raw)) {
                        config.set(value.path, value.defaultValue);
                        raw = value.defaultValue;
                        changed = true;
                    }
                    if (!value.comment.equals(config.getComment(value.path))) {
                        config.setComment(value.path, value.comment);
                        changed = true;
                    }
                    value.setLoaded(raw);
                }
                if (changed || !Files.exists(file)) config.save();
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Could not load config " + file, e);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private final List<String> current = new ArrayList<>();
        private String comment = "";

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder push(String section) {
            // A dotted section name stays one section here, whereas Forge's push splits it on
            // dots, as path does here for value names.
            current.add(section);
            if (!comment.isEmpty()) sectionComments.put(new ArrayList<>(current), " " + comment);
            comment = "";
            return this;
        }

        public Builder pop() {
            current.remove(current.size() - 1);
            return this;
        }

        public BooleanValue define(String name, boolean defaultValue) {
            BooleanValue value = new BooleanValue(path(name), defaultValue, " " + comment);
            comment = "";
            values.add(value);
            return value;
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            IntValue value = new IntValue(path(name), defaultValue, " " + comment + "\n Range: " + min + " ~ " + max,
                    v -> v >= min && v <= max);
            comment = "";
            values.add(value);
            return value;
        }

        private List<String> path(String name) {
            List<String> path = new ArrayList<>(current);
            path.addAll(Arrays.asList(name.split("\\.")));
            return path;
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values, sectionComments);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final List<String> path;
        private final T defaultValue;
        private final String comment;
        private final Class<T> type;
        private final Predicate<T> valid;
        private volatile T value;

        ConfigValue(List<String> path, T defaultValue, String comment, Class<T> type, Predicate<T> valid) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.comment = comment;
            this.type = type;
            this.valid = valid;
        }

        public List<String> getPath() {
            return path;
        }

        boolean accepts(Object raw) {
            return type.isInstance(raw) && valid.test(type.cast(raw));
        }

        void setLoaded(Object raw) {
            value = type.cast(raw);
        }

        @Override
        public T get() {
            T v = value;
            if (v == null) throw new IllegalStateException("Cannot get config value before config is loaded.");
            return v;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue, String comment) {
            super(path, defaultValue, comment, Boolean.class, v -> true);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, String comment, Predicate<Integer> valid) {
            super(path, defaultValue, comment, Integer.class, valid);
        }
    }
}
