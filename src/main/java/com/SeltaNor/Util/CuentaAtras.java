package com.SeltaNor.Util;

import android.os.Handler;
import android.os.Looper;

/**
 * Countdown of whole seconds that runs by itself on the main looper. It can be started, paused,
 * resumed and reset from any thread, and reports Finish once when it reaches zero.
 */
public class CuentaAtras {
    private static final long SEGUNDO = 1000;
    private final int segundos;
    private final int id;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private CuentaAtrasListener listener;
    private volatile int contador;
    private volatile boolean corriendo, pausado;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            contador--;
            if (listener != null)
                listener.onCuentaAtrasTick(id);
            if (contador > 0) {
                handler.postDelayed(this, SEGUNDO);
            } else {
                corriendo = false;
                if (listener != null)
                    listener.onCuentaAtrasFinish(id);
            }
        }
    };

    public CuentaAtras(int segundos, int id) {
        this.segundos = segundos;
        this.id = id;
        this.contador = segundos;
    }

    public void setOnCuentatrasListener(CuentaAtrasListener listener) {
        this.listener = listener;
    }

    public void start() {
        handler.removeCallbacks(tick);
        contador = segundos;
        corriendo = true;
        pausado = false;
        handler.postDelayed(tick, SEGUNDO);
        if (listener != null)
            listener.onCuentaAtrasStart(id);
    }

    public void pause() {
        if (corriendo && !pausado) {
            handler.removeCallbacks(tick);
            pausado = true;
            if (listener != null)
                listener.onCuentaAtrasPause(id);
        }
    }

    public void resume() {
        if (corriendo && pausado) {
            pausado = false;
            handler.postDelayed(tick, SEGUNDO);
            if (listener != null)
                listener.onCuentaAtrasResume(id);
        }
    }

    /**
     * Stops the count and puts it back to its full length.
     */
    public void reset() {
        handler.removeCallbacks(tick);
        corriendo = false;
        pausado = false;
        contador = segundos;
    }

    /**
     * Seconds left.
     */
    public int getContador() {
        return contador;
    }
}
