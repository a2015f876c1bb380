// Stand-in for the loader (NeoForge/FML): reads the mods' neoforge.mods.toml and finds @Mod and @EventBusSubscriber classes without loading them.
package net.neoforged.fml.loading;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;

public final class ModScanner {
	public static final String MODS_TOML = "META-INF/neoforge.mods.toml";
	static final String MOD = "Lnet/neoforged/fml/common/Mod;";
	static final String SUBSCRIBER = "Lnet/neoforged/fml/common/EventBusSubscriber;";

	/**
	 * A class carrying @Mod or @EventBusSubscriber. modId is "" when not given; dists are the Dist
	 * constant names, or null when not given (meaning both sides).
	 */
	public record Found(String className, boolean isMod, String modId, List<String> dists) {
	}

	private ModScanner() {
	}

	/** The modId values of every [[mods]] entry. */
	public static List<String> modIds() {
		return tomlValues("mods", "modId");
	}

	/** The config values of every [[mixins]] entry. */
	public static List<String> mixinConfigs() {
		return tomlValues("mixins", "config");
	}

	/**
	 * Reads the TOML line by line, and a value counts only when it is double-quoted on the key's
	 * own line, so a single-quoted, multi-line or inline-table value, which a real TOML parser
	 * such as the loader's accepts, is skipped here without an error.
	 */
	private static List<String> tomlValues(String table, String key) {
		List<String> values = new ArrayList<>();
		for (URL url : tomlUrls()) {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8))) {
				String current = "";
				for (String line; (line = in.readLine()) != null;) {
					line = line.trim();
					if (line.startsWith("[")) {
						current = line.replace("[", "").replace("]", "").trim();
					} else if (current.equals(table) && line.startsWith(key)) {
						String rest = line.substring(key.length()).trim();
						if (rest.startsWith("=")) {
							String value = rest.substring(1).trim();
							int quote = value.indexOf('"', 1);
							if (value.startsWith("\"") && quote > 0)
								values.add(value.substring(1, quote));
						}
					}
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		return values;
	}

	private static List<URL> tomlUrls() {
		try {
			return Collections.list(ModScanner.class.getClassLoader().getResources(MODS_TOML));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** Scans the class-path entries that hold a neoforge.mods.toml, skipping the stand-in packages. */
	public static List<Found> scan() {
		List<Found> found = new ArrayList<>();
		for (URL url : tomlUrls()) {
			try {
				if (url.getProtocol().equals("jar")) {
					try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
						for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
							JarEntry entry = e.nextElement();
							if (wanted(entry.getName()))
								try (InputStream in = jar.getInputStream(entry)) {
									read(in.readAllBytes(), found);
								}
						}
					}
				} else {
					Path root = Path.of(url.toURI()).getParent().getParent();
					try (Stream<Path> files = Files.walk(root)) {
						for (Path file : (Iterable<Path>) files::iterator)
							if (wanted(root.relativize(file).toString().replace('\\', '/')))
								read(Files.readAllBytes(file), found);
					}
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			} catch (URISyntaxException e) {
				throw new IllegalStateException(e);
			}
		}
		return found;
	}

	private static boolean wanted(String path) {
		return path.endsWith(".class") && !path.startsWith("net/minecraft/") && !path.startsWith("net/neoforged/")
				&& !path.startsWith("com/mojang/") && !path.startsWith("META-INF/");
	}

	private static void read(byte[] bytes, List<Found> found) {
		ClassNode node = new ClassNode();
		new ClassReader(bytes).accept(node, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
		if (node.visibleAnnotations == null)
			return;
		for (AnnotationNode annotation : node.visibleAnnotations) {
			boolean isMod = annotation.desc.equals(MOD);
			if (!isMod && !annotation.desc.equals(SUBSCRIBER))
				continue;
			String modId = "";
			List<String> dists = null;
			List<Object> values = annotation.values == null ? List.of() : annotation.values;
			for (int i = 0; i < values.size(); i += 2) {
				String name = (String) values.get(i);
				Object value = values.get(i + 1);
				if ((isMod && name.equals("value")) || name.equals("modid"))
					modId = (String) value;
				else if ((isMod && name.equals("dist")) || (!isMod && name.equals("value"))) {
					dists = new ArrayList<>();
					for (Object constant : (List<?>) value)
						dists.add(((String[]) constant)[1]);
				}
			}
			found.add(new Found(Type.getObjectType(node.name).getClassName(), isMod, modId, dists));
		}
	}
}
