// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material {
    AIR, STONE, CHEST, TORCH, NOTE_BLOCK, TNT, GLOWSTONE, BEACON, SEA_LANTERN, JACK_O_LANTERN, SNOW_BLOCK;

    public boolean isSolid() {
        return this != AIR && this != TORCH;
    }
}
