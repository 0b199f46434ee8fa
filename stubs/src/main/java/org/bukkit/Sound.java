// Stand-in for the Bukkit API: the one sound that NoYTorches plays.
package org.bukkit;

public enum Sound {
    FIZZ
}
