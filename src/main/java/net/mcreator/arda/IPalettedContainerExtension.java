/*
 * Declares extra operations, prefixed arda$, for a paletted container: reading and filling a
 * section's block states, presetting its palette, counting resizes and filling biomes.
 */
package net.mcreator.arda;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

public interface IPalettedContainerExtension {
   BlockState[] arda$readSection();
   boolean arda$fillSection(BlockState[] states);
   boolean arda$preInitPalette(List<BlockState> states);
   int arda$getResizeCount();
   void arda$resetResizeCount();
   boolean arda$fillBiomes(Holder<Biome>[] biomes);
}
