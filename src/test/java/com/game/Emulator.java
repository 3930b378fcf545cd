package com.game;

import static org.junit.Assert.fail;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts the MIDlet in MicroEmulator's headless mode, as the device does, and reads the game's
 * state while its own timer plays it.
 */
final class Emulator {

	interface Condition {
		boolean holds() throws Exception;
	}

	/** Starts the MIDlet as the device does, without waiting for its first screen. */
	static FighterMidlet launch() {
		// The system class loader gives the MIDlet the tests' own classes, so the cast below and
		// the field access work.
		Headless.main(new String[] { "--usesystemclassloader", "com.game.FighterMidlet" });
		return (FighterMidlet) MIDletBridge.getCurrentMIDlet();
	}

	static FighterMidlet start() throws Exception {
		final FighterMidlet midlet = launch();
		// Waits past the loading page, which takes about a second.
		await(() -> shown(midlet) == midlet.mainCanvas);
		return midlet;
	}

	/** Starts the MIDlet and a level, as the menus do. */
	static FighterMidlet play(int level) throws Exception {
		FighterMidlet midlet = start();
		midlet.canvas.state = midlet.canvas.stateLevelSelect;
		midlet.callGameCanvas();
		midlet.canvas.startLevel(level);
		return midlet;
	}

	/** The device's input and screen, which hand keys and taps on to the canvas shown. */
	static DisplayAccess device(FighterMidlet midlet) {
		return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	static Displayable shown(FighterMidlet midlet) {
		return Display.getDisplay(midlet).getCurrent();
	}

	static void await(Condition condition) throws Exception {
		// Conditions get 30 seconds, polled every 20 ms, before the test fails.
		long end = System.currentTimeMillis() + 30000;
		while (!condition.holds()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			Thread.sleep(20);
		}
	}

	/** Turns the player to the side the enemy came from and kicks until the condition holds. */
	static void kickUntil(GameCanvas canvas, Condition condition) throws Exception {
		// -4 faces right and -3 left; the player must face the enemy for a kick to land.
		int toward = (Boolean) get(canvas, "spawnFromRight") ? -4 : -3;
		canvas.keyPressed(toward);
		// Released at once so the player only turns and does not keep walking.
		canvas.keyReleased(toward);
		await(() -> {
			if (condition.holds())
				return true;
			canvas.keyPressed(Canvas.KEY_NUM1);
			// Spaces the presses so each kick can play out before the next one.
			Thread.sleep(80);
			return false;
		});
	}

	static Object get(Object object, String name) throws Exception {
		// Only fields declared on the object's own class are found, not inherited ones.
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(object);
	}

	static int getInt(Object object, String name) throws Exception {
		return (Integer) get(object, name);
	}

	static void set(Object object, String name, Object value) throws Exception {
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		field.set(object, value);
	}
}
