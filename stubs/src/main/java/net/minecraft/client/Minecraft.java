// Stand-in for the game (Minecraft): the client; empty until a caller needs more.
package net.minecraft.client;

public class Minecraft {
}
