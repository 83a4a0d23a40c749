package com.seltaNor.ArkanoidII.HBitmaps;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.SeltaNor.GraphUtil.HScreenObject;
import com.SeltaNor.Util.CuentaAtras;

/**
 * Barrier under the ship: while its countdown runs, falling balls bounce back up from it.
 */
public class GBarrera extends HScreenObject {

    private static final int SEGUNDOS = 15;

    private final CuentaAtras timer = new CuentaAtras(SEGUNDOS, 0);
    private boolean activa;

    public GBarrera(Resources res, int resid, BitmapFactory.Options options) {
        super(res, resid, options);
    }

    /**
     * Another barrier item starts the count again from the top.
     */
    public void activar() {
        timer.start();
        activa = true;
    }

    public void desactivar() {
        timer.reset();
        activa = false;
    }

    public boolean activada() {
        return activa && timer.getContador() > 0;
    }

    public void update(Bola bola) {
        if (activada() && bola.dir_S() && bola.getSuelo() >= getposY()) {
            bola.setposY(getposY() - bola.getAlto());
            bola.set_dir_N();
            bola.setDeletable(false); // rescatada aunque ya pasara la nave
        }
    }

    public void detenerTimer() {
        timer.pause();
    }

    public void reanudarTimer() {
        timer.resume();
    }

    public int timeleft() {
        return timer.getContador();
    }
}
