/*
 * Runs the plugin end to end through Server.dispatch and checks the captured standard output with
 * regular expressions. Each test builds a fresh Server on its own temporary folder with "admin" as
 * the only operator, so admin bypasses blocking and may manage the list, while alice and the
 * console are refused.
 */
package org.torlenex.simplecommandblocker;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.bukkit.Server;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MainTest {

	private static final String ADMIN = "admin /simplecommandblocker ";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	// Loads the plugin as the stand-in server does and returns what the lines print.
	private String run(String... lines) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		System.setOut(new PrintStream(out, true, "UTF-8"));
		Server server = new Server(folder.getRoot(), "admin");
		for (String line : lines) {
			server.dispatch(line);
		}
		return out.toString("UTF-8");
	}

	@Test
	public void enablingWritesTheDefaultConfig() throws Exception {
		run();
		assertTrue(Files.readString(folder.getRoot().toPath().resolve("SimpleCommandBlocker/config.yml"))
				.matches("(?s).*/plugins.*permission-message: '&c.*"));
	}

	@Test
	public void blocksListedCommandsUnlessBypassed() throws Exception {
		// The three alice /pl variants are cancelled with the red permission message. Alice's
		// /stop is not blocked by default, and admin's /pl is bypassed, so both reach a server
		// that knows no such command.
		assertTrue(run("alice /pl", "alice /PL", "alice /bukkit:pl x", "alice /stop", "admin /pl")
				.matches("(alice: §cYou do not have permission.*\n){3}(\\w+: Unknown command.*\n){2}"));
	}

	@Test
	public void helpListsTheSubcommandsAndAboutThePlugin() throws Exception {
		assertTrue(run(ADMIN + "help", ADMIN + "about").matches(
				"(?s).*help\n.*about\n.*list\n.*add <command>\n.*remove <command>\n.*SimpleCommandBlocker v0.1 by plugin-author\n"));
	}

	@Test
	public void addAndRemoveChangeTheSavedList() throws Exception {
		// The second run reuses the same temporary folder, so list reads the config that the first
		// run saved. The repeated add and remove lines give the already-blocked and not-blocked
		// replies.
		assertTrue(run(ADMIN + "add /stop", ADMIN + "add /stop", ADMIN + "remove /pl", ADMIN + "remove /pl")
				.matches("(?s).*been blocked.*already blocked.*removed.*not blocked.\n"));
		assertTrue(run(ADMIN + "list").endsWith(":\nadmin: §a - /plugins\nadmin: §a - /stop\n"));
	}

	@Test
	public void wrongSubcommandsAnswerTheHelpHint() throws Exception {
		// ADMIN.trim() sends the bare command with no arguments; it gets the same red hint as an
		// unknown subcommand, with or without an argument.
		assertTrue(run(ADMIN + "foo", ADMIN + "foo /pl", ADMIN.trim())
				.matches("(admin: §c.*Type '/simplecommandblocker help' for help.\n){3}"));
	}

	@Test
	public void refusesPlayersWithoutAdminAndTheConsole() throws Exception {
		assertTrue(run("alice /simplecommandblocker list", "console simplecommandblocker list")
				.matches("alice: §cYou do not.*\nconsole: §c.*Only players.*\n"));
	}
}
