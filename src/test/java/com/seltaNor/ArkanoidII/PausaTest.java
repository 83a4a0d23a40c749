/*
 * Drives the game view's pause overlay through real touch events. It pauses with the pause button
 * or Back, chooses continue, restart or exit, checks that returning to the activity shows the
 * pause, and checks the game-over choices. setUp fires surfaceCreated by hand and tearDown pauses
 * the view after each test. Overlay rows are hit at coordinates computed from the screen size,
 * which must match the view's layout.
 */
package com.seltaNor.ArkanoidII;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.RectF;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.RelativeLayout;

import com.seltaNor.ArkanoidII.HViews.HKViewjuego;
import com.seltaNor.ArkanoidII.activities.JuegoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PausaTest {
    private ActivityController<JuegoActivity> ctrl;
    private JuegoActivity act;
    private HKViewjuego view;
    private int w, h;

    @Before
    public void setUp() {
        ctrl = Robolectric.buildActivity(JuegoActivity.class).setup();
        act = ctrl.get();
        view = (HKViewjuego) ((RelativeLayout) act.findViewById(R.id.root)).getChildAt(0);
        // Robolectric's fake surface holder never calls back on its own, so every registered
        // callback is invoked by hand with the view's holder.
        for (SurfaceHolder.Callback cb : Shadows.shadowOf(view).getFakeSurfaceHolder().getCallbacks())
            cb.surfaceCreated(view.getHolder());
        w = view.getResources().getDisplayMetrics().widthPixels;
        h = view.getResources().getDisplayMetrics().heightPixels;
    }

    @After
    public void tearDown() {
        // Pausing stops the view's game loop, as volverAlJuegoMuestraLaPausa checks, so no loop
        // thread outlives its test.
        view.onPause();
    }

    private void toca(float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    // Filas del overlay: 0 seguir / siguiente, 1 repetir, 2 salir
    private void elige(int fila) {
        // Aims at a row's centre: rows start w/16 below mid-height and sit w/6 apart, with integer
        // division on the w/6 part. On a 480-wide screen, row 1 is at h/2 + 80 + 30.
        toca(w / 2f, h / 2f + fila * w / 6 + w / 16f);
    }

    private void pausa() {
        // Touches the centre of the pause button's reported bounds and asserts that the overlay
        // opened, so the following choice lands on it.
        RectF r = AppAsset.b_pausa.getDimensiones();
        toca(r.centerX(), r.centerY());
        assertTrue(Game.STATE_overlay);
    }

    @Test
    public void pausaSeguirRepetirSalir() {
        // Sixty steps of 0.016 s, about one second, let the level's fade-in finish so the brick
        // alpha reaches 255.
        for (int i = 0; i < 60; i++)
            view.update(0.016f); // termina de aparecer el nivel
        assertEquals(255, AppAsset.brick.getAlpha());

        pausa();
        elige(0);
        assertFalse(Game.STATE_overlay);
        assertEquals(255, AppAsset.brick.getAlpha());

        pausa();
        elige(1);
        assertFalse(Game.STATE_overlay);
        // Restart puts the brick alpha back to 0 and leaves two lives.
        assertEquals(0, AppAsset.brick.getAlpha()); // el nivel empieza de nuevo
        assertEquals(2, Game.STATE_VIDAS);

        pausa();
        elige(2);
        // Idling the main looper runs any posted work from the exit choice before the finish
        // checks.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Game.STATE_FINISH);
        assertTrue(act.isFinishing());
    }

    @Test
    public void volverAlJuegoMuestraLaPausa() {
        assertFalse(Game.STATE_overlay);
        ctrl.pause();
        // After pause the loop thread must be stopped, and on resume the overlay opens instead of
        // play continuing.
        assertFalse(view.Gameloop().isAlive()); // el bucle ya no pinta
        ctrl.resume();
        assertTrue(Game.STATE_overlay);
    }

    @Test
    public void backAbrePausa() {
        act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Game.STATE_overlay);
        elige(0);
        assertFalse(Game.STATE_overlay);
    }

    @Test
    public void gameOverSinSeguirYRepetirDaPartidaNueva() {
        for (int i = 0; i < 3; i++)
            view.onItemImpact(AppAsset.it_poison); // cada veneno cuesta una vida
        assertTrue(Game.STATE_overlay);
        assertTrue(Game.STATE_game_over);
        // Row 0 does nothing in game over, so the overlay stays. Row 1 then starts a fresh game
        // with two lives.
        elige(0); // en game over no hay botón de seguir
        assertTrue(Game.STATE_overlay);
        elige(1);
        assertFalse(Game.STATE_overlay);
        assertFalse(Game.STATE_game_over);
        assertEquals(2, Game.STATE_VIDAS);
    }
}
