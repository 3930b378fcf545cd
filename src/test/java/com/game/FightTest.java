/*
 * Plays real fights in the emulator while the game's own timer runs, and checks kills, the boss,
 * winning, losing, pause and the back button. Keys and taps go either through the device or
 * straight into the canvas, and private fields are read or set by reflection. Each test starts its
 * own MIDlet through Emulator.play, which waits for the main menu before starting a level.
 */
package com.game;

import static com.game.Emulator.await;
import static com.game.Emulator.device;
import static com.game.Emulator.get;
import static com.game.Emulator.getInt;
import static com.game.Emulator.kickUntil;
import static com.game.Emulator.set;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

import unnamed.Settings;

public class FightTest {

	@Test
	public void walkingScrollsAndKickKillsTheEnemy() throws Exception {
		final FighterMidlet midlet = Emulator.play(1);
		final GameCanvas canvas = midlet.canvas;
		// -4 is held until scrollXA drops below zero, so the test ends the walk only once the
		// ground has scrolled.
		device(midlet).keyPressed(-4);
		await(() -> getInt(canvas, "scrollXA") < 0);
		device(midlet).keyReleased(-4);

		// the enemy walks up to the player and costs it health
		await(() -> getInt(canvas, "health") < 88);

		// a kick away from the enemy does not hurt it
		int away = (Boolean) get(canvas, "spawnFromRight") ? -3 : -4;
		// spawnFromRight picks the opposite key to the one kickUntil uses, so the player faces
		// away from the enemy before the five kicks.
		device(midlet).keyPressed(away);
		device(midlet).keyReleased(away);
		for (int i = 0; i < 5; i++) {
			device(midlet).keyPressed('1');
			Thread.sleep(100);
		}
		assertFalse(canvas.scored);

		// The test keeps this array and its first enemy, then after the kill waits for slot 0 to
		// hold a different object, a newly spawned enemy.
		Object[] enemies = (Object[]) get(canvas, "enemies");
		Object first = enemies[0];
		kickUntil(canvas, () -> getInt(canvas, "killCount") == 1);
		await(() -> enemies[0] != null);
		assertNotSame(first, enemies[0]);
	}

	@Test
	public void bossComesAtKillTargetAndFallsWhenEnergyIsGone() throws Exception {
		final GameCanvas canvas = Emulator.play(3).canvas;
		set(canvas, "killCount", 9);
		// killCount is set to 9, one below level 3's enemyTarget of 10 checked in LevelTest, so
		// the next kill brings the boss.
		kickUntil(canvas, () -> canvas.bossPhase);
		assertEquals(44, getInt(canvas, "energy"));
		// The boss starts with 44 energy, so one landed kick is enough to end this wait.
		kickUntil(canvas, () -> getInt(canvas, "energy") < 44);
		kickUntil(canvas, () -> canvas.state == 2);
		// the next tick keeps the win screen
		canvas.update();
		assertEquals(2, canvas.state);

		// once the beaten boss is knocked down, the next level's ground scrolls again
		canvas.keyPressed(-6);
		kickUntil(canvas, () -> getInt(canvas, "killCount") == 1);
		canvas.keyPressed(-4);
		await(() -> getInt(canvas, "scrollXA") < 0);
	}

	@Test
	public void winThenNextLevel() throws Exception {
		final FighterMidlet midlet = Emulator.play(1);
		final GameCanvas canvas = midlet.canvas;
		set(canvas, "killCount", 5);
		// Level 1's enemyTarget is 6, so with killCount at 5 a single kill reaches the win screen,
		// state 2.
		kickUntil(canvas, () -> canvas.state == 2);
		// the bottom-left button: next level
		device(midlet).pointerPressed(10, 210);
		await(() -> canvas.state == 0);
		assertEquals(2, getInt(canvas, "level"));
		assertEquals(0, getInt(canvas, "killCount"));
		// The reached level is stored as text under the key "level", which is why Settings.get
		// returns "2".
		assertEquals("2", Settings.get("level"));
	}

