/*
 * Stops players from placing torches too low in the world or against certain blocks, unless they
 * hold the bypass permission. For each torch placement, onBlockPlace checks the height first, then
 * the block the torch is attached to, and passes any denial to denyTorch with the matching
 * message. denyTorch either cancels the event or breaks the torch on the next tick, depending on
 * config; either way notify plays an optional fizz and sends the message. All limits and messages
 * are read from the plugin on each event, so a config reload applies to the next placement.
 */
package com.qualaria.noytorches;

import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.material.Attachable;

public class BlockPlaceListener implements Listener {

    private NoYTorches plugin;

    public BlockPlaceListener(NoYTorches plugin) {
        this.plugin = plugin;
    }

    //Only listen for the event if the placed block is a torch and if the player doesn't have the permission node
    @EventHandler
    public void onBlockPlace(final BlockPlaceEvent event) {
        if (event.getBlock().getType() != Material.TORCH || event.getPlayer().hasPermission("noytorches.bypass")) return;

        //If the torch was placed too low
        if (event.getBlock().getY() <= plugin.getTorchDenialHeight()) {
            denyTorch(event, plugin.getTorchDenialHeightMessage());
            return;
        }

        //If the torch was placed on a bad block
        final Attachable torch = (Attachable)event.getBlock().getState().getData();
        final Material m = event.getBlock().getRelative(torch.getAttachedFace()).getType();
        if (plugin.getTorchDenialMaterials().contains(m)) {
            denyTorch(event, plugin.getTorchDenialBlockMessage());
        }
    }

    private void denyTorch(final BlockPlaceEvent event, final String message) {
        if (plugin.cancelTorchPlaceEvent()) {
            event.setCancelled(true);
            notify(event.getBlock().getLocation(), event.getPlayer(), message);
        } else {
            // Deferred to the next server tick, after the placement has gone through, so the torch
            // can be broken and dropped as an item instead of cancelled.
            Bukkit.getScheduler().runTask(plugin, new Runnable() {
                @Override
                public void run() {
                    event.getBlock().breakNaturally();
                    BlockPlaceListener.this.notify(event.getBlock().getLocation(), event.getPlayer(), message);
                }
            });
        }
    }

    private void notify(Location loc, Player player, String message) {
        if (plugin.isTorchFizz()) {
            // Pitch ranges from 1.5 up to just under 2.5. The sound goes only to this player.
            player.playSound(loc, Sound.FIZZ, 0.8f, 1.5f + ThreadLocalRandom.current().nextFloat());
        }
        player.sendMessage(message);
    }
}
