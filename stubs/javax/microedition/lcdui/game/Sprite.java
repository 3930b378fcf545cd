/*
 * Replacement for MicroEmulator 2.0.4's Sprite, put ahead of the emulator on the class path: the
 * emulator's pixel-level collidesWith cuts a frame out of the sheet with the wrong dimension and
 * throws on every frame but the first. Holds only what the game calls, with the MIDP 2.0 meaning:
 * frames are numbered across the sheet's rows, the reference pixel is the frame's (0, 0) and stays
 * in place when the transform changes.
 */
package javax.microedition.lcdui.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Sprite {

	public static final int TRANS_NONE = 0;
	public static final int TRANS_MIRROR = 2;

	private final Image image;
	private final int frameWidth;
	private final int frameHeight;
	private final int columns;
	private final int frameCount;
	private int frame;
	private int transform = TRANS_NONE;
	private int x;
	private int y;
	private boolean visible = true;

	public Sprite(Image image) {
		this(image, image.getWidth(), image.getHeight());
	}

	public Sprite(Image image, int frameWidth, int frameHeight) {
		this.image = image;
		this.frameWidth = frameWidth;
		this.frameHeight = frameHeight;
		// The sheet is not checked to divide into whole frames: the remainder is dropped, where
		// MIDP throws IllegalArgumentException.
		this.columns = image.getWidth() / frameWidth;
		this.frameCount = columns * (image.getHeight() / frameHeight);
	}

	/** Where the reference pixel lands in the transformed frame. */
	private int refOffsetX() {
		return transform == TRANS_MIRROR ? frameWidth - 1 : 0;
	}

	public void setTransform(int transform) {
		int refX = x + refOffsetX();
		this.transform = transform;
		x = refX - refOffsetX();
	}

	public void setRefPixelPosition(int refX, int refY) {
		x = refX - refOffsetX();
		y = refY;
	}

	public void setFrame(int frame) {
		if (frame < 0 || frame >= frameCount)
			throw new IndexOutOfBoundsException("frame " + frame);
		this.frame = frame;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
	}

	private int frameX() {
		return (frame % columns) * frameWidth;
	}

	private int frameY() {
		return (frame / columns) * frameHeight;
	}

	public final void paint(Graphics g) {
		if (visible)
			g.drawRegion(image, frameX(), frameY(), frameWidth, frameHeight, transform, x, y,
					Graphics.TOP | Graphics.LEFT);
	}

	/** The current frame's pixels as drawn, row by row. */
	private int[] pixels() {
		int[] raw = new int[frameWidth * frameHeight];
		image.getRGB(raw, 0, frameWidth, frameX(), frameY(), frameWidth, frameHeight);
		if (transform != TRANS_MIRROR)
			return raw;
		int[] drawn = new int[raw.length];
		for (int i = 0; i < raw.length; i++)
			drawn[i] = raw[(i / frameWidth) * frameWidth + frameWidth - 1 - i % frameWidth];
		return drawn;
	}

	public final boolean collidesWith(Sprite s, boolean pixelLevel) {
		if (!visible || !s.visible)
			return false;
		int left = Math.max(x, s.x);
		int top = Math.max(y, s.y);
		int right = Math.min(x + frameWidth, s.x + s.frameWidth);
		int bottom = Math.min(y + frameHeight, s.y + s.frameHeight);
		if (left >= right || top >= bottom)
			return false;
		if (!pixelLevel)
			return true;
		int[] mine = pixels();
		int[] theirs = s.pixels();
		for (int py = top; py < bottom; py++)
			for (int px = left; px < right; px++)
				if ((mine[(py - y) * frameWidth + px - x] >>> 24) != 0
						&& (theirs[(py - s.y) * s.frameWidth + px - s.x] >>> 24) != 0)
					return true;
		return false;
	}
}
