// Stand-in for the game (Minecraft): reads the data files of a kind (data/<ns>/<kind>/<path>.json) from the class path.
package net.minecraft.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonParser;

import net.minecraft.resources.ResourceLocation;

/**
 * The game reads data files through its resource manager from ordered data packs, while this
 * helper walks every data folder or jar on the class path directly, so when two roots hold the
 * same id, the one found later replaces the earlier.
 */
final class DataFiles {
	private DataFiles() {
	}

	/** Every `data/<ns>/<kind>/<path>.json` as `ns:path`, in id order. */
	static Map<ResourceLocation, JsonObject> list(String kind) {
		Map<ResourceLocation, JsonObject> found = new TreeMap<>((a, b) -> a.toString().compareTo(b.toString()));
		try {
			Enumeration<URL> roots = DataFiles.class.getClassLoader().getResources("data");
			while (roots.hasMoreElements()) {
				URL root = roots.nextElement();
				if (root.getProtocol().equals("file")) {
					Path data = Paths.get(root.toURI());
					try (Stream<Path> files = Files.walk(data)) {
						for (Path file : (Iterable<Path>) files::iterator)
							add(found, kind, data.relativize(file).toString().replace('\\', '/'), () -> Files.newInputStream(file));
					}
				} else if (root.getProtocol().equals("jar")) {
					JarFile jar = ((JarURLConnection) root.openConnection()).getJarFile();
					for (JarEntry entry : java.util.Collections.list(jar.entries()))
						if (entry.getName().startsWith("data/"))
							add(found, kind, entry.getName().substring(5), () -> jar.getInputStream(entry));
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (java.net.URISyntaxException e) {
			throw new IllegalStateException(e);
		}
		return found;
	}

	/** JSON as the plain data the codecs read: maps, lists, numbers, strings and booleans. */
	static Object plain(JsonElement json) {
		if (json.isJsonObject()) {
			Map<String, Object> map = new java.util.LinkedHashMap<>();
			json.getAsJsonObject().entrySet().forEach(e -> map.put(e.getKey(), plain(e.getValue())));
			return map;
		}
		if (json.isJsonArray()) {
			java.util.List<Object> list = new java.util.ArrayList<>();
			json.getAsJsonArray().forEach(e -> list.add(plain(e)));
			return list;
		}
		JsonPrimitive primitive = json.getAsJsonPrimitive();
		return primitive.isBoolean() ? primitive.getAsBoolean() : primitive.isNumber() ? primitive.getAsNumber() : primitive.getAsString();
	}

	private interface Opener {
		InputStream open() throws IOException;
	}

	private static void add(Map<ResourceLocation, JsonObject> found, String kind, String relative, Opener opener) throws IOException {
		int slash = relative.indexOf('/');
		if (slash < 0 || !relative.endsWith(".json") || !relative.startsWith(kind + "/", slash + 1))
			return;
		String path = relative.substring(slash + kind.length() + 2, relative.length() - 5);
		try (Reader reader = new InputStreamReader(opener.open(), StandardCharsets.UTF_8)) {
			found.put(ResourceLocation.fromNamespaceAndPath(relative.substring(0, slash), path), JsonParser.parseReader(reader).getAsJsonObject());
		}
	}
}
