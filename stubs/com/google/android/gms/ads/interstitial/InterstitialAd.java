// Stand-in for the ad SDK's interstitial (com.google.android.gms.ads.interstitial.InterstitialAd):
// it "loads" at once and "shows" as a plain dialog with the word ANUNCIO.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

public class InterstitialAd {

    public interface LoadCallback {
        void onAdLoaded(InterstitialAd ad);
    }

    public static void load(Context context, AdRequest request, LoadCallback callback) {
        callback.onAdLoaded(new InterstitialAd());
    }

    public void show(Activity activity) {
        TextView texto = new TextView(activity);
        texto.setText("ANUNCIO");
        texto.setTextSize(40);
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(texto);
        dialog.show();
    }
}
