/*
 * Runs the game's server with the mod and one logged-in player, taking each line of standard input
 * as a verb looked up by its first word in VERBS and printing what results. main reads the
 * options, calls loadMod to print what the mod registered, constructs the host, then feeds each
 * input line to run. After every line, run hands new packets to the client side through
 * ClientVerbs.deliver and prints packets and chat not yet shown. Two separate cursors,
 * packetsShown and packetsDelivered, walk the same list of sent packets, so each packet is printed
 * once and handed to the client once.
 */
package example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.mcreator.arda.ArdaConfig;
import net.mcreator.arda.procedures.SlicedWorldGeneratorProcedure;
import net.mcreator.arda.procedures.StructureSettlementData;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundLevelChunkWithLightPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.client.ClientCommandHandler;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

/**
 * The host: starts the game's stand-in in single-player form with the mod, logs in one player and
 * runs the lines of standard input as the player's commands and actions. Prints what the game
 * would show the player.
 *
 * Options: --seed N, --view-distance N, --dimension ID, --pos X,Y,Z.
 */
public class ArdaExample {

	/** A verb of the host, by the first word of its line. */
	public interface Verb {
		/**
		 * words is the whole input line split on whitespace, so words[0] is the verb itself and
		 * its arguments start at words[1].
		 */
		void run(ArdaExample host, String[] words) throws Exception;
	}

	/**
	 * Insertion order is kept, so the unknown-verb message lists verbs in the order they were put;
	 * putting an existing key again replaces the earlier verb.
	 */
	public static final Map<String, Verb> VERBS = new LinkedHashMap<>();

	static {
		// With no count one tick runs; a count that is not a number throws NumberFormatException,
		// which run catches and prints as failed.
		VERBS.put("tick", (host, words) -> host.tick(words.length > 1 ? Integer.parseInt(words[1]) : 1));
		VERBS.put("where", (host, words) -> host.where());
		RegistryVerbs.register(VERBS);
		BlockVerbs.register(VERBS);
		ClientVerbs.register(VERBS);
		// Needs X and Z as words 1 and 2; a missing word throws ArrayIndexOutOfBoundsException,
		// caught in run.
		VERBS.put("column", (host, words) -> host.column(Integer.parseInt(words[1]), Integer.parseInt(words[2])));
		// A new ServerPlayerGameMode is made for each use and right-clicks with the main-hand item
		// without a target block; the InteractionResult is printed.
		VERBS.put("use", (host, words) -> System.out.println("use: " + new ServerPlayerGameMode(host.player).useItem(host.player, host.player.level(),
				host.player.getItemInHand(InteractionHand.MAIN_HAND), InteractionHand.MAIN_HAND)));
		// The same ServerPlayer object, not a new one, is removed and then placed back into the
		// level it is currently in.
		VERBS.put("relog", (host, words) -> {
			host.server.getPlayerList().remove(host.player);
			host.server.getPlayerList().placeNewPlayer(host.player, host.player.level());
			System.out.println("logged in again " + host.player.getName().getString());
		});
		// Any line starting with a slash reaches this key, whatever its first word; joining with
		// single spaces and dropping the first character gives the command, so "/give @s  stone"
		// becomes "give @s stone" with repeated spaces collapsed.
		VERBS.put("/", (host, words) -> host.command(String.join(" ", words).substring(1)));
	}

	public final MinecraftServer server;
	public final ServerPlayer player;
	/**
	 * Index into the player's sent packets of the next one showPackets prints.
	 */
	private int packetsShown;
	/**
	 * Index into the client player's messages of the next one printed as chat.
	 */
	private int clientMessagesShown;
	/**
	 * Index of the next sent packet ClientVerbs.deliver hands to the client; package-private
	 * because ClientVerbs advances it.
	 */
	int packetsDelivered;

