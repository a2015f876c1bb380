/*
 * Holds a list of ore entries, each describing one ore block with its Y range, vein size and veins
 * per chunk. The constructor copies the given list, merge builds a new config from the parent
 * entries followed by the child entries, and getOres returns a fresh copy. Callers therefore
 * cannot change a config's internal list after construction.
 */
package net.mcreator.arda.procedures;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.block.Block;

/**
 * OreConfigProcedure
 * 
 * Класс, содержащий конфигурацию генерации руды для биома.
 * Хранит список OreEntry с параметрами генерации для каждой руды.
 */
public class OreConfigProcedure {
	
	private final List<OreEntry> ores;
	
	public OreConfigProcedure(List<OreEntry> ores) {
		this.ores = new ArrayList<>(ores);
	}
	
	/**
	 * Объединяет две конфигурации руд
	 */
	public static OreConfigProcedure merge(OreConfigProcedure parent, OreConfigProcedure child) {
		// Parent entries come first. Duplicate entries from both sides are kept, not merged.
		List<OreEntry> merged = new ArrayList<>(parent.ores);
		merged.addAll(child.ores);
		return new OreConfigProcedure(merged);
	}
	
	public List<OreEntry> getOres() {
		// A new list is built on every call, so edits to the result do not affect this config.
		return new ArrayList<>(ores);
	}
	
	/**
	 * OreEntry - конфигурация одной руды
	 */
	public static class OreEntry {
		private final Block oreBlock;
		private final int minY;
		private final int maxY;
		private final int veinSize;
		private final int veinsPerChunk;
		
		public OreEntry(Block oreBlock, int minY, int maxY, int veinSize, int veinsPerChunk) {
			this.oreBlock = oreBlock;
			this.minY = minY;
			this.maxY = maxY;
			this.veinSize = veinSize;
			this.veinsPerChunk = veinsPerChunk;
		}
		
		public Block getOreBlock() {
			return oreBlock;
		}
		
		public int getMinY() {
			return minY;
		}
		
		public int getMaxY() {
			return maxY;
		}
		
		public int getVeinSize() {
			return veinSize;
		}
		
		public int getVeinsPerChunk() {
			return veinsPerChunk;
		}
	}
}
