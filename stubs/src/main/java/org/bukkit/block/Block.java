// Stand-in for the Bukkit API: one block of a world, with its material and material data.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;

public class Block {
    private final World world;
    private final int x, y, z;
    private Material type = Material.AIR;
    private Object data;

    public Block(World world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Material getType() {
        return type;
    }

    public void setType(Material type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getY() {
        return y;
    }

    public Location getLocation() {
        return new Location(x, y, z);
    }

    // The stand-in keeps no separate state: the block itself answers getData.
    public Block getState() {
        return this;
    }

    public Object getData() {
        return data;
    }

    public Block getRelative(BlockFace face) {
        return world.getBlockAt(x + face.modX, y + face.modY, z + face.modZ);
    }

    // The block becomes AIR and drops as an item.
    public boolean breakNaturally() {
        System.out.println(type + " dropped at " + getLocation());
        setType(Material.AIR, null);
        // Returns true even for AIR; Bukkit gives false there.
        return true;
    }
}
