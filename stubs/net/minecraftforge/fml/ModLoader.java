// Stand-in for net.minecraftforge.fml.ModLoader: finds the mods on the classpath, constructs them and fills the registries.
package net.minecraftforge.fml;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.locale.Language;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.SpawnPlacementRegisterEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private static final Pattern MOD_ID = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
    private static boolean loaded;
    private static final List<String> MOD_IDS = new ArrayList<>();
    private static final List<IEventBus> MOD_BUSES = new ArrayList<>();
    private static final List<ModConfig> CONFIGS = new ArrayList<>();

    private ModLoader() {
    }

    /**
     * Constructs the mod of each [[mods]] entry of every META-INF/mods.toml, registers its
     * @Mod.EventBusSubscriber classes, then posts, in the game's order, RegisterEvent for each registry,
     * the attribute, spawn placement and creative tab events, and on a client the renderer and overlay
     * registration. Runs once per
     * JVM: later calls return at once, even when the first one failed.
     */
    public static synchronized void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        try {
            for (URL toml : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                loadRoot(toml.toURI());
            }
        } catch (IOException | ReflectiveOperationException | URISyntaxException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        // RegisterEvent goes out only for the three registries in ForgeRegistries.ALL, and setup
        // events such as FMLCommonSetupEvent and FMLClientSetupEvent are never posted here, unlike
        // Forge.
        for (IForgeRegistry<?> registry : ForgeRegistries.ALL) {
            postModBus(new RegisterEvent(registry));
        }
        for (String id : MOD_IDS) {
            Language.getInstance().load(id);
        }
        postModBus(new EntityAttributeCreationEvent());
        postModBus(new SpawnPlacementRegisterEvent());
        for (CreativeModeTab tab : CreativeModeTabs.allTabs()) {
            postModBus(new BuildCreativeModeTabContentsEvent(tab));
        }
        if (FMLEnvironment.dist == Dist.CLIENT) {
            postModBus(new EntityRenderersEvent.RegisterRenderers());
            postModBus(new RegisterGuiOverlaysEvent());
        }
    }

    /** Reads the [[mods]] ids of this mods.toml and the classes of the directory or jar holding it. */
    @SuppressWarnings("try")
    private static void loadRoot(URI toml) throws IOException, ReflectiveOperationException {
        List<String> ids = new ArrayList<>();
        List<Class<?>> classes = new ArrayList<>();
        try (FileSystem jar = toml.getScheme().equals("jar") ? FileSystems.newFileSystem(toml, Map.of()) : null) {
            Path path = Path.of(toml);
            boolean inMods = false;
            for (String line : Files.readAllLines(path)) {
                String trimmed = line.trim();
                Matcher m = MOD_ID.matcher(trimmed);
                if (trimmed.startsWith("[")) {
                    // Only a modId = "..." key written on one line inside a [[mods]] table is
                    // read; Forge parses mods.toml as full TOML.
                    inMods = trimmed.equals("[[mods]]");
                } else if (inMods && m.lookingAt()) {
                    ids.add(m.group(1));
                }
            }
            Path root = path.getParent().getParent();
            try (Stream<Path> files = Files.walk(root)) {
                for (String name : files.map(p -> root.relativize(p).toString().replace('\\', '/'))
                        .filter(n -> n.endsWith(".class") && !n.endsWith("-info.class")).sorted().toList()) {
                    name = name.substring(0, name.length() - ".class".length()).replace('/', '.');
                    classes.add(Class.forName(name, false, ModLoader.class.getClassLoader()));
                }
            }
        }
        for (String id : ids) {
            construct(id, classes);
        }
    }

    private static void construct(String id, List<Class<?>> classes) throws ReflectiveOperationException {
        Class<?> modClass = classes.stream()
                .filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(id))
                .findFirst()
                .orElseThrow(() -> new IllegalStateException("No @Mod(\"" + id + "\") class beside its mods.toml"));
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(id);
        Constructor<?> constructor;
        try {
            constructor = modClass.getDeclaredConstructor(FMLJavaModLoadingContext.class);
        } catch (NoSuchMethodException e) {
            constructor = modClass.getDeclaredConstructor();
        }
        try {
            // A constructor failure is rethrown as it is and stops loading at once, whereas Forge
            // reports it as a mod loading error.
            constructor.newInstance(constructor.getParameterCount() == 1 ? new Object[] {context} : new Object[0]);
        } catch (InvocationTargetException e) {
            // The mod's own exception, not its reflective wrapper.
            Throwable cause = e.getCause();
            if (cause instanceof Error error) {
                throw error;
            }
            throw cause instanceof RuntimeException r ? r : new IllegalStateException(cause);
        }
        MOD_IDS.add(id);
        MOD_BUSES.add(context.getModEventBus());
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (sub != null && (sub.modid().isEmpty() || sub.modid().equals(id))
                    && Arrays.asList(sub.value()).contains(FMLEnvironment.dist)) {
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? context.getModEventBus() : MinecraftForge.EVENT_BUS).register(c);
            }
        }
    }

    /** Posts the event on every mod's bus, in load order. */
    public static void postModBus(Event event) {
        for (IEventBus bus : MOD_BUSES) {
            bus.post(event);
        }
    }

    /** Called by FMLJavaModLoadingContext.registerConfig. */
    public static synchronized void addConfig(ModConfig config) {
        // Configs are only collected here; Forge also loads their values from files on disk.
        CONFIGS.add(config);
    }

    public static List<String> modIds() { return Collections.unmodifiableList(MOD_IDS); }

    public static List<ModConfig> configs() { return Collections.unmodifiableList(CONFIGS); }
}
