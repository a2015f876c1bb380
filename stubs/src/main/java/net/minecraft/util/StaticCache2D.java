// Stand-in for the game (Minecraft): the values (here chunk holders) of a square of chunks around one being generated.
package net.minecraft.util;

public class StaticCache2D<T> {
}
