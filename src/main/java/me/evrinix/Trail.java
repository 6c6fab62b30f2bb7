/*
 * Holds one Material, fixed at construction.
 */
package me.evrinix;

import org.bukkit.Material;

public class Trail {

    final Material material;

    public Trail(Material material) {
        this.material = material;
    }
}
