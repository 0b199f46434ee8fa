// Stand-in for the Bukkit API: answers for the stand-in server that was created last.
package org.bukkit;

public final class Bukkit {
    static Server server;

    // The stand-in server registers listeners and runs tasks itself.
    public static Server getPluginManager() {
        return server;
    }

    public static Server getScheduler() {
        return server;
    }
}
