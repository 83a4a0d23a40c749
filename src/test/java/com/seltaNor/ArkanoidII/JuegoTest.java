/*
 * Each test starts from an empty score table and a new JuegoActivity whose HKViewjuego has its
 * surface callbacks run by hand. It then drives the game by calling update with a fixed step of
 * 0.016 seconds and by dispatching touches on the ship's line. Much of the game state is static
 * (Game.STATE_ flags, AppAsset sprites, Nave.isSticky, the level pack from ArkanoidApplication),
 * so assertions read it there. The view's private lists lb and lgi and its barrera field are read
 * through campo by reflection. tearDown calls the view's onPause after each test.
 */
package com.seltaNor.ArkanoidII;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.RelativeLayout;

import com.SeltaNor.GraphUtil.HBitmap;
import com.seltaNor.ArkanoidII.HBitmaps.Bola;
import com.seltaNor.ArkanoidII.HBitmaps.GBarrera;
import com.seltaNor.ArkanoidII.HBitmaps.GItem;
import com.seltaNor.ArkanoidII.HBitmaps.Nave;
import com.seltaNor.ArkanoidII.HViews.HKViewjuego;
import com.seltaNor.ArkanoidII.Puntuaciones.ArkanoidPuntuaciones;
import com.seltaNor.ArkanoidII.activities.ArkanoidApplication;
import com.seltaNor.ArkanoidII.activities.JuegoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The game, its items and the missiles, played through JuegoActivity's view as the loop drives it.
 */
@RunWith(RobolectricTestRunner.class)
public class JuegoTest {
    private static final float DT = 0.016f;
    private HKViewjuego view;
    private LevelPack nivel;
    private Nave nave;

    @Before
    public void setUp() throws Exception {
        // Scores left by earlier tests would change the first entry that partida reads back.
        PuntuacionesTest.olvidaPuntuaciones();
        view = vista();
        // The pack and the ship come from shared static accessors, so the test changes and reads
        // the same state the view uses.
        nivel = ArkanoidApplication.getLevelPackInstance(0);
        nave = AppAsset.nave;
    }

    private HKViewjuego vista() {
        JuegoActivity act = Robolectric.buildActivity(JuegoActivity.class).setup().get();
        HKViewjuego v = (HKViewjuego) ((RelativeLayout) act.findViewById(R.id.root)).getChildAt(0);
        // The fake holder does not announce its surface, so each registered callback gets
        // surfaceCreated here with the view's own holder.
        for (SurfaceHolder.Callback cb : shadowOf(v).getFakeSurfaceHolder().getCallbacks())
            cb.surfaceCreated(v.getHolder());
        return v;
    }

    @After
    public void tearDown() {
        view.onPause();
    }

    private void toque(int accion, float x) {
        // Every touch lands at height Game.linea_nave, the ship's line, so only x varies; down
        // time, event time and meta state are all 0.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, accion, x, Game.linea_nave, 0));
    }

    /** Moves the ship to a spot clear of every ball and item near its line. */
    private void esquiva() throws Exception {
        // Balls (lb) and items (lgi) count as near when their bottom edge is below linea_nave -
        // 200.
        List<HBitmap> cerca = new ArrayList<>();
        for (String nombre : new String[]{"lb", "lgi"}) {
            for (HBitmap o : this.<List<? extends HBitmap>>campo(nombre))
                if (o.getSuelo() > Game.linea_nave - 200) cerca.add(o);
        }
        float ancho = nave.getAncho();
        // Scans left to right in steps of 10 and takes the first x where the ship keeps 30 pixels
        // clear of every near object on both sides; if no spot fits, the ship is not moved.
        for (float x = Game.lim_iz; x + ancho < Game.lim_der; x += 10) {
            boolean libre = true;
            for (HBitmap o : cerca)
                libre &= o.getDerecha() < x - 30 || o.getposX() > x + ancho + 30;
            if (libre) {
                // The move targets the centre of the free span, since the ship centres itself
                // under the touch x, as partida checks.
                toque(MotionEvent.ACTION_MOVE, x + ancho / 2);
                return;
            }
        }
    }

