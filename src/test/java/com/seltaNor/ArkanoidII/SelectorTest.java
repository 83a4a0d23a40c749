/*
 * Checks the level selector opened from the menu. A tile past the reached level starts nothing, an
 * unlocked tile starts JuegoActivity with that level, a swipe moves to the next page, and Back
 * closes the selector without finishing the menu. Tile bounds are captured by rendering the menu
 * into a recording Canvas. Touches are sent as real motion events, with optional update steps
 * between them.
 */
package com.seltaNor.ArkanoidII;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.seltaNor.ArkanoidII.HViews.MenuView;
import com.seltaNor.ArkanoidII.HViews.SelectorScreen;
import com.seltaNor.ArkanoidII.activities.ArkanoidApplication;
import com.seltaNor.ArkanoidII.activities.JuegoActivity;
import com.seltaNor.ArkanoidII.activities.MenuActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SelectorTest {
    private MenuActivity act;
    private MenuView view;

    @Before
    public void setUp() {
        // VISIBLE is static and outlives each activity, so it is reset before the menu is built. A
        // reached level of 3 unlocks levels 1 to 3.
        SelectorScreen.VISIBLE = false;
        ArkanoidApplication.prefs.edit().putInt("alcanzado", 3).commit();
        act = Robolectric.buildActivity(MenuActivity.class).setup().get();
        view = (MenuView) ((RelativeLayout) act.findViewById(R.id.container)).getChildAt(0);
    }

    @After
    public void tearDown() {
        view.onPause();
    }

    private void toca(RectF r, boolean actualiza) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
        // With actualiza true, one frame runs while the touch is held. Tile touches use it; the
        // play-button touch does not.
        if (actualiza) view.update(0.016f);
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, r.centerX(), r.centerY(), 0));
    }

    @Test
    public void abreNivelDesbloqueadoNoElBloqueado() {
        toca(AppAsset.bplay.getDimensiones(), false);
        assertTrue(SelectorScreen.VISIBLE);

        // Las casillas se dibujan en orden de nivel: 1, 2, 3...
        List<RectF> casillas = new ArrayList<>();
        // Every rounded rectangle drawn is recorded, and they are taken as tiles in level order:
        // index 2 is level 3 and index 3 is level 4, the first locked one.
        view.render(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRoundRect(RectF r, float rx, float ry, Paint p) {
                casillas.add(new RectF(r));
            }
        });
        toca(casillas.get(3), true);
        assertNull(Shadows.shadowOf(act).getNextStartedActivity());

        toca(casillas.get(2), true);
        Intent i = Shadows.shadowOf(act).getNextStartedActivity();
        assertEquals(JuegoActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(3, i.getIntExtra("nivel", 0));

        // deslizar a la izquierda pasa a la página 2, donde la primera casilla es el nivel 17
        selector().setNivelAlcanzado(20);
        float y = casillas.get(0).centerY(), x = view.getWidth() * 0.9f;
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (float m = x; m > view.getWidth() * 0.1f; m -= 20)
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, m, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.getWidth() * 0.1f, y, 0));
        for (int k = 0; k < 100; k++)
            view.update(0.016f);
        toca(casillas.get(0), true);
        // The first tile position now gives level 17, so a page holds 16 tiles.
        assertEquals(17, Shadows.shadowOf(act).getNextStartedActivity().getIntExtra("nivel", 0));

        // Back while the selector is open only hides it.
        act.onBackPressed();
        assertFalse(SelectorScreen.VISIBLE);
        assertFalse(act.isFinishing());
    }

    private SelectorScreen selector() {
        return view.getSelector();
    }
}
