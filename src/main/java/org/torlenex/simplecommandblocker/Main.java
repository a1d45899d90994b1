/*
 * Blocks chat commands for players who lack the bypass permission when the command's first word
 * matches an entry in the config's "blocked-commands" list. onEnable registers the event handler
 * and the admin command, then writes default config values to disk. The admin command lists, adds
 * and removes entries by rewriting that config list and saving it, so later command events see the
 * change at once. The plugin config is the only shared state.
 */
package org.torlenex.simplecommandblocker;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * One object serves as plugin, command executor and event listener, so onEnable registers it for
 * both roles.
 */
public class Main extends JavaPlugin implements CommandExecutor, Listener {

	private static final String NAME = "SimpleCommandBlocker";
	private static final String AUTHOR = "plugin-author";
	private static final double VERSION = 0.1;

	@Override
	public void onEnable() {
		// Without this registration the preprocess handler never runs and nothing is blocked.
		getServer().getPluginManager().registerEvents(this, this);
		getCommand("simplecommandblocker").setExecutor(this);

		// Copies bundled default values into the loaded config, so the following save writes any
		// missing keys, such as the blocked list and message, to disk.
		getConfig().options().copyDefaults(true);
		saveConfig();
	}

	@Override
	public void onDisable() {
	}

	// Cancels a command whose first word matches a blocked entry, unless the player may bypass.
	@EventHandler
	public void onPlayerCommandPreProccess(PlayerCommandPreprocessEvent event) {
		Player player = event.getPlayer();
		if (!player.hasPermission("simplecommandblocker.bypass")) {
			// The message keeps its leading slash, so "/plugin:ban Steve" yields "/plugin:ban"
			// here and "/ban" after stripping; an entry must carry the slash to match.
			String command = event.getMessage().split(" ")[0];
			String baseCommand = stripNamespace(command);
			for (String entry : getBlockedCommands()) {
				// Matching ignores case, so entry "/ban" blocks "/BAN" and "/plugin:Ban" alike.
				if (command.equalsIgnoreCase(entry) || baseCommand.equalsIgnoreCase(entry)) {
					event.setCancelled(true);
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', getPermissionMessage()));
					// Stops after the first match so the player gets the message only once.
					break;
				}
			}
		}

	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Returning true marks the command as handled; false lets the server show its usage text.
		if (cmd.getName().equalsIgnoreCase("simplecommandblocker")) {
			if (sender instanceof Player) {
				Player player = (Player) sender;
				if (player.hasPermission("simplecommandblocker.admin")) {
					if (args.length == 1) {
						if (args[0].equalsIgnoreCase("help")) {
							player.sendMessage(ChatColor.GREEN + "Help: ");
							player.sendMessage(ChatColor.GREEN + " - /simplecommandblocker help");
							player.sendMessage(ChatColor.GREEN + " - /simplecommandblocker about");
							player.sendMessage(ChatColor.GREEN + " - /simplecommandblocker list");
							player.sendMessage(ChatColor.GREEN + " - /simplecommandblocker add <command>");
							player.sendMessage(ChatColor.GREEN + " - /simplecommandblocker remove <command>");
						} else if (args[0].equalsIgnoreCase("about")) {
							player.sendMessage(ChatColor.GREEN + NAME + " v" + VERSION + " by " + AUTHOR);
						} else if (args[0].equalsIgnoreCase("list")) {
							player.sendMessage(ChatColor.GREEN + "Blocked commands:");
							for (String command : getBlockedCommands()) {
								player.sendMessage(ChatColor.GREEN + " - " + command);
							}
						} else {
							player.sendMessage(ChatColor.RED
									+ "(!) Unknown command. Type '/simplecommandblocker help' for help.");
						}
					} else if (args.length == 2) {
						if (args[0].equalsIgnoreCase("remove")) {
							// This lookup is case-sensitive, unlike blocking, so "/Ban" and "/ban"
							// count as different entries here.
							if (getBlockedCommands().contains(args[1])) {
								removeBlockedCommand(args[1]);
								player.sendMessage(ChatColor.GREEN + "Command " + args[1] + " has succesfully removed.");
							} else {
								player.sendMessage(ChatColor.RED + "(!) This command is not blocked.");
							}
						} else if (args[0].equalsIgnoreCase("add")) {
							if (!getBlockedCommands().contains(args[1])) {
								addBlockedCommand(args[1]);
								player.sendMessage(ChatColor.GREEN + "Command " + args[1] + " has been blocked.");
							} else {
								player.sendMessage(ChatColor.RED + "(!) This command is already blocked.");
							}
						} else {
							player.sendMessage(ChatColor.RED
									+ "(!) Unknown command. Type '/simplecommandblocker help' for help.");
						}
					} else {
						player.sendMessage(ChatColor.RED
								+ "(!) Unknown command. Type '/simplecommandblocker help' for help.");
					}
				} else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', getPermissionMessage()));
				}
			} else {
				sender.sendMessage(ChatColor.RED + "(!) Only players can use this command.");
			}
			return true;
		}
		return false;
	}

	public List<String> getBlockedCommands() {
		// The key is read from the config on every call, so edits from add and remove apply at
		// once.
		return getConfig().getStringList("blocked-commands");
	}

	public void addBlockedCommand(String command) {
		List<String> commands = getBlockedCommands();
		// The same guard as in onCommand keeps the list free of exact duplicates when this is
		// called directly.
		if (!commands.contains(command)) {
			commands.add(command);
		}

		// Writes the changed list back under the same key, then saves so it lasts past a restart.
		getConfig().set("blocked-commands", commands);
		saveConfig();
	}

	public void removeBlockedCommand(String command) {
		List<String> commands = getBlockedCommands();
		if (commands.contains(command)) {
			commands.remove(command);
		}

		getConfig().set("blocked-commands", commands);
		saveConfig();
	}

	public String getPermissionMessage() {
		return getConfig().getString("permission-message");
	}

	// Turns a namespaced command such as "/plugin:name" into "/name".
	private static String stripNamespace(String command) {
		// The last colon is used, so "/a:b:c" becomes "/c"; a command with no colon comes back
		// unchanged.
		int colon = command.lastIndexOf(':');
		if (colon < 0) {
			return command;
		}
		String prefix = command.startsWith("/") ? "/" : "";
		return prefix + command.substring(colon + 1);
	}
}
