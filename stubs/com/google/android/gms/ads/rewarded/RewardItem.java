// Stand-in for the ad SDK's reward (com.google.android.gms.ads.rewarded.RewardItem): only a type.
package com.google.android.gms.ads.rewarded;

public class RewardItem {
}
