/*
 * Runs the main menu. It builds a full-screen window, puts the menu view under the layout's
 * children, and creates an ad and consent helper with banner and interstitial ids. Sub-screens are
 * tracked by static VISIBLE flags on their classes, and Back closes them one at a time before it
 * finishes the activity. Each resume settles ad consent, resumes the ads and the menu view, passes
 * the saved highest level to the level selector, checks Google Play services, and moves a counter
 * toward a rating prompt. A separate method can show a dialog that opens a store search.
 */
package com.seltaNor.ArkanoidII.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.seltaNor.ArkanoidII.HViews.HelpScreen;
import com.seltaNor.ArkanoidII.HViews.MenuView;
import com.seltaNor.ArkanoidII.HViews.PuntuacionesScreen;
import com.seltaNor.ArkanoidII.HViews.SelectorScreen;
import com.seltaNor.ArkanoidII.R;

public class MenuActivity extends AppCompatActivity
{

    private MenuView menuView;
    private GDPR gdpr;
    private AlertDialog.Builder builder;


    public MenuActivity(){
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE); //para quitar la barra de titulo
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//para ponerla a pantalla completa

        setContentView(R.layout.activity_menu);

        getSupportActionBar().hide();

        gdpr = new GDPR(this,null);

        gdpr.setAdmobAppID("ADMOB_APP_ID_PLACEHOLDER");
        // Unlike the game screen, the menu also shows a banner.
        gdpr.setBannerID("ADMOB_BANNER_ID_PLACEHOLDER");
        gdpr.setIntersticialID("ADMOB_INTERSTITIAL_ID_PLACEHOLDER");

        builder = new AlertDialog.Builder(this);
        menuView = new MenuView(this,null);

        ((RelativeLayout)findViewById(R.id.container)).addView(menuView,0);

    }

    public GDPR getGdpr() {
        return gdpr;
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.INVISIBLE.
     */
    public void setPubliVisibility(int visibility){
        gdpr.setVisibility(visibility);
    }

    @Override
    public void onBackPressed () {

        // Each press closes one screen, checking in this order: Selector, then Puntuaciones, then
        // Help. Closing Help also makes the ads visible again. The activity finishes only when
        // none of the three is open.
        if (SelectorScreen.VISIBLE)
            SelectorScreen.VISIBLE =false;
        else {
            if (PuntuacionesScreen.VISIBLE)
                PuntuacionesScreen.VISIBLE=false;
            else if (HelpScreen.VISIBLE) {
                HelpScreen.VISIBLE = false;
                setPubliVisibility(View.VISIBLE);
            }
            else
                finish();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Uses the same consent decision as the game screen: ask when unknown, otherwise set up
        // personalized or non-personalized ads.
        ConsentStatus consentStatus = ConsentInformation.getInstance(this).getConsentStatus();
        if (consentStatus == ConsentStatus.UNKNOWN)
        {
            gdpr.cargaConsent(true);
        }
        else gdpr.publiSetup(consentStatus == ConsentStatus.PERSONALIZED);

        if (gdpr!=null)
            gdpr.resume();
        menuView.onResume();
        // Re-reads the saved level on every resume, so progress saved during a game shows up when
        // the player returns to the menu.
        menuView.getSelector().setNivelAlcanzado(ArkanoidApplication.getNivelAlcanzado());
        GoogleApiAvailability apiAvailability= GoogleApiAvailability.getInstance();
        int code = apiAvailability.isGooglePlayServicesAvailable(this);
        // Only errors the user can resolve get Google's dialog (request code 9000). Other failure
        // codes pass silently.
        if (code != ConnectionResult.SUCCESS) {
            if (apiAvailability.isUserResolvableError(code)) {
                Dialog errorDialog = apiAvailability.getErrorDialog(this, code, 9000);
                errorDialog.show();
            }
        }
        resolverPopupRatingsDialog();
    }

    @Override
    public void onPause(){
        menuView.onPause();

        if(gdpr!=null)
            gdpr.pause();
        super.onPause();
    }

    @Override
    public void onDestroy(){
        if(gdpr!=null)
            gdpr.destroy();
        super.onDestroy();
    }

    public void NotificaUsuarioPlayStore() {
        // Posts to the UI thread so the method can be called from any thread. The dialog reuses
        // the builder created in onCreate.
        this.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                builder.setTitle(MenuActivity.this.getString(R.string.mensajeplaystore)).setPositiveButton(MenuActivity.this.getString(R.string.si),new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {

                            // The market scheme opens the Play Store app. If nothing handles it,
                            // startActivity throws and the catch opens the web page instead.
                            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=samplegames"));
                            startActivity(myAppLinkToMarket);
                        }
                        catch (Exception e) {

                            Intent myAppWebSite = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=samplegames&hl=es"));
                            startActivity(myAppWebSite);
                        }
                    }
                }).setNegativeButton(MenuActivity.this.getString(R.string.no),new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
            }
        });
    }

    /**
     * Counter "resolver1" controls the rating prompt. A value of -1 means never show it again, and
     * values 0 to 4 are bumped by one on each call with no dialog. From 0, five resumes raise it
     * to 5, and the sixth resume shows the dialog. Any other value also shows it.
     */
    public void resolverPopupRatingsDialog() {

        final SharedPreferences.Editor editor;
        editor = ArkanoidApplication.prefs.edit();
        int resolution;
        resolution = ArkanoidApplication.prefs.getInt("resolver1",0);
        if ( resolution == -1)
            return; // ya le di a puntuar y no se muestra mas el diálogo
        else if (resolution>=0 && resolution<5) {
            resolution++;
            editor.putInt("resolver1",resolution);
            editor.commit();
            return;
        }


        // Theme id 0 uses the context's default dialog theme. The dialog can't be cancelled, so
        // one of its two buttons has to decide the counter.
        new AlertDialog.Builder(this, 0)
                .setCancelable(false)
                .setPositiveButton(this.getString(R.string.valorar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String appPackageName = getPackageName();
                        // Writes -1 before leaving for the store page, so the prompt never appears
                        // again.
                        editor.putInt("resolver1",-1);
                        editor.commit();
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                })
                .setNegativeButton(this.getString(R.string.cerrar), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Resets to 0, so the prompt returns after another five resumes.
                        editor.putInt("resolver1",0);
                        editor.commit();
                    }
                })
                .setTitle(this.getString(R.string.valora))
                .setMessage(this.getString(R.string.valoratxt))
                .show();
    }
}
