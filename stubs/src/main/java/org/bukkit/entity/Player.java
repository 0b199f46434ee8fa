// Stand-in for the Bukkit API: a sender with permissions, which prints and keeps the sounds it hears.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    private final Set<String> permissions = new HashSet<>();
    private final List<Sound> sounds = new ArrayList<>();

    public boolean hasPermission(String name) {
        // Only names added here count, whereas Bukkit also grants permissions through operator
        // status and declared defaults.
        return permissions.contains(name);
    }

    public void addPermission(String name) {
        permissions.add(name);
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        System.out.println("sound " + sound + " at " + location + ", volume " + volume + ", pitch " + pitch);
        sounds.add(sound);
    }

    public List<Sound> getSounds() {
        return sounds;
    }
}
