/*
 * Checks with Robolectric that the settings screen shows each list's chosen entry as its summary,
 * and that a choice reaches ArkanoidApplication's readers and a newly built game's layout values.
 * It also checks that vibration, black background, sound and music follow the stored preferences.
 * Each test builds its activities fresh. setUp first sets the process-wide consent status to
 * PERSONALIZED, so no test here runs with the status UNKNOWN.
 */
package com.seltaNor.ArkanoidII;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.preference.ListPreference;
import android.os.Vibrator;
import android.preference.Preference;
import android.widget.RelativeLayout;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.seltaNor.ArkanoidII.HViews.HKViewjuego;
import com.seltaNor.ArkanoidII.activities.ArkanoidApplication;
import com.seltaNor.ArkanoidII.activities.JuegoActivity;
import com.seltaNor.ArkanoidII.activities.PrefsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public class OpcionesTest {

    @Before
    public void setUp() {
        // ConsentInformation keeps one in-memory instance for the whole process, so this status
        // carries into every activity the test builds.
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setConsentStatus(ConsentStatus.PERSONALIZED);
    }

    /** What the list dialog does when an entry is picked. */
    private static void elige(ListPreference lista, String valor) {
        // The listener decides first, and the value is stored only when it returns true, so a
        // refused value leaves both the list and its summary unchanged.
        if (lista.getOnPreferenceChangeListener().onPreferenceChange(lista, valor))
            lista.setValue(valor);
    }

    private static Object campo(Object o, String nombre) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses. A wrong or
        // renamed field throws NoSuchFieldException and fails the test.
        Field f = o.getClass().getDeclaredField(nombre);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void lasListasMuestranSuEleccionYLlegaAlJuego() {
        // setup() takes the activity through create, start and resume, so the preferences are
        // inflated and their listeners attached before the lookups below.
        PrefsActivity opciones = Robolectric.buildActivity(PrefsActivity.class).setup().get();
        ListPreference velocidad = (ListPreference) opciones.findPreference("velocidad");
        ListPreference altura = (ListPreference) opciones.findPreference("altura");
        ListPreference disp = (ListPreference) opciones.findPreference("disp");
        // These are the summaries before any choice: Normal speed, Avanzado height and Automático
        // firing.
        assertEquals("Normal", velocidad.getSummary());
        assertEquals("Avanzado", altura.getSummary());
        assertEquals("Automático", disp.getSummary());
        Preference ap = opciones.findPreference("ap");
        // Only the ending is checked, so the text before the version label may change freely.
        assertTrue(ap.getSummary().toString().endsWith("V. 1.0"));

        // Choices are entry values, not labels. "2" for velocidad gives the summary Rápida and a
        // speed of 60 from the prefs reader, "0" for altura gives Principiante and 9, and "1" for
        // disp gives firing mode 1.
        elige(velocidad, "2");
        elige(altura, "0");
        elige(disp, "1");
        assertEquals("Rápida", velocidad.getSummary());
        assertEquals("Principiante", altura.getSummary());
        assertEquals("Al tocar la pantalla", disp.getSummary());
        assertEquals(60, ArkanoidApplication.getvelocidadfromPrefs());
        assertEquals(9, ArkanoidApplication.getAlturaNavefromPrefs());
        assertEquals(1, ArkanoidApplication.getDisparofromPrefs());

        // A game built after the choices reads them. The ball step is the width divided by the
        // speed, and the ship line sits one ninth of the height above the bottom. With integer
        // division, a 480 x 800 screen would give 480 / 60 = 8 and 800 - 88 = 712.
        Robolectric.buildActivity(JuegoActivity.class).setup();
        int ancho = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels;
        int alto = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().heightPixels;
        assertEquals(ancho / 60, Game.desplazamiento_bola);
        assertEquals(alto - alto / 9, Game.linea_nave);
    }

    /**
     * The game view is taken as the first child of the root layout, so the cast fails if the
     * layout puts anything before it.
     */
    private static HKViewjuego juego() {
        JuegoActivity a = Robolectric.buildActivity(JuegoActivity.class).setup().get();
        return (HKViewjuego) ((RelativeLayout) a.findViewById(R.id.root)).getChildAt(0);
    }

    private static boolean pintaNegro(HKViewjuego v) {
        final boolean[] negro = {false};
        // The Canvas overrides only drawColor and draws onto a small throwaway bitmap, so the only
        // thing recorded is whether black was painted.
        v.render(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawColor(int color) {
                // The |= keeps the flag true once any call uses black, whatever later calls paint.
                negro[0] |= color == Color.BLACK;
            }
        });
        return negro[0];
    }

    @Test
    public void vibracionYFondoNegroSiguenLasPreferencias() {
        Vibrator vib = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        HKViewjuego v = juego();
        // With the default prefs, vibration on and black background off, losing the ball vibrates
        // for 10 ms and paints no black.
        v.onItemImpact(AppAsset.it_poison); // pierde la bola
        assertTrue(shadowOf(vib).isVibrating());
        assertEquals(10, shadowOf(vib).getMilliseconds());
        assertFalse(pintaNegro(v));
        // Advancing the main looper one second lets the 10 ms vibration end, so the later
        // isVibrating check reflects only the second game.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // commit writes synchronously, and the game view is built again afterwards, so the new
        // game reads both changed values.
        ArkanoidApplication.prefs.edit().putBoolean("vibracion", false).putBoolean("fondo", true).commit();
        v = juego();
        v.onItemImpact(AppAsset.it_poison);
        assertFalse(shadowOf(vib).isVibrating());
        assertTrue(pintaNegro(v));
    }

    @Test
    public void sonidosYMusicaSiguenLasPreferencias() throws Exception {
        // Robolectric's MediaPlayer needs media info for each source before it can prepare. Every
        // source here gets a 2000 ms length and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(fuente -> new ShadowMediaPlayer.MediaInfo(2000, 0));
        JuegoActivity juego = Robolectric.buildActivity(JuegoActivity.class).setup().get();
        // Private fields are read by name, so renaming music, snd or pool breaks this test.
        MediaPlayer musica = (MediaPlayer) campo(juego, "music");
        assertTrue(musica.isPlaying());
        assertTrue(musica.isLooping());
        // Sound index 4 is checked against the laser resource in the sound helper's SoundPool.
        juego.playSoundHelper(4);
        SoundPool pool = (SoundPool) campo(campo(juego, "snd"), "pool");
        assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.laser));

        ArkanoidApplication.prefs.edit().putBoolean("musica", false).putBoolean("sonido", false).commit();
        juego = Robolectric.buildActivity(JuegoActivity.class).setup().get();
        // With music and sound off, neither player is created. The final call then passes only if
        // playSoundHelper tolerates the missing helper, since any exception fails the test.
        assertNull(campo(juego, "music"));
        assertNull(campo(juego, "snd"));
        juego.playSoundHelper(4);
    }
}
