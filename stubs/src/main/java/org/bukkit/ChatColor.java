// Stand-in for the Bukkit API: the colours that NoYTorches uses, each printing as its section-sign code.
package org.bukkit;

public enum ChatColor {
    GRAY('7'), GREEN('a');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    // The character before a colour or format code becomes the section sign: &4 gives §4.
    public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
        // Keeps the code's case; Bukkit lowercases it.
        return textToTranslate.replaceAll("\\Q" + altColorChar + "\\E([0-9a-fk-orA-FK-OR])", "\u00a7$1");
    }
}
