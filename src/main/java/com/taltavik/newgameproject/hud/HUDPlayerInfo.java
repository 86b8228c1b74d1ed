/*
 * Draws the player's hearts and a coin counter that catches up to the real coin total gradually.
 * Each update folds any change in ScoreManager's coins into pendingScore and restarts comboTimer.
 * Once that timer fires without further change, tickTimer moves pendingScore into the shown amount
 * a step at a time. drawInfo shows coins minus pendingScore and, while some is pending, draws the
 * signed pending amount below the counter.
 */
package com.taltavik.newgameproject.hud;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;

import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.Utility;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameGDX;

public class HUDPlayerInfo {
    /**
     * coinIcon is static: every new instance disposes the one before and replaces it, and
     * disposeBitmaps leaves it alone.
     */
    public static Bitmap coinIcon;
    public Bitmap fullHeart;
    public Bitmap halfHeart;
    public int displayedScore;
    public int lastScore;
    public Timer comboTimer;
    public int pendingScore;
    public Timer tickTimer;

    public HUDPlayerInfo() {
            fullHeart =  new Bitmap("Images/GUI/GamePlayView/HUD/ui_heart_full.png");
            halfHeart =  new Bitmap("Images/GUI/GamePlayView/HUD/ui_heart_half.png");
            // Each new instance replaces the shared coin icon and disposes the previous one first.
            if (coinIcon != null) coinIcon.dispose();
            coinIcon = new Bitmap("Images/GUI/GamePlayView/HUD/coin.png");

            displayedScore = ScoreManager.getCoins();
            lastScore = displayedScore;
            comboTimer = new Timer(2.0f);
            pendingScore = 0;
            tickTimer = new Timer(Timer.framesToSeconds(2.0f));
    }

    public void drawInfo(PolygonSpriteBatch graphics){
        drawHearts(graphics);

      // The coin icon is centred one icon width in from the left and at 2.5 icon heights plus 14.5
      // down. With a 32-pixel icon, that is x 32 and y 78.5 before the safe-area inset.
      float coinX = coinIcon.getWidth();
       float coinY = coinIcon.getHeight() * 2.0f + 14.5f;

       // Subtracting the pending amount shows the value before recent gains, which the tick steps
       // then raise toward the true total.
       drawCoins(graphics, coinX, coinY, ScoreManager.getCoins()-pendingScore);
        if(pendingScore != 0) {
            drawScoreDelta(graphics, coinX, coinY + coinIcon.getHeight() * 0.9f, pendingScore);
        }

    }

    public void reset() {
        displayedScore = ScoreManager.getCoins();
        lastScore = displayedScore;
        comboTimer.stop();
        pendingScore = 0;
        tickTimer.stop();
    }

    public static void onShow() {}
    public static void onHide() {}

    public void update(){
        int currentScore = ScoreManager.getCoins();
        // This delta is the change since the previous update, since lastScore is set to the
        // current total at the end of each call.
        int delta = currentScore - lastScore;

        if (delta != 0) {
            pendingScore += delta;
            comboTimer.start();
            tickTimer.stop();
        }
        // A further change restarts comboTimer and stops tickTimer, so draining waits until
        // changes pause for the timer's length.
        if (comboTimer.update()) {
            comboTimer.stop();
            tickTimer.start();
        }
        if (tickTimer.update()) {
            if(pendingScore != 0)
            {
                // move a tenth of the pending amount, at least one unit in its direction
                int tick = pendingScore / 10;
                if(tick == 0){
                    tick = 1 * Utility.signNonZero(pendingScore);
                }
                pendingScore -= tick;
                displayedScore += tick;
            }
           else if(pendingScore == 0){
               tickTimer.stop();
            }
        }
        // Updating lastScore every call means each change is added to pendingScore only once.
        lastScore = currentScore;
    }

    public final void drawHearts(PolygonSpriteBatch graphics)
    {
        // Two points of currentHP make a full heart, and an odd remainder adds a half heart last: 5 gives
        // two full and one half.
        int health = (int) ViewGameplay.playerGroup.getPlayer().currentHP;

        int fullHearts = health / 2;
        int halfHearts = health % 2;

        int totalHearts = halfHearts == 0? fullHearts: fullHearts + 1;

        for (int i = 0; i < totalHearts; i++) {
            if(i == totalHearts-1 && halfHearts != 0)
            {

                Bitmap.drawBitmap(graphics,this.halfHeart, (fullHeart.getWidth() + 5) * i + 9.0f, GameGDX.safeAreaTop + 14.5f);
            }
            else{
                Bitmap.drawBitmap(graphics,fullHeart, (fullHeart.getWidth() + 5) * i + 9.0f, GameGDX.safeAreaTop + 14.5f);
            }
        }
    }

    public static void drawCoins (PolygonSpriteBatch graphics, float coinX, float coinY, int score){
        // The icon is centred on (coinX, coinY) below the safe-area inset, and the number starts
        // 10 pixels past the icon's right edge, centred by half a line height.
        Bitmap.drawBitmap(graphics, coinIcon, coinX -coinIcon.getWidth() * 1.0f / 2, coinY -coinIcon.getHeight() * 1.0f / 2 + GameGDX.safeAreaTop);
        Game.defaultFont.drawString(graphics, "" + (score), coinX + coinIcon.getWidth() * 1.0f / 2 + 10, coinY - Game.defaultFont.lineHeight() * 1.0f / 2 + GameGDX.safeAreaTop, 1.0f);
    }

    public static void drawScoreDelta(PolygonSpriteBatch graphics, float coinX, float baseY, int delta) {
        String deltaText = (delta > 0 ? "+" : "") + delta;
        // The delta is right-aligned to the end of the shown number. It starts where the number
        // starts, then moves right by the number's width and back left by its own width.
        float deltaX = coinX + coinIcon.getWidth() * 1.0f / 2 + 10  + Game.defaultFont.stringWidth(     "" +   (ScoreManager.getCoins() - delta)) * 1.0f - Game.defaultFont.stringWidth( deltaText) * 1.0f;
        Game.defaultFont.drawString(graphics, deltaText, deltaX, baseY -Game.defaultFont.lineHeight() * 1.0f / 2 + GameGDX.safeAreaTop, 1.0f);
    }


    public void disposeBitmaps() {
        if(fullHeart != null){
            fullHeart.dispose();
        }
        if(halfHeart != null){
            halfHeart.dispose();
        }
        fullHeart = null;
        halfHeart = null;

    }
}
