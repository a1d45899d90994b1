// Stand-in for a Bukkit server and its plugin manager: runs the plugin on lines typed in.
package org.bukkit;

import java.io.File;
import java.lang.reflect.Method;
import java.util.*;

import org.bukkit.command.*;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final Map<String, Command> commands = new HashMap<>();
	private final List<Listener> listeners = new ArrayList<>();
	private final List<String> ops;

	public Server(File folder, String... ops) throws Exception {
		this.ops = List.of(ops);
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		((Map<String, ?>) description.get("commands")).keySet().forEach(name -> commands.put(name, new Command(name)));
		JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
		plugin.init(this, new FileConfiguration(new File(folder, description.get("name") + "/config.yml")));
		plugin.onEnable();
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("plugins"), args);
		Scanner in = new Scanner(System.in);
		while (in.hasNextLine()) {
			server.dispatch(in.nextLine());
		}
	}

	/**
	 * Returns the server itself, where Bukkit returns a separate PluginManager.
	 */
	public Server getPluginManager() {
		return this;
	}

	/**
	 * The plugin argument is ignored here, while Bukkit ties each registration to its plugin.
	 */
	public void registerEvents(Listener listener, JavaPlugin plugin) {
		listeners.add(listener);
	}

	public Command getPluginCommand(String name) {
		return commands.get(name);
	}

	// A player's line goes to the listeners first, and runs unless one cancels it.
	public void dispatch(String line) throws Exception {
		String name = line.split(" ")[0];
		String text = line.substring(line.indexOf(' ') + 1);
		CommandSender sender = new CommandSender(name, true);
		if (!name.equals("console")) {
			sender = new Player(name, ops.contains(name));
			PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent((Player) sender, text);
			for (Listener listener : listeners) {
				for (Method method : listener.getClass().getMethods()) {
					// Marked methods run in reflection order, whereas Bukkit orders handlers by
					// EventPriority.
					if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes()[0].isInstance(event)) {
						method.invoke(listener, event);
					}
				}
			}
			if (event.isCancelled()) {
				return;
			}
		}
		String[] words = text.replaceFirst("^/", "").split(" ");
		Command command = commands.get(words[0]);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}
}
