// Stand-in for a Minecraft block: the chunk it lies in.
package org.bukkit.block;

import org.bukkit.Chunk;

public class Block {

	private final Chunk chunk;

	public Block(Chunk chunk) {
		this.chunk = chunk;
	}

	public Chunk getChunk() {
		return chunk;
	}
}
