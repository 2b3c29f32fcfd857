// The stand-in host's mod loading, once per JVM as Forge does: reads the mod id from mods.toml,
// constructs the @Mod class, registers every @Mod.EventBusSubscriber class for the client dist on its
// bus, then posts RegisterKeyMappingsEvent on the mod bus.
package host;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class ModLoader {
    public static final List<KeyMapping> KEY_MAPPINGS = new ArrayList<>();
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"", Pattern.MULTILINE);
    private static boolean loaded;

    private ModLoader() {}

    public static synchronized void load() {
        if (loaded) return;
        loaded = true;
        Configurator.setRootLevel(Level.INFO);
        try {
            URL descriptor = ModLoader.class.getResource("/META-INF/mods.toml");
            Matcher modId = MOD_ID.matcher(new String(descriptor.openStream().readAllBytes()));
            if (!modId.find()) throw new IllegalStateException("mods.toml names no modId");
            // Classes are found by walking the folder two levels above mods.toml (the root holding
            // META-INF) rather than from Forge's scan data, and each class is loaded without being
            // initialised.
            List<Class<?>> classes = classesBeside(Path.of(descriptor.toURI()).getParent().getParent());
            for (Class<?> type : classes) {
                Mod mod = type.getAnnotation(Mod.class);
                // Only the first modId in mods.toml is read, and only the @Mod class naming it is
                // built, whereas Forge loads every mod the file lists.
                if (mod != null && mod.value().equals(modId.group(1))) type.getDeclaredConstructor().newInstance();
            }
            IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
            for (Class<?> type : classes) {
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber == null || !List.of(subscriber.value()).contains(Dist.CLIENT)) continue;
                if (!subscriber.modid().isEmpty() && !subscriber.modid().equals(modId.group(1))) continue;
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(type);
            }
            modBus.post(new RegisterKeyMappingsEvent(KEY_MAPPINGS));
        } catch (ReflectiveOperationException | java.io.IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Could not load the mod", e);
        }
    }

    private static List<Class<?>> classesBeside(Path root) throws java.io.IOException, ClassNotFoundException {
        List<Class<?>> classes = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                classes.add(Class.forName(name.substring(0, name.length() - 6), false, ModLoader.class.getClassLoader()));
            }
        }
        return classes;
    }
}
