/*
 * Tests the ads and the consent flow. The consent dialog shows only while the status is UNKNOWN,
 * and no banner appears before a choice. Interstitials keep a spacing shared by the menu and the
 * game, the banner hides on the help screen, and the GDPR setting reopens the form. Consent lives
 * in one process-wide ConsentInformation, so setUp resets it to UNKNOWN and clears the static
 * screen flags. Interstitials, like the consent form, are counted among Robolectric's shown
 * dialogs.
 */
package com.seltaNor.ArkanoidII.activities;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdView;
import com.seltaNor.ArkanoidII.AppAsset;
import com.seltaNor.ArkanoidII.HViews.HelpScreen;
import com.seltaNor.ArkanoidII.HViews.MenuView;
import com.seltaNor.ArkanoidII.HViews.PuntuacionesScreen;
import com.seltaNor.ArkanoidII.HViews.SelectorScreen;
import com.seltaNor.ArkanoidII.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PubliTest {

    @Before
    public void setUp() {
        estado(ConsentStatus.UNKNOWN);
        SelectorScreen.VISIBLE = false;
        PuntuacionesScreen.VISIBLE = false;
        HelpScreen.VISIBLE = false;
    }

    private static void estado(ConsentStatus s) {
        // getInstance ignores its context and returns the single shared instance, so null is
        // accepted.
        ConsentInformation.getInstance(null).setConsentStatus(s);
    }

    private static AdView banner(Activity a) {
        // The banner is looked up only among the direct children of the content frame. Null means
        // no banner has been added yet.
        ViewGroup content = a.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++)
            if (content.getChildAt(i) instanceof AdView)
                return (AdView) content.getChildAt(i);
        return null;
    }

    private static void noPersonalizados() {
        // The negative button sets NON_PERSONALIZED and tells the form's listener, and idling then
        // runs any main-looper work that follows.
        ShadowAlertDialog.getLatestAlertDialog().getButton(BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int dialogos() {
        // Counts every dialog shown so far in the test, including ones already closed.
        return ShadowDialog.getShownDialogs().size();
    }

    @Test
    public void consentimientoSoloMientrasDesconocido() {
        ActivityController<MenuActivity> c = Robolectric.buildActivity(MenuActivity.class).setup();
        assertEquals(1, dialogos());
        assertNull(banner(c.get())); // sin anuncios hasta elegir
        noPersonalizados();
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(null).getConsentStatus());
        // The banner's text shows whether its ad request was personalized.
        assertEquals("ANUNCIO (no personalizado)", banner(c.get()).getText().toString());
        // Pausing and resuming after a choice must not show the form again.
        c.pause().resume();
        assertEquals(1, dialogos());
    }

    @Test
    public void intersticialEspaciado() {
        estado(ConsentStatus.PERSONALIZED);
        JuegoActivity j = Robolectric.buildActivity(JuegoActivity.class).setup().get();
        MenuActivity a = Robolectric.buildActivity(MenuActivity.class).setup().get();
        MenuView m = (MenuView) ((ViewGroup) a.findViewById(R.id.container)).getChildAt(0);
        // Moving a day ahead puts the clock far past any interstitial recorded earlier in the
        // process, so the first pick shows one.
        ShadowSystemClock.advanceBy(Duration.ofDays(1)); // lejos de lo mostrado en otras pruebas
        m.onSelectorScreenSelect(1);
        assertEquals(1, dialogos());
        // At 59 s no second interstitial shows; at 60 s one does, so the menu waits at least 60 s
        // between them.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(59));
        m.onSelectorScreenSelect(1);
        assertEquals(1, dialogos());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        m.onSelectorScreenSelect(1);
        assertEquals(2, dialogos());
        // el plazo es de toda la app: el juego tampoco lo muestra antes de 120 s
        ShadowSystemClock.advanceBy(Duration.ofSeconds(119));
        // Only 119 s have passed since the last interstitial, below the 120 s asked here, so none
        // shows.
        j.getGdpr().muestraIntersticialSegs(120);
        assertEquals(2, dialogos());
    }

    @Test
    public void bannerOcultoEnAyuda() {
        estado(ConsentStatus.PERSONALIZED);
        MenuActivity a = Robolectric.buildActivity(MenuActivity.class).setup().get();
        MenuView m = (MenuView) ((ViewGroup) a.findViewById(R.id.container)).getChildAt(0);
        AdView b = banner(a);
        assertEquals(View.VISIBLE, b.getVisibility());
        // Tapping the help button must make the banner INVISIBLE, keeping its space, and Back must
        // make it visible again.
        float x = AppAsset.bayuda.getDimensiones().centerX(), y = AppAsset.bayuda.getDimensiones().centerY();
        m.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        m.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
        assertTrue(HelpScreen.VISIBLE);
        assertEquals(View.INVISIBLE, b.getVisibility());
        a.onBackPressed();
        assertEquals(View.VISIBLE, b.getVisibility());
    }

    @Test
    public void ajusteGDPRReabreElConsentimiento() {
        estado(ConsentStatus.PERSONALIZED);
        PrefsActivity p = Robolectric.buildActivity(PrefsActivity.class).setup().get();
        Preference gdpr = p.findPreference("GDPR");
        // The click listener is called directly and must start auxActivity.
        gdpr.getOnPreferenceClickListener().onPreferenceClick(gdpr);
        Intent i = shadowOf(p).getNextStartedActivity();
        assertEquals(auxActivity.class.getName(), i.getComponent().getClassName());
        // aunque ya hay consentimiento, el formulario vuelve a salir y al cerrarse acaba
        auxActivity aux = Robolectric.buildActivity(auxActivity.class, i).setup().get();
        // Choosing non-personalized closes the form, which must finish auxActivity.
        noPersonalizados();
        assertEquals(ConsentStatus.NON_PERSONALIZED, ConsentInformation.getInstance(null).getConsentStatus());
        assertTrue(aux.isFinishing());
    }
}
