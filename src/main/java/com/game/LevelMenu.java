/*
 * Shows a ten-button level picker over the game background and keeps the highest unlocked level in
 * Settings under the key "level". Levels 1-5 form a top row and 6-10 a bottom row, and draw and
 * onPointer compute the same positions so taps match what is drawn. Keys -3 and -4 move the
 * selection within the unlocked range. Key -5, also sent by a tap, starts the selected level
 * through the game canvas's startLevel, which calls setUnlockedLevels again.
 */
package com.game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.Settings;

public final class LevelMenu
{

    private int unlockedLevels = 1;
    private Image lockedImage;

    private FighterMidlet midlet;
    private Image unlockedImage;

    private String levelKey = "level";

    private int screenHeight;

    private int buttonX, buttonY;

    private int buttonSpacing;


    private int selectedLevel = 1;

    public LevelMenu(FighterMidlet midlet, int w, int h)
    {
        this.midlet = midlet;

        this.screenHeight = h;
        try
        {
            lockedImage = Image.createImage("/res/level/locked.png");
            unlockedImage = Image.createImage("/res/level/unLocked.png");
           lockedImage = Player.scaleImage(lockedImage, (w * 13) / 100,
                    (h * 17) / 100);
            unlockedImage = Player.scaleImage(unlockedImage, (w * 13) / 100,
                    (h * 17) / 100);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        // Buttons are 13% of the width and the gap is 7%. On 240 pixels that gives 31-pixel
        // buttons and 16-pixel gaps, so the five columns start at x 16, 63, 110, 157 and 204.
        buttonSpacing = (w * 7) / 100;

        // Called with the initial 1. With nothing stored, the parsed value is 0, so "1" is written
        // to Settings; a higher stored level is read back into unlockedLevels.
        this.setUnlockedLevels(this.unlockedLevels);
    }

    public final void draw(Graphics g)
    {

        g.drawImage(this.midlet.canvas.background, 0, 0,  Graphics.TOP|Graphics.LEFT);

        for (int i = 1; i <= 10; i++)
        {

            if (i <= 5)
            {
                buttonX = (lockedImage.getWidth() * (i - 1)) + (buttonSpacing * i) ;
                buttonY = lockedImage.getHeight();
            }
            else
            {
                buttonX = (lockedImage.getWidth() * ((i - 5) - 1)) + (buttonSpacing * (i - 5)) ;
                // The bottom row sits two button heights above the screen bottom, and the top row
                // one button height below the top.
                buttonY = this.screenHeight - (lockedImage.getHeight() + lockedImage.getHeight());
            }

            if (i <= this.unlockedLevels)
            {

                g.setColor(255, 255, 255);
                g.drawImage(this.unlockedImage, buttonX, buttonY, Graphics.TOP|Graphics.LEFT);
                // The number's top-left corner is placed at the button centre.
                g.drawString(String.valueOf(i),
                        buttonX + lockedImage.getWidth() / 2, buttonY + lockedImage.getHeight() / 2,
                        Graphics.TOP | Graphics.LEFT);

                if (i == this.selectedLevel)
                {
                    g.drawRect(buttonX, buttonY, lockedImage.getWidth(), lockedImage.getHeight());

                }

            }
            else
            {
                g.drawImage(this.lockedImage, buttonX, buttonY,  Graphics.TOP|Graphics.LEFT);
            }

        }

    }

    public final void onPointer(int x, int y)
    {
        for (int i = 1; i <= 10; i++)
        {

            if (i <= 5)
            {
                buttonX = (lockedImage.getWidth() * (i - 1)) + (buttonSpacing * i) ;
                buttonY = lockedImage.getHeight();
            }
            else
            {
                buttonX = (lockedImage.getWidth() * ((i - 5) - 1)) + (buttonSpacing * (i - 5)) ;
                buttonY = this.screenHeight - (lockedImage.getHeight() + lockedImage.getHeight());
            }


            // The comparisons are strict, so a tap on a button's border pixel misses it. A tap on
            // a locked button still moves selectedLevel, but the -5 check then blocks the start.
            if ((x > buttonX && x < buttonX + lockedImage.getWidth())
                    && (y > buttonY && y < buttonY + lockedImage.getHeight()))
            {

                this.selectedLevel = i;

                this.onKey(-5);

            }
        }
    }

    public final void onKey(int key)
    {

        if (key == -3)
        {
            // The selection stays between 1 and unlockedLevels.
            if (this.selectedLevel > 1)
                this.selectedLevel -= 1;
        }
        else if (key == -4)
        {
            if (this.selectedLevel < this.unlockedLevels)
                this.selectedLevel += 1;
        }
        else
            if (key == -5 && this.selectedLevel <= this.unlockedLevels)
        {
            this.midlet.canvas.startLevel(this.selectedLevel);
        }

    }

    /**
     * unlockedLevels takes the argument or the higher stored value, which only ever grows. A stored
     * string that is not a number makes parseInt throw NumberFormatException.
     */
    public final void setUnlockedLevels(int levels)
    {
        this.unlockedLevels = levels;

        String s = Settings.get(this.levelKey);
        int value = 0;

        if (s != null && s.length() > 0)

        {
            value = Integer.parseInt(s);
        }

        // Only a higher level than the stored one is saved
        if (levels > value)
        {
            Settings.set(this.levelKey, String.valueOf(levels));

        }
        else
        {
            // For example, with "4" stored, a call with 2 leaves unlockedLevels at 4, while a call
            // with 5 stores "5".
            this.unlockedLevels = value;
        }

    }

}
