/*
 * Tests the ball's movement rules one step at a time against fixed limits, a ship and a barrier,
 * without a running game. setUp writes the static Game limits and ball step and resets the static
 * sticky flag, because these statics outlive each test. paso places the ball, sets its speed and
 * runs one update against the ship, and the assertions then read the direction flags and position
 * after that step.
 */
package com.seltaNor.ArkanoidII;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Looper;

import com.seltaNor.ArkanoidII.HBitmaps.Bola;
import com.seltaNor.ArkanoidII.HBitmaps.GBarrera;
import com.seltaNor.ArkanoidII.HBitmaps.Nave;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The ball's bounces and the barrier, on a 700 x 1000 play area with the ship (140 x 10) at
 * x 200, y 1000.
 */
@RunWith(RobolectricTestRunner.class)
public class ReglasTest {
    private final Resources res = RuntimeEnvironment.getApplication().getResources();
    private final BitmapFactory.Options op = new BitmapFactory.Options();
    private Nave nave;
    private Bola bola;

    @Before
    public void setUp() {
        Game.lim_iz = 0;
        Game.lim_der = 700;
        Game.lim_sup = 0;
        Game.alto_brick = 20;
        // The bounce off the ship makes the speed parts sum to twice this step, which is 20.
        Game.desplazamiento_bola = 10;
        Nave.isSticky = false;
        nave = new Nave(res, R.drawable.nave, op);
        nave.initDimensiones();
        nave.setposX(200);
        nave.setposY(1000);
        bola = new Bola(res, R.drawable.c105, op);
        // The ball is 20 x 20, so its right edge is x + 20 and its bottom is y + 20.
        bola.setDimensiones(0, 0, 20, 20);
    }

    private void paso(float x, float y, int vx, int vy) {
        bola.setposX(x);
        bola.setposY(y);
        bola.set_speed(vx, vy);
        bola.update(nave);
    }

    @Test
    public void rebotesDeLaBola() {
        // From x 5 moving -10 the ball would pass 0, so it is clamped to 0 and turned east.
        paso(5, 500, -10, -10); // pared izquierda
        assertTrue(bola.dir_E());
        assertEquals(0, bola.getposX(), 0);
        // 675 + 20 + 10 would pass 700, so the right edge is set to 700 and the ball turns west.
        paso(675, 500, 10, 10); // derecha
        assertTrue(bola.dir_O());
        assertEquals(700, bola.getDerecha(), 0);
        paso(300, 5, 10, -10); // techo
        assertTrue(bola.dir_S());
        assertEquals(0, bola.getposY(), 0);

        // en la nave sale hacia el lado donde cae, con |x| + |y| = 2 x desplazamiento_bola
        paso(200, 975, 10, 10);
        // The ball's bottom is put on the ship's top: 980 + 20 = 1000. Landing at x 200 on the
        // ship, which spans 200 to 340, sends it north-west.
        assertEquals(980, bola.getposY(), 0);
        assertTrue(bola.dir_N() && bola.dir_O());
        // With vx and vy both negative, |vx| - vy equals |vx| + |vy|, which must be 20.
        assertEquals(20, Math.abs(bola.get_speed_x()) - bola.get_speed_y());
        // A ball centre of 320, right of the ship centre of 270, sends it north-east.
        paso(310, 975, -10, 10);
        assertTrue(bola.dir_N() && bola.dir_E());
        assertEquals(20, bola.get_speed_x() - bola.get_speed_y());
        // Here the ball centre of 270 equals the ship centre, and even so the horizontal speed
        // must not be zero.
        paso(260, 975, 0, 10); // en el centro, nunca vertical
        assertTrue(bola.get_speed_x() != 0);
        assertFalse(bola.isDeletable());

        // fuera de la nave cae y se pierde al pasar por debajo
        paso(500, 985, 0, 10);
        assertFalse(bola.isDeletable());
        bola.update(nave);
        bola.update(nave);
        assertTrue(bola.isDeletable());

        // nave pegajosa: la bola se queda donde cae
        bola.setDeletable(false);
        Nave.isSticky = true;
        Nave.hasBall = false;
        // The sticky ship stops the ball where it lands, after one step at 310. It stores the
        // offset Game.bolaNaveX = 310 - 200 = 110.
        paso(300, 975, 10, 10);
        assertTrue(bola.detenido() && Nave.hasBall);
        assertEquals(110, Game.bolaNaveX, 0);
        // A stopped ball stays at ship x plus the offset, so another update leaves it at 200 + 110
        // = 310.
        bola.update(nave);
        assertEquals(310, bola.getposX(), 0);
        Nave.isSticky = false;

        // Fire mode makes Rebotable return false.
        bola.setFuego(true); // atraviesa los ladrillos
        assertFalse(bola.Rebotable());
    }

    @Test
    public void barrera() {
        // The barrier spans the full width with its top at 1010, below the ship's line.
        GBarrera barrera = new GBarrera(res, R.drawable.ba, op);
        barrera.setDimensiones(0, 1010, 700, 1018);
        // Moving 25 from 989 carries the ball past the barrier. While inactive, the barrier lets
        // it go south and be lost.
        paso(500, 989, 0, 25);
        barrera.update(bola);
        assertTrue(bola.dir_S() && bola.isDeletable()); // sin activar no hace nada

        barrera.activar();
        // Active, the barrier turns the ball north, clears deletable and sets its bottom on the
        // barrier's top: 990 + 20 = 1010.
        paso(500, 989, 0, 25); // tan rápida que ya se daba por perdida
        barrera.update(bola);
        assertTrue(bola.dir_N());
        assertFalse(bola.isDeletable());
        assertEquals(990, bola.getposY(), 0);

        // en pausa el tiempo no corre
        barrera.detenerTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(barrera.activada());
        barrera.reanudarTimer();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(10, barrera.timeleft());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertFalse(barrera.activada());
        paso(500, 989, 0, 25);
        barrera.update(bola);
        assertTrue(bola.dir_S());

        barrera.activar();
        // desactivar turns the barrier off at once, without waiting for the timer.
        barrera.desactivar();
        assertFalse(barrera.activada());
    }
}
