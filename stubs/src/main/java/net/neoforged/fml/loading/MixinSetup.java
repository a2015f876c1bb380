// Stand-in for the loader (NeoForge/FML): starts the Mixin library and records which mixins were applied or failed.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.extensibility.IMixinConfig;
import org.spongepowered.asm.mixin.extensibility.IMixinErrorHandler;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Order as the library wants it: bootstrap, add the configs named in the mods' neoforge.mods.toml,
 * move to the DEFAULT phase, create the transformer (once per JVM).
 */
public final class MixinSetup {
	private static final List<String> MIXINS = new ArrayList<>();
	private static final Map<String, String> FAILED = new LinkedHashMap<>();
	private static final List<IMixinConfig> CONFIGS = new ArrayList<>();
	private static volatile IMixinTransformer transformer;
	private static Thread initialising;
	private static boolean clientSide;

	private MixinSetup() {
	}

	/**
	 * Starts Mixin once for the given side (its "client" or "server" mixins apply); later calls do
	 * nothing. Started for the client by the first game class loaded before this was called.
	 */
	public static synchronized void init(boolean client) {
		if (transformer != null && clientSide != client)
			throw new IllegalStateException("mixins were already started for the " + (clientSide ? "client" : "server"));
		if (transformer != null || initialising != null)
			return;
		initialising = Thread.currentThread();
		clientSide = client;
		try {
			// Mixin initialisers go right after the super() call, ahead of the target's own field
			// assignments: else a @Shadow field declared with an initialiser (NullSectionLevelChunkMixin's
			// "final Level level = null") would overwrite the value the target's constructor stored.
			System.setProperty("mixin.initialiserInjectionMode", "safe");
			MixinBootstrap.init();
			MixinEnvironment environment = MixinEnvironment.getDefaultEnvironment();
			environment.setSide(client ? MixinEnvironment.Side.CLIENT : MixinEnvironment.Side.SERVER);
			for (String name : ModScanner.mixinConfigs())
				Mixins.addConfiguration(name);
			for (Config config : Mixins.getConfigs()) {
				CONFIGS.add(config.getConfig());
				MIXINS.addAll(mixinNames(config.getName(), client));
			}
			Mixins.registerErrorHandlerClass(ErrorHandler.class.getName());
			StandInMixinService service = StandInMixinService.current();
			service.gotoPhase(MixinEnvironment.Phase.DEFAULT);
			IMixinTransformer created = service.transformerFactory().createTransformer();
			// Makes the library read the configs now, so their targets are known.
			created.couldTransformClass(MixinEnvironment.getCurrentEnvironment(), MixinSetup.class.getName());
			transformer = created;
		} finally {
			initialising = null;
		}
	}

	/** Passes a class through the mixins; bytes may be null (a class Mixin generates). */
	static byte[] transform(String name, byte[] bytes) {
		if (transformer == null) {
			if (initialising == Thread.currentThread() || !(name.startsWith("net.minecraft.") || name.startsWith("com.mojang.")))
				return bytes;
			init(true);
		}
		return transformer.transformClassBytes(name, name, bytes);
	}

	/** Fills the node with a class Mixin generates; false when the name is not one. */
	static boolean generate(String name, ClassNode node) {
		return transformer != null && transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name, node);
	}

	/** Loads (without initialising) every class a mixin targets, so every mixin is applied now. */
	public static void loadTargets(ClassLoader loader) {
		for (IMixinConfig config : CONFIGS) {
			for (String target : config.getTargets()) {
				try {
					Class.forName(target.replace('/', '.'), false, loader);
				} catch (ClassNotFoundException e) {
					fail(target, "target class not found");
				}
			}
		}
	}

	/** Names of the mixin classes applied so far. */
	public static synchronized List<String> getApplied() {
		List<String> applied = new ArrayList<>();
		for (String mixin : MIXINS)
			// The library records a mixin as applied on the mixin's own ClassInfo.
			if (!Mixins.getMixinsForClass(mixin).isEmpty() && !FAILED.containsKey(mixin))
				applied.add(mixin);
		return applied;
	}

	/** The mixin class names a config lists for this side. */
	private static List<String> mixinNames(String config, boolean client) {
		List<String> names = new ArrayList<>();
		try (InputStream in = MixinSetup.class.getClassLoader().getResourceAsStream(config)) {
			JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			String pkg = json.get("package").getAsString();
			for (String list : new String[] { "mixins", client ? "client" : "server" })
				if (json.has(list))
					for (JsonElement name : json.getAsJsonArray(list)) {
						String mixin = pkg + "." + name.getAsString();
						names.add(mixin);
						if (MixinSetup.class.getClassLoader().getResource(mixin.replace('.', '/') + ".class") == null)
							fail(mixin, "mixin class not found");
					}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return names;
	}

	/** Mixin (or target) class name to the reason it failed. */
	public static synchronized Map<String, String> getFailed() {
		return Collections.unmodifiableMap(new LinkedHashMap<>(FAILED));
	}

	private static synchronized void fail(String name, String reason) {
		FAILED.putIfAbsent(name, reason);
	}

	/** Named to the library by class name; the library makes it. */
	public static class ErrorHandler implements IMixinErrorHandler {
		@Override
		public ErrorAction onPrepareError(IMixinConfig config, Throwable th, IMixinInfo mixin, ErrorAction action) {
			fail(mixin.getClassName(), String.valueOf(th.getMessage()));
			return action;
		}

		@Override
		public ErrorAction onApplyError(String targetClassName, Throwable th, IMixinInfo mixin, ErrorAction action) {
			fail(mixin.getClassName(), targetClassName + ": " + th.getMessage());
			return action;
		}
	}
}
