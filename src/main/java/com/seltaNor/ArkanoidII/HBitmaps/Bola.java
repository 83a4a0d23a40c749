package com.seltaNor.ArkanoidII.HBitmaps;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.seltaNor.ArkanoidII.Game;
import com.seltaNor.ArkanoidII.RebotableScreenObject;

public class Bola extends RebotableScreenObject {

    private boolean fuego;

    public Bola(Resources res, int resid, BitmapFactory.Options options) {
        super(res, resid, options);
    }

    /**
     * A fire ball is not Rebotable, so it goes through every brick but 9.
     */
    public void setFuego(boolean fuego) {
        this.fuego = fuego;
    }

    @Override
    public boolean Rebotable() {
        return !fuego;
    }

    /**
     * Moves the ball, bounces it off the walls and the ship, and marks it deletable once it is
     * below the ship.
     */
    public void update(Nave nave) {
        if (detenido())
            return;
        mover();

        // paredes
        if (getposX() <= Game.lim_iz) {
            setposX(Game.lim_iz);
            set_dir_E();
        }
        if (getDerecha() >= Game.lim_der) {
            setposX(Game.lim_der - getAncho());
            set_dir_O();
        }
        if (getposY() <= Game.lim_sup) {
            setposY(Game.lim_sup);
            set_dir_S();
        }

        // nave: sólo si en este paso ha cruzado su borde superior
        if (dir_S() && getSuelo() >= nave.getposY() && getSuelo() - get_speed_y() <= nave.getposY()
                && getDerecha() >= nave.getposX() && getposX() <= nave.getDerecha()) {
            setposY(nave.getposY() - getAlto());
            if (Nave.isSticky) {
                detener();
                Nave.hasBall = true;
                Game.bolaNaveX = getposX() - nave.getposX();
            } else {
                rebotaNave(nave);
            }
        }

        if (getposY() > nave.getSuelo())
            setDeletable(true); // bola perdida
    }

    /**
     * The further from the ship's centre the ball lands, the flatter it leaves, keeping |x| + |y|
     * at twice desplazamiento_bola and never going straight up.
     */
    private void rebotaNave(Nave nave) {
        int d2 = Game.desplazamiento_bola * 2;
        float lado = (getposX() + getAncho() / 2 - nave.getposX() - nave.getCentroX()) / nave.getCentroX();
        lado = Math.max(-1f, Math.min(1f, lado));
        int x = (int) (lado * (d2 * 3 / 4));
        if (x == 0)
            x = dir_O() ? -1 : 1;
        set_speed(x, -(d2 - Math.abs(x)));
    }
}
