// Stand-in for the game (Minecraft): anything that moves in a level; a shell holding position and rotation.
package net.minecraft.world.entity;

import net.minecraft.world.level.ChunkPos;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
	private Level level;
	private UUID uuid = UUID.randomUUID();
	private Vec3 position = Vec3.ZERO;
	private float yRot;
	private float xRot;

	private EntityType<?> type;

	protected Entity(Level level) {
		this.level = level;
	}

	protected Entity(EntityType<?> type, Level level) {
		this(level);
		this.type = type;
	}

	/** The entity's type (null for players, which have none in the stand-in). */
	public EntityType<?> getType() {
		return type;
	}

	public Level level() {
		return level;
	}

	protected void setLevel(Level level) {
		this.level = level;
	}

	public UUID getUUID() {
		return uuid;
	}

	public double getX() {
		return position.x;
	}

	public double getY() {
		return position.y;
	}

	public double getZ() {
		return position.z;
	}

	public Vec3 position() {
		return position;
	}

	public ChunkPos chunkPosition() {
		return new ChunkPos(blockPosition().getX() >> 4, blockPosition().getZ() >> 4);
	}

	public BlockPos blockPosition() {
		return BlockPos.containing(position);
	}

	public void setPos(double x, double y, double z) {
		this.position = new Vec3(x, y, z);
	}

	public void setPos(Vec3 pos) {
		this.position = pos;
	}

	/** Yaw in degrees: 0 faces south, 90 west. */
	public float getYRot() {
		return yRot;
	}

	public void setYRot(float yRot) {
		this.yRot = yRot;
	}

	public float getXRot() {
		return xRot;
	}

	public void setXRot(float xRot) {
		this.xRot = xRot;
	}

	/** The horizontal direction the entity faces. */
	public Direction getDirection() {
		return Direction.fromYRot(yRot);
	}
}
