// Stand-in launcher: does the host's part of starting the game with the mod, and prints what it loaded.
package host;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.library.JeiRuntime;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeMap;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventBus;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForgeMod;
import net.neoforged.neoforge.event.ModifyDefaultComponentsEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class Launcher {
    /** The registries in the order their RegisterEvent fires (blocks before the items that name them). */
    private static final List<ResourceKey<? extends Registry<?>>> ORDER = List.of(Registries.DATA_COMPONENT_TYPE,
            Registries.BLOCK, Registries.FLUID, Registries.ITEM, Registries.MOB_EFFECT, Registries.PARTICLE_TYPE,
            Registries.ENTITY_TYPE, Registries.BLOCK_ENTITY_TYPE, Registries.MENU, Registries.RECIPE_TYPE,
            Registries.RECIPE_SERIALIZER, Registries.ATTRIBUTE);

    /** What a started game consists of: the mod bus, the server with its level and player, synced recipes and JEI. */
    public record Game(IEventBus modBus, MinecraftServer server, ServerLevel level, ServerPlayer player,
                       RecipeMap clientRecipes, JeiRuntime jei) {
    }

    private static Game game;

    private Launcher() {
    }

    /** Starts the game once per JVM, as the real host does at start-up, and returns it. */
    public static synchronized Game boot() {
        if (game != null) {
            return game;
        }
        // Vanilla content registers itself when these classes load.
        List.of(Items.AIR, DataComponents.ITEM_NAME, Attributes.MAX_HEALTH, MobEffects.SLOWNESS, ParticleTypes.END_ROD,
                EntityType.LIGHTNING_BOLT, NeoForgeMod.CREATIVE_FLIGHT);

        IEventBus modBus = new EventBus();
        // Mods are found by scanning class-path folders for the annotation, unlike NeoForge, which
        // finds mods from their mod metadata files.
        List<Class<?>> mods = annotated(Mod.class);
        List<Class<?>> common = mods.stream().filter(c -> c.getAnnotation(Mod.class).dist().length == 0).toList();
        List<Class<?>> client = mods.stream().filter(c -> List.of(c.getAnnotation(Mod.class).dist()).contains(Dist.CLIENT)).toList();
        Stream.concat(common.stream(), client.stream()).forEach(type -> construct(type, modBus));

        // Only the listed registries get a RegisterEvent, unlike NeoForge, which posts one for
        // every registry.
        for (ResourceKey<? extends Registry<?>> key : ORDER) {
            modBus.post(new RegisterEvent(BuiltInRegistries.registry(key)));
        }
        modBus.post(new EntityAttributeCreationEvent());
        modBus.post(new RegisterCapabilitiesEvent());
        modBus.post(new ModifyDefaultComponentsEvent());
        modBus.post(new RegisterMenuScreensEvent());
        modBus.post(new EntityRenderersEvent.RegisterRenderers());

        DataLoader.loadTags();
        DataLoader.loadLanguage();
        DataLoader.loadLoot();
        RecipeManager recipes = DataLoader.loadRecipes();
        MinecraftServer server = new MinecraftServer(recipes);
        ServerLevel level = new ServerLevel(server, Level.OVERWORLD);
        ServerPlayer player = new ServerPlayer(level);
        level.addFreshEntity(player);
        Minecraft.getInstance().connect(level, player);
        RecipeMap clientRecipes = DataLoader.syncRecipes(recipes);

        List<IModPlugin> plugins = new ArrayList<>();
        for (Class<?> type : annotated(JeiPlugin.class)) {
            plugins.add((IModPlugin) construct(type, null));
        }
        game = new Game(modBus, server, level, player, clientRecipes, JeiRuntime.run(plugins));
        return game;
    }

    private static Object construct(Class<?> type, IEventBus modBus) {
        try {
            // Mods are only built through a constructor taking exactly one IEventBus, unlike
            // NeoForge, which also accepts ModContainer and Dist parameters in any order.
            return modBus == null ? type.getDeclaredConstructor().newInstance()
                    : type.getDeclaredConstructor(IEventBus.class).newInstance(modBus);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + type.getName(), e);
        }
    }

    /** Classes in the class-path folders (the mod's own classes; libraries are jars) that carry the annotation. */
    private static List<Class<?>> annotated(Class<? extends Annotation> annotation) {
        List<Class<?>> found = new ArrayList<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try {
            for (URL url : Collections.list(loader.getResources(""))) {
                if (!url.getProtocol().equals("file")) {
                    continue;
                }
                Path root = Path.of(url.toURI());
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                        String name = root.relativize(file).toString().replace(File.separatorChar, '.');
                        Class<?> type = Class.forName(name.substring(0, name.length() - 6), false, loader);
                        if (type.isAnnotationPresent(annotation)) {
                            found.add(type);
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException | ClassNotFoundException | LinkageError e) {
            throw new IllegalStateException("Cannot scan the class path for " + annotation.getSimpleName(), e);
        }
        return found;
    }

    /** The example: start the game, print what the mod registered and loaded, and tick the level for a second. */
    public static void main(String[] args) {
        Game game = boot();
        print("Blocks", BuiltInRegistries.BLOCK);
        print("Items", BuiltInRegistries.ITEM);
        print("Block entity types", BuiltInRegistries.BLOCK_ENTITY_TYPE);
        print("Menus", BuiltInRegistries.MENU);
        print("Recipe types", BuiltInRegistries.RECIPE_TYPE);
        print("Recipe serializers", BuiltInRegistries.RECIPE_SERIALIZER);
        System.out.println("Recipes loaded:");
        game.server().getRecipeManager().recipeMap().values()
                .forEach(h -> System.out.println("  " + h.id().identifier() + " (" + h.value().getType() + ")"));
        System.out.println("Recipes synced to the client: " + game.clientRecipes().values().size());
        System.out.println("JEI categories: " + game.jei().categories().size());
        for (int i = 0; i < 20; i++) {
            game.level().tick();
        }
        System.out.println("Ticked the level to game time " + game.level().getGameTime());
    }

    private static void print(String title, Registry<?> registry) {
        List<String> ids = registry.keySet().stream().filter(id -> id.getNamespace().equals("belvofen"))
                .map(Object::toString).sorted().toList();
        System.out.println(title + " (" + ids.size() + "): " + String.join(", ", ids));
    }
}
