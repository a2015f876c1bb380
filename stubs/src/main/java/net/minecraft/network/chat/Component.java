// Stand-in for the game (Minecraft): a chat text (plain, or a translation key with its arguments).
package net.minecraft.network.chat;

public final class Component {
	private final String text;

	private Component(String text) {
		this.text = text;
	}

	public static Component literal(String text) {
		return new Component(text);
	}

	/** No language files here: the key stands for the text, followed by its arguments. */
	public static Component translatable(String key, Object... args) {
		StringBuilder text = new StringBuilder(key);
		for (Object arg : args)
			text.append(' ').append(arg instanceof Component c ? c.getString() : String.valueOf(arg));
		return new Component(text.toString());
	}

	public String getString() {
		return text;
	}

	@Override
	public String toString() {
		return text;
	}
}
