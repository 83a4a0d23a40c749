package com.seltaNor.ArkanoidII.activities;

import android.app.Activity;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Consent and ads of one activity: a banner strip at the bottom of its content (only when a banner
 * ID was set) and an interstitial, spaced by a clock shared by the whole app.
 */
public class GDPR {

    // elapsedRealtime del último intersticial mostrado en la app, 0 si aún ninguno
    private static long ultimoIntersticial;

    private final Activity activity;
    private final GDPRConsentListener listener;
    private String bannerID, intersticialID;
    private AdView banner;
    private InterstitialAd intersticial;
    private AdRequest request;

    public GDPR(Activity activity, GDPRConsentListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void setAdmobAppID(String id) {
        // el SDK sustituto no se inicializa con el ID de la app
    }

    public void setBannerID(String id) {
        bannerID = id;
    }

    public void setIntersticialID(String id) {
        intersticialID = id;
    }

    public void setVisibility(int visibility) {
        if (banner != null)
            banner.setVisibility(visibility);
    }

    public void resume() {
        if (banner != null)
            banner.resume();
    }

    public void pause() {
        if (banner != null)
            banner.pause();
    }

    public void destroy() {
        if (banner != null)
            banner.destroy();
    }

    /**
     * With soloSiDesconocido the form opens only while the status is UNKNOWN, otherwise always (as
     * auxActivity does). The ads are set up once the form closes.
     */
    public void cargaConsent(boolean soloSiDesconocido) {
        ConsentStatus status = ConsentInformation.getInstance(activity).getConsentStatus();
        // sin red no se sabe dónde está el usuario: se trata como de la UE
        if (listener != null)
            listener.userInUE(true);
        if (soloSiDesconocido && status != ConsentStatus.UNKNOWN) {
            publiSetup(status == ConsentStatus.PERSONALIZED);
            return;
        }
        new ConsentForm(activity, new ConsentFormListener() {
            @Override
            public void onConsentFormClosed(ConsentStatus status) {
                publiSetup(status == ConsentStatus.PERSONALIZED);
                if (listener != null)
                    listener.onDismissConsent();
            }
        }).show();
    }

    /**
     * Loads the banner (added to the content the first time) and the interstitial, each only when
     * its ID was set.
     */
    public void publiSetup(boolean personalizado) {
        request = new AdRequest(personalizado);
        if (bannerID != null) {
            if (banner == null) {
                banner = new AdView(activity);
                int alto = (int) (50 * activity.getResources().getDisplayMetrics().density);
                ((ViewGroup) activity.findViewById(android.R.id.content)).addView(banner,
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, alto, Gravity.BOTTOM));
            }
            banner.loadAd(request);
        }
        if (intersticialID != null)
            cargaIntersticial();
    }

    private void cargaIntersticial() {
        InterstitialAd.load(activity, request, new InterstitialAd.LoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                intersticial = ad;
            }
        });
    }

    /**
     * Shows the loaded interstitial only if at least segs seconds passed since the last one shown
     * in the app, then loads the next. Callable from any thread: the work runs on the UI thread.
     */
    public void muestraIntersticialSegs(final int segs) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                long ahora = SystemClock.elapsedRealtime();
                if (intersticial == null || (ultimoIntersticial != 0 && ahora - ultimoIntersticial < segs * 1000L))
                    return;
                ultimoIntersticial = ahora;
                intersticial.show(activity);
                intersticial = null;
                cargaIntersticial();
            }
        });
    }
}
