// Stand-in for the maker's ad library (cannot be had): an ad asked to be cached is cached at once; a rewarded
// ad is shown at once and reported watched to its listener.
package com.taltavik.riextensions.admanager;

import java.util.HashSet;

public class AdManager {

    /** Told when a rewarded ad has been watched to the end. */
    public interface RewardListener {
        void onRewardEarned();
    }

    private static final HashSet<String> cached = new HashSet<String>();

    public static boolean isAdCached(String placement) {
        return cached.contains(placement);
    }

    public static boolean isAdLoading(String placement) {
        return false;
    }

    public static void cacheAd(String placement) {
        cached.add(placement);
    }

    public static void showRewardedAd(String placement, RewardListener listener, String tag) {
        if (listener != null) listener.onRewardEarned();
    }
}
