/*
 * Checks two timers from the shared library: CuentaAtras, a countdown driven by the main looper,
 * and ElapsedCounter, a clock that is given explicit times. pasan moves the Robolectric main
 * looper's clock forward by whole seconds, so the countdown's ticks run without real waiting.
 */
package com.seltaNor.ArkanoidII;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.SeltaNor.Generic.ElapsedCounter;
import com.SeltaNor.Util.CuentaAtras;
import com.SeltaNor.Util.CuentaAtrasListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ContadoresTest {

    private static void pasan(int segundos) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(segundos));
    }

    @Test
    public void cuentaAtrasCuentaSolaSeDetieneEnPausaYTerminaUnaVez() {
        final StringBuilder eventos = new StringBuilder();
        // A countdown from 3 with id 7, the id that start and finish report in the event trace.
        CuentaAtras cuenta = new CuentaAtras(3, 7);
        cuenta.setOnCuentatrasListener(new CuentaAtrasListener() {
            public void onCuentaAtrasStart(int id) { eventos.append("S").append(id); }
            public void onCuentaAtrasTick(int id) { eventos.append("T"); }
            public void onCuentaAtrasPause(int id) { eventos.append("P"); }
            public void onCuentaAtrasResume(int id) { eventos.append("R"); }
            public void onCuentaAtrasFinish(int id) { eventos.append("F").append(id); }
        });
        cuenta.resume(); // not started: nothing happens
        cuenta.start();
        // One second after start, one tick has fired and the count goes from 3 to 2.
        pasan(1);
        assertEquals(2, cuenta.getContador());
        cuenta.pause();
        // Five seconds in pause leave the count at 2 and add no tick to the trace.
        pasan(5);
        assertEquals(2, cuenta.getContador());
        cuenta.resume();
        pasan(10);
        assertEquals(0, cuenta.getContador());
        // Trace: start with id 7, one tick, pause, resume, two more ticks down to 0, then a single
        // finish with id 7, even though ten seconds passed.
        assertEquals("S7TPRTTF7", eventos.toString());
        // reset restores the count to 3 without restarting it, so three more seconds change
        // nothing.
        cuenta.reset();
        assertEquals(3, cuenta.getContador());
        pasan(3);
        assertEquals(3, cuenta.getContador());
    }

    @Test
    public void elapsedCounterMideDesdeElPrimerResumeHastaReset() {
        ElapsedCounter reloj = new ElapsedCounter();
        assertEquals(0f, reloj.getElapsed(5f), 0f);
        reloj.resume(2f);
        reloj.resume(3f); // already counting: keeps the first start
        // Started at 2 and read at 3.5 gives 1.5; had the second resume at 3 taken over, the
        // result would be 0.5.
        assertEquals(1.5f, reloj.getElapsed(3.5f), 1e-6);
        reloj.reset();
        assertEquals(0f, reloj.getElapsed(9f), 0f);
        reloj.resume(9f);
        assertEquals(1f, reloj.getElapsed(10f), 1e-6);
    }
}
