// Stand-in for the Bukkit API: a command that a plugin declares in plugin.yml.
package org.bukkit.command;

public class Command {
}
