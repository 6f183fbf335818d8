package com.galdalia.device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

/**
 * Runs the game on the device stand-in: mvn -B -q test -Dtest=GameRunner [-Dscript=FILE].
 * Without a script it plays to the title screen and prints it. A script has one step a line
 * (wait SECONDS, tap X Y, drag X1 Y1 X2 Y2, back, type TEXT, ok; # starts a comment), in the
 * game's 960x540 coordinates with y up, and the screen and the toasts shown are printed after each step.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = GameDriver.QUALIFIERS)
public class GameRunner {
	@Test
	public void run() throws Exception {
		String script = System.getProperty("script", "");
		List<String> steps = script.isEmpty() ? Collections.emptyList() : Files.readAllLines(Paths.get(script));
		GameDriver game = new GameDriver().start();
		if (steps.isEmpty()) {
			game.until(() -> game.screen() != null && game.screen().getClass().getSimpleName().equals("Start_Screen"), 120).seconds(4);
			System.out.println("== title\n" + game.describe());
		}
		for (String line : steps) {
			int shown = game.toasts().size();
			String[] parts = line.trim().split("\\s+", 2);
			String[] args = parts.length > 1 ? parts[1].split("\\s+") : new String[0];
			switch (parts[0]) {
			case "wait": game.seconds(Float.parseFloat(args[0])); break;
			case "tap": game.tap(Float.parseFloat(args[0]), Float.parseFloat(args[1])); break;
			case "drag": game.drag(Float.parseFloat(args[0]), Float.parseFloat(args[1]), Float.parseFloat(args[2]), Float.parseFloat(args[3])); break;
			case "back": game.back(); break;
			case "type": game.type(parts.length > 1 ? parts[1] : ""); break;
			case "ok": game.type(null); break;
			default: continue; // blank line or comment
			}
			List<String> toasts = game.toasts();
			System.out.println("== " + line.trim() + "\n" + game.describe() + "\ntoasts: " + toasts.subList(shown, toasts.size()));
		}
	}
}
