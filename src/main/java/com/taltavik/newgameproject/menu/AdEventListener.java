package com.taltavik.newgameproject.menu;

import com.taltavik.riextensions.admanager.AdManager;

/**
 * Receives the result of a rewarded ad. The readable methods are the ones called; by default
 * each calls its obfuscated name (b = reward, a = shown, c = closed).
 */
public interface AdEventListener extends AdManager.RewardListener {

    default void onAdShown() {
    }

    default void onRewardEarned() {
    }

    default void onAdClosed() {
    }
}