    @Test
    public void partida() throws Exception {
        toque(MotionEvent.ACTION_DOWN, 100);
        toque(MotionEvent.ACTION_MOVE, 500);
        assertEquals(500, nave.getposX() + nave.getCentroX(), 1);
        assertEquals(nave.getposX() + Game.bolaNaveX, AppAsset.bola.getposX(), 1); // la bola va encima
        // x = -50 is outside the field, so the ship's left edge is clamped to exactly lim_iz.
        toque(MotionEvent.ACTION_MOVE, -50);
        assertEquals(Game.lim_iz, nave.getposX(), 0);
        // Lifting the finger launches the ball, which starts heading north.
        toque(MotionEvent.ACTION_UP, -50);
        assertTrue(AppAsset.bola.dir_N());

        // Up to 400 steps, 6.4 seconds of game time, for the ball to score its first points.
        for (int i = 0; i < 400 && nivel.getPuntosglobal() == 0; i++)
            view.update(DT);
        assertTrue(nivel.getPuntosglobal() > 0);

        // tres bolas perdidas: la tercera acaba la partida
        for (int vidas = 1; vidas >= -1; vidas--) {
            // Each round waits for a ball to be lost, taking lives from vidas + 1 down to vidas,
            // so they read 1, 0 and -1; game over must not be set until after the third loss.
            assertFalse(Game.STATE_game_over);
            toque(MotionEvent.ACTION_DOWN, 300);
            toque(MotionEvent.ACTION_UP, 300);
            // Up to 3000 steps, 48 seconds of game time, with the ship moved clear before each
            // step so the ball falls past it.
            for (int i = 0; i < 3000 && Game.STATE_VIDAS > vidas; i++) {
                esquiva();
                view.update(DT);
            }
            assertEquals(vidas, Game.STATE_VIDAS);
        }
        assertTrue(Game.STATE_game_over);
        // The game over stored this game's score: the first entry carries the level text and the
        // pack's total points.
        ArkanoidPuntuaciones.Par p = ArkanoidApplication.getPuntuacionInstance().leePuntuaciones().get(0);
        assertEquals("1~1", p.nivel);
        assertEquals(nivel.getPuntosglobal(), p.puntos);
    }

    @SuppressWarnings("unchecked")
    private <T> T campo(String nombre) throws Exception {
        Field f = HKViewjuego.class.getDeclaredField(nombre);
        f.setAccessible(true);
        return (T) f.get(view);
    }

