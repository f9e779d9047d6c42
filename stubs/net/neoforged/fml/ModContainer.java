// Stand-in for NeoForge's ModContainer, not the loader: a loaded mod's id, its config files and
// its extension points.
package net.neoforged.fml;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;

import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final Path configDirectory;
    private final Map<Class<?>, Object> extensions = new HashMap<>();

    public ModContainer(String modId, Path configDirectory) {
        this.modId = modId;
        this.configDirectory = configDirectory;
    }

    /** Binds the spec to {@code config/<modid>-<type>.toml} and reads it at once. */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) {
        spec.load(configDirectory.resolve(modId + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml"));
    }

    public <T> void registerExtensionPoint(Class<T> point, T extension) {
        extensions.put(point, extension);
    }

    public <T> Optional<T> getCustomExtension(Class<T> point) {
        return Optional.ofNullable(point.cast(extensions.get(point)));
    }
}
