// Stand-in for NeoForge's ModConfigSpec, not the loader: typed config values kept in a TOML
// file through night-config. A value missing from the file, of the wrong type, out of range or
// refused by its validator falls back to its default.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.io.ParsingException;
import com.electronwill.nightconfig.core.io.WritingMode;
import com.electronwill.nightconfig.toml.TomlFormat;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

public final class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private Path file;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = List.copyOf(values);
    }

    /** Reads every value from the file, and writes the file when there is none yet. */
    public void load(Path file) {
        this.file = file;
        Config config = TomlFormat.newConfig();
        if (Files.exists(file)) {
            try (Reader reader = Files.newBufferedReader(file)) {
                config = TomlFormat.instance().createParser().parse(reader);
            } catch (IOException | ParsingException e) {
                // An unreadable file leaves every value at its default.
            }
        }
        for (ConfigValue<?> value : values) {
            value.read(config);
        }
        if (!Files.exists(file)) {
            save();
        }
    }

    /** Writes the current values to the file this spec was loaded from. */
    public void save() {
        if (file == null) {
            return;
        }
        CommentedConfig config = TomlFormat.newConfig(LinkedHashMap::new);
        for (ConfigValue<?> value : values) {
            Object current = value.get();
            config.set(List.of(value.path), current instanceof Enum<?> constant ? constant.name() : current);
        }
        try {
            Files.createDirectories(file.getParent());
            TomlFormat.instance().createWriter().write(config, file, WritingMode.REPLACE);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static final class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) {
            @SuppressWarnings("unchecked")
            Class<T> type = (Class<T>) defaultValue.getClass();
            return add(new ConfigValue<>(path, defaultValue,
                    raw -> type.isInstance(raw) && validator.test(raw) ? type.cast(raw) : null));
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue));
        }

        public <E extends Enum<E>> EnumValue<E> defineEnum(String path, E defaultValue) {
            return add(new EnumValue<>(path, defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, min, max));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue, min, max));
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            return new ModConfigSpec(values);
        }
    }

    public static class ConfigValue<T> {
        private final String path;
        private final T defaultValue;
        /** Turns what the file holds into a value, or null when it can't be used. */
        private final Function<Object, T> reader;
        private T value;

        ConfigValue(String path, T defaultValue, Function<Object, T> reader) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.reader = reader;
            this.value = defaultValue;
        }

        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }

        private void read(Config config) {
            Object raw = config.get(List.of(path));
            T read = raw == null ? null : reader.apply(raw);
            value = read == null ? defaultValue : read;
        }
    }

    public static final class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) {
            super(path, defaultValue, raw -> raw instanceof Boolean flag ? flag : null);
        }
    }

    public static final class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue, int min, int max) {
            super(path, defaultValue, raw -> (raw instanceof Integer || raw instanceof Long)
                    && ((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max
                    ? ((Number) raw).intValue() : null);
        }
    }

    public static final class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double defaultValue, double min, double max) {
            super(path, defaultValue, raw -> raw instanceof Number number
                    && number.doubleValue() >= min && number.doubleValue() <= max ? number.doubleValue() : null);
        }
    }

    public static final class EnumValue<E extends Enum<E>> extends ConfigValue<E> {
        EnumValue(String path, E defaultValue) {
            super(path, defaultValue, raw -> {
                for (E constant : defaultValue.getDeclaringClass().getEnumConstants()) {
                    if (constant.name().equals(raw)) {
                        return constant;
                    }
                }
                return null;
            });
        }
    }
}