    @Test
    public void nivelSuperadoGuardaElAlcanzadoYSigueAlSiguiente() throws Exception {
        // This level is used because its column count differs from the next one's, so the checks
        // after the overlay can see the layout rebuilt.
        nivel.setlevel(2); // 11 columnas, y el siguiente 10
        // With ignoraToques on, a hit breaks a brick at once, so one pass over the panel clears
        // it; the flag is turned off again before the view updates.
        nivel.ignoraToques(true);
        for (int i = 0; i < nivel.getPanelSize(); i++)
            if (nivel.impacta(i)) nivel.gestImpacto(i);
        nivel.ignoraToques(false);
        // One update notices the cleared panel and opens the overlay.
        view.update(DT);
        assertTrue(Game.STATE_overlay && Game.STATE_level_cleared);
        // After clearing level index 2, the stored reached level reads 4.
        assertEquals(4, ArkanoidApplication.getNivelAlcanzado());

        // Both terms come from the running view: half of lim_inf plus a sixteenth of the view's
        // width.
        float y = Game.lim_inf / 2f + view.getWidth() / 16f; // primera fila del overlay: siguiente
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, view.getWidth() / 2f, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, view.getWidth() / 2f, y, 0));
        assertFalse(Game.STATE_overlay);
        assertEquals(3, nivel.getLevel());
        assertEquals(nivel.getTAB(), Game.COLUMNAS);
        assertFalse(nivel.isCleared());
        // Sizes are recomputed for the new column count: the brick sprite is 2 pixels wider than
        // Game.ancho_brick and the first ball 6 pixels narrower than Game.alto_brick.
        assertEquals(Game.ancho_brick + 2, AppAsset.brick.getAncho(), 0);
        assertEquals(Game.alto_brick - 6, this.<List<Bola>>campo("lb").get(0).getAncho(), 0);
    }

    private void atrapa(GItem it) {
        // Places the item right on top of the ship at normal falling speed, so one update is a
        // catch; a caught item is marked deletable.
        it.setposX(nave.getposX());
        it.setposY(nave.getposY() - it.getAlto());
        it.set_speed_y(Game.desplazamiento_item_Normal);
        it.setDeletable(false);
        it.update(nave);
        assertTrue(it.isDeletable());
    }

    @Test
    public void itemsAtrapados() throws Exception {
        float ancho = nave.getAncho();
        atrapa(AppAsset.it_e);
        assertEquals(ancho * 3 / 2, nave.getAncho(), 1);
        // The reduce item gives 2/3 of the original width, not 2/3 of the enlarged one, so size
        // items set the width from the start width rather than compounding.
        atrapa(AppAsset.it_r);
        assertEquals(ancho * 2 / 3, nave.getAncho(), 1);
        atrapa(AppAsset.it_f);
        atrapa(AppAsset.it_d); // las bolas nuevas también son de fuego
        for (Bola b : this.<List<Bola>>campo("lb"))
            assertFalse(b.Rebotable());
        atrapa(AppAsset.it_c); // pegajosa: quita el fuego y vuelve a la forma normal
        assertTrue(Nave.isSticky);
        assertTrue(AppAsset.bola.Rebotable());
        assertEquals(ancho, nave.getAncho(), 0);
        atrapa(AppAsset.it_p);
        assertEquals(3, Game.STATE_VIDAS);
        atrapa(AppAsset.it_puntos);
        // Seven items caught so far: six at 10 each plus 250 for the points item makes 310.
        assertEquals(6 * 10 + 250, nivel.getPuntosglobal()); // cada item 10, el de puntos 250
        atrapa(AppAsset.it_x2);
        assertTrue(Game.STATE_X2);
        // Thirteen seconds on the main looper's clock are enough for double points to end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(13));
        assertFalse(Game.STATE_X2);
        // Poison takes one life, 3 to 2, and clears stickiness.
        atrapa(AppAsset.it_poison);
        assertEquals(2, Game.STATE_VIDAS);
        assertFalse(Nave.isSticky);

        atrapa(AppAsset.it_d);
        // A second duplicate item leaves three balls in lb.
        assertEquals(3, this.<List<?>>campo("lb").size());
        atrapa(AppAsset.it_xl);
        assertEquals(ancho * 2, nave.getAncho(), 1);
        atrapa(AppAsset.it_barrera);
        assertTrue(this.<GBarrera>campo("barrera").activada());
        atrapa(AppAsset.it_blind);
        assertTrue(Game.STATE_blind);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        assertFalse(Game.STATE_blind);
        nivel.setlevel(31); // con ladrillos irrompibles
        atrapa(AppAsset.it_recycle);
        // After recycle no brick on the panel holds the unbreakable value 9.
        for (int i = 0; i < nivel.getPanelSize(); i++)
            assertTrue(nivel.getBrick(i) != 9);

        // el que la nave no toca cae fuera sin efecto
        GItem it = AppAsset.it_p;
        it.setDeletable(false);
        // Ten pixels past the ship's right edge and one pixel above lim_inf: one update is enough
        // for the item to be marked deletable, and lives stay at 2.
        it.setposX(nave.getDerecha() + 10);
        it.setposY(Game.lim_inf - 1);
        it.update(nave);
        assertTrue(it.isDeletable());
        assertEquals(2, Game.STATE_VIDAS);
    }

    @Test
    public void misilesRompenLadrillos() throws Exception {
        atrapa(AppAsset.it_misil);
        // Waits up to two seconds of real time, in 10 ms steps, for all 40 missiles.
        for (int i = 0; i < 200 && nave.getNumBalas() < 40; i++)
            Thread.sleep(10); // se cargan en otro hilo
        assertEquals(40, nave.getNumBalas());
        int puntos = nivel.getPuntosglobal();
        for (int i = 0; i < 400 && nivel.getPuntosglobal() == puntos; i++)
            view.update(DT); // la bola sigue en la nave: sólo los misiles rompen
        assertTrue(nivel.getPuntosglobal() > puntos);
        assertTrue(nave.getNumBalas() < 40);

        // con "disp" = 1 dispara cada toque, no el reloj
        ArkanoidApplication.prefs.edit().putString("disp", "1").commit();
        view.onPause();
        view = vista();
        // One missile loaded: 40 updates with no touch must leave it, and the next touch down must
        // fire it.
        nave.cargarBalas(1);
        int balas = nave.getNumBalas();
        for (int i = 0; i < 40; i++)
            view.update(DT);
        assertEquals(balas, nave.getNumBalas());
        toque(MotionEvent.ACTION_DOWN, 300);
        assertEquals(balas - 1, nave.getNumBalas());
    }
}
