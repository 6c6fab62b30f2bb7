/*
 * Sends a player chat text after turning ampersand colour codes into section signs, and holds the
 * disable notice.
 */
package me.lmu.commands;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Messages {

    public static final String LIGHT_OFF = "&8[&6LMU&8]&7 > &cLight source disabled.";

    public static void send(Player player, String message) {
        player.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }
}
