// Stand-in for the Bukkit API.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.inventory.InventoryHolder;

public class Block {
    private final World world;
    private final int x, y, z;
    private final Material type;
    private final byte data;

    public Block(World world, int x, int y, int z, Material type, byte data) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
        this.type = type;
        this.data = data;
    }

    public Material getType() {
        return type;
    }

    public byte getData() {
        return data;
    }

    public World getWorld() {
        return world;
    }

    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    public BlockState getState() {
        // Only chests give an inventory-holding state here; in Bukkit other containers such as
        // furnaces do too.
        return type == Material.CHEST ? new Chest() : new BlockState() {};
    }

    private static class Chest implements BlockState, InventoryHolder {}
}
