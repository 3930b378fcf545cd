/*
 * Runs a side-scrolling fighting game on a MIDP Canvas and switches between a level menu, play,
 * win, lose and an ad state through the int field state. The constructor loads and scales the
 * images and builds the player, terrain, level menu and adHelper. It then starts a Timer that
 * fires a RepaintTask every 100 ms. During play, update moves the background and terrain and
 * applies kill, boss and health results. paint draws the scrolling background, the HUD and the
 * buttons, while drawAndCollide paints the enemies and turns sprite overlaps into damage. A win or
 * loss first sets pendingState and the ad state, and a() later moves on to the win or lose screen.
 */
package com.game;

import java.util.Random;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import smapps.h;

public final class GameCanvas extends Canvas implements CommandListener, h
{
    private FighterMidlet midlet;
    public Image background, baseImage,backImage;
    private Image pauseImage;
    private Image resumeImage;
    private Image nextLevelImage;
    private Image retryImage;
    private Image pausedImage;
    private Image levelUpImage, gameOverImage;
    /**
     * Current screen: 0 is play, stateLevelSelect (1) the level menu, stateWin (2), stateLose (3)
     * and stateAd (12). Starting at 1 opens the menu first.
     */
    public int state = 1;
    private int screenWidth;
    private int screenHeight;
    public int stateLevelSelect = 1;
    private int stateWin = 2;
    private int stateLose = 3;
    Player player;
    private Timer timer;
    private RepaintTask ticker;
    /**
     * Two tile positions per direction. scrollXA and scrollXB move left while right is held, and
     * scrollXC and scrollXD move right while left is held. resetLevel places each pair one screen
     * width apart.
     */
    private int scrollXA;
    private int scrollXB;
    private int scrollXC;
    private int scrollXD;
    private int scrollSpeed;
    private int enemySlots;
    private Enemy[] enemies;
    private Random random;
    boolean scored;
    boolean enemyDead;
    private LevelMenu levelMenu;
    private Decoration terrain;
    private Font font;
    private Command backCommand;
    private final smapps.f adHelper;
    private int stateAd = 12;
    public boolean paused;
    /**
     * Positions drawn when no direction is held. paint copies the last active pair here, so the
     * background stays where it stopped.
     */
    private int drawXA;
    private int drawXB;
    private int randomRoll;
    /**
     * Chosen in update before each respawn and passed to the Enemy constructor together with
     * groundY.
     */
    private int spawnX;
    private int groundY;
    private boolean spawnFromRight;
    boolean playerHit;
    /**
     * Shared by touch damage and attack damage in drawAndCollide, so both kinds of contact advance
     * the same throttle.
     */
    private int playerHitTicks;
    private int bossHitTicks;
    boolean bossPhase;
    boolean justSpawned;
    boolean frozen;
    boolean enemyHurting;
    boolean fighterWalking = true;
    boolean fighterIdle;
    boolean fighterLongAttack;
    boolean fighterShortAttack;
    private int killCount;
    private int health;
    private int energy = screenWidth / 4;
    /**
     * Set per level by startLevel. playerHitLimit and bossHitLimit throttle damage, and
     * enemyTarget is the kill count that ends the normal phase.
     */
    private int playerHitLimit;
    private int enemyTarget;
    private int bossHitLimit;
    private int level;
    /**
     * Screen to show after the ad state: 1 for win, 2 for lose, -1 for none. a() reads it and
     * clears it.
     */
    private int pendingState = -1;

