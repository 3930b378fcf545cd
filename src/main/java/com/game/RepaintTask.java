/*
 * Timer task: while running is true, each run advances the game canvas one step and requests a
 * repaint.
 */
package com.game;

import java.util.TimerTask;

public final class RepaintTask extends TimerTask {

	private GameCanvas canvas;
	public boolean running;

	public RepaintTask(GameCanvas c) {
		canvas = c;
	}

	public final void run() {
		if (running) {
			canvas.update();
			canvas.repaint();
		}
	}
}
