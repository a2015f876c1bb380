// Stand-in for the game (Minecraft): the server (here the integrated one of a single-player game): its levels, players, tick and task queue.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;
import java.util.function.Supplier;

import com.google.gson.JsonObject;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplateManager;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class MinecraftServer implements Executor {
	private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
	private final PlayerList playerList;
	private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
	private final net.minecraft.commands.Commands commands = new net.minecraft.commands.Commands();
	private final long seed;
	private Thread serverThread;
	private RegistryAccess registryAccess = RegistryAccess.builtIn();
	private final StructureTemplateManager structureManager = new StructureTemplateManager();
	private int tickCount;
	private long nextTickTime = System.nanoTime();

	public MinecraftServer(long seed, int viewDistance) {
		this.seed = seed;
		this.playerList = new PlayerList(this, viewDistance);
	}

	/** Makes the levels, then posts the start events; the calling thread is the server thread from now on. */
	public void start() {
		serverThread = Thread.currentThread();
		ServerLifecycleHooks.setCurrentServer(this);
		loadLevels();
		NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
		for (ServerLevel level : levels.values())
			NeoForge.EVENT_BUS.post(new LevelEvent.Load(level));
		NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.RegisterCommandsEvent(commands.getDispatcher()));
		NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
	}

	/**
	 * One server tick: the tick events, each level's chunks, each player's entity tick, then the
	 * queued tasks. Like the game, the server keeps to 20 ticks a second: a tick starts no sooner
	 * than 50 ms after the one before.
	 */
	public void tickServer() {
		long wait = nextTickTime - System.nanoTime();
		if (wait > 0)
			java.util.concurrent.locks.LockSupport.parkNanos(wait);
		nextTickTime = Math.max(nextTickTime, System.nanoTime()) + 50_000_000L;
		tickCount++;
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
		for (ServerLevel level : levels.values()) {
			level.tickTime();
			level.tickChunks();
		}
		for (ServerPlayer player : new ArrayList<>(playerList.getPlayers()))
			NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(player));
		runAllTasks();
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
	}

	public void runAllTasks() {
		Runnable task;
		while ((task = tasks.poll()) != null)
			task.run();
	}

	public void stop() {
		for (ServerPlayer player : new ArrayList<>(playerList.getPlayers()))
			playerList.remove(player);
		NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
		for (ServerLevel level : levels.values())
			NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
		ServerLifecycleHooks.setCurrentServer(null);
	}

	/**
	 * The overworld, and a level for each dimension file `data/<ns>/dimension/<name>.json` on the
	 * class path: its `type` names a `dimension_type` file (min_y, height), its `generator` is decoded
	 * with the codec registered for the generator's `type`. Biomes come from `worldgen/biome` files.
	 */
	private void loadLevels() {
		MappedRegistry<Biome> biomes = new MappedRegistry<>(Registries.BIOME);
		biomes.register(Biomes.PLAINS, new Biome());
		DataFiles.list("worldgen/biome").forEach((id, json) -> {
			if (!biomes.containsKey(id))
				biomes.register(ResourceKey.create(Registries.BIOME, id), new Biome());
		});
		registryAccess = new RegistryAccess.ImmutableRegistryAccess(List.of(biomes), RegistryAccess.builtIn());
		Map<ResourceLocation, JsonObject> types = DataFiles.list("dimension_type");
		levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD, DimensionType.OVERWORLD, null));
		DataFiles.list("dimension").forEach((id, json) -> {
			JsonObject type = types.get(ResourceLocation.parse(json.get("type").getAsString()));
			JsonObject generator = json.getAsJsonObject("generator");
			MapCodec<? extends ChunkGenerator> codec = BuiltInRegistries.CHUNK_GENERATOR.getValue(ResourceLocation.parse(generator.get("type").getAsString()));
			levels.put(ResourceKey.create(Registries.DIMENSION, id), new ServerLevel(this, ResourceKey.create(Registries.DIMENSION, id),
					new DimensionType(type.get("min_y").getAsInt(), type.get("height").getAsInt()), codec.decode((Map<?, ?>) DataFiles.plain(generator))));
		});
	}

	public StructureTemplateManager getStructureManager() {
		return structureManager;
	}

	public RegistryAccess registryAccess() {
		return registryAccess;
	}

	/** Runs the task on the server thread (at once when called there) and completes with its result. */
	public <T> CompletableFuture<T> submit(Supplier<T> task) {
		if (isSameThread())
			return CompletableFuture.completedFuture(task.get());
		CompletableFuture<T> result = new CompletableFuture<>();
		execute(() -> {
			try {
				result.complete(task.get());
			} catch (Throwable e) {
				result.completeExceptionally(e);
			}
		});
		return result;
	}

	/** Queues the task for the server thread; the next tick runs it. */
	@Override
	public void execute(Runnable task) {
		tasks.add(task);
	}

	public boolean isSameThread() {
		return Thread.currentThread() == serverThread;
	}

	public ServerLevel getLevel(ResourceKey<Level> key) {
		return levels.get(key);
	}

	public ServerLevel overworld() {
		return levels.get(Level.OVERWORLD);
	}

	public Iterable<ServerLevel> getAllLevels() {
		return levels.values();
	}

	public net.minecraft.commands.Commands getCommands() {
		return commands;
	}

	public PlayerList getPlayerList() {
		return playerList;
	}

	public int getTickCount() {
		return tickCount;
	}

	public long getSeed() {
		return seed;
	}
}
