// Stand-in for a Bukkit server: loads the plug-in from plugin.yml and drives it from console lines and ticks.
package org.bukkit;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.locks.LockSupport;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server implements PluginManager {
    final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<String, World> worlds = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Listener> listeners = new ArrayList<>();
    private final Map<Runnable, Long> tasks = new LinkedHashMap<>();
    private long now;

    public Server() throws Exception {
        Bukkit.server = this;
        Map<String, Object> yml = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        ((Map<String, Map<String, String>>) yml.get("commands")).forEach((name, c) -> commands.put(name, new PluginCommand(name, c.get("usage"))));
        ((JavaPlugin) Class.forName((String) yml.get("main")).getDeclaredConstructor().newInstance()).onEnable();
    }

    /**
     * Returns the server itself, whereas Bukkit keeps the plugin manager as a separate object.
     */
    public PluginManager getPluginManager() {
        return this;
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name);
    }

    public Player getPlayer(String name) {
        return players.get(name);
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        listeners.add(listener);
    }

    /**
     * Bukkit schedules through its scheduler and returns a task; here the server keeps one due
     * tick per runnable, and rescheduling a runnable replaces its entry.
     */
    public synchronized void runTaskLater(Runnable task, long delay) {
        tasks.put(task, now + delay);
    }

    public synchronized void tick() {
        now++;
        for (Runnable task : List.copyOf(tasks.keySet())) {
            if (tasks.get(task) <= now) {
                tasks.remove(task);
                task.run();
            }
        }
    }

    private World world(String name) {
        return worlds.computeIfAbsent(name, n -> new World());
    }

    public synchronized void line(String line) throws Exception {
        String[] w = line.trim().split("\\s+");
        if (w[0].equals("join")) {
            players.put(w[1], new Player(w[1], List.of(w).subList(2, w.length), new Location(world("world"), 0.5, 64, 0.5)));
        } else if (w[0].equals("setblock")) {
            world("world").set(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Material.valueOf(w[4]), w.length > 5 ? Byte.parseByte(w[5]) : 0);
        } else if (w[0].startsWith("/")) {
            command(Bukkit.getConsoleSender(), w, 0);
        } else if (w[1].equals("move")) {
            Player player = players.get(w[0]);
            player.teleport(new Location(world(w.length > 5 ? w[5] : "world"), Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4])));
            for (Listener listener : listeners) {
                for (Method method : listener.getClass().getMethods()) {
                    // Handlers run in registration order, with none of the priority or
                    // cancellation handling Bukkit applies.
                    if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0] == PlayerMoveEvent.class) {
                        method.invoke(listener, new PlayerMoveEvent(player));
                    }
                }
            }
        } else {
            command(players.get(w[0]), w, 1);
        }
    }

    private void command(CommandSender sender, String[] w, int at) {
        String label = w[at].substring(1);
        PluginCommand command = commands.get(label);
        if (!command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(w, at + 1, w.length))) {
            sender.sendMessage(command.getUsage().replace("<command>", label));
        }
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server();
        Thread clock = new Thread(() -> {
            while (true) {
                server.tick();
                LockSupport.parkNanos(50_000_000);
            }
        });
        clock.setDaemon(true);
        clock.start();
        Scanner in = new Scanner(System.in);
        while (in.hasNextLine()) {
            server.line(in.nextLine());
        }
        synchronized (server) {
            while (!server.tasks.isEmpty()) {
                server.wait(50);
            }
        }
        System.exit(0);
    }
}
