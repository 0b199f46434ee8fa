// Stand-in for the Bukkit API: only the materials that NoYTorches names, with AIR and STONE.
package org.bukkit;

public enum Material {
    AIR, STONE, TORCH, DIRT, GRASS, GRAVEL, SAND, LEAVES, LEAVES_2;

    // Gives the material of that name, in any case, or null for an unknown name.
    public static Material matchMaterial(String name) {
        // A null name gives null here; Bukkit throws.
        for (Material m : values()) {
            if (m.name().equalsIgnoreCase(name)) return m;
        }
        return null;
    }
}