	@Test
	public void loseThenRetry() throws Exception {
		final FighterMidlet midlet = Emulator.play(2);
		final GameCanvas canvas = midlet.canvas;
		set(canvas, "health", 1);
		// With health at 1, the next hit from the enemy brings the lose screen, state 3.
		await(() -> canvas.state == 3);
		canvas.update();
		assertEquals(3, canvas.state);
		// -6 on the lose screen restarts the same level, so health returns to 88 and level stays
		// 2.
		device(midlet).keyPressed(-6);
		await(() -> canvas.state == 0);
		assertEquals(88, getInt(canvas, "health"));
		assertEquals(2, getInt(canvas, "level"));
		// the retried level is won at its own kill target
		set(canvas, "killCount", 9);
		// Level 2's enemyTarget is 10 in LevelTest, so with killCount at 9 one kill wins.
		kickUntil(canvas, () -> canvas.state == 2);
	}

	/** The colour at a point of the screen as the device draws it now. */
	private static int pixel(FighterMidlet midlet, int x, int y) {
		// The device paints its current canvas into a 176 by 220 image, the screen size these
		// tests use, and one pixel's RGB is read with its alpha masked off.
		Image screen = Image.createImage(176, 220);
		device(midlet).paint(screen.getGraphics());
		int[] rgb = new int[1];
		screen.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	@Test
	public void kickAfterTurningIsDrawnOnTheFacingSide() throws Exception {
		final FighterMidlet midlet = Emulator.play(1);
		final GameCanvas canvas = midlet.canvas;
		canvas.keyPressed(-4);
		canvas.keyPressed('1');
		// The first kick must end before the turn, so the second kick starts from the new facing.
		await(() -> !canvas.player.kicking);
		canvas.keyPressed(-3);
		canvas.keyReleased(-3);
		Thread.sleep(300);
		// paused, so the kick is drawn before the next tick
		canvas.keyPressed(-6);
		await(() -> !((RepaintTask) get(canvas, "ticker")).running);
		canvas.keyPressed('1');
		// The kick's colour must be found at x 96 and not at x 128, on the other side at the same
		// height.
		assertEquals(0x00b4ff, pixel(midlet, 96, 166));
		assertTrue(pixel(midlet, 128, 166) != 0x00b4ff);
	}

	@Test
	public void pauseStopsTheGameAndHidesButtons() throws Exception {
		final FighterMidlet midlet = Emulator.play(1);
		final GameCanvas canvas = midlet.canvas;
		final RepaintTask ticker = (RepaintTask) get(canvas, "ticker");
		// The grey at (164, 67) is a touch button drawn while playing; pausing removes it and
		// turns the centre (88, 110) white.
		assertEquals(0x808080, pixel(midlet, 164, 67));
		device(midlet).keyPressed(-6);
		await(() -> canvas.paused && !ticker.running);
		assertTrue(pixel(midlet, 164, 67) != 0x808080);
		assertEquals(0xffffff, pixel(midlet, 88, 110));

		device(midlet).pointerPressed(10, 210);
		await(() -> !canvas.paused && ticker.running);
		assertEquals(0x808080, pixel(midlet, 164, 67));
	}

	@Test
	public void backButtonResetsAndShowsTheMenu() throws Exception {
		final FighterMidlet midlet = Emulator.play(3);
		final GameCanvas canvas = midlet.canvas;
		set(canvas, "killCount", 4);
		set(canvas, "health", 10);
		// The tap at the bottom-right corner shows the menu and must reset both killCount and
		// health.
		device(midlet).pointerPressed(170, 210);
		await(() -> Emulator.shown(midlet) == midlet.mainCanvas);
		assertEquals(0, getInt(canvas, "killCount"));
		assertEquals(88, getInt(canvas, "health"));
	}
}
