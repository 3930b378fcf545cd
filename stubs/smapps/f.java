/*
 * Stand-in for the outside ad and app-check service smapps: the ad helper of a canvas. It shows no
 * ad, so it draws nothing and a(Graphics) always answers that no ad is showing.
 */
package smapps;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class f {

	public static f a(MIDlet midlet, int width, int height, Canvas canvas, h listener, String mode) {
		return new f();
	}

	public void a(Canvas canvas) {
	}

	public void a(Graphics g, int x, int y) {
	}

	public void a(boolean shown) {
	}

	public void a(boolean up, boolean down) {
	}

	public void c(int keyCode) {
	}

	public void a(int x, int y) {
	}

	public void b(int color) {
	}

	public boolean a(Graphics g) {
		return false;
	}
}
