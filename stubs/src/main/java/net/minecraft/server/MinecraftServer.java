// Stand-in for the game (Minecraft): the server (here the integrated one of a single-player game): its levels, players, tick and task queue.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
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
	private final long seed;
	private Thread serverThread;
	private int tickCount;

	public MinecraftServer(long seed, int viewDistance) {
		this.seed = seed;
		this.playerList = new PlayerList(this, viewDistance);
	}

	/** Makes the levels, then posts the start events; the calling thread is the server thread from now on. */
	public void start() {
		serverThread = Thread.currentThread();
		ServerLifecycleHooks.setCurrentServer(this);
		levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
		NeoForge.EVENT_BUS.post(new ServerStartingEvent(this));
		for (ServerLevel level : levels.values())
			NeoForge.EVENT_BUS.post(new LevelEvent.Load(level));
		NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
	}

	/** One server tick: the tick events, each player's entity tick, then the queued tasks. */
	public void tickServer() {
		tickCount++;
		NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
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

	public PlayerList getPlayerList() {
		return playerList;
	}

	public int getTickCount() {
		return tickCount;
	}

	public long getSeed() {
		return seed;
	}

	public List<ServerLevel> levels() {
		return List.copyOf(levels.values());
	}
}
