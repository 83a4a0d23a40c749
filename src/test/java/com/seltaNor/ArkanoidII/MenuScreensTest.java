/*
 * Drives the menu's sub-screens by touching AppAsset buttons on a newly set-up MenuActivity. The
 * screens report being open through static VISIBLE flags, which is why setUp clears
 * SelectorScreen's flag before building the activity. What the view draws is captured by rendering
 * it onto a small bitmap through an anonymous Canvas that records the text or bitmap position it
 * receives. The social and more buttons are checked by the dialog shown and the intent started.
 */
package com.seltaNor.ArkanoidII;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.SeltaNor.GraphUtil.HButton;
import com.seltaNor.ArkanoidII.HViews.HelpScreen;
import com.seltaNor.ArkanoidII.HViews.MenuView;
import com.seltaNor.ArkanoidII.HViews.PuntuacionesScreen;
import com.seltaNor.ArkanoidII.HViews.SelectorScreen;
import com.seltaNor.ArkanoidII.Puntuaciones.ArkanoidPuntuaciones;
import com.seltaNor.ArkanoidII.activities.ArkanoidApplication;
import com.seltaNor.ArkanoidII.activities.MenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MenuScreensTest {
    private MenuActivity act;
    private MenuView view;

    @Before
    public void setUp() {
        SelectorScreen.VISIBLE = false;
        act = Robolectric.buildActivity(MenuActivity.class).setup().get();
        view = (MenuView) ((RelativeLayout) act.findViewById(R.id.container)).getChildAt(0);
    }

    @After
    public void tearDown() {
        view.onPause();
    }

    /**
     * A press is a down and an up at the centre of the button's bounds, both sent through
     * dispatchTouchEvent.
     */
    private void pulsa(HButton b) {
        RectF r = b.getDimensiones();
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
    }

    @Test
    public void puntuacionesMejorPrimero() {
        ArkanoidPuntuaciones db = ArkanoidApplication.getPuntuacionInstance();
        // Deleting every score up to Long.MAX_VALUE empties the table, so only the two rows
        // inserted next are shown.
        db.borraPuntuacionesmenoresoigual(Long.MAX_VALUE);
        db.insertaPuntuacion("1~3", 500, 1);
        db.insertaPuntuacion("2~9", 900, 2);
        pulsa(AppAsset.bscore);
        assertTrue(PuntuacionesScreen.VISIBLE);

        List<String> textos = new ArrayList<>();
        // The 100 by 100 bitmap only backs the canvas; drawText is overridden, so text is recorded
        // instead of painted.
        view.render(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String t, float x, float y, Paint p) {
                textos.add(t);
            }
        });
        // From the first row on, the 900 score comes before the 500, each row as its three
        // inserted values in order.
        assertEquals(Arrays.asList("2~9", "900", "2", "1~3", "500", "1"),
                textos.subList(textos.indexOf("2~9"), textos.size()));
        act.onBackPressed();
        assertFalse(PuntuacionesScreen.VISIBLE);
    }

    @Test
    public void ayudaSeDesplazaYBackLaCierra() {
        pulsa(AppAsset.bayuda);
        assertTrue(HelpScreen.VISIBLE);
        float antes = arribaDeLaAyuda();
        // A drag starting at 80 % of the view's height and moving up by 200 pixels.
        float x = view.getWidth() / 2f, y = view.getHeight() * 0.8f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y - 200, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y - 200, 0));
        // The help content's top follows the finger, 200 pixels up, within 1.
        assertEquals(antes - 200, arribaDeLaAyuda(), 1);
        act.onBackPressed();
        assertFalse(HelpScreen.VISIBLE);
        // Back only closes help; the activity does not finish.
        assertFalse(act.isFinishing());
    }

    private float arribaDeLaAyuda() {
        float[] top = new float[1];
        // Keeps the top of the last drawBitmap call with a float position, which the test takes as
        // the help content's top.
        view.render(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap b, float left, float t, Paint p) {
                top[0] = t;
            }
        });
        return top[0];
    }

    @Test
    public void botonSocialAbreSuPagina() {
        pulsa(AppAsset.bfacebook);
        // The social button starts a view intent for its page address.
        Intent i = Shadows.shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://social.example/pages/game-page", i.getDataString());
    }

    @Test
    public void masAbreBusquedaEnTienda() {
        pulsa(AppAsset.bmore);
        // Idling the main looper lets the posted dialog show before it is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Intent i = Shadows.shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // Confirming starts a view intent whose URI uses the market scheme.
        assertEquals("market", i.getData().getScheme());
    }
}
