// Stand-in for the game (Minecraft): reads tag files data/<ns>/tags/<registry>/<path>.json from the class path the first time a tag is asked for.
package net.minecraft.tags;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;

/**
 * A tag is resolved to the set of entry ids it names (nested "#ns:tag" entries included); membership is
 * tested by id, so a tag may be asked for before or after its entries are registered. All files of the
 * same name on the class path are merged ("replace": true drops what the files before it added).
 */
public final class TagLoader {
	private static final ConcurrentHashMap<TagKey<?>, Set<ResourceLocation>> RESOLVED = new ConcurrentHashMap<>();

	private TagLoader() {
	}

	public static boolean contains(TagKey<?> tag, ResourceLocation id) {
		return id != null && entries(tag).contains(id);
	}

	/** The ids in the tag, nested tags expanded. */
	public static Set<ResourceLocation> entries(TagKey<?> tag) {
		Set<ResourceLocation> set = RESOLVED.get(tag);
		if (set == null) {
			set = Collections.unmodifiableSet(resolve(tag, new HashSet<>()));
			RESOLVED.putIfAbsent(tag, set);
		}
		return set;
	}

	private static Set<ResourceLocation> resolve(TagKey<?> tag, Set<ResourceLocation> visiting) {
		Set<ResourceLocation> out = new LinkedHashSet<>();
		if (!visiting.add(tag.location())) {
			return out;
		}
		String path = "data/" + tag.location().getNamespace() + "/tags/" + Registries.tagsDirPath(tag.registry()) + "/" + tag.location().getPath() + ".json";
		for (URL url : resources(path)) {
			try (InputStream in = url.openStream(); Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
				JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
				if (json.has("replace") && json.get("replace").getAsBoolean()) {
					out.clear();
				}
				if (!json.has("values")) {
					continue;
				}
				for (JsonElement element : json.getAsJsonArray("values")) {
					String entry = element.isJsonObject() ? element.getAsJsonObject().get("id").getAsString() : element.getAsString();
					if (entry.startsWith("#")) {
						TagKey<?> nested = TagKey.create(tag.registry(), ResourceLocation.parse(entry.substring(1)));
						out.addAll(resolve(nested, visiting));
					} else {
						out.add(ResourceLocation.parse(entry));
					}
				}
			} catch (IOException | RuntimeException e) {
				throw new IllegalStateException("Could not read tag file " + url + ": " + e.getMessage(), e);
			}
		}
		visiting.remove(tag.location());
		return out;
	}

	private static Iterable<URL> resources(String path) {
		ClassLoader loader = TagLoader.class.getClassLoader();
		if (loader == null) {
			loader = ClassLoader.getSystemClassLoader();
		}
		try {
			Enumeration<URL> found = loader.getResources(path);
			return Collections.list(found);
		} catch (IOException e) {
			return Collections.emptyList();
		}
	}
}
