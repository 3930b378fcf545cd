/*
 * Draws and drives one opponent, and advances its movement and animation inside paint rather than
 * in a separate update. Outside the boss phase it walks toward the player with the walk sheets
 * chosen by spriteIndex and frameTick. In the boss phase it uses the attack sheets chosen by state
 * and animFrame. Its behaviour follows flags on the game canvas, such as playerHit, scored,
 * fighterIdle and the attack flags, which it both reads and sets. So the order of checks within
 * one paint call decides what happens in that call.
 */
package com.game;

import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public final class Enemy {

	private FighterMidlet midlet;

	private int x;
	private int y;
	private boolean facingLeft;
	private Image[] walkFrames;
	private Image[] attackFrames;
	private Image idleImage;
	private Image hurtImage;

	/**
	 * Walk sheet 0 is cut into seven stacked frames and sheets 1 and 2 into five side-by-side
	 * frames; spriteIndex is 0 while approaching, 1 after touching the player and 2 once hurt.
	 */
	Sprite[] walkSprites;
	Sprite[] attackSprites;
	private Random random;
	int spriteIndex = 0;
	int frameTick;
	private int animFrame;
	int state;
	private int stepCount;
	private int idleTicks;
	private int hurtTicks;
	private int deathTicks;
	private int roll;

	public Enemy(FighterMidlet midlet, int screenHeight, int screenWidth,
			int startX, int startY, boolean facingLeft) {
		this.midlet = midlet;
		this.x = startX;
		this.y = startY;
		this.facingLeft = facingLeft;

		walkFrames = new Image[3];
		attackFrames = new Image[4];

		try {
			for (int i = 0; i < 3; i++) {
				String path = "/res/game/enemy/0/" + i + ".png";
				walkFrames[i] = Image.createImage(path);
			}
			for (int i = 0; i < 4; i++) {
				String path = "/res/game/enemy/1/" + i + ".png";
				attackFrames[i] = Image.createImage(path);
			}
			idleImage = Image.createImage("/res/game/enemy/1/idle.png");
			hurtImage = Image.createImage("/res/game/enemy/1/hurt.png");
		} catch (Exception e) {
			e.printStackTrace();
		}

		random = new Random();

		walkSprites = new Sprite[]{
				new Sprite(walkFrames[0], walkFrames[0].getWidth(),
						walkFrames[0].getHeight() / 7),
						new Sprite(walkFrames[1], walkFrames[1].getWidth() / 5,
								walkFrames[1].getHeight()),
								new Sprite(walkFrames[2], walkFrames[2].getWidth() / 5,
										walkFrames[2].getHeight())
		};

		// Indices 0 to 3 are cut into 10, 5, 3 and 7 frames; the long attack (state 1) thus has
		// frames 0 to 4 and the short attack (state 2) frames 0 to 2, matching the animFrame
		// limits below.
		attackSprites = new Sprite[]{
				new Sprite(attackFrames[0], attackFrames[0].getWidth() / 10,
						attackFrames[0].getHeight()),
						new Sprite(attackFrames[1], attackFrames[1].getWidth() / 5,
								attackFrames[1].getHeight()),
								new Sprite(attackFrames[2], attackFrames[2].getWidth() / 3,
										attackFrames[2].getHeight()),
										new Sprite(attackFrames[3], attackFrames[3].getWidth() / 7,
												attackFrames[3].getHeight()),
												// idle index = 4
												new Sprite(idleImage),
												// hurt index = 5
												new Sprite(hurtImage)
		};

	}


	public final void paint(Graphics g) {

		// Only the sprite about to be drawn gets its transform set, because a Sprite keeps its
		// transform between calls.
		if (facingLeft) {

			if (midlet.canvas.bossPhase)
				attackSprites[state].setTransform(Sprite.TRANS_MIRROR);
			else
				walkSprites[spriteIndex]
						.setTransform(Sprite.TRANS_MIRROR);
		} else {
			if (midlet.canvas.bossPhase)
				attackSprites[state].setTransform(Sprite.TRANS_NONE);
			else 
				walkSprites[spriteIndex]
						.setTransform(Sprite.TRANS_NONE);
		}

		// bossPhase picks the attack sprite set indexed by state, otherwise the walk set by
		// spriteIndex.
		if (midlet.canvas.bossPhase) {
			attackSprites[state].setRefPixelPosition(x, y);
			attackSprites[state].setFrame(animFrame);

			attackSprites[state].paint(g);

		} else {

			walkSprites[spriteIndex].setRefPixelPosition(x, y);
			walkSprites[spriteIndex].setFrame(frameTick);
			walkSprites[spriteIndex].paint(g);

		}

		// Until the player is hit, the enemy closes in at 4 pixels per call, or 8 when the player
		// holds the direction toward it, which adds the 4-pixel scenery scroll of Decoration.
		if (!midlet.canvas.playerHit) {
			if (facingLeft) {

				if (!midlet.canvas.player.isRightHeld())
					x = x - 4;
				else
					x = x - 8;

			} else {
				if (!midlet.canvas.player.isLeftHeld())
					x = x + 4;
				else
					x = x + 8;
			}
		} else {

			// Outside the boss phase, contact switches to walk sheet 1 and sets frozen; in the
			// boss phase a walking fighter stops and shows the single idle frame at index 4.
			if (!midlet.canvas.bossPhase) {
				spriteIndex = 1;
				midlet.canvas.justSpawned = false;
				midlet.canvas.frozen = true;

			} else if (midlet.canvas.fighterWalking) {
				midlet.canvas.fighterWalking = false;
				midlet.canvas.fighterIdle = true;
				state = 4;
			}
		}

		// A scoring hit shows the hurt sheet and pushes the enemy back 6 pixels per call for at
		// most 10 calls, 60 pixels in all; stepCount here is the same counter the boss attacks use
		// for pacing.
		if (midlet.canvas.scored) {
			spriteIndex = 2;
			midlet.canvas.enemyHurting = true;
			midlet.canvas.frozen = false;
			if (stepCount < 10) {
				if (facingLeft)
					x = x + 6;
				else
					x = x - 6;
				stepCount++;
			}
		}

		// On the 22nd idle call idleTicks exceeds 20 and a random attack starts: rolls 0 to 9,
		// half of the 20 values, give the long attack (state 1), rolls 10 to 19 the short one
		// (state 2).
		if (midlet.canvas.fighterIdle) {
			animFrame = 0;
			if (idleTicks > 20) {
				idleTicks = 0;
				midlet.canvas.fighterIdle = false;

				roll = random.nextInt(20);

				frameTick = 0;

				if (roll < 10) {
					midlet.canvas.fighterLongAttack = true;
					state = 1;

				} else {
					state = 2;
					midlet.canvas.fighterShortAttack = true;
				}
			} else {
				idleTicks++;
			}
		}
		if (midlet.canvas.bossPhase) {
			if (midlet.canvas.fighterWalking) {

				if (animFrame < 9) {
					animFrame++;
				} else {

					animFrame = 0;
				}
			} else if (midlet.canvas.fighterLongAttack) {
				// animFrame advances on every fourth call (stepCount counts 0 to 3), so frames 0
				// to 4 take about 16 calls; then frame 4 is held and the fighter goes idle with
				// idleTicks reset.
				if (animFrame < 4) {
					if (stepCount > 2) {
						animFrame++;
						stepCount = 0;
					} else
						stepCount++;
				} else {
					animFrame = 4;
					midlet.canvas.fighterIdle = true;
					midlet.canvas.fighterLongAttack = false;
					idleTicks = 0;
				}
			} else if (midlet.canvas.fighterShortAttack) {
				// Here a frame advances every seventh call (stepCount past 5), so frames 0 to 2
				// take about 14 calls before returning to idle.
				if (animFrame < 2) {
					if (stepCount > 5) {
						animFrame++;
						stepCount = 0;
					} else
						stepCount++;
				} else {
					animFrame = 2;
					midlet.canvas.fighterIdle = true;
					midlet.canvas.fighterShortAttack = false;
					idleTicks = 0;
				}
			} else if (midlet.canvas.fighterIdle) {

				animFrame = 0;

			}

		} else {

			// justSpawned cycles frameTick 0 to 6 over the seven frames of sheet 0; frozen cycles
			// 0 to 4 over the five frames of sheet 1.
			if (midlet.canvas.justSpawned) {
				if (frameTick < 6) {
					frameTick++;
				} else {

					frameTick = 0;
				}

			} else if (midlet.canvas.frozen) {
				if (frameTick < 4) {
					frameTick++;
				} else {

					frameTick = 0;
				}

			} else if (midlet.canvas.enemyHurting) {

				// Hurt frames advance every 4 ticks up to 4; about 11 ticks later enemyDead is
				// raised.
				if (frameTick < 4) {
					if (hurtTicks > 2) {
						frameTick++;
						hurtTicks = 0;
					} else
						hurtTicks++;
				} else {

					if (deathTicks > 10) {
						midlet.canvas.enemyDead = true;
						deathTicks = 0;
					} else
						deathTicks++;

				}
			}

		}

	}
}
