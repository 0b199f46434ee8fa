// Stand-in for a Minecraft server, which can't be had here: it loads the plugin through its
// plugin.yml, places torches for a player, runs queued tasks on each tick and dispatches commands.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.material.Attachable;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
    private final World world = new World();
    private final List<Listener> listeners = new ArrayList<>();
    private final List<Runnable> tasks = new ArrayList<>();
    private JavaPlugin plugin;
    private Map<String, Map<String, Object>> commands;

    public Server() {
        Bukkit.server = this;
    }

    // Creates the main class that plugin.yml names, with the data folder pluginsFolder/name, and enables it.
    @SuppressWarnings("unchecked")
    public void load(File pluginsFolder) throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Map<String, Object> description = new Yaml().load(loader.getResourceAsStream("plugin.yml"));
        String name = (String) description.get("name");
        plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(name, new File(pluginsFolder, name));
        commands = (Map<String, Map<String, Object>>) description.get("commands");
        plugin.onEnable();
    }

    public World getWorld() {
        return world;
    }

    public void registerEvents(Listener listener, JavaPlugin plugin) {
        // The plugin argument is ignored here, whereas Bukkit records the listener under that
        // plugin.
        listeners.add(listener);
    }

    public void runTask(JavaPlugin plugin, Runnable task) {
        tasks.add(task);
    }

    public void tick() {
        List<Runnable> queued = new ArrayList<>(tasks);
        tasks.clear();
        queued.forEach(Runnable::run);
    }

    public void callEvent(Object event) throws Exception {
        for (Listener listener : listeners) {
            for (Method method : listener.getClass().getMethods()) {
                // Every matching @EventHandler method runs in reflection order, whereas Bukkit
                // orders handlers by priority and skips cancelled events for ignoreCancelled
                // handlers.
                if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
                    method.invoke(listener, event);
                }
            }
        }
    }

    // A cancelled placement takes the torch out again.
    public Block placeTorch(Player player, int x, int y, int z, Material against, BlockFace face) throws Exception {
        Block torch = world.getBlockAt(x, y, z);
        torch.getRelative(face).setType(against, null);
        torch.setType(Material.TORCH, (Attachable) () -> face);
        BlockPlaceEvent event = new BlockPlaceEvent(torch, player);
        callEvent(event);
        // A cancelled placement always leaves AIR here, whereas Bukkit puts back the block state
        // that the placement replaced.
        if (event.isCancelled()) torch.setType(Material.AIR, null);
        return torch;
    }

    // The first word is the label and the rest are the args.
    public void dispatch(CommandSender sender, String line) {
        String[] words = line.trim().split(" +");
        Map<String, Object> command = commands.get(words[0]);
        if (command == null) {
            sender.sendMessage("Unknown command");
        } else if (!plugin.onCommand(sender, new Command(), words[0], Arrays.copyOfRange(words, 1, words.length))) {
            sender.sendMessage(((String) command.get("usage")).replace("<command>", words[0]));
        }
    }

    // Enables the plugin with plugins/ in the working folder, then runs console lines until the input ends.
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        server.load(new File("plugins"));
        Player player = new Player();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split(" +");
            Block torch = null;
            if (words[0].equals("place")) {
                BlockFace face = words.length > 5 ? BlockFace.valueOf(words[5].toUpperCase()) : BlockFace.DOWN;
                torch = server.placeTorch(player, Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]), Material.matchMaterial(words[4]), face);
            } else if (words[0].equals("permission")) {
                player.addPermission(words[1]);
            } else {
                server.dispatch(player, line);
            }
            server.tick();
            if (torch != null) System.out.println("block at " + torch.getLocation() + ": " + torch.getType());
        }
    }
}
