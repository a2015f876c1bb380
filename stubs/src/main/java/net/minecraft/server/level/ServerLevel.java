// Stand-in for the game (Minecraft): a level on the server: its dimension, generator, chunks and players.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.protocol.game.ClientboundBlockUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundSoundPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.minecraft.world.level.lighting.LevelLightEngine;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.ChunkWatchEvent;

public class ServerLevel extends Level implements ServerLevelAccessor {
	private final MinecraftServer server;
	private final ResourceKey<Level> dimension;
	private final DimensionType dimensionType;
	@Nullable
	private final ChunkGenerator generator;
	private final ServerChunkCache chunkSource;
	private final DimensionDataStorage dataStorage = new DimensionDataStorage();
	private final List<Entity> entities = new java.util.concurrent.CopyOnWriteArrayList<>();
	private long dayTime;

	public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType dimensionType, @Nullable ChunkGenerator generator) {
		this.server = server;
		this.dimension = dimension;
		this.dimensionType = dimensionType;
		this.generator = generator;
		this.chunkSource = new ServerChunkCache(this);
	}

	/** Loads the chunks each player sees (telling the mod which came into view) and the ring beyond, unloads the ones beyond every ring, and runs natural spawning in the seen ones. */
	public void tickChunks() {
		List<ServerPlayer> players = players();
		for (ServerPlayer player : players) {
			ChunkTrackingView old = player.getChunkTrackingView();
			ChunkTrackingView now = new ChunkTrackingView(player.chunkPosition(), server.getPlayerList().getViewDistance());
			if (now.equals(old) && player.trackedLevel() == this)
				continue;
			player.setChunkTrackingView(now, this);
			// The ring just beyond the view is loaded too, but not sent to the player.
			int r = now.viewDistance() + 1;
			for (int dx = -r; dx <= r; dx++)
				for (int dz = -r; dz <= r; dz++) {
					int x = now.center().x + dx, z = now.center().z + dz;
					boolean seen = old != null && old.contains(x, z) && player.trackedLevel() == this;
					chunkSource.getChunk(x, z, true);
					if (!seen && now.contains(x, z))
						NeoForge.EVENT_BUS.post(new ChunkWatchEvent.Watch(player, new ChunkPos(x, z), this));
				}
		}
		net.minecraft.world.level.NaturalSpawner.SpawnState spawnState = net.minecraft.world.level.NaturalSpawner.createState();
		for (LevelChunk chunk : chunkSource.loadedChunks()) {
			boolean seen = false, kept = false;
			for (ServerPlayer player : players) {
				ChunkTrackingView view = player.getChunkTrackingView();
				seen |= view.contains(chunk.getPos());
				kept |= new ChunkTrackingView(view.center(), view.viewDistance() + 1).contains(chunk.getPos());
			}
			if (!kept)
				chunkSource.unload(chunk);
			else if (seen)
				net.minecraft.world.level.NaturalSpawner.spawnForChunk(this, chunk, spawnState, List.of(net.minecraft.world.entity.MobCategory.values()));
		}
	}

	/** Adds the entity to this level, where it stays (the stand-in does not tick mobs). */
	public boolean addFreshEntity(Entity entity) {
		entities.add(entity);
		return true;
	}

	public void addFreshEntityWithPassengers(Entity entity) {
		addFreshEntity(entity);
	}

	public List<Entity> getEntities() {
		return entities;
	}

	public LevelChunk getChunk(int x, int z) {
		return chunkSource.getChunk(x, z, true);
	}

	public LevelChunk getChunkAt(BlockPos pos) {
		return getChunk(pos.getX() >> 4, pos.getZ() >> 4);
	}

	@Nullable
	public net.minecraft.world.level.block.entity.BlockEntity getBlockEntity(BlockPos pos) {
		LevelChunk chunk = chunkSource.getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
		return chunk == null ? null : chunk.getBlockEntity(pos);
	}

	/** What the block at the position offers through the capability (the loader's lookup), or null. */
	@Nullable
	public <T, C> T getCapability(net.neoforged.neoforge.capabilities.BlockCapability<T, C> capability, BlockPos pos, C context) {
		return capability.getCapability(this, pos, getBlockState(pos), getBlockEntity(pos), context);
	}

	public boolean hasChunk(int x, int z) {
		return chunkSource.hasChunk(x, z);
	}

	public ServerChunkCache getChunkSource() {
		return chunkSource;
	}

	public LevelLightEngine getLightEngine() {
		return chunkSource.getLightEngine();
	}

	public int getBrightness(net.minecraft.world.level.LightLayer layer, BlockPos pos) {
		return getLightEngine().getBrightness(layer, pos);
	}

	@Nullable
	public ChunkGenerator getGenerator() {
		return generator;
	}

	@Override
	public int getMinY() {
		return dimensionType.minY();
	}

	@Override
	public int getHeight() {
		return dimensionType.height();
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		LevelChunk chunk = chunkSource.getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
		return chunk == null ? Blocks.AIR.defaultBlockState() : chunk.getBlockState(pos);
	}

	/** Flag 2 sends the change to the players who see the chunk. */
	@Override
	public boolean setBlock(BlockPos pos, BlockState state, int flags) {
		if (isOutsideBuildHeight(pos.getY()))
			return false;
		LevelChunk chunk = getChunkAt(pos);
		if (chunk.setBlockState(pos, state, flags) == null)
			return false;
		if ((flags & 2) != 0)
			for (ServerPlayer player : players())
				if (player.getChunkTrackingView() != null && player.getChunkTrackingView().contains(chunk.getPos()))
					player.connection.send(new ClientboundBlockUpdatePacket(pos.immutable(), state));
		// Flag 1: the six neighbours hear of the change; without flag 16 they also adapt their shape to it.
		if ((flags & 1) != 0)
			for (net.minecraft.core.Direction dir : net.minecraft.core.Direction.values())
				getBlockState(pos.relative(dir)).handleNeighborChanged(this, pos.relative(dir), state.getBlock(), null, false);
		if ((flags & 16) == 0) {
			net.minecraft.util.RandomSource random = net.minecraft.util.RandomSource.create();
			for (net.minecraft.core.Direction dir : net.minecraft.core.Direction.values()) {
				BlockState neighbour = getBlockState(pos.relative(dir));
				BlockState shaped = neighbour.updateShape(this, this, pos.relative(dir), dir.getOpposite(), pos, state, random);
				if (shaped != neighbour)
					setBlock(pos.relative(dir), shaped, flags & ~33);
			}
		}
		return true;
	}

	@Override
	public boolean isClientSide() {
		return false;
	}

	/** Sends the sound to each player in this level within its range, except the given player. */
	@Override
	public void playSound(@Nullable Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
		double x = pos.getX() + 0.5, y = pos.getY() + 0.5, z = pos.getZ() + 0.5;
		double range = sound.getRange(volume);
		for (ServerPlayer player : players())
			if (player != except && player.position().distanceToSqr(x, y, z) < range * range)
				player.connection.send(new ClientboundSoundPacket(sound, source, x, y, z, volume, pitch));
	}

	@Override
	public ResourceKey<Level> dimension() {
		return dimension;
	}

	@Override
	public RegistryAccess registryAccess() {
		return server.registryAccess();
	}

	public MinecraftServer getServer() {
		return server;
	}

	public StructureTemplateManager getStructureManager() {
		return server.getStructureManager();
	}

	public DimensionDataStorage getDataStorage() {
		return dataStorage;
	}

	public long getSeed() {
		return server.getSeed();
	}

	/** The time of day in ticks (0 at dawn of the first day; 24000 a day); it advances by one each server tick. */
	public long getDayTime() {
		return dayTime;
	}

	public void setDayTime(long dayTime) {
		this.dayTime = dayTime;
	}

	public void tickTime() {
		dayTime++;
	}

	/** The column's first free Y above its highest block of the type; the level's min Y when its chunk is not loaded. */
	public BlockPos getHeightmapPos(net.minecraft.world.level.levelgen.Heightmap.Types type, BlockPos pos) {
		LevelChunk chunk = chunkSource.getChunkNow(pos.getX() >> 4, pos.getZ() >> 4);
		return new BlockPos(pos.getX(), chunk == null ? getMinY() : chunk.getHeight(type, pos.getX(), pos.getZ()) + 1, pos.getZ());
	}

	/** Sends the particles to each player of this level within 32 blocks (512 with overrideLimiter); returns how many players got them. */
	public <T extends net.minecraft.core.particles.ParticleOptions> int sendParticles(T options, boolean overrideLimiter, boolean alwaysShow, double x, double y, double z,
			int count, double xDist, double yDist, double zDist, double speed) {
		double range = overrideLimiter ? 512 : 32;
		int sent = 0;
		for (ServerPlayer player : players())
			if (player.position().distanceToSqr(x, y, z) < range * range) {
				player.connection.send(new net.minecraft.network.protocol.game.ClientboundLevelParticlesPacket(options, overrideLimiter, alwaysShow, x, y, z,
						(float) xDist, (float) yDist, (float) zDist, (float) speed, count));
				sent++;
			}
		return sent;
	}

	public List<ServerPlayer> players() {
		List<ServerPlayer> result = new ArrayList<>();
		for (ServerPlayer player : server.getPlayerList().getPlayers())
			if (player.level() == this)
				result.add(player);
		return result;
	}
}
