package com.taltavik.newgameproject.menu;

import com.taltavik.riextensions.admanager.AdManager;

/**
 * Receives the result of a rewarded ad. Each method does nothing by default.
 */
public interface AdEventListener extends AdManager.RewardListener {

    default void onAdShown() {
    }

    default void onRewardEarned() {
    }

    default void onAdClosed() {
    }
}
