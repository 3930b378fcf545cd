package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.game.FighterMidlet;

/**
 * Main menu with two items, Play and Exit, picked with -1/-2 and -5 or by a tap.
 */
public final class MenuCanvas extends Canvas {

	/** True where the device sends pointer events; Player draws its touch buttons only then. */
	public boolean pointerEnabled;

	private FighterMidlet midlet;
	private String[] items = { "Play", "Exit" };
	private int selectedItem;

	public MenuCanvas(FighterMidlet midlet) {
		this.setFullScreenMode(true);
		this.midlet = midlet;
		this.pointerEnabled = this.hasPointerEvents();
	}

	/** Top edge of an item's box; each box is half the screen wide and 30 pixels high. */
	private int itemTop(int item) {
		// Boxes are 40 apart, so 10 pixels separate them; with h = 220, Play starts at 75 and Exit
		// at 115.
		return this.getHeight() / 2 - 35 + item * 40;
	}

	protected void paint(Graphics g) {
		int w = this.getWidth();
		// midlet.canvas and its background must exist before this menu is painted.
		g.drawImage(this.midlet.canvas.background, 0, 0, Graphics.TOP | Graphics.LEFT);
		for (int i = 0; i < items.length; i++) {
			g.setColor(0, 0, 0);
			g.fillRect(w / 4, itemTop(i), w / 2, 30);
			g.setColor(255, 255, 255);
			if (i == selectedItem)
				g.drawRect(w / 4, itemTop(i), w / 2, 30);
			g.drawString(items[i], w / 2, itemTop(i) + 20, Graphics.HCENTER | Graphics.BASELINE);
		}
	}

	protected void keyPressed(int key) {
		// With two items, 1 - selectedItem flips between them, so up and down both just toggle.
		if (key == -1 || key == -2)
			selectedItem = 1 - selectedItem;
		else if (key == -5)
			pick(selectedItem);
		this.repaint();
	}

	protected void pointerPressed(int x, int y) {
		// Bounds are exclusive, so a tap on a box's border picks nothing.
		for (int i = 0; i < items.length; i++)
			if (x > this.getWidth() / 4 && x < this.getWidth() * 3 / 4 && y > itemTop(i)
					&& y < itemTop(i) + 30)
				pick(i);
	}

	private void pick(int item) {
		if (item == 0) {
			// Play always goes through level select, never straight into a level.
			this.midlet.canvas.state = this.midlet.canvas.stateLevelSelect;
			this.midlet.callGameCanvas();
		} else {
			this.midlet.midStop();
		}
	}
}
