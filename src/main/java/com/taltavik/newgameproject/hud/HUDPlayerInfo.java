package com.taltavik.newgameproject.hud;

import c.b.a.s.s.e_2;

import com.taltavik.gamemanager.Timer;
import com.taltavik.gamemanager.Utility;
import com.taltavik.newgameproject.Game;
import com.taltavik.newgameproject.ScoreManager;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.Bitmap;
import com.taltavik.platform.GameGDX;

/**
 * Shows hearts and the coin score. Score changes are counted into the display gradually rather
 * than at once.
 */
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
            if (coinIcon != null) coinIcon.dispose();
            coinIcon = new Bitmap("Images/GUI/GamePlayView/HUD/coin.png");

            displayedScore = ScoreManager.l();
            lastScore = displayedScore;
            comboTimer = new Timer(2.0f);
            pendingScore = 0;
            tickTimer = new Timer(Timer.f(2.0f));
    }

    public void drawInfo(e_2 graphics){
        drawHearts(graphics);

      float coinX = coinIcon.b();
       float coinY = coinIcon.a() * 2.0f + 14.5f;

       // The coin count shows the real score minus what is still pending, so it climbs towards the
       // real score as pendingScore drains.
       drawCoins(graphics, coinX, coinY, ScoreManager.l()-pendingScore);
        if(pendingScore != 0) {
            drawScoreDelta(graphics, coinX, coinY + coinIcon.a() * 0.9f, pendingScore);
        }

    }

    public void reset() {
        displayedScore = ScoreManager.l();
        lastScore = displayedScore;
        comboTimer.c();
        pendingScore = 0;
        tickTimer.c();
    }

    public static void onShow() {}
    public static void onHide() {}

    public void update(){
        int currentScore = ScoreManager.l();
        int delta = currentScore - lastScore;

        // Each change restarts the combo timer and pauses ticking, so quick gains pile up before
        // counting starts.
        if (delta != 0) {
            pendingScore += delta;
            comboTimer.b();
            tickTimer.c();
        }
        if (comboTimer.m()) {
            comboTimer.c();
            tickTimer.b();
        }
        if (tickTimer.m()) {
            if(pendingScore != 0)
            {
                // move a tenth of the pending amount, at least one unit in its direction
                int tick = pendingScore / 10;
                if(tick == 0){
                    tick = 1 * Utility.f(pendingScore);
                }
                pendingScore -= tick;
                displayedScore += tick;
            }
           else if(pendingScore == 0){
               tickTimer.c();
            }
        }
        // lastScore must advance every call, or the same delta would be added again.
        lastScore = currentScore;
    }

    public final void drawHearts(e_2 graphics)
    {
        // Two points of currentHP make a full heart, and an odd remainder adds a half heart last: 5 gives
        // two full and one half.
        int maxHealth = (int) ViewGameplay.O.f().currentHP;

        int fullHearts = maxHealth / 2;
        int halfHeart = maxHealth % 2;

        int totalHearts = halfHeart == 0? fullHearts: fullHearts + 1;

        for (int i = 0; i < totalHearts; i++) {
            if(i == totalHearts-1 && halfHeart != 0)
            {

                // Hearts start at x = 9 and are spaced one heart width plus 5 apart.
                Bitmap.a(graphics,this.halfHeart, (fullHeart.b() + 5) * i + 9.0f, GameGDX.K + 14.5f);
            }
            else{
                Bitmap.a(graphics,fullHeart, (fullHeart.b() + 5) * i + 9.0f, GameGDX.K + 14.5f);
            }
        }
    }

    public static void drawCoins (e_2 graphics, float coinX, float coinY, int score){
        Bitmap.a(graphics, coinIcon, coinX -coinIcon.b() * 1.0f / 2, coinY -coinIcon.a() * 1.0f / 2 + GameGDX.K);
        Game.u.a(graphics, "" + (score), coinX + coinIcon.b() * 1.0f / 2 + 10, coinY - Game.u.a() * 1.0f / 2 + GameGDX.K, 1.0f);
    }

    public static void drawScoreDelta(e_2 graphics, float coinX, float baseY, int delta) {
        String deltaText = (delta > 0 ? "+" : "") + delta;
        // Right-aligns the delta text under the end of the coin count string.
        float deltaX = coinX + coinIcon.b() * 1.0f / 2 + 10  + Game.u.b(     "" +   (ScoreManager.l() - delta)) * 1.0f - Game.u.b( deltaText) * 1.0f;
        float deltaY = baseY;
        Game.u.a(graphics, deltaText, deltaX, deltaY -Game.u.a() * 1.0f / 2 + GameGDX.K, 1.0f);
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
