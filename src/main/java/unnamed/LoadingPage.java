/*
 * Shows a loading bar that a timer task fills by 10 each 100 ms, starting after 100 ms; after ten
 * ticks, about a second, the task cancels its own timer and asks the MIDlet to show the main menu.
 */
package unnamed;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.game.FighterMidlet;

/**
 * Start screen: a loading bar fills in about a second, then the main menu is shown.
 */
public final class LoadingPage extends Canvas {

	private FighterMidlet midlet;
	private int progress;
	private final Timer timer = new Timer();

	public LoadingPage(FighterMidlet midlet, boolean fullScreen) {
		this.setFullScreenMode(fullScreen);
		this.midlet = midlet;
		this.timer.schedule(new TimerTask() {
			public void run() {
				progress += 10;
				repaint();
				if (progress >= 100) {
					timer.cancel();
					LoadingPage.this.midlet.callMainCanvas();
				}
			}
		}, 100, 100);
	}

	protected void paint(Graphics g) {
		int w = this.getWidth();
		int h = this.getHeight();
		g.setColor(0, 0, 0);
		g.fillRect(0, 0, w, h);
		g.setColor(255, 255, 255);
		g.drawString("Loading...", w / 2, h / 2, Graphics.HCENTER | Graphics.BASELINE);
		g.drawRect(w / 4, h / 2 + 10, w / 2, 6);
		// The fill is half the screen width scaled by progress, evaluated left to right: on a
		// 176-pixel screen at 50, 88 * 50 / 100 = 44 pixels.
		g.fillRect(w / 4, h / 2 + 10, (w / 2) * progress / 100, 6);
	}
}
