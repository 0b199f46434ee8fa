/*
 * Bukkit plugin that sets up and saves default config values, caches the denied attachment
 * materials, and registers the torch placement listener. The getters read the config on each call,
 * except the material set, which is rebuilt whenever the config reloads. The plugin's command
 * takes no arguments and reloads the config.
 */
package com.qualaria.noytorches;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class NoYTorches extends JavaPlugin {

    private static final String TORCH_DENIAL_HEIGHT = "torch-denial-height";
    private static final String TORCH_DENIAL_HEIGHT_MESSAGE = "torch-denial-height-message";
    private static final String TORCH_FIZZ = "torch-fizz";
    private static final String TORCH_DENIAL_BLOCK_MESSAGE = "torch-denial-block-message";
    private static final String TORCH_DENIAL_BLOCKS = "torch-denial-blocks";
    private static final String CANCEL_TORCH_PLACE_EVENT = "cancel-torch-place-event";

    /**
     * A single set instance, shared with the listener through the getter. It is cleared and
     * refilled in place, so holders of the reference see reloads.
     */
    private Set<Material> materials;

    @Override
    public void onEnable() {
        getConfig().addDefault(TORCH_DENIAL_HEIGHT, 30);
        getConfig().addDefault(CANCEL_TORCH_PLACE_EVENT, true);
        getConfig().addDefault(TORCH_DENIAL_HEIGHT_MESSAGE, "&4There is not enough air flow down here for permanent flames. Use another method to light your way!");
        getConfig().addDefault(TORCH_FIZZ, true);
        getConfig().addDefault(TORCH_DENIAL_BLOCK_MESSAGE, "&4It's too soft there to fasten a torch.");
        // Stored as names because the config holds strings; loadMaterials parses them back.
        getConfig().addDefault(TORCH_DENIAL_BLOCKS, Arrays.asList(
                Material.DIRT.name(),
                Material.GRASS.name(),
                Material.GRAVEL.name(),
                Material.SAND.name(),
                Material.LEAVES.name(),
                Material.LEAVES_2.name()));
        // Writes any missing keys into the saved file, so every option appears there.
        getConfig().options().copyDefaults(true);
        saveConfig();

        // The field must be assigned here, before loadMaterials, because getConfig() above already
        // triggered reloadConfig() while it was still null.
        materials = new HashSet<>();
        loadMaterials();

        Bukkit.getPluginManager().registerEvents(new BlockPlaceListener(this), this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Returning false lets Bukkit show the command's usage.
        if (args.length != 0) return false;
        reloadConfig();
        sender.sendMessage(ChatColor.GRAY + "[" + getName() + "] " + ChatColor.GREEN + "reloaded");
        return true;
    }

    @Override
    public void reloadConfig() {
        super.reloadConfig();

        //This reloadConfig() gets called in onEnable(), so we need to check
        if (materials != null) {
            loadMaterials();
        }
    }

    private void loadMaterials() {
        materials.clear();
        for (String s : getConfig().getStringList(TORCH_DENIAL_BLOCKS)) {
            // Unknown names are logged and skipped rather than stopping the load. Names that
            // resolve to the same material collapse to one entry in the set.
            Material m = Material.matchMaterial(s);
            if (m == null) {
                getLogger().warning("The material '" + s + "' that is specified in the config is not valid");
                continue;
            }
            materials.add(m);
        }
    }

    public int getTorchDenialHeight() {
        return getConfig().getInt(TORCH_DENIAL_HEIGHT);
    }

    public String getTorchDenialHeightMessage() {
        // Turns '&' codes into colours, so the default "&4..." becomes dark red text.
        return ChatColor.translateAlternateColorCodes('&', getConfig().getString(TORCH_DENIAL_HEIGHT_MESSAGE));
    }

    public boolean isTorchFizz() {
        return getConfig().getBoolean(TORCH_FIZZ);
    }

    public String getTorchDenialBlockMessage() {
        return ChatColor.translateAlternateColorCodes('&', getConfig().getString(TORCH_DENIAL_BLOCK_MESSAGE));
    }

    public boolean cancelTorchPlaceEvent() {
        return getConfig().getBoolean(CANCEL_TORCH_PLACE_EVENT);
    }

    /**
     * Returns the live set, not a copy.
     */
    public Set<Material> getTorchDenialMaterials() {
        return materials;
    }
}
