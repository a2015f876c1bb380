// Stand-in for the game (Minecraft): loads structure templates from data/<ns>/structure/<path>.nbt on the class path (gzip NBT) and keeps them.
package net.minecraft.world.level.levelgen.structure.templatesystem;

import java.io.InputStream;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;

public class StructureTemplateManager {
	private final Map<ResourceLocation, Optional<StructureTemplate>> templates = new ConcurrentHashMap<>();

	public Optional<StructureTemplate> get(ResourceLocation id) {
		return templates.computeIfAbsent(id, StructureTemplateManager::load);
	}

	/**
	 * The game also looks in the world's generated structures and in the loaded data packs; this
	 * stub reads the class path only.
	 */
	private static Optional<StructureTemplate> load(ResourceLocation id) {
		String path = "data/" + id.getNamespace() + "/structure/" + id.getPath() + ".nbt";
		try (InputStream in = StructureTemplateManager.class.getClassLoader().getResourceAsStream(path)) {
			if (in == null) return Optional.empty();
			StructureTemplate template = new StructureTemplate();
			template.load(BuiltInRegistries.BLOCK, NbtIo.readCompressed(in, NbtAccounter.unlimitedHeap()));
			return Optional.of(template);
		} catch (Exception e) {
			System.err.println("Couldn't load structure " + id + ": " + e);
			return Optional.empty();
		}
	}
}
