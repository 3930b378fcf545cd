/*
 * Runs the MIDlet's start sequence and its main menu through the emulated device: the loading
 * page, the Play and Exit items, and which URLs the MIDlet hands on to the platform.
 */
package com.game;

import static com.game.Emulator.await;
import static com.game.Emulator.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.ui.Message;

import unnamed.LoadingPage;

public class StartMenuTest {

	@Test
	public void startShowsLoadingPageThenMainMenu() throws Exception {
		final FighterMidlet midlet = Emulator.launch();
		// Emulator.launch does not wait for a screen, so the loading page can be seen before its
		// timer swaps in the main menu.
		await(() -> shown(midlet) instanceof LoadingPage);
		await(() -> shown(midlet) == midlet.mainCanvas);
	}

	@Test
	public void playShowsLevelSelectEachTime() throws Exception {
		final FighterMidlet midlet = Emulator.start();
		Emulator.device(midlet).keyPressed(-5);
		await(() -> shown(midlet) == midlet.canvas);
		assertEquals(midlet.canvas.stateLevelSelect, midlet.canvas.state);

		// -5 on the level select starts the framed level, state 0; -7 then returns to the main
		// menu.
		Emulator.device(midlet).keyPressed(-5);
		await(() -> midlet.canvas.state == 0);
		Emulator.device(midlet).keyPressed(-7);
		await(() -> shown(midlet) == midlet.mainCanvas);

		// a tap on Play, the upper of the two items
		Emulator.device(midlet).pointerPressed(88, 90);
		// The tap at (88, 90) lands in Play's box: itemTop(0) is 220 / 2 - 35 = 75, so the box
		// spans y 75 to 105 and x 44 to 132.
		await(() -> shown(midlet) == midlet.canvas);
		assertEquals(midlet.canvas.stateLevelSelect, midlet.canvas.state);
	}

	@Test
	public void exitDestroysTheMidlet() throws Exception {
		final FighterMidlet midlet = Emulator.start();
		// -2 moves the selection from Play to Exit and -5 picks it, after which the bridge no
		// longer reports this MIDlet as current.
		Emulator.device(midlet).keyPressed(-2);
		Emulator.device(midlet).keyPressed(-5);
		await(() -> MIDletBridge.getCurrentMIDlet() != midlet);
	}

	@Test
	public void openUrlHandsOnlyHttpToThePlatform() throws Exception {
		final Vector<String> shownMessages = new Vector<String>();
		Message.addListener((level, title, text, throwable) -> shownMessages.add(text));
		FighterMidlet midlet = Emulator.start();
		// Both calls show a message, but only the http URL appears in it; the ftp one shows as
		// null.
		midlet.iOpenUrl("http://localhost/game");
		midlet.iOpenUrl("ftp://localhost/game");
		await(() -> shownMessages.size() == 2);
		assertTrue(shownMessages.toString(), shownMessages.contains(
				"MIDlet requests that the device handle the following URL: http://localhost/game"));
		assertTrue(shownMessages.toString(), shownMessages.contains(
				"MIDlet requests that the device handle the following URL: null"));
	}
}
