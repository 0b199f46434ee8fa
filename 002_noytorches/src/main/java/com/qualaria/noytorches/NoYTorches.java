/*
 * Writes default settings into the config file, builds the set of blocked support materials and
 * registers the placement listener. The getters read the live config on every call, so a reload
 * changes the listener's behaviour without registering it again. The material set is the one value
 * cached outside the config. It is rebuilt on load and on every reload, and the same instance is
 * kept throughout.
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

    private Set<Material> materials;

    @Override
    public void onEnable() {
        getConfig().addDefault(TORCH_DENIAL_HEIGHT, 30);
        getConfig().addDefault(TORCH_DENIAL_HEIGHT_MESSAGE, "&4There is not enough air flow down here for permanent flames. Use another method to light your way!");
        getConfig().addDefault(TORCH_FIZZ, true);
        getConfig().addDefault(TORCH_DENIAL_BLOCK_MESSAGE, "&4It's too soft there to fasten a torch.");
        getConfig().addDefault(TORCH_DENIAL_BLOCKS, Arrays.asList(Material.DIRT.name(), Material.GRASS.name(), Material.GRAVEL.name(), Material.SAND.name(), Material.LEAVES.name(), Material.LEAVES_2.name()));
        // With copyDefaults on, saveConfig writes any missing keys into the file and keeps the
        // values already set.
        getConfig().options().copyDefaults(true);
        saveConfig();

        // The set must exist before reloadConfig can refill it; until then, the null check below
        // skips the rebuild.
        materials = new HashSet<>();
        loadMaterials();

        Bukkit.getPluginManager().registerEvents(new BlockPlaceListener(this), this);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Any argument returns false, which Bukkit treats as a usage error for the command.
        if(args.length == 0) {
            reloadConfig();
            sender.sendMessage(ChatColor.GRAY + "[" + getName() + "] " + ChatColor.GREEN + "reloaded");
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void reloadConfig() {
        super.reloadConfig();
        // The config may be loaded before onEnable has created the material set
        if (materials != null) {
            loadMaterials();
        }
    }

    private void loadMaterials() {
        // The set is cleared rather than replaced, because the listener holds this same instance
        // through the getter.
        materials.clear();
        for(String s : getConfig().getStringList(TORCH_DENIAL_BLOCKS)) {
            Material m = Material.matchMaterial(s);
            // Unknown names are logged and skipped. If every name is invalid, the set stays empty,
            // and no torch is denied for its support block.
            if(m == null) {
                getLogger().warning("The material '" + s + "' that is specified in the config is not valid");
            } else {
                materials.add(m);
            }
        }
    }

    public int getTorchDenialHeight() {
        return getConfig().getInt(TORCH_DENIAL_HEIGHT);
    }

    public String getTorchDenialHeightMessage() {
        // Turns '&' colour codes into chat colours, so the default "&4..." message shows in dark
        // red.
        return ChatColor.translateAlternateColorCodes('&', getConfig().getString(TORCH_DENIAL_HEIGHT_MESSAGE));
    }

    public boolean isTorchFizz() {
        return getConfig().getBoolean(TORCH_FIZZ);
    }

    public String getTorchDenialBlockMessage() {
        return ChatColor.translateAlternateColorCodes('&', getConfig().getString(TORCH_DENIAL_BLOCK_MESSAGE));
    }

    /**
     * Returns the live set, which loadMaterials changes in place on reload.
     */
    public Set<Material> getTorchDenialMaterials() {
        return materials;
    }

}
