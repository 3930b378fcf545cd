package com.game;

import static com.game.Emulator.await;
import static com.game.Emulator.device;
import static com.game.Emulator.getInt;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import unnamed.Settings;

public class LevelTest {

	@Test
	public void levelSelectStartsOnlyUnlockedLevels() throws Exception {
		final FighterMidlet midlet = Emulator.start();
		device(midlet).keyPressed(-5);
		await(() -> Emulator.shown(midlet) == midlet.canvas);
		// button 2 is locked: a tap on it starts nothing, a tap on button 1 starts level 1
		device(midlet).pointerPressed(57, 55);
		// A tap that must do nothing gives nothing to await, so a fixed wait is used.
		Thread.sleep(300);
		assertEquals(midlet.canvas.stateLevelSelect, midlet.canvas.state);
		device(midlet).pointerPressed(23, 55);
		await(() -> midlet.canvas.state == 0);
		assertEquals(1, getInt(midlet.canvas, "level"));

		// level 2 won: the frame moves over levels 1 and 2 only
		midlet.canvas.startLevel(2);
		midlet.canvas.state = midlet.canvas.stateLevelSelect;
		// Extra presses each way check that the frame stops at both ends.
		for (int key : new int[] { -3, -3, -4, -4, -4, -5 })
			device(midlet).keyPressed(key);
		await(() -> midlet.canvas.state == 0);
		assertEquals(2, getInt(midlet.canvas, "level"));
	}

	@Test
	public void startLevelSetsThresholds() throws Exception {
		GameCanvas canvas = Emulator.start().canvas;
		// level, playerHitLimit, enemyTarget, bossHitLimit (levels 1 and 2 keep the last one)
		int[][] levels = { { 3, 8, 10, 0 }, { 1, 6, 6, 0 }, { 4, 6, 12, 2 }, { 2, 8, 10, 2 },
				{ 5, 4, 14, 4 }, { 6, 2, 16, 6 }, { 9, 2, 16, 6 } };
		for (int[] expected : levels) {
			canvas.startLevel(expected[0]);
			assertEquals(expected[1], getInt(canvas, "playerHitLimit"));
			assertEquals(expected[2], getInt(canvas, "enemyTarget"));
			assertEquals(expected[3], getInt(canvas, "bossHitLimit"));
		}
	}

	@Test
	public void storedLevelOnlyGrows() throws Exception {
		FighterMidlet midlet = Emulator.start();
		GameCanvas canvas = midlet.canvas;
		assertEquals("1", Settings.get("level"));
		canvas.startLevel(4);
		assertEquals("4", Settings.get("level"));
		canvas.startLevel(2);
		assertEquals("4", Settings.get("level"));

		// a new start of the game unlocks the stored levels again
		LevelMenu restarted = new LevelMenu(midlet, 176, 220);
		// The menu is built afresh, so it can only learn of level 4 from the stored value.
		for (int key : new int[] { -4, -4, -4, -4, -5 })
			restarted.onKey(key);
		assertEquals(4, getInt(canvas, "level"));
	}
}
