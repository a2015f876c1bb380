package net.mcreator.arda.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunkSection;

/**
 * OreGeneratorProcedure
 * 
 * Класс для генерации залежей руды в чанке.
 * Генерирует руду простым методом разброса:
 * - Выбирает случайные позиции в указанном Y-диапазоне
 * - Создаёт залежи в виде шара, радиус которого зависит от размера залежи
 */
public class OreGeneratorProcedure {
	
	/**
	 * Генерирует руду в чанке согласно OreConfigProcedure
	 * @param chunk Чанк для генерации руды
	 * @param oreConfig Конфигурация руды
	 * @param minY Минимальная высота для рудной генерации
	 * @param maxY Максимальная высота для рудной генерации
	 * @param seed Seed генератора случайных чисел
	 */
	public static void generate(ChunkAccess chunk, OreConfigProcedure oreConfig, int minY, int maxY, long seed) {
		// A null config leaves the chunk untouched.
		if (oreConfig == null) {
			return;
		}

		// The same seed and the same ore list give the same placement. One generator serves all
		// ores, so reordering entries moves every later vein.
		RandomSource random = RandomSource.create(seed);
		int chunkX = chunk.getPos().x << 4; // Начало чанка по X (блоки)
		int chunkZ = chunk.getPos().z << 4; // Начало чанка по Z (блоки)
		
		// Генерируем руду согласно конфигурации
		for (OreConfigProcedure.OreEntry ore : oreConfig.getOres()) {
			// Проверяем, что руда пересекается с диапазоном minY-maxY
			if (ore.getMaxY() < minY || ore.getMinY() > maxY) {
				continue;
			}
			
			// Генерируем рудные залежи
			for (int veinIndex = 0; veinIndex < ore.getVeinsPerChunk(); veinIndex++) {
				// Случайная позиция в чанке (0-15)
				int x = random.nextInt(16);
				int z = random.nextInt(16);
				
				// Случайная Y-координата в диапазоне руды и minY-maxY
				int actualMinY = Math.max(ore.getMinY(), minY);
				int actualMaxY = Math.min(ore.getMaxY(), maxY);
				
				// nextInt draws from [actualMinY, actualMaxY], both ends included, so a single-Y
				// overlap still places a vein.
				if (actualMinY <= actualMaxY) {
					int y = random.nextInt(actualMaxY - actualMinY + 1) + actualMinY;
					
					generateVein(chunk, chunkX + x, y, chunkZ + z, ore, random);
				}
			}
		}
	}
	
	/**
	 * Генерирует одну рудную залежь (сгруппированные блоки руды)
	 */
	private static void generateVein(ChunkAccess chunk, int startX, int startY, int startZ, 
									 OreConfigProcedure.OreEntry ore, RandomSource random) {
		int veinSize = ore.getVeinSize();
		BlockState oreBlock = ore.getOreBlock().defaultBlockState();
		
		// Генерируем залежь как шар по радиусу
		double radius = veinSize / 3.0; // Радиус зависит от объёма залежи
		
		for (int dx = -(int)radius; dx <= (int)radius; dx++) {
			for (int dy = -(int)radius; dy <= (int)radius; dy++) {
				for (int dz = -(int)radius; dz <= (int)radius; dz++) {
					// Вычисляем расстояние от центра залежи
					double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
					
					// Генерируем блок руды, если он в радиусе залежи
					if (distance <= radius && random.nextFloat() <= 0.7) { // 70% шанс замены камня на руду
						int x = startX + dx;
						int y = startY + dy;
						int z = startZ + dz;
						
						// Проверяем, находится ли координата в этом чанке
						int localX = x - (chunk.getPos().x << 4); // Локальная X относительно начала чанка
						int localZ = z - (chunk.getPos().z << 4); // Локальная Z относительно начала чанка
						
						// Veins near the chunk edge are cut off rather than written into
						// neighbouring chunks.
						if (localX < 0 || localX >= 16 || localZ < 0 || localZ >= 16) {
							continue; // Выходим за границу чанка
						}
						
						BlockPos pos = new BlockPos(x, y, z);
						BlockState existing = chunk.getBlockState(pos);
						
						// Заменяем только камень и deepslate
						if (existing.is(Blocks.STONE) || existing.is(Blocks.DEEPSLATE)) {
							int sectionIndex = chunk.getSectionIndex(y);
							if (sectionIndex >= 0 && sectionIndex < chunk.getSectionsCount()) {
								LevelChunkSection section = chunk.getSection(sectionIndex);
								// y & 15 gives the Y within the section and also holds for
								// negative y: -1 gives 15.
								section.setBlockState(localX, y & 15, localZ, oreBlock, false);
							}
						}
					}
				}
			}
		}
	}
}
