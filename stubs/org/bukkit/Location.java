// Stand-in for Bukkit's Location.
package org.bukkit;

import org.bukkit.block.Block;

public class Location {

	private World world;
	private double x, y, z;
	private float yaw, pitch;

	public Location(World world, double x, double y, double z) {
		this.world = world;
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public World getWorld() { return world; }
	public void setWorld(World world) { this.world = world; }
	public double getX() { return x; }
	public void setX(double x) { this.x = x; }
	public double getY() { return y; }
	public void setY(double y) { this.y = y; }
	public double getZ() { return z; }
	public void setZ(double z) { this.z = z; }
	public float getYaw() { return yaw; }
	public void setYaw(float yaw) { this.yaw = yaw; }
	public float getPitch() { return pitch; }
	public void setPitch(float pitch) { this.pitch = pitch; }

	/**
	 * Unlike Bukkit, the block knows only its chunk.
	 */
	public Block getBlock() {
		return new Block(new Chunk(world, (int) Math.floor(x) >> 4, (int) Math.floor(z) >> 4));
	}

	@Override
	public Location clone() {
		Location copy = new Location(world, x, y, z);
		copy.yaw = yaw;
		copy.pitch = pitch;
		return copy;
	}
}
