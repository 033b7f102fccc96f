// Stand-in JEI runtime: finds and constructs the @JeiPlugin classes under a package on the classpath.
package mezz.jei.library;

import java.io.IOException;
import java.net.JarURLConnection;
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

public final class PluginFinder {
    private PluginFinder() {}

    /** Every class under packageName annotated @JeiPlugin, constructed with its no-argument constructor. */
    public static List<IModPlugin> findPlugins(ClassLoader loader, String packageName) {
        String dir = packageName.replace('.', '/');
        String prefix = dir.isEmpty() ? "" : dir + "/";
        List<String> classNames = new ArrayList<>();
        try {
            for (URL url : Collections.list(loader.getResources(dir))) {
                if (url.getProtocol().equals("jar")) {
                    try (var jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                        jar.stream().map(e -> e.getName())
                                .filter(n -> n.startsWith(prefix) && n.endsWith(".class"))
                                .forEach(n -> classNames.add(n));
                    }
                } else {
                    Path root = Path.of(url.toURI());
                    try (Stream<Path> files = Files.walk(root)) {
                        files.filter(f -> f.toString().endsWith(".class"))
                                .forEach(f -> classNames.add(prefix + root.relativize(f).toString().replace('\\', '/')));
                    }
                }
            }
            List<IModPlugin> plugins = new ArrayList<>();
            for (String name : classNames.stream().sorted().distinct().toList()) {
                Class<?> type = Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader);
                if (type.isAnnotationPresent(JeiPlugin.class)) {
                    plugins.add((IModPlugin) type.getDeclaredConstructor().newInstance());
                }
            }
            return plugins;
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("Could not look for JEI plugins under " + packageName, e);
        }
    }
}