    public GameCanvas(FighterMidlet p)
    {
        // Full screen mode is set before getWidth and getHeight are read, so the sizes cover the
        // whole display.
        this.setFullScreenMode(true);

        this.midlet = p;
        this.screenWidth = this.getWidth();
        this.screenHeight = this.getHeight();

        // Six slots are allocated, but spawnEnemy only ever fills slot 0.
        this.enemySlots = 6;
        this.enemies = new Enemy[enemySlots];

        // load images
        try
        {
            this.background = Image.createImage("/res/game/bg/bg.jpg");
            this.baseImage = Image.createImage("/res/game/bg/base.jpg");
            this.backImage =Image.createImage("/res/game/btn/back.png");
            this.pauseImage =Image.createImage("/res/game/btn/pause.png");
            this.resumeImage = Image.createImage("/res/game/btn/resume.png");
            this.retryImage = Image.createImage("/res/game/btn/retry.png");
            this.nextLevelImage = Image.createImage("/res/game/btn/nextLevel.png");
            this.pausedImage = Image.createImage("/res/game/paused.png");
            this.gameOverImage =Image.createImage("/res/game/gameOver.png");
            this.levelUpImage = Image.createImage("/res/game/levelUp.png");

            // Banners are scaled to 60% of the width and 17% of the height, and the ground strip
            // to the full width and 25% of the height. On a 240x320 screen that gives 144x54 and
            // 240x80. If any load or scale throws, the exception is printed and the rest of the
            // block is skipped.
            this.background = Player.scaleImage(this.background, this.screenWidth, this.screenHeight);
            this.pausedImage = Player.scaleImage(this.pausedImage, (screenWidth * 60) / 100, (screenHeight * 17) / 100);
            this.gameOverImage =
                    Player.scaleImage(this.gameOverImage, (this.screenWidth * 60) / 100,
                            (screenHeight * 17) / 100);
            this.levelUpImage =
                    Player.scaleImage(this.levelUpImage, (this.screenWidth * 60) / 100, (screenHeight * 17) / 100);
            this.baseImage = Player.scaleImage(this.baseImage,this.screenWidth,(this.screenHeight*25)/100);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        this.terrain = new Decoration(this, this.scrollSpeed, this.screenWidth, this.screenHeight);

        this.adHelper =
                smapps.f.a(p, screenWidth, screenHeight, this, this,
                        FighterMidlet.isRFWP);
        this.player = new Player(p, screenWidth, screenHeight, this);

        this.font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD | Font.STYLE_ITALIC,
                Font.SIZE_MEDIUM);

        this.random = new Random();

        this.levelMenu = new LevelMenu(p, this.screenWidth, this.screenHeight);

        // Needs player and terrain already built, because groundY reads player.frameHeight and
        // terrain.layout is called.
        this.resetLevel();

        if (this.timer == null)
        {
            this.timer = new Timer();
            this.ticker = new RepaintTask(this);
            // The task fires at once and then every 100 ms. Its running flag is what keyPressed
            // toggles on pause.
            this.timer.schedule(this.ticker, 0, 100);
        }

        this.ticker.running = true;

        // On this device a BACK command replaces the drawn back button. paint skips the button,
        // pointerPressed ignores its corner, and commandAction maps the command to key -7.
        if (FighterMidlet.isNokiaAsha501())
        {
            this.backCommand = new Command("BACK", Command.BACK, 1);
            this.addCommand(this.backCommand);

            this.setCommandListener(this);
        }
    }

    /**
     * Restores scroll positions, health, energy, scroll speed and the spawn flags for a fresh run.
     * Kill count, boss phase and the per-level thresholds are left to resetGame.
     */
    private void resetLevel()
    {
        if (player != null)
            player.updatePosition();

        this.scrollXA = 0;
        this.scrollXB = this.screenWidth;

        this.scrollXC = -this.screenWidth;
        this.scrollXD = 0;

        // Health and energy scale with the screen width so that the bars fill their outlines. On a
        // 240-pixel screen health starts at 120 (half-width bar) and energy at 60 (quarter-width
        // bar).
        this.health = this.screenWidth / 2;
        this.energy = this.screenWidth / 4;

        this.scrollSpeed = 6;

        this.justSpawned = true;
        this.frozen = false;
        this.enemyHurting = false;

        // Enemy baseline: for a 320-pixel-high screen and a 60-pixel frame, groundY = 320 - 30 -
        // 60 = 230.
        this.groundY = this.screenHeight - 30-player.frameHeight ;

        this.terrain.layout();

    }

