/*
 * Denies torch placement for players without the bypass permission, in one of two cases: the torch
 * is at or below the configured height, or the block it hangs on is of a listed material. The
 * height test runs first, and the block test only runs for torches above that height. Every
 * setting is read from the plugin on each event, so a reload takes effect at once. A denied torch
 * is not cancelled; it is broken a tick later by a scheduled task.
 */
package com.qualaria.noytorches;

import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.Sound;
import org.bukkit.block.Block;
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

    @EventHandler
    public void onBlockPlace(BlockPlaceEvent event) {
        if(event.getBlock().getType() == Material.TORCH && !event.getPlayer().hasPermission("noytorches.bypass")) {
            // Inclusive bound: with a height of 30, a torch at y=30 is denied, while one at y=31
            // moves on to the block check.
            if(event.getBlock().getY() <= plugin.getTorchDenialHeight()) {
                denyTorch(event.getPlayer(), event.getBlock(), plugin.getTorchDenialHeightMessage());
            } else {
                // The torch's block data gives the face it is fastened to, and the block on that
                // face is its support.
                Attachable torch = (Attachable) event.getBlock().getState().getData();
                Material m = event.getBlock().getRelative(torch.getAttachedFace()).getType();
                if(plugin.getTorchDenialMaterials().contains(m)) {
                    denyTorch(event.getPlayer(), event.getBlock(), plugin.getTorchDenialBlockMessage());
                }
            }
        }
    }

    private void denyTorch(final Player player, final Block block, final String message) {
        // Break the torch on the next tick, after the placement has completed
        Bukkit.getScheduler().runTask(plugin, new Runnable() {
            @Override
            public void run() {
                block.breakNaturally();
                if(plugin.isTorchFizz()) {
                    // nextFloat is in [0,1), so the pitch falls between 1.5 and 2.5, which varies
                    // the fizz.
                    player.playSound(block.getLocation(), Sound.FIZZ, 0.8f, 1.5f + ThreadLocalRandom.current().nextFloat());
                }
                player.sendMessage(message);
            }
        });
    }
}
