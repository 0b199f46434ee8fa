// Stand-in for the Bukkit API: material data of a block fastened to another, such as a torch.
package org.bukkit.material;

import org.bukkit.block.BlockFace;

public interface Attachable {
    BlockFace getAttachedFace();
}
