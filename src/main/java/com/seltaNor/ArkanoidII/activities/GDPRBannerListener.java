package com.seltaNor.ArkanoidII.activities;

import com.google.android.gms.ads.LoadAdError;

/**
 * Every callback has an empty body, so a subclass overrides only the banner events it needs;
 * abstract just forbids direct instances.
 */
abstract class GDPRBannerListener {
    //
    // LISTENER DE BANNERS
    //

    /**
     * El banner se ha cargado correctamente
     */
    void onBannerLoaded() {
    }

    /**
     * Fallo al cargar el banner
     */
    void onBannerFailedToLoad(LoadAdError codigo_error) {
    }

    /**
     * Banner cerrado
     */
    void onBannerClosed() {
    }
}
