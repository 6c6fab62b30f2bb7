/*
 * Bukkit plugin that lets each player choose a light trail with /light and fakes that trail under
 * their feet as they move. The command handler stores a Trail per player UUID in userTrails, and
 * the move listener reads that map on each move event. For each move it sends a client-only block
 * change to players within 50 blocks, then schedules a task that resends the real block after
 * delay seconds. The vision type applies night vision directly and stores nothing in the map.
 * onEnable must run before any command or move event, because it creates the map both handlers
 * use.
 */
package me.evrinix;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.lmu.commands.Messages;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;

public class LightMeUp extends JavaPlugin implements Listener, CommandExecutor {

    /**
     * Delay in seconds before the fake block is reverted; runTaskLater takes ticks, so the value 1
     * becomes 20 * 1 = 20 ticks.
     */
    private int delay = 1;

    /**
     * One entry per player; put replaces any earlier trail, and remove switches it off.
     */
    private Map<UUID, Trail> userTrails;

    @Override
    public void onEnable() {
        Bukkit.getConsoleSender().sendMessage("\u00a78[\u00a76LightMeUp\u00a78] \u00a7ePlugin Registerd!");
        // Created before the listener is registered, so onPlayerMove never sees a null map.
        userTrails = new HashMap<>();
        getServer().getPluginManager().registerEvents(this, this);
        // getCommand returns null unless "light" is declared in the plugin descriptor.
        getCommand("light").setExecutor(this);

    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String alias, String[] args) {
        if (!(sender instanceof Player)) {
            // Returning false makes Bukkit show the command's usage, for example to the console.
            return false;
        }

        Player p = (Player) sender;

        if (command.getName().equalsIgnoreCase("light")) {

            // With no type given, the player gets the usage line, and true is returned so Bukkit
            // adds no usage text of its own.
            if (args == null || args.length == 0) {
                p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6LMU&8]&7 > &cInvalid type. &7/light &7Types: Glowstone, Lantern, Vision, Pumpkin, Beacon, Off"));
                return true;
            }

            // Lowercased so "Glowstone" and "GLOWSTONE" both match.
            switch (args[0].toLowerCase()) {
                case "off":
                case "none":
                    // Clears both kinds of light: the stored trail and the night vision, which
                    // lives only as a potion effect.
                    userTrails.remove(p.getUniqueId());
                    Messages.send(p, Messages.LIGHT_OFF);
                    p.removePotionEffect(PotionEffectType.NIGHT_VISION);
                    return true;

                case "glowstone":
                    if (p.hasPermission("light.glowstone")) {
                        userTrails.put(p.getUniqueId(), new Trail(Material.GLOWSTONE));
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6LMU&8]&7 > &aTrail set to glowstone!&7 /light off to disable."));
                    } else {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6LMU&8]&7 > &cYou do not have permission to use glowstone type."));
                    }
                    return true;

