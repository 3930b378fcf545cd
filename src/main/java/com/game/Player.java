/*
 * Holds the player fighter's state: five sprite sheets, the on-screen button images and the
 * movement and action flags. handleKey and handlePointer turn key codes and touch points into
 * those flags, and update advances the walk, jump, punch, kick and sit animations from them on
 * each tick. The player stays near the horizontal centre, with x recomputed every update from the
 * facing direction. Decoration and Enemy read isRightHeld and isLeftHeld to scroll and pace
 * themselves. A static scaleImage resizes images by area averaging.
 */
package com.game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Player {

	/**
	 * These numbers index both frames and sprites, so each sprite uses the image loaded into the
	 * same slot.
	 */
	private int walkIndex;
	private int sitIndex;
	private int jumpIndex;
	int kickIndex;
	int punchIndex;

	private FighterMidlet midlet;

	private int screenWidth;
	private int screenHeight;

	private Image[] frames;
	private Image downButton;
	private Image upButton;
	private Image rightButton;
	private Image leftButton;
	private Image kickButton;
	private Image punchButton;

	Sprite[] sprites;

	private int x;
	private int y;
	private int frameIndex;
	/**
	 * One sixth of the walk sheet's height, because the walk sheet holds six stacked frames.
	 */
	int frameHeight;
	private int sitTicks;
	private int kickTicks;
	private int punchTicks;

	boolean punching;
	boolean kicking;
	private int frameWidth;
	/**
	 * Index into sprites of the sheet now shown; each finished action resets it to walkIndex.
	 */
	int currentSprite;

	private boolean moving;
	private boolean jumping;
	private boolean sitting;
	private boolean rightHeld;
	private boolean leftHeld;
	private boolean rising;
	private boolean falling;

	private int riseTicks;
	private int fallTicks;

	boolean facingLeft;


	public Player(FighterMidlet midlet, int width, int height, GameCanvas canvas) { 
		walkIndex = 0;
		sitIndex = 1;
		jumpIndex = 2;
		kickIndex = 3;
		punchIndex = 4;
		this.midlet = midlet;
		this.screenWidth = width;
		this.screenHeight = height;

		frames = new Image[7];

		try {
			frames[walkIndex] = Image.createImage("/res/game/player/walk.png");
			frames[sitIndex] = Image.createImage("/res/game/player/sit.png");
			frames[jumpIndex] = Image.createImage("/res/game/player/jump.png");
			frames[punchIndex] = Image.createImage("/res/game/player/punch.png");
			frames[kickIndex] = Image.createImage("/res/game/player/kick.png");
			downButton = Image.createImage("/res/game/btn/down.png");
			upButton = Image.createImage("/res/game/btn/up.png");
			rightButton = Image.createImage("/res/game/btn/right.png");
			leftButton = Image.createImage("/res/game/btn/left.png");
			kickButton = Image.createImage("/res/game/btn/kick.png");
			punchButton = Image.createImage("/res/game/btn/punch.png");

		}

		catch (Exception e) {
			e.printStackTrace();
		}

		frameWidth = frames[walkIndex].getWidth();
		// frameWidth is the full sheet width, since walk frames are stacked vertically and not
		// side by side.
		frameHeight = frames[walkIndex].getHeight() / 6;

		// Frame counts per sheet: walk 6, sit 3, jump 3, kick 2 and punch 4, matching the
		// frameIndex limits in update.
		sprites = new Sprite[]{ 
				new Sprite(frames[walkIndex], frames[walkIndex].getWidth(),
						frames[walkIndex].getHeight() / 6),
						new Sprite(frames[sitIndex], frames[sitIndex].getWidth() / 3,
								frames[sitIndex].getHeight()),
								new Sprite(frames[jumpIndex],
										frames[jumpIndex].getWidth() / 3,
										frames[jumpIndex].getHeight()),
										new Sprite(frames[kickIndex], frames[kickIndex].getWidth() / 2,
												frames[kickIndex].getHeight()),
												new Sprite(frames[punchIndex], frames[punchIndex].getWidth() / 4,
														frames[punchIndex].getHeight())
		};

	}

	final void updatePosition() {
		// updatePosition must run before the first paint, since y is set only here and by the jump
		// steps.
		x = screenWidth / 2 - frameWidth / 4;
		y = screenHeight - 30 - frameHeight;

	}

	final void paint(Graphics g) {
		sprites[currentSprite].setRefPixelPosition(x, y);
		sprites[currentSprite].setFrame(frameIndex);
		sprites[currentSprite].paint(g);

		// Called after the player is drawn and before the buttons, so the buttons lie over
		// anything it draws.
		midlet.canvas.drawAndCollide(g);

		// Buttons are drawn only with pointer input on and the game unpaused; handlePointer tests
		// regions around these same positions.
		if (midlet.mainCanvas.pointerEnabled  && !midlet.canvas.paused) {
			g.drawImage(leftButton, 10, screenHeight / 2 - leftButton.getHeight()
					/ 2, 0);

			g.drawImage(rightButton, screenWidth / 4, screenHeight / 2
					- leftButton.getHeight() / 2, 0);

			g.drawImage(upButton, screenWidth / 4 - upButton.getWidth(),
					screenHeight / 4, 0);

			g.drawImage(downButton, screenWidth / 4 - upButton.getWidth(),
					screenHeight / 2 + screenHeight / 4 - downButton.getHeight(), 0);

			g.drawImage(kickButton, screenWidth - kickButton.getWidth(),
					screenHeight / 4, 0);

			g.drawImage(punchButton, screenWidth
					- (punchButton.getWidth() << 1), screenHeight / 2 + screenHeight
					/ 4 - downButton.getHeight(), 0);
		}
	}

	final void update() {

		// The walk cycle runs frames 0 to 5, wrapping after 5.
		if (moving) {
			if (frameIndex < 5)
				frameIndex++;
			else
				frameIndex = 0;
		}
		if (facingLeft) {
			// Shifts right by one frame width to offset the mirrored sprite. Every sprite is turned,
			// so a kick, punch, jump or sit started before the next tick faces the same way.
			x = screenWidth / 2 - frameWidth / 4 + frameWidth;

			for (int i = 0; i < sprites.length; i++)
				sprites[i].setTransform(Sprite.TRANS_MIRROR);

		} else {
			x = screenWidth / 2 - frameWidth / 4;

			for (int i = 0; i < sprites.length; i++)
				sprites[i].setTransform(Sprite.TRANS_NONE);
		}

		if (jumping) {
			if (rising) {
				// Rising and falling each last 11 steps of 10 pixels, so y goes up 110 and comes
				// back to its starting value. The falling check runs in the same call in which
				// rising ends.
				if (riseTicks > 10) {
					riseTicks = 0;
					rising = false;
					falling = true;
				} else {
					riseTicks++;
					y = y - 10;
				}
				frameIndex = 1;

			}

			if (falling) {
				if (fallTicks > 10) {
					fallTicks = 0;
					falling = false;
					jumping = false;
					currentSprite = walkIndex;
				} else {
					fallTicks++;
					y = y + 10;
				}
				frameIndex = 2;

			}
		}

		if (punching) {

			// The punch runs frames 0 to 3 and holds 3; it ends on the 12th call, once punchTicks
			// passes 10.
			if (punchTicks > 10) {
				currentSprite = walkIndex;
				punching = false;
				frameIndex = 0;
				punchTicks = 0;
			} else {
				punchTicks++;
				if (frameIndex < 3)
					frameIndex++;
				else
					frameIndex = 3;
			}
		}

		if (kicking) {

			// The kick shows frame 0 and then frame 1; it ends on the 10th call, once kickTicks
			// passes 8.
			if (kickTicks > 8) {
				currentSprite = walkIndex;
				kicking = false;
				frameIndex = 0;
				kickTicks = 0;
			} else {
				kickTicks++;
			if (frameIndex <= 0)
					frameIndex++;
				else
					frameIndex = 1;
			}
		}

		if (sitting) {
			// Sitting ends on the 12th call, once sitTicks passes 10.
			if (sitTicks > 10) {
				currentSprite = walkIndex;
				sitting = false;
				frameIndex = 0;
				sitTicks = 0;
			} else {
				sitTicks++;
				frameIndex = 0;
			}
			if (frameIndex < 2)
				frameIndex++;
			else
				frameIndex = 2;
		}
	}

	// Arrow keys arrive as raw device codes: -1 up, -2 down, -3 left, -4 right
	final void handleKey(int keyCode) {
		// Kick, punch, jump and sit start only when not jumping, so none of them interrupts a jump
		// in progress.
		if (keyCode == Canvas.KEY_NUM1) {

			if (!jumping) {
				kicking = true;
				currentSprite = kickIndex;
				frameIndex = 0;
			}
		} else if (keyCode == Canvas.KEY_NUM3) {
			if (!jumping) {

				currentSprite = punchIndex;
				punching = true;
				frameIndex = 0;
			}
		} else if (keyCode == -3) {

			// Left and right only set held flags; they stay set until clearInputFlags or
			// releaseInput clears them.
			leftHeld = true;
			moving = true;
			facingLeft = true;

		} else if (keyCode == -4) {
			moving = true;
			rightHeld = true;
			facingLeft = false;

		} else if (keyCode == -1) {
			if (!jumping) {
				frameIndex = 0;
				currentSprite = jumpIndex;
				jumping = true;
				rising = true;
			}

		} else if (keyCode == -2) {
			if (!jumping) {
				currentSprite = sitIndex;
				sitting = true;
				frameIndex = 0;
			}

		}
	}

	/**
	 * Clears only the movement flags; any jump, punch, kick or sit in progress keeps running to
	 * its end.
	 */
	final void clearInputFlags() {
		if (rightHeld)
			rightHeld = false;
		if (leftHeld)
			leftHeld = false;
		if (moving)
			moving = false;
	}

	/**
	 * Turns a touch point into the matching key code and passes it to handleKey. E.g. on a 240x320
	 * screen with a 40-pixel kick button, touches with y between 80 and 120 and x between 200 and
	 * 240 kick. The up button's hit span runs from one button width left of screenWidth/4 to one
	 * width right of it.
	 */
	final void handlePointer(int x2, int y2) {
		if (y2 > screenHeight / 4
				&& y2 < screenHeight / 4 + kickButton.getWidth()) {
			if (x2 > screenWidth - kickButton.getWidth() && x2 < screenWidth) {
				handleKey(Canvas.KEY_NUM1);
			} else if (x2 > screenWidth / 4 - upButton.getWidth()
					&& x2 < screenWidth / 4 + upButton.getWidth()) {

				handleKey(-1);
			}
		}

		// The bottom row covers one button height above and below three quarters of the screen
		// height. The left and right row is tested only when this row does not match.
		if (y2 > screenHeight / 2 + screenHeight / 4 - downButton.getHeight()
				&& y2 < screenHeight / 2 + screenHeight / 4
				+ downButton.getHeight()) {

			if (x2 > screenWidth - (punchButton.getWidth() << 1)
					&& x2 < screenWidth - punchButton.getWidth()) {
				handleKey(Canvas.KEY_NUM3);
			} else if (x2 > screenWidth / 4 - upButton.getWidth()
					&& x2 < screenWidth / 4 + upButton.getWidth()) {

				handleKey(-2);
			}

		} else if (y2 > screenHeight / 2 - leftButton.getHeight() / 2
				&& y2 < screenHeight / 2 + leftButton.getHeight() / 2) {
			if (x2 > 10 && x2 < 10 + leftButton.getWidth())
				handleKey(-3);
			else if (x2 > screenWidth / 4
					&& x2 < screenWidth / 4 + rightButton.getWidth())
				handleKey(-4);
		}

	}

	/**
	 * Clears the same three flags as clearInputFlags.
	 */
	final void releaseInput() {
		if (rightHeld)
			rightHeld = false;
		if (leftHeld)
			leftHeld = false;
		if (moving)
			moving = false;

	}

	public final boolean isRightHeld() {
		return rightHeld;
	}
	public final boolean isLeftHeld() {
		return leftHeld;
	}


	/**
	 * Leaves every field at its default, so sprites and button images stay null.
	 */
	public Player() {
	}


	// Area-averaging resize using 4-bit fixed-point source coordinates
	public static Image scaleImage(Image src, int w, int h) {
		int[] rgbImage = new int[src.getHeight() * src.getWidth()];

		src.getRGB(rgbImage, 0, src.getWidth(), 0, 0,
				src.getWidth(), src.getHeight());

		int[] rgbImageScaled = new int[w * h];

		int width = src.getWidth();
		int height = src.getHeight();

		int[] rgbX = new int[w + 1];
		for (int i = 0; i <= w; i++) {
			// Source positions are kept in sixteenths of a pixel. E.g. scaling width 4 to w 3
			// gives 0, 21, 42 and 64, so each target pixel covers 21/16 of a source pixel, that is
			// 4/3.
			rgbX[i] = (i * (width) << 4) / w;
		}

		int[] invX = new int[w];
		int[] modX = new int[w];

		for (int i = 0; i < w; i++) {
			// Partial weights at the two edges of each column span: invX is the part of the first
			// source pixel that is covered, modX the part of the last. For target 0 above, these
			// are 16 and 5.
			invX[i] = (16 - (rgbX[i] % 16));
			modX[i] = rgbX[i + 1] % 16;
		}

		int[] rgbY = new int[h + 1];
		for (int i = 0; i <= h; i++) {
			rgbY[i] = (i * (height) << 4) / h;
		}

		for (int y = 0; y < h; y++) {
			int lowY = rgbY[y];
			int hiY = rgbY[y + 1];

			int y0 = lowY >>> 4; int y1 = hiY >>> 4;
			int eY = (16 - (lowY % 16)); int mY = hiY % 16;

			for (int x = 0; x < w; x++) {
				int lowX = rgbX[x];
				int hiX = rgbX[x + 1];

				int x0 = lowX >>> 4; int x1 = hiX >>> 4;

				int aSum = 0; int rSum = 0; int gSum = 0; int bSum = 0;
				int weightSum = 0;
				int wY = 0;

				for (int yy = y0; yy <= y1; yy++) {
					// When a span lies within one source pixel, its weight is the whole span.
					// Otherwise the first, inner and last pixels get the edge weight, 16 and the
					// end remainder.
					if (y0 == y1) {
						wY = hiY - lowY;
					} else {
						if (yy == y0) wY = eY;
						else if (yy == y1) wY = mY;
						else wY = 16;
					}
					// A zero end remainder means the span ends exactly on a pixel boundary, so
					// that pixel adds nothing.
					if (wY == 0) continue;

					for (int xx = x0; xx <= x1; xx++)
					{
						int wX = 0;
						if (x0 == x1) {
							wX = hiX - lowX;
						} else {
							if (xx == x0) wX = invX[x];
							else if (xx == x1) wX = modX[x];
							else wX = 16;
						}
						if (wX == 0) continue;

						int weight = (wX * wY);
						// weightSum grows before the transparency check, so fully transparent
						// pixels still count toward the covered area and thin out the averaged
						// alpha.
						weightSum += weight;

						int pixel = rgbImage[xx + yy * src.getWidth()];

						int a = pixel >>> 24;
						if (a == 0) continue;

						// Colours are weighted by alpha times area, so a nearly transparent pixel
						// hardly tints the result.
						a *= weight;
						aSum += a;

						int r = (pixel >>> 16) & 0xff;
						int g = (pixel >>> 8) & 0xff;
						int b = (pixel) & 0xff;

						rSum += a * r;
						gSum += a * g;
						bSum += a * b;
					}
				}

				int A = 0; int R = 0; int G = 0; int B = 0;
				if (aSum > 0) {
					A = aSum / weightSum;

					// Dividing by aSum rather than weightSum keeps opaque colours at full strength
					// next to transparent pixels. An all-transparent area stays 0 in all four
					// channels.
					R = rSum / aSum;
					G = gSum / aSum;
					B = bSum / aSum;
				}

				rgbImageScaled[x + y * w] = ((A << 24) | (R << 16) | (G << 8) | (B));

			}
		}
		// The true argument keeps the averaged alpha channel in the new image.
		return Image.createRGBImage(rgbImageScaled, w, h, true);

	}
}
