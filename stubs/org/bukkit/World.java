// Stand-in for the Bukkit API.
package org.bukkit;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.bukkit.block.Block;

public class World {
    private final Map<List<Integer>, Block> blocks = new HashMap<>();

    public Block getBlockAt(int x, int y, int z) {
        // Unset blocks read as stone below y 64 and air above, not as real terrain.
        return blocks.getOrDefault(List.of(x, y, z), new Block(this, x, y, z, y < 64 ? Material.STONE : Material.AIR, (byte) 0));
    }

    void set(int x, int y, int z, Material type, byte data) {
        blocks.put(List.of(x, y, z), new Block(this, x, y, z, type, data));
    }
}
