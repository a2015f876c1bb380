package example;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.mcreator.arda.ArdaConfig;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;

/**
 * The host: starts the game's stand-in in single-player form with the mod, logs in one player and
 * runs the lines of standard input as the player's commands and actions. Prints what the game
 * would show the player.
 *
 * Options: --seed N, --view-distance N.
 */
public class ArdaExample {

	/** A verb of the host, by the first word of its line. */
	public interface Verb {
		void run(ArdaExample host, String[] words) throws Exception;
	}

	public static final Map<String, Verb> VERBS = new LinkedHashMap<>();

	static {
		VERBS.put("tick", (host, words) -> host.tick(words.length > 1 ? Integer.parseInt(words[1]) : 1));
		VERBS.put("where", (host, words) -> host.where());
	}

	public final MinecraftServer server;
	public final ServerPlayer player;
	private int packetsShown;

	public ArdaExample(long seed, int viewDistance) {
		server = new MinecraftServer(seed, viewDistance);
		server.start();
		player = new ServerPlayer(server, server.overworld(), "Player");
		player.setPos(0.5, 64, 0.5);
		server.getPlayerList().placeNewPlayer(player, server.overworld());
	}

	/** Loads the mod for the client side (with its integrated server) and prints what was loaded. */
	public static void loadMod() {
		ModLoader.load(Dist.CLIENT);
		for (Object mod : ModLoader.getMods())
			System.out.println("constructed " + mod.getClass().getName());
		for (Registry<?> registry : BuiltInRegistries.REGISTRY) {
			long mine = registry.keySet().stream().filter(id -> id.getNamespace().equals("arda")).count();
			System.out.println("registry " + registry.key().location() + ": " + mine + " arda entries (" + registry.size() + " in all)");
		}
		System.out.println("mixins applied (" + ModLoader.getAppliedMixins().size() + "): " + String.join(", ", ModLoader.getAppliedMixins()));
		System.out.println("mixins failed (" + ModLoader.getFailedMixins().size() + ")" + (ModLoader.getFailedMixins().isEmpty() ? "" : ":"));
		ModLoader.getFailedMixins().forEach((mixin, why) -> System.out.println("  " + mixin + ": " + why));
		System.out.println("config: spawnDisableMode = " + ArdaConfig.getSpawnDisableMode() + ", enableDebugLogging = " + ArdaConfig.isDebugLoggingEnabled());
	}

	public static void main(String[] args) throws Exception {
		long seed = 12345L;
		int viewDistance = 2;
		// The exec plugin hands the options over as one argument.
		args = String.join(" ", args).trim().split("\\s+");
		for (int i = 0; i + 1 < args.length; i += 2) {
			switch (args[i]) {
				case "--seed" -> seed = Long.parseLong(args[i + 1]);
				case "--view-distance" -> viewDistance = Integer.parseInt(args[i + 1]);
				default -> throw new IllegalArgumentException("unknown option " + args[i]);
			}
		}
		loadMod();
		ArdaExample host = new ArdaExample(seed, viewDistance);
		System.out.println("logged in " + host.player.getName());
		host.showPackets();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			System.out.println("> " + line);
			if (line.equals("quit"))
				break;
			host.run(line);
		}
		host.server.stop();
		System.out.println("stopped");
		System.exit(0);
	}

	public void run(String line) {
		String[] words = line.split("\\s+");
		Verb verb = VERBS.get(words[0]);
		try {
			if (verb == null)
				System.out.println("unknown verb " + words[0] + "; verbs: " + String.join(", ", VERBS.keySet()) + ", quit");
			else
				verb.run(this, words);
		} catch (Exception e) {
			System.out.println("failed: " + e);
		}
		showPackets();
	}

	public void tick(int count) {
		for (int i = 0; i < count; i++)
			server.tickServer();
		System.out.println("ticked " + count + " (server tick " + server.getTickCount() + ")");
	}

	public void where() {
		ResourceLocation dimension = player.level().dimension().location();
		System.out.printf("%s at (%.2f, %.2f, %.2f)%n", dimension, player.getX(), player.getY(), player.getZ());
	}

	/** Prints the packets sent to the player since the last call, one line each. */
	public void showPackets() {
		List<Packet<?>> sent = player.connection.sentPackets();
		for (; packetsShown < sent.size(); packetsShown++)
			System.out.println(sent.get(packetsShown));
	}
}
