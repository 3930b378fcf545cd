/*
 * Scrolls one decoration image along the ground against the player's held direction, wrapping it
 * from one edge to the other with a new random pick of six images; layout sets its height, update
 * moves it each tick and paint draws it.
 */
package com.game;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Decoration {

	private Image[] images;
	private int y;
	private int x;
	private int screenWidth;
	private int screenHeight;
	private GameCanvas canvas;
	private Random random;
	private int index;

	public Decoration(GameCanvas canvas, int speed, int width, int height) {

		this.screenWidth = width;
		this.screenHeight = height;

		images = new Image[6];
		loadImages();

		this.canvas = canvas;
		random = new Random();

	}

	private void loadImages() {
		try {

			for (int i = 0; i < 6; i++) {
				String path = "/res/game/decoration/" + i + ".png";
				images[i] = Image.createImage(path);

			}

		} catch (Exception exception) {
			exception.printStackTrace();
		}

	}

	public final void layout() {

		x = 0;
		// Raises the image three quarters of its height above the base image; e.g. a 40-pixel
		// image sits 20 + 10 = 30 pixels higher.
		y = screenHeight - canvas.baseImage.getHeight()
				- (images[index].getHeight() / 2 + images[index].getHeight() / 4);

	}

	public final void paint(Graphics g) {
		g.drawImage(images[index], x, y, 0);

	}

	public final void update() {
		if (canvas.player.isRightHeld()) {
			// At 4 pixels per tick, x wraps once past -100 or past screenWidth.
			if (x < -100) {
				x = screenWidth;
				pickRandom();
			} else {
				x = x - 4;
			}
		} else if (canvas.player.isLeftHeld()) {

			if (x > screenWidth) {
				pickRandom();
				x = -images[index].getWidth();
			} else {
				x = x + 4;
			}
		}

	}

	private void pickRandom() {
		index = random.nextInt(6);
	}

}
