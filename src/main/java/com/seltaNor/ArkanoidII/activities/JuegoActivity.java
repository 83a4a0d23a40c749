/*
 * Runs the game screen. It builds a full-screen window, puts the game view under the layout's own
 * children, and sets up optional sound effects, looping background music, vibration and an ad and
 * consent helper. Public helpers give callers such as the game view (which is handed this
 * activity) access to sounds, vibration, a shared dialog builder, ad visibility and saving of the
 * highest level reached. onResume settles ad consent, restarts music and, if a game is running,
 * pauses it through the view. onPause and onDestroy pause and then release the ads and music.
 */
package com.seltaNor.ArkanoidII.activities;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.SeltaNor.Sound.SoundManager;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.seltaNor.ArkanoidII.HViews.HKViewjuego;
import com.seltaNor.ArkanoidII.HViews.OverlayScreen;
import com.seltaNor.ArkanoidII.R;

public class JuegoActivity extends AppCompatActivity
{

    private HKViewjuego	        viewJuego;
    private SoundManager        snd;
    private MediaPlayer			music;
    private	Vibrator			vib;
    private GDPR                gdpr;
    private AlertDialog.Builder builder;


    public JuegoActivity(){
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // requestWindowFeature must run before setContentView, or Android throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); //para quitar la barra de titulo
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                             WindowManager.LayoutParams.FLAG_FULLSCREEN);//para ponerla a pantalla completa
        setContentView(R.layout.activity_juego);
        getSupportActionBar().hide();

        gdpr = new GDPR(this,null);
        gdpr.setAdmobAppID("ADMOB_APP_ID_PLACEHOLDER");
        gdpr.setIntersticialID("ADMOB_INTERSTITIAL_ID_PLACEHOLDER");
        viewJuego = new HKViewjuego (this,null);
        vib = (Vibrator)getSystemService(VIBRATOR_SERVICE);
        // Adding the view at index 0 in the next step puts it behind any children declared in the
        // layout, so those draw on top of the game.
        viewJuego.setActivity(this);

        ((RelativeLayout)findViewById(R.id.root)).addView(viewJuego,0);

        // When a preference is off, snd or music stays null, which is why playSoundHelper and the
        // lifecycle methods check for null before using them.
        if (ArkanoidApplication.getPrefsSonidosfromPrefs())
            snd = soundInit();

        if (ArkanoidApplication.getPrefsMusicafromPrefs())
            music =cargarMusica();
        // Built once, not cancelable, and handed out through getDialogBuilder, so every dialog
        // made from it blocks until a button is pressed.
        builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
    }


    /**
     * Takes one of the ids 1 to 6 registered in soundInit. Does nothing when sounds are turned
     * off.
     */
    public void playSoundHelper(int snd) {

        if (this.snd != null)
            this.snd.playSound(snd);
    }

    public AlertDialog.Builder getDialogBuilder()
    {
        return builder;
    }

    private MediaPlayer cargarMusica(){

        MediaPlayer msc;
        // MediaPlayer.create returns null if the clip can't be prepared, so looping is set only on
        // a real player.
        msc = MediaPlayer.create(this, R.raw.track);
        if (msc!=null)
            msc.setLooping(true);
        return msc;
    }

    /**
     * Ids 1 to 6 map to the six raw clips. Callers of playSoundHelper must use these same numbers.
     */
    private SoundManager soundInit() {

        SoundManager snd = new SoundManager();
        snd.setVolumen(0.6f);
        snd.initSounds(this);
        snd.addSound(1, R.raw.boing);
        snd.addSound(2, R.raw.pala);
        snd.addSound(3, R.raw.vida);
        snd.addSound(4, R.raw.laser);
        snd.addSound(5, R.raw.magic);
        snd.addSound(6, R.raw.item);

        return snd;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Consumes Back (and Home, if it is delivered) and shows the pause overlay instead, so the
        // key never finishes the activity.
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_BACK) {
                viewJuego.overlayOn(OverlayScreen.ESTADO.PAUSADO);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public GDPR getGdpr() {
        return gdpr;
    }

    public void vibra(int ms	) {

        vib.vibrate(ms);
    }

    public void publiVisible(){
        if (gdpr!=null) {
            gdpr.setVisibility(View.VISIBLE);
            gdpr.resume();
        }
    }

    public void publiinVisible() {
        if (gdpr != null)
            gdpr.setVisibility(View.INVISIBLE);
    }

    public void salvaNivelalcanzado(int nivelActual) {

        // Only ever raises the stored value, whose default is 1. For example, with 3 stored, level
        // 5 writes 5 and level 2 writes nothing. commit writes synchronously.
        if (nivelActual > ArkanoidApplication.prefs.getInt("alcanzado",1)) {
            SharedPreferences.Editor editor = ArkanoidApplication.prefs.edit();
            editor.putInt("alcanzado", nivelActual);
            editor.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ConsentStatus consentStatus = ConsentInformation.getInstance(this).getConsentStatus();
        // With consent still unknown, the helper asks for it. Otherwise ads are set up as
        // personalized or not, depending on the stored status.
        if (consentStatus == ConsentStatus.UNKNOWN) {
            gdpr.cargaConsent(true);
        }
        else gdpr.publiSetup(consentStatus == ConsentStatus.PERSONALIZED);
        if (music != null)
            music.start();
        // The pause handling and view resume run only when a game has started.
        if (viewJuego.juegoIniciado()) {
            viewJuego.Gestion_pausajuego();
            viewJuego.onResume();
        }
    }

    @Override
    protected void onPause() {
        // The game view, ads and music are paused before super.onPause.
        if (viewJuego!=null)
            viewJuego.onPause();
        if(gdpr!=null)
            gdpr.pause();

        if(music != null) {
            music.pause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if(gdpr!=null)
            gdpr.destroy();

        if(music!=null)
            music.release();
        super.onDestroy();
    }



}