    /**
     * Draws only the screen named by state. In the ad state none of the screen branches match, so
     * only the back button and the ad branch draw.
     */
    protected final void paint(Graphics g)
    {
        this.adHelper.a(this);

        if (this.state == 0)
        {

            //Background Move accordingly to the play move Direction
            //Right Move

            if (player.isRightHeld())
            {
                g.drawImage(this.background, this.scrollXA, 0, Graphics.LEFT
                        | Graphics.TOP);
                g.drawImage(this.baseImage, this.scrollXA, screenHeight - baseImage.getHeight(), Graphics.LEFT
                        | Graphics.TOP);
                g.drawImage(this.background, this.scrollXB, 0, Graphics.LEFT
                        | Graphics.TOP);
                g.drawImage(this.baseImage, this.scrollXB, screenHeight - baseImage.getHeight(), Graphics.LEFT
                        | Graphics.TOP);
            }

            else if (player.isLeftHeld())
            {
                g.drawImage(this.background, this.scrollXC, 0, Graphics.LEFT
                        | Graphics.TOP);
                g.drawImage(this.baseImage, this.scrollXC, screenHeight - baseImage.getHeight(), Graphics.LEFT
                        | Graphics.TOP);
                g.drawImage(this.background, this.scrollXD, 0, Graphics.LEFT
                        | Graphics.TOP);
                g.drawImage(this.baseImage, this.scrollXD, screenHeight - baseImage.getHeight(), Graphics.LEFT
                        | Graphics.TOP);

            }

            else
            {
                g.drawImage(this.background, this.drawXA, 0, Graphics.LEFT
                        | Graphics.TOP);
                g.drawImage(this.baseImage, this.drawXA, screenHeight - baseImage.getHeight(), Graphics.LEFT
                        | Graphics.TOP);

                g.drawImage(this.background, this.drawXB, 0, Graphics.LEFT
                        | Graphics.TOP);
                g.drawImage(this.baseImage, this.drawXB, screenHeight - baseImage.getHeight(), Graphics.LEFT
                        | Graphics.TOP);

            }

            // Wrapping happens here in paint, while update only shifts positions. A tile that has
            // moved a full width off the left jumps ahead by twice the image width. With a
            // 240-pixel image on a 240-wide screen at speed 6, scrollXA reaches -240 after 40
            // shifts and jumps to 240, just right of scrollXB at 0.
            if (player.isRightHeld())
            {
                if (this.scrollXA <= -this.screenWidth)

                {
                    this.scrollXA += this.background.getWidth() * 2;
                }

                if (this.scrollXB <= -this.screenWidth)
                {

                    this.scrollXB += this.background.getWidth() * 2;
                }

                // Copied so the idle branch keeps drawing from these positions after the key is
                // released.
                this.drawXA = this.scrollXA;
                this.drawXB = this.scrollXB;
            }

            else if (player.isLeftHeld())
            {

                // Mirror of the right case: a tile that has passed the right edge moves back by
                // twice the image width.
                if (this.scrollXC >= this.screenWidth)
                {
                    this.scrollXC -= this.background.getWidth() * 2;
                }

                if (this.scrollXD >= this.screenWidth)
                {
                    this.scrollXD -= this.background.getWidth() * 2;
                }

                this.drawXA = this.scrollXC;
                this.drawXB = this.scrollXD;
            }

            this.adHelper.a(g, 0, 0);
            this.adHelper.a(false);

            this.terrain.paint(g);

            if (this.player != null)
            {
                this.player.paint(g);

            }

            // While paused, the bottom-left slot shows the resume image and a centred banner
            // appears. Both buttons sit one backImage height above the bottom.
            if (this.paused)
            {

                g.drawImage(this.resumeImage, 0,
                        this.screenHeight - this.backImage.getHeight(),
                        Graphics.TOP | Graphics.LEFT);

                g.drawImage(pausedImage, (this.screenWidth / 2)
                        - (this.pausedImage.getWidth() / 2),
                        (this.screenHeight / 2)
                                - (this.pausedImage.getHeight() / 2),
                        Graphics.TOP | Graphics.LEFT);

            }
            else
            {
                g.drawImage(this.pauseImage, 0,
                        this.screenHeight - this.backImage.getHeight(),
                        Graphics.TOP | Graphics.LEFT);

            }


            g.setColor(255, 255, 255);
            g.setFont(this.font);

            g.drawString("LEVEL :" + this.level, this.screenWidth / 2, 30,
                    Graphics.HCENTER | Graphics.BASELINE);

            g.setColor(247, 233, 233);
            // The outline is half the screen wide and the fill is health - 2 pixels, so the bar
            // shrinks one pixel per lost point. For example, 120 health on a 240 screen fills 118
            // pixels.
            g.drawRect(0, 0, (this.screenWidth / 2), 10);
            g.setColor(205, 92, 92);
            g.fillRect(1, 1, (this.health - 2), 9);

            // The energy bar appears only in the boss phase, in the right quarter of the top edge,
            // filled energy - 2 pixels wide.
            if (this.bossPhase)
            {
                g.setColor(247, 239, 213);
                g.drawRect((this.screenWidth - (this.screenWidth / 4)), 0,
                        (this.screenWidth / 4), 10);
                g.setColor(200, 100, 100);
                g.fillRect((this.screenWidth - (this.screenWidth / 4)), 1,
                        (this.energy - 2), 9);
            }

        }
        else
            if (this.state == this.stateLevelSelect)
        {
            this.levelMenu.draw(g);

            this.adHelper.a(g, 0, 0);
            this.adHelper.a(false);

        }

        else
            if (this.state == this.stateWin)
        {

            // Win screen: the full background, three centred lines around mid-height, and the
            // next-level image in the bottom-left slot where taps become key -6.
            g.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);
            this.adHelper.a(g, 0, 0);
            this.adHelper.a(false);

            g.setColor(255, 255, 255);
            g.setFont(this.font);

            g.drawString("You Have Complete ", this.screenWidth / 2,
                    (this.screenHeight / 2) - 20, Graphics.HCENTER
                            | Graphics.BASELINE);
            g.drawString("this level for complete  ", this.screenWidth / 2,
                    (this.screenHeight / 2), Graphics.HCENTER
                            | Graphics.BASELINE);
            g.drawString("next level kill more enemies ", this.screenWidth / 2,
                    (this.screenHeight / 2) + 20, Graphics.HCENTER
                            | Graphics.BASELINE);

            g.drawImage(this.nextLevelImage, 0, this.screenHeight
                    - this.backImage.getHeight(), Graphics.TOP | Graphics.LEFT);

        }
        else
            if (this.state == this.stateLose)
        {

            // The lose screen uses the same layout, with the retry image in the bottom-left slot.
            g.drawImage(this.background, 0, 0, Graphics.TOP | Graphics.LEFT);

            this.adHelper.a(g, 0, 0);
            this.adHelper.a(false);

            g.setFont(this.font);
            g.setColor(255, 255, 255);

            g.drawString("Oh No You are Die ", this.screenWidth / 2,
                    (this.screenHeight / 2) - 20, Graphics.HCENTER
                            | Graphics.BASELINE);
            g.drawString("for Complete this ", this.screenWidth / 2,
                    (this.screenHeight / 2), Graphics.HCENTER
                            | Graphics.BASELINE);
            g.drawString("level try your Best ", this.screenWidth / 2,
                    (this.screenHeight / 2) + 20, Graphics.HCENTER
                            | Graphics.BASELINE);

            g.drawImage(this.retryImage, 0, this.screenHeight
                    - this.backImage.getHeight(), Graphics.TOP | Graphics.LEFT);

        }

