/*
 * Runs MenuActivity under Robolectric with consent stored as PERSONALIZED before each test, so a
 * form that opens only while the status is unknown stays shut. The first test checks that the
 * launch intent names MenuActivity and that the app globals, the menu view and the button layout
 * are in place after setup. The other two follow the rating prompt across pause and resume cycles,
 * whose count is kept in the preference resolver1.
 */
package com.seltaNor.ArkanoidII;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.widget.RelativeLayout;

import com.SeltaNor.GraphUtil.HButton;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.seltaNor.ArkanoidII.HViews.MenuView;
import com.seltaNor.ArkanoidII.activities.ArkanoidApplication;
import com.seltaNor.ArkanoidII.activities.MenuActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Before
    public void setUp() {
        ConsentInformation.getInstance(RuntimeEnvironment.getApplication()).setConsentStatus(ConsentStatus.PERSONALIZED);
    }

    @Test
    public void elLanzadorMuestraElMenuConSusBotones() {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent lanzador = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        assertEquals(MenuActivity.class.getName(), lanzador.getComponent().getClassName());
        ActivityController<MenuActivity> c = Robolectric.buildActivity(MenuActivity.class, lanzador).setup();
        MenuActivity menu = c.get();

        assertNotNull(ArkanoidApplication.prefs);
        assertNotNull(ArkanoidApplication.tf);
        assertNotNull(ArkanoidApplication.tf2);
        RelativeLayout container = menu.findViewById(R.id.container);
        assertTrue(container.getChildAt(0) instanceof MenuView);
        // Every button must have a width and lie inside the display; the rect's short string is
        // the failure message.
        int ancho = ctx.getResources().getDisplayMetrics().widthPixels;
        int alto = ctx.getResources().getDisplayMetrics().heightPixels;
        for (HButton b : new HButton[]{AppAsset.bplay, AppAsset.boptions, AppAsset.bscore, AppAsset.bayuda,
                AppAsset.bmore, AppAsset.bfacebook}) {
            Rect r = b.getRect();
            assertTrue(r.toShortString(), r.width() > 0 && r.left >= 0 && r.right <= ancho && r.bottom <= alto);
        }
        // Options starts below the play button's bottom edge.
        assertTrue(AppAsset.boptions.getposY() > AppAsset.bplay.getSuelo());
        assertTrue(AppAsset.logo.getAncho() > 0 && AppAsset.logo2.getAncho() > 0);

        c.pause(); // el bucle ya no pinta
        assertFalse(((MenuView) container.getChildAt(0)).Gameloop().isAlive());
    }

    @Test
    public void laSextaVueltaAlMenuPideValorarYValorarNoVuelveAPreguntar() {
        ActivityController<MenuActivity> c = Robolectric.buildActivity(MenuActivity.class).setup();
        // Setup already counted one visit, and four pause and resume cycles bring the counter to 5
        // with no dialog yet.
        for (int i = 0; i < 4; i++)
            c.pause().resume();
        assertEquals(5, ArkanoidApplication.prefs.getInt("resolver1", 0));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The fifth cycle, the sixth visit, shows the dialog.
        c.pause().resume();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialogo.isShowing());
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Accepting stores -1 and opens a store page for the app's package.
        assertEquals(-1, ArkanoidApplication.prefs.getInt("resolver1", 0));
        Intent tienda = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tienda.getAction());
        assertTrue(tienda.getDataString().endsWith("id=com.seltaNor.ArkanoidII"));

        // Clearing the shadow's record lets the final check see whether any dialog appears in six
        // more visits after -1 is stored.
        ShadowAlertDialog.reset();
        for (int i = 0; i < 6; i++)
            c.pause().resume();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void cerrarElDialogoVuelveAContar() {
        // A stored 5 plus the visit counted by setup reaches the threshold, so the dialog is
        // already up when setup returns.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.seltaNor.ArkanoidII_preferences", 0)
                .edit().putInt("resolver1", 5).commit();
        ActivityController<MenuActivity> c = Robolectric.buildActivity(MenuActivity.class).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Closing with the negative button sets the counter to 0, and the next visit counts it to
        // 1.
        assertEquals(0, ArkanoidApplication.prefs.getInt("resolver1", -1));
        c.pause().resume();
        assertEquals(1, ArkanoidApplication.prefs.getInt("resolver1", -1));
    }
}
