package net.mcreator.arda;

import example.ArdaExample;

/** The game as the example starts it, loaded once per test JVM (the loader starts only once). */
public final class TestGame {
	private static ArdaExample host;

	private TestGame() {
	}

	public static synchronized ArdaExample host() {
		if (host == null) {
			ArdaExample.loadMod();
			host = new ArdaExample(12345L, 2);
		}
		return host;
	}
}