        // Drawing Back buttons

        if (this.state != this.stateLevelSelect)
        {
            // Drawn in the bottom-right corner on every screen except the level menu, matching the
            // -7 tap zone in pointerPressed.
            if (!FighterMidlet.isNokiaAsha501())
            {
                g.drawImage(this.backImage, this.screenWidth
                        - this.backImage.getWidth(), this.screenHeight
                        - this.backImage.getHeight(), Graphics.TOP
                        | Graphics.LEFT);
            }

        }

        // update sets pendingState before entering this state. a() is called only from here, so
        // the move to the pending screen happens during a repaint, not in update.
        if (this.state == stateAd)
        {

            this.adHelper.b(0xff009df4);

            this.adHelper.a(true);

            // Once the ad is no longer shown, move on to the pending screen
            if (!this.adHelper.a(g))
            {
                this.a();

            }

        }

    }

    /**
     * Moves the player and background, then handles killed enemies and
     * the win and lose conditions.
     */
    final void update()
    {

        // Player Movement
        if (player != null)
            player.update();

        // Background and terrain move only while the player is not frozen and not in an idle or
        // attack pose. Both ifs apply if both directions report held.
        if (!this.frozen && !this.fighterShortAttack && !this.fighterIdle
                && !this.fighterLongAttack)
        {

            /*****************************************************************
             * Background Move
             ****************************************************************/
            // Background moving in right
            if (player.isRightHeld())
            {
                this.scrollXA -= this.scrollSpeed;
                this.scrollXB -= this.scrollSpeed;
            }
            // Background moving in left
            if (player.isLeftHeld())
            {
                this.scrollXC += this.scrollSpeed;
                this.scrollXD += this.scrollSpeed;
            }

            this.terrain.update();

        }

        // enemyDead is cleared in the first pass that sees it, so a kill is processed once per
        // update, at index 0. That is the slot spawnEnemy refills.
        for (int i = 0; i < this.enemies.length; i++)
        {
            if (this.enemyDead)
            {
                this.killCount++;

                System.out
                        .println("Number Of Enemy" + this.enemyTarget
                                + "Calculate Enemy" + this.killCount);

                // From level 3, reaching the kill target starts the boss phase and refills energy.
                // This matters because drawAndCollide drains energy on any level-3+ hit, even
                // before the boss appears. Below level 3 the target means a win. The equality test
                // fires once, on the exact kill.
                if (this.level >= 3)
                {
                    if (this.killCount == this.enemyTarget)
                    {
                        this.bossPhase = true;

                        this.energy = this.screenWidth / 4;
                    }
                }
                else
                {

                    if (this.killCount == this.enemyTarget)
                    {
                        this.pendingState = 1;
                        this.state = this.stateAd;

                    }
                }

                this.enemies[i] = null;

                this.justSpawned = true;
                this.frozen = false;
                this.enemyHurting = false;
                this.scored = false;
                this.playerHit = false;

                // nextInt(10) yields 0-9. Values 0-5 (six in ten) spawn from the right at
                // screenWidth + 100, and 6-9 spawn from the left at -100, both off screen.
                this.randomRoll = this.random.nextInt(10);

                if (this.randomRoll <= 5)
                {
                    this.spawnFromRight = true;
                    this.spawnX = this.screenWidth + 100;
                }
                else
                {
                    this.spawnFromRight = false;
                    this.spawnX = -100;
                }

                this.spawnEnemy();

                this.enemyDead = false;
            }

            if (this.enemies[i] != null)
            {

                if (this.bossPhase)
                {
                    // The state == 0 check stops this from firing again once the ad state is set.
                    if (this.energy <= 0 && this.state == 0)
                    {

                        // Boss defeated: show the ad, then the win screen
                        this.pendingState = 1;
                        this.state = this.stateAd;

                    }

                }

            }

        }

        // Checked after the win checks, until the lose screen shows. If both happen in one update,
        // pendingState 2 (lose) is the one kept.
        if (this.health <= 0 && this.state != this.stateLose)
        {
            this.pendingState = 2;
            this.state = this.stateAd;

        }

    }

    /**
     * Dispatches by state. During play the key goes to the player first, and -6 and -7 are still
     * checked afterwards. In the level menu every key goes to levelMenu alone, so -6 and -7 do
     * nothing there. Afterwards -1 and -2 get extra adHelper calls, every key is passed to
     * adHelper.c, and a repaint is requested.
     */
    protected final void keyPressed(int keyCode)
    {

        if (this.state == 0)
        {
            if (player != null)
            {
                player.handleKey(keyCode);
            }
        }
        //Level Selection
        if (this.state == this.stateLevelSelect)
        {

            this.levelMenu.onKey(keyCode);

        } //Key pressed for pause, next level or retry
        else
            if (keyCode == -6)
        {

            // Pausing clears ticker.running and resuming sets it again.
            if (this.state == 0)
            {

                if (this.paused)
                {
                    this.ticker.running = true;
                    this.paused = false;
                }
                else
                {
                    this.ticker.running = false;
                    this.paused = true;
                }
                this.repaint();
            }
            else
                if (this.state == this.stateWin)
            {
                // Next level: resetGame clears counters and thresholds, then startLevel sets the
                // new level's values and records its unlock.
                this.level++;
                this.resetGame();
                this.startLevel(this.level);
                this.state = 0;

            }
            else
                if (this.state == this.stateLose)
            {

                // Retry keeps the same level number.
                this.resetGame();
                this.startLevel(this.level);
                this.state = 0;

            }
        }
        else
            if (keyCode == -7)
        {
            // Exit from any screen except the menu. The game is reset so a later return starts
            // clean, then control passes to midlet.callMainCanvas.
            this.resetGame();
            this.midlet.callMainCanvas();

        }

        if (keyCode == -1)
        {
            this.adHelper.a(true, false);
        }
        else
            if (keyCode == -2)
        {
            this.adHelper.a(false, true);
        }

        this.repaint();

        this.adHelper.c(keyCode);

    }

    /**
     * Acts only during play: any key release clears the player's input flags.
     */
    protected final void keyReleased(int keyCode)
    {

        if (this.state == 0)
        {

            if (player != null)
            {
                player.clearInputFlags();
            }
        }

    }

    /**
     * During play, taps reach the player. Outside the level menu, taps in the bottom-left and
     * bottom-right button areas replay keys -6 and -7. Those areas are sized by pauseImage, with
     * strict bounds so edge pixels miss.
     */
    protected final void pointerPressed(int x, int y)
    {
        if (this.state == 0)
        {

            if (player != null)
            {
                player.handlePointer(x, y);
            }
        }

        if (this.state == this.stateLevelSelect)
        {

            this.levelMenu.onPointer(x, y);

        }
        else
        {

            if (x > 0 && x < this.pauseImage.getWidth())
            {
                // pause and resume

                if (y > this.screenHeight - this.pauseImage.getHeight()
                        && y < this.screenHeight)
                {
                    keyPressed(-6);

                }

            }
            else
                if (x > this.screenWidth - this.pauseImage.getWidth()
                    && x < this.screenWidth)
            {
                // exit and levels

                if (!FighterMidlet.isNokiaAsha501())
                {
                    if (y > this.screenHeight - this.pauseImage.getHeight()
                            && y < this.screenHeight)
                    {
                        keyPressed(-7);

                    }

                }
            }

        }

        // Every tap is also passed to adHelper, whatever the state.
        this.adHelper.a(x, y);

    }

    /**
     * Lifting the pointer during play ends the player's input through releaseInput.
     */
    protected final void pointerReleased(int x, int y)
    {
        if (this.state == 0)
        {

            if (player != null)
            {
                player.releaseInput();
            }
        }

    }

    /**
     * Paints every non-null enemy, then tests the player's sprites against each enemy's sprites.
     * Overlaps set playerHit, mark an enemy as hit, and apply throttled health and boss energy
     * loss.
     */
    final void drawAndCollide(Graphics g)
    {

        // Enemy Draw Logic
        for (int i = 0; i < this.enemySlots; i++)
        {
            if (this.enemies[i] != null)
            {
                this.enemies[i].paint(g);

            }

        }

        /**
         * *******************************************************************
         * Enemy Collision Detection Logic
         ******************************************************************
         */
        if (player != null)
        {

            for (int i = 0; i < this.enemySlots; i++)
            {
                if (this.enemies[i] != null)
                {

                    // Outside the boss phase the contact test uses the walk frame, and inside it
                    // the attack frame, both at the enemy's current spriteIndex.
                    if (!this.bossPhase)
                    {
                        if (this.enemies[i].walkSprites[this.enemies[i].spriteIndex]
                                .collidesWith(
                                        this.player.sprites[this.player.currentSprite],
                                        false))
                        {
                            // Player touched the enemy
                            this.playerHit = true;
                        }
                    }
                    else
                    {

                        if (this.enemies[i].attackSprites[this.enemies[i].spriteIndex]
                                .collidesWith(
                                        this.player.sprites[this.player.currentSprite],
                                        false))
                        {
                            // Player touched the boss
                            this.playerHit = true;
                        }

                    }

                    // Enemy hit from Player, once it has stopped walking in
                    if ((this.player.kicking
                            || this.player.punching) && !this.justSpawned)
                    {

                        // The player must face the side the enemy came from. A right spawn needs
                        // facingLeft false, and a left spawn needs facingLeft true.
                        if (this.player.facingLeft != this.spawnFromRight)
                        {
                            if (this.player.sprites[this.player.kickIndex]
                                    .collidesWith(
                                            this.enemies[i].walkSprites[1],
                                            true)
                                    || this.player.sprites[this.player.punchIndex]
                                            .collidesWith(
                                                    this.enemies[i].walkSprites[1],
                                                    true))
                            {
                                // A landed hit hides walk frame 1, sets scored and restarts the
                                // enemy's frame counter.
                                this.enemies[i].walkSprites[1]
                                        .setVisible(false);

                                this.scored = true;

                                this.enemies[i].frameTick = 0; // Reset
                            }
                        }
                    }

                    // Whatever Enemy on player front or back Player health
                    // decrease

                    if (this.player.sprites[this.player.currentSprite]
                            .collidesWith(this.enemies[i].walkSprites[1], true))
                    {
                        // Throttled damage: the shared counter must exceed playerHitLimit. With
                        // playerHitLimit 6, contact costs 1 health every 8 calls (seven increments,
                        // then one decrement).
                        if (this.playerHitTicks > this.playerHitLimit)
                        {
                            this.health--;
                            this.playerHitTicks = 0;

                        }
                        else
                        {
                            this.playerHitTicks++;
                        }

                    }

                    // Touching attack frame 1 or 2 costs 2 health per throttled step instead of 1,
                    // using the same counter and limit.
                    if ((this.player.sprites[this.player.currentSprite].collidesWith(this.enemies[i].attackSprites[1],
                            true)) || (this.player.sprites[this.player.currentSprite].collidesWith(this.enemies[i].attackSprites[2],
                            true)))
                    {

                        if (this.playerHitTicks > this.playerHitLimit)
                        {
                            this.health -= 2;
                            this.playerHitTicks = 0;
                        }
                        else
                        {
                            this.playerHitTicks++;
                        }

                    }
                    // Player attack decreases boss energy
                    if (((this.player.kicking) || (this.player.punching))
                            && (this.player.sprites[this.player.kickIndex]
                                            .collidesWith(
                                                    this.enemies[i].attackSprites[this.enemies[i].state],
                                                    true) || this.player.sprites[this.player.punchIndex]
                                            .collidesWith(
                                                    this.enemies[i].attackSprites[this.enemies[i].state],
                                                    true))
                            && this.level >= 3)
                    {
                        // With bossHitLimit 0, energy drops by 2 every second call; with 6, every
                        // eighth call. So energy 60 on a 240-wide screen at limit 0 reaches 0
                        // after 60 overlapping calls.
                        if (this.bossHitTicks > this.bossHitLimit)
                        {
                            this.energy -= 2;
                            this.bossHitTicks = 0;
                        }
                        else
                        {
                            this.bossHitTicks++;
                        }

                    }

                }
            }

        }

    }

    /**
     * The loop body runs once and touches only slot 0, creating an enemy there only if the slot is
     * empty. Side and x come from spawnFromRight and spawnX as last set.
     */
    private void spawnEnemy()
    {

        for (int i = 0; i <= 0; i++)
        {
            if (this.enemies[0] == null)
            {
                this.enemies[0] =
                        new Enemy(this.midlet, this.screenHeight,
                                this.screenWidth, this.spawnX, this.groundY,
                                this.spawnFromRight);
            }
        }
    }

    /**
     * Sets the level, records it as unlocked, picks thresholds, switches to play and spawns.
     * Higher levels lower playerHitLimit, so contact hurts more often: limit 6 costs 1 health
     * every 8 calls, limit 2 every 4. A value below 1 changes no threshold.
     */
    final void startLevel(int level)
    {
        this.level = level;

        this.levelMenu.setUnlockedLevels(level);

        if (level == 1)
        {
            this.playerHitLimit = 6;
            this.enemyTarget = 6;
        }

        else
            if (level == 2)
        {
            this.playerHitLimit = 8;
            this.enemyTarget = 10;
        }

        else
            if (level == 3)
        {
            // From level 3 a boss phase follows the normal kills, so bossHitLimit is set too.
            // Levels 1 and 2 keep the 0 left by resetGame or the field default.
            this.playerHitLimit = 8;
            this.enemyTarget = 10;
            this.bossHitLimit = 0;
        }

        else
            if (level == 4)
        {
            this.playerHitLimit = 6;
            this.enemyTarget = 12;
            this.bossHitLimit = 2;
        }

        else
            if (level == 5)
        {
            this.playerHitLimit = 4;
            this.enemyTarget = 14;
            this.bossHitLimit = 4;

        }

        else
            if (level >= 6)
        {
            this.playerHitLimit = 2;
            this.enemyTarget = 16;
            this.bossHitLimit = 6;

        }
        this.state = 0;

        this.spawnEnemy();

    }

    /**
     * Zeroes the per-level thresholds. startLevel sets them again for the next or retried level.
     */
    private void resetGame()
    {
        this.enemyTarget = 0;
        this.playerHitLimit = 0;
        this.bossHitLimit = 0;

        // resetLevel restores the per-run fields. The lines after it clear the boss phase, the
        // fighter pose flags and the kill count, which resetLevel leaves alone.
        this.resetLevel();
        player.updatePosition();
        this.health = this.screenWidth / 2;
        this.bossPhase = false;
        this.fighterWalking = true;
        this.fighterIdle = false;
        this.fighterLongAttack = false;
        this.fighterShortAttack = false;
        this.killCount = 0;
        this.energy = this.screenWidth / 4;

    }

    /**
     * Switches to the screen that was waiting behind the ad.
     */
    public final void a()
    {
        // Any other pendingState leaves state unchanged. Setting -1 afterwards stops a later call
        // from repeating the switch.
        if (this.pendingState == 1)
        {
            this.state = this.stateWin;
        }
        else
            if (this.pendingState == 2)
        {
            this.state = this.stateLose;
        }

        this.pendingState = -1;
    }

    /**
     * Requests a repaint of the canvas.
     */
    public final void b()
    {
        this.repaint();
    }

    public final void commandAction(Command c, Displayable d)
    {
        // Only the BACK command added on the Asha 501 is handled, and it acts like key -7.
        if (c == this.backCommand)
        {
            this.keyPressed(-7);
        }
    }

}
