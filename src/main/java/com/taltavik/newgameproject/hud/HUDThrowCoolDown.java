package com.taltavik.newgameproject.hud;

import com.taltavik.newgameproject.player.Player;
import com.taltavik.newgameproject.views.ViewGameplay;
import com.taltavik.platform.Bitmap;

public class HUDThrowCoolDown {
    public Player player;

    public HUDThrowCoolDown() {
        new Bitmap("Images/GUI/GamePlayView/HUD/circle.png");
        new Bitmap("Images/GUI/GamePlayView/HUD/throwIcon.png");
        new Bitmap("Images/GUI/GamePlayView/HUD/throwFrame.png");
    }

    public void resetCoolDown() {
        // The player is looked up on each call, so a replaced player is used. update() runs before
        // endFinishedCoolDown().
        player = ViewGameplay.playerGroup.getPlayer();
        player.throwCoolDown.update();
        player.throwCoolDown.endFinishedCoolDown();
    }
}
