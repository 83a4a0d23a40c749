/*
 * Interstitial ad callbacks with empty default bodies, so a subclass overrides only the events it
 * handles.
 */
package com.seltaNor.ArkanoidII.activities;

import com.google.android.gms.ads.LoadAdError;

abstract class GDPRInterstitialListener {

     void onInterstitialLoaded() {
     }

     void onInterstitialFailedToLoad(LoadAdError errorCode) {
     }

     void onInterstitialClosed() {
     }

     void onInterstitialNotReady() {
    }

     void onInterstitialBloqueado() {
    }
}
