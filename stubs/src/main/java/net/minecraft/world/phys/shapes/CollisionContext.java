// Stand-in for the game (Minecraft): who a shape is asked for (an entity, or nobody).
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
	CollisionContext EMPTY = new CollisionContext() {
	};
}
