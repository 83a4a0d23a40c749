/*
 * Rewarded ad callbacks with empty default bodies, so a subclass overrides only what it handles,
 * such as onRewardtoUser receiving the RewardItem.
 */
package com.seltaNor.ArkanoidII.activities;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardItem;

abstract class GDPRRewardedListener {
    void onRewardedLoaded() {
    }

    void onRewardedFailedToLoad(LoadAdError errorCode) {
    }

    void onRewardtoUser(RewardItem recompensa) {
    }

    void onRewardedVideoAdClosed() {
    }

    void onRewardedNotReady() {
    }
}
