package net.mcreator.arda;

import java.util.Set;
import java.util.function.BooleanSupplier;

import example.ArdaExample;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.phys.Vec3;

/** The game as the example starts it, loaded once per test JVM (the loader starts only once). */
public final class TestGame {
	private static ArdaExample host;

	private TestGame() {
	}

	public static synchronized ArdaExample host() {
		if (host == null) {
			ArdaExample.loadMod();
			host = new ArdaExample(12345L, 2, "minecraft:overworld", new double[] { 0.5, 64, 0.5 });
		}
		return host;
	}

	public static ServerLevel level(String dimension) {
		return host().server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(dimension)));
	}

	/** Puts the player at the position, as a teleport does. */
	public static void moveTo(ServerLevel level, double x, double y, double z) {
		host().player.teleport(new TeleportTransition(level, new Vec3(x, y, z), Vec3.ZERO, 0, 0, Set.of(), TeleportTransition.DO_NOTHING));
	}

	/** Runs server ticks until the condition holds; false when it still does not after the given number. */
	public static boolean tickUntil(BooleanSupplier condition, int maxTicks) {
		for (int i = 0; i < maxTicks; i++) {
			if (condition.getAsBoolean())
				return true;
			host().server.tickServer();
		}
		return condition.getAsBoolean();
	}
}
