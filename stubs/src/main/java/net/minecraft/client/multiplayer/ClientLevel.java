// Stand-in for the game (Minecraft): the level the client shows; it holds no blocks here, and its particles go to the client's particle engine.
package net.minecraft.client.multiplayer;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkAccess;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.chunk.status.ChunkStatus;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class ClientLevel extends Level {
	public final RandomSource random = RandomSource.create();
	private final ResourceKey<Level> dimension;
	private final ClientChunkCache chunkSource;

	public ClientLevel(ResourceKey<Level> dimension) {
		this.dimension = dimension;
		this.chunkSource = new ClientChunkCache(this);
	}

	public ClientChunkCache getChunkSource() {
		return chunkSource;
	}

	/** The chunk received at the position, or null. */
	@Nullable
	public LevelChunk getChunk(int x, int z) {
		return chunkSource.getChunk(x, z);
	}

	@Nullable
	public ChunkAccess getChunk(int x, int z, ChunkStatus status, boolean load) {
		return chunkSource.getChunk(x, z);
	}

	public LevelLightEngine getLightEngine() {
		return chunkSource.getLightEngine();
	}

	public int getBrightness(LightLayer layer, BlockPos pos) {
		return getLightEngine().getBrightness(layer, pos);
	}

	/** The height of the dimension, as the (integrated) server told the client. */
	@Override
	public int getMinY() {
		Level server = serverLevel();
		return server == null ? super.getMinY() : server.getMinY();
	}

	@Override
	public int getHeight() {
		Level server = serverLevel();
		return server == null ? super.getHeight() : server.getHeight();
	}

	/** The integrated server's level of this dimension, or null. */
	@Nullable
	private Level serverLevel() {
		return ServerLifecycleHooks.getCurrentServer().getLevel(dimension());
	}

	/** The registries the (integrated) server sent the client. */
	@Override
	public RegistryAccess registryAccess() {
		return ServerLifecycleHooks.getCurrentServer() == null ? super.registryAccess() : ServerLifecycleHooks.getCurrentServer().registryAccess();
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		// The chunk packets of the stand-in carry no blocks: in single player the client reads them
		// from the integrated server's level.
		Level server = serverLevel();
		return server == null ? Blocks.AIR.defaultBlockState() : server.getBlockState(pos);
	}

	/** The blocks' display ticks (flames, smoke) at random positions within 16 and 32 blocks of the player. */
	public void animateTick(BlockPos center) {
		BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
		for (int i = 0; i < 667; i++)
			for (int radius : new int[] { 16, 32 }) {
				pos.set(center.getX() + random.nextInt(radius) - random.nextInt(radius), center.getY() + random.nextInt(radius) - random.nextInt(radius),
						center.getZ() + random.nextInt(radius) - random.nextInt(radius));
				BlockState state = getBlockState(pos);
				state.getBlock().animateTick(state, this, pos.immutable(), random);
			}
	}

	@Override
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		return false;
	}

	@Override
	public boolean isClientSide() {
		return true;
	}

	@Override
	public void playSound(@Nullable Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
	}

	@Override
	public void addParticle(ParticleOptions particle, double x, double y, double z, double xSpeed, double ySpeed, double zSpeed) {
		Minecraft.getInstance().particleEngine.createParticle(particle, x, y, z, xSpeed, ySpeed, zSpeed);
	}

	@Override
	public ResourceKey<Level> dimension() {
		return dimension;
	}
}