                case "beacon":
                    if (p.hasPermission("light.beacon")) {
                        userTrails.put(p.getUniqueId(), new Trail(Material.BEACON));
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6LMU&8]&7 > &aTrail set to beacon!&7 /light off to disable."));
                    } else {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6LMU&8]&7 > &cYou do not have permission to use beacon type."));
                    }
                    return true;

                case "vision":
                    if (p.hasPermission("light.vision")) {
                        // Runs for Integer.MAX_VALUE ticks at amplifier 1; any stored trail is
                        // left as it is.
                        p.addPotionEffect(new PotionEffect(PotionEffectType.NIGHT_VISION, Integer.MAX_VALUE, 1));
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6LMU&8]&7 > &aEffect set to night vision!&7 /light off to disable."));
                    } else {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6LMU&8]&7 > &cYou do not have permission to use vision type."));
                    }
                    return true;

                case "lantern":
                    if (p.hasPermission("light.lantern")) {
                        userTrails.put(p.getUniqueId(), new Trail(Material.SEA_LANTERN));
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6LMU&8]&7 > &aTrail set to lantern!&7 /light off to disable."));
                    } else {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6LMU&8]&7 > &cYou do not have permission to use lantern type."));
                    }
                    return true;

                // Unlike the other trail types, snow checks no permission node.
                case "snow":
                    userTrails.put(p.getUniqueId(), new Trail(Material.SNOW_BLOCK));
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6LMU&8]&7 > &aTrail set to snow!&7 /light off to disable."));
                    return true;

                case "pumpkin":
                    if (p.hasPermission("light.pumpkin")) {
                        userTrails.put(p.getUniqueId(), new Trail(Material.JACK_O_LANTERN));
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6LMU&8]&7 > &aTrail set to pumpkin!&7 /light off to disable."));
                    } else {
                        p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6LMU&8]&7 > &cYou do not have permission to use pumpkin type."));
                    }
                    return true;

                case "help":
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7<>======== &8[&6LightMeUp&8] &7========<>"));
                    p.sendMessage(" ");
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8> &f/light list &7- Light types available."));
                    p.sendMessage(" ");
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8> &f/light <type>  &7- Enable a light source."));
                    p.sendMessage(" ");
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8> &f/light off &7- Disables the light source."));
                    p.sendMessage(" ");
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&7<>===========================<>"));

                    // Spawns 40 particles one block above the player's feet, sent to this player
                    // only.
                    p.spawnParticle(Particle.END_ROD, p.getLocation().add(0, 1, 0), 40);
                    return true;

                case "list":
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6LMU&8] &7> &fTypes:&7 Glowstone, Lantern, Vision, Pumpkin, Beacon, Off"));
                    return true;

                default:
                    p.sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&6LMU&8] &7> &cInvalid type. &7/light &fGlowstone, Lantern, Vision, Pumpkin, Beacon, Snow, Off"));
                    return true;
            }
        }

        return false;
    }


    @EventHandler
    public void onPlayerMove(final PlayerMoveEvent event) {
        Player p = event.getPlayer();
        Block block;
        // Move events also fire on head turns, so players without a trail return here at once.
        if (!userTrails.containsKey(p.getUniqueId())) {
            return;
        }
        final Material desiredMat = userTrails.get(p.getUniqueId()).material;
        if (desiredMat == null || desiredMat == Material.AIR) {
            return;
        }

        // A solid material is checked against the block below the feet; anything else is checked
        // against the block the feet are in. Every material this command assigns is solid.
        if (desiredMat.isSolid()) {
            block = event.getPlayer().getLocation().add(0, -1, 0).getBlock();
        } else {
            block = event.getPlayer().getLocation().getBlock();
        }

        Material blockMat = block.getType();
        // Skips the move when the checked block is air (for example mid-jump), a note block or
        // TNT.
        if (blockMat == null || blockMat == Material.AIR || blockMat == Material.NOTE_BLOCK || blockMat == Material.TNT) {
            return;
        }
        // Always the block below the feet, whichever block was checked above.
        final Block targetBlock = event.getPlayer().getLocation().add(0, -1, 0).getBlock();

        // Only solid blocks with no inventory are faked, so containers such as chests keep showing
        // as themselves.
        if (targetBlock.getType().isSolid() && desiredMat.isSolid() && !(targetBlock.getState() instanceof InventoryHolder)) {
            final Material originalMaterial = targetBlock.getType();
            // The legacy data byte is kept with the material so the restore resends the exact
            // original block.
            final byte originalData = targetBlock.getData();

            // Show the fake block only to players within 50 blocks
            for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                // The world test must come first, because Location.distanceSquared throws for
                // locations in different worlds; 2500 is 50 squared.
                if (onlinePlayer.getWorld().equals(targetBlock.getWorld())
                        && onlinePlayer.getLocation().distanceSquared(targetBlock.getLocation()) < 2500) {
                    // Only what clients see changes; the block on the server stays the same, and
                    // data 0 is sent with the trail material.
                    onlinePlayer.sendBlockChange(targetBlock.getLocation(), desiredMat, (byte) 0);
                }
            }

            // Restore the real block for those players after the delay
            new BukkitRunnable() {
                @Override
                public void run() {
                    // The radius is checked again when the task runs, so players who left the area
                    // before then are not sent the restore.
                    for (Player onlinePlayer : Bukkit.getOnlinePlayers()) {
                        if (onlinePlayer.getWorld().equals(targetBlock.getWorld())
                                && onlinePlayer.getLocation().distanceSquared(targetBlock.getLocation()) < 2500) {
                            onlinePlayer.sendBlockChange(targetBlock.getLocation(), originalMaterial, originalData);
                        }
                    }
                }
            }.runTaskLater(LightMeUp.this, 20 * delay);
        }
    }
}
