// Stand-in for the serialization library (Mojang DataFixerUpper): a codec for a value stored as a map of fields; minimal shell.
package com.mojang.serialization;

public abstract class MapCodec<A> {
}