	/** Starts the server and logs the player in where a saved world would have them: in the dimension at the position. */
	public ArdaExample(long seed, int viewDistance, String dimension, double[] pos) {
		server = new MinecraftServer(seed, viewDistance);
		// The server must be started before its levels can be looked up.
		server.start();
		// The dimension text is parsed as a resource location such as minecraft:overworld; an
		// unknown one gives null and ends construction with the exception below.
		ServerLevel level = server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(dimension)));
		if (level == null)
			throw new IllegalArgumentException("no dimension " + dimension);
		player = new ServerPlayer(server, level, "Player");
		// The position is set before placeNewPlayer, so the player joins at it.
		player.setPos(pos[0], pos[1], pos[2]);
		server.getPlayerList().placeNewPlayer(player, level);
		// Gives the client a level and the packets from the login before client commands are set
		// up.
		ClientVerbs.deliver(this);
		// Client commands run with permission level 4, the highest operator level.
		ClientCommandHandler.init(new CommandSourceStack(player, 4));
	}

	/** Loads the mod for the client side (with its integrated server) and prints what was loaded. */
	public static void loadMod() {
		ModLoader.load(Dist.CLIENT);
		for (Object mod : ModLoader.getMods())
			System.out.println("constructed " + mod.getClass().getName());
		for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
			// Counts ids in the arda namespace, shown against the registry's total size.
			long mine = registry.keySet().stream().filter(id -> id.getNamespace().equals("arda")).count();
			System.out.println("registry " + registry.key().location() + ": " + mine + " arda entries (" + registry.size() + " in all)");
		}
		List<String> unbound = new ArrayList<>();
		// Every holder of an attached DeferredRegister that did not get bound is collected by id;
		// an empty list prints none.
		for (DeferredRegister<?> register : DeferredRegister.getAttached())
			register.getEntries().stream().filter(holder -> !holder.isBound()).forEach(holder -> unbound.add(holder.getId().toString()));
		System.out.println("unbound holders: " + (unbound.isEmpty() ? "none" : String.join(", ", unbound)));
		System.out.println("mixins applied (" + ModLoader.getAppliedMixins().size() + "): " + String.join(", ", ModLoader.getAppliedMixins()));
		System.out.println("mixins failed (" + ModLoader.getFailedMixins().size() + ")" + (ModLoader.getFailedMixins().isEmpty() ? "" : ":"));
		ModLoader.getFailedMixins().forEach((mixin, why) -> System.out.println("  " + mixin + ": " + why));
		System.out.println("config: spawnDisableMode = " + ArdaConfig.getSpawnDisableMode() + ", enableDebugLogging = " + ArdaConfig.isDebugLoggingEnabled());
		Minecraft minecraft = Minecraft.getInstance();
		minecraft.getEntityModels().getLayerDefinitions().forEach((layer, definition) -> System.out.println("layer " + layer + ": " + definition));
		EntityRenderers.createEntityRenderers(new EntityRendererProvider.Context(minecraft.getEntityModels()))
				.forEach((type, renderer) -> System.out.println("renderer " + BuiltInRegistries.ENTITY_TYPE.getKey(type) + ": " + renderer));
		// origin is used so a provider made from a lambda prints the class that defined it.
		minecraft.particleEngine.getProviders().forEach((type, provider) -> System.out.println("particle provider " + BuiltInRegistries.PARTICLE_TYPE.getKey(type) + ": " + origin(provider)));
		// The config screen extension point may be absent; when present, one screen is made with a
		// null parent to print its class.
		Object screens = ModLoader.getModContainer().getExtensionPoints().get(IConfigScreenFactory.class);
		if (screens != null)
			System.out.println("config screen factory: " + origin(screens) + ", makes " + ((IConfigScreenFactory) screens).createScreen(minecraft, null).getClass().getSimpleName());
	}

	/** The class that made a lambda, else the object's class. */
	private static String origin(Object made) {
		// Cuts the $$Lambda marker and everything after it, so "example.Foo$$Lambda$12" gives
		// "example.Foo"; other class names come back unchanged.
		return made.getClass().getName().replaceAll("\\$\\$Lambda.*", "");
	}

	public static void main(String[] args) throws Exception {
		long seed = 12345L;
		int viewDistance = 2;
		String dimension = "minecraft:overworld";
		double[] pos = { 0.5, 64, 0.5 };
		// The exec plugin hands the options over as one argument.
		args = String.join(" ", args).trim().split("\\s+");
		// Options are read in pairs; a last option without a value is skipped silently, and an
		// unknown option ends main with an exception.
		for (int i = 0; i + 1 < args.length; i += 2) {
			switch (args[i]) {
				case "--seed" -> seed = Long.parseLong(args[i + 1]);
				case "--view-distance" -> viewDistance = Integer.parseInt(args[i + 1]);
				case "--dimension" -> dimension = args[i + 1];
				// Expects three comma-separated numbers such as 0.5,64,0.5; fewer make the
				// constructor fail at pos[2].
				case "--pos" -> pos = java.util.Arrays.stream(args[i + 1].split(",")).mapToDouble(Double::parseDouble).toArray();
				default -> throw new IllegalArgumentException("unknown option " + args[i]);
			}
		}
		// The mod is loaded and its registrations printed before the server is created.
		loadMod();
		ArdaExample host = new ArdaExample(seed, viewDistance, dimension, pos);
		System.out.println("logged in " + host.player.getName().getString());
		// Prints the login packets before the first input line is read.
		host.showPackets();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			// Blank lines and lines starting with # are skipped without being echoed.
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			System.out.println("> " + line);
			// quit is echoed, then ends the loop; the end of input ends it as well.
			if (line.equals("quit"))
				break;
			host.run(line);
		}
		host.server.stop();
		System.out.println("stopped");
		// Exits the process explicitly once the server has stopped.
		System.exit(0);
	}

	public void run(String line) {
		String[] words = line.split("\\s+");
		// A line starting with a slash always maps to the "/" verb, whatever its first word.
		Verb verb = VERBS.get(line.startsWith("/") ? "/" : words[0]);
		// Any Exception from a verb is printed instead of thrown, so one bad line does not end the
		// input loop.
		try {
			if (verb == null)
				System.out.println("unknown verb " + words[0] + "; verbs: " + String.join(", ", VERBS.keySet()) + ", quit");
			else
				verb.run(this, words);
		} catch (Exception e) {
			System.out.println("failed: " + e);
		}
		// Runs after every line, including unknown or failed ones, so packets the verb caused
		// reach the client before they are printed.
		ClientVerbs.deliver(this);
		showPackets();
	}

	/**
	 * Each server tick is followed by one client tick that delivers the new packets and counts
	 * particle packets; a count of 0 or less runs no tick but still prints.
	 */
	public void tick(int count) {
		int particles = 0;
		for (int i = 0; i < count; i++) {
			server.tickServer();
			particles += ClientVerbs.tick(this);
		}
		System.out.println("ticked " + count + " (server tick " + server.getTickCount() + ")");
		ClientVerbs.showParticles(particles);
	}

	/** A command line of the player (without slash): the client's commands first, then the server's, as the game does. */
	public void command(String command) {
		// runCommand returning false means no client command took the line, which then goes to the
		// server with permission level 4.
		if (!ClientCommandHandler.runCommand(command))
			server.getCommands().performPrefixedCommand(new CommandSourceStack(player, 4), command);
	}

	public void where() {
		ResourceLocation dimension = player.level().dimension().location();
		System.out.printf("%s at (%.2f, %.2f, %.2f)%n", dimension, player.getX(), player.getY(), player.getZ());
		// Counts every chunk packet sent since login, not only those since the last line.
		long chunks = player.connection.sentPackets().stream().filter(p -> p instanceof ClientboundLevelChunkWithLightPacket).count();
		System.out.println("chunk packets received: " + chunks);
		StringBuilder items = new StringBuilder("inventory:");
		for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
			ItemStack stack = player.getInventory().getItem(i);
			if (!stack.isEmpty())
				items.append(' ').append(stack.getCount()).append(' ').append(BuiltInRegistries.ITEM.getKey(stack.getItem())).append(i == player.getInventory().selected ? " (held)" : "");
		}
		System.out.println(items);
		Map<String, Integer> near = new java.util.TreeMap<>();
		// Entities closer than 128 blocks are counted by type id in a TreeMap, so the printout is
		// sorted.
		for (Entity entity : player.level().getEntities())
			if (entity.position().distanceTo(player.position()) < 128)
				near.merge(String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType())), 1, Integer::sum);
		System.out.println("entities within 128 blocks: " + near);
		if (SlicedWorldGeneratorProcedure.isArdaDimension(player.level()))
			settlements(player.level(), player.blockPosition().getX() >> 4, player.blockPosition().getZ() >> 4, 24);
	}

	/** The settlement pieces planned within radius chunks, with the entrance where one was placed and the blocks under it. */
	private static void settlements(ServerLevel level, int chunkX, int chunkZ, int radius) {
		StructureSettlementData data = StructureSettlementData.get(level);
		for (int x = chunkX - radius; x <= chunkX + radius; x++)
			for (int z = chunkZ - radius; z <= chunkZ + radius; z++) {
				StructureSettlementData.PlannedStructure plan = data.getStructurePlan(new ChunkPos(x, z));
				BlockPos entrance = data.getEntrancePos(new ChunkPos(x, z));
				// Chunks with neither a plan nor an entrance print nothing.
				if (plan == null && entrance == null)
					continue;
				// A chunk with an entrance but no plan prints "-" in place of structure and
				// rotation.
				StringBuilder line = new StringBuilder("settlement chunk [" + x + ", " + z + "]: " + (plan == null ? "-" : plan.structureId + " " + plan.rotation));
				if (entrance == null) {
					System.out.println(line.append(", not placed"));
					continue;
				}
				Map<String, Integer> under = new java.util.TreeMap<>();
				// The corners (-1,-1,-1) and (1,-1,1) span the nine positions of the layer one
				// block below the entrance.
				for (BlockPos at : BlockPos.betweenClosed(entrance.offset(-1, -1, -1), entrance.offset(1, -1, 1)))
					under.merge(BuiltInRegistries.BLOCK.getKey(level.getBlockState(at).getBlock()).toString(), 1, Integer::sum);
				System.out.println(line.append(", entrance at ").append(entrance.toShortString()).append(" = ")
						.append(BuiltInRegistries.BLOCK.getKey(level.getBlockState(entrance).getBlock())).append(", the 3x3 under it ").append(under));
			}
	}

	/** The top blocks of a column with their Y, and its WORLD_SURFACE height. */
	public void column(int x, int z) {
		ServerLevel level = player.level();
		// Shifting by 4 finds the chunk that holds the column.
		LevelChunk chunk = level.getChunk(x >> 4, z >> 4);
		int surface = chunk.getHeight(Heightmap.Types.WORLD_SURFACE, x, z);
		StringBuilder line = new StringBuilder("column (" + x + ", " + z + ") WORLD_SURFACE " + surface + ":");
		// Prints up to eight blocks from the surface height down, e.g. surface 70 shows 70 to 63,
		// stopping early at the level's lowest Y.
		for (int y = surface; y > surface - 8 && y >= level.getMinY(); y--)
			line.append(' ').append(y).append('=').append(BuiltInRegistries.BLOCK.getKey(chunk.getBlockState(new BlockPos(x, y, z)).getBlock()));
		System.out.println(line);
	}

	/** Prints the packets sent to the player since the last call, one line each. */
	public void showPackets() {
		List<Packet<?>> sent = player.connection.sentPackets();
		// packetsShown keeps its value between calls, so only packets added since the last call
		// print.
		for (; packetsShown < sent.size(); packetsShown++)
			System.out.println(sent.get(packetsShown));
		// Before the client has a player there are no messages to print.
		List<Component> shown = Minecraft.getInstance().player == null ? List.of() : Minecraft.getInstance().player.messages;
		for (; clientMessagesShown < shown.size(); clientMessagesShown++)
			System.out.println("[chat] " + shown.get(clientMessagesShown).getString());
	}
}
