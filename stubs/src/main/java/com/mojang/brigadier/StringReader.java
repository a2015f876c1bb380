// Stand-in for the command library (com.mojang.brigadier): a cursor over a command line that argument types read from.
package com.mojang.brigadier;

public class StringReader {
	private final String string;
	private int cursor;

	public StringReader(String string) {
		this.string = string;
	}

	public String getString() {
		return string;
	}

	public int getCursor() {
		return cursor;
	}

	public void setCursor(int cursor) {
		this.cursor = cursor;
	}

	public boolean canRead() {
		return cursor < string.length();
	}

	public char peek() {
		return string.charAt(cursor);
	}

	/** Reads everything up to the next space (or the end) and leaves the cursor on that space. */
	public String readToken() {
		int start = cursor;
		while (canRead() && peek() != ' ')
			cursor++;
		return string.substring(start, cursor);
	}

	/** Letters, digits and {@code _ - . +}: what an unquoted word may hold. */
	public static boolean isAllowedInWord(char c) {
		return (c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')
				|| c == '_' || c == '-' || c == '.' || c == '+';
	}

	/** Reads the longest run of word characters from the cursor (possibly empty). */
	public String readWord() {
		int start = cursor;
		while (canRead() && isAllowedInWord(peek()))
			cursor++;
		return string.substring(start, cursor);
	}
}
