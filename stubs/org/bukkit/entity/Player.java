// Stand-in for the Bukkit API.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class Player implements CommandSender {
    public final List<String> sent = new ArrayList<>();
    private final UUID uuid = UUID.randomUUID();
    private final String name;
    private final Collection<String> permissions;
    private Location location;

    public Player(String name, Collection<String> permissions, Location location) {
        this.name = name;
        this.permissions = permissions;
        this.location = location;
    }

    public UUID getUniqueId() {
        return uuid;
    }

    /**
     * Only names listed at join count, unlike Bukkit, where operator status and permission
     * defaults also grant.
     */
    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public void sendMessage(String message) {
        send("message " + message);
    }

    public void addPotionEffect(PotionEffect effect) {
        send("effect " + effect);
    }

    public void removePotionEffect(PotionEffectType type) {
        send("effect removed " + type);
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        send("particles " + count + " " + particle + " at " + location);
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    /**
     * Just replaces the location and fires no teleport event, unlike Bukkit.
     */
    public void teleport(Location location) {
        this.location = location;
    }

    public void sendBlockChange(Location location, Material material, byte data) {
        send("block " + material + " " + data + " at " + location);
    }

    private void send(String line) {
        String shown = name + " " + line;
        System.out.println(shown);
        sent.add(shown);
    }
}
