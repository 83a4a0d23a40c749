// Stand-in for the ad SDK's banner view (com.google.android.gms.ads.AdView): a plain strip that
// loads nothing, so one can see where the banner is and when it hides.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {

    public AdView(Context context) {
        super(context);
        setBackgroundColor(0xFF1565C0);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
    }

    public void loadAd(AdRequest request) {
        setText(request.personalized ? "ANUNCIO" : "ANUNCIO (no personalizado)");
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
