// Stand-in for the Bukkit API's chat colours: the given char before a colour or format code becomes §.
package org.bukkit;

public class ChatColor {

	public static final String GREEN = "§a";
	public static final String RED = "§c";

	public static String translateAlternateColorCodes(char altColorChar, String text) {
		return text.replaceAll("\\Q" + altColorChar + "\\E(?=[0-9a-fk-orA-FK-OR])", "§");
	}
}
