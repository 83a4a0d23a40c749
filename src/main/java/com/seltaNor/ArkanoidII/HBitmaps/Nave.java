package com.seltaNor.ArkanoidII.HBitmaps;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.view.MotionEvent;

import com.SeltaNor.GraphUtil.HScreenObject;
import com.seltaNor.ArkanoidII.Disparo;
import com.seltaNor.ArkanoidII.DisparoListener;
import com.seltaNor.ArkanoidII.Game;
import com.seltaNor.ArkanoidII.R;

/**
 * The player's ship. It follows the finger between lim_iz and lim_der and carries the missile
 * rounds.
 */
public class Nave extends HScreenObject {

    public static boolean hasBall; // una bola espera sobre la nave
    public static boolean isSticky; // las bolas que caen se quedan pegadas

    public enum formaNave {
        NORMAL, GRANDE, EXTRAGRANDE, CORTA
    }

    private static final float GATILLO = 0.3f; // segundos entre disparos automáticos

    private final Resources res;
    private final BitmapFactory.Options options;
    private DisparoListener disparoListener;
    private int anchoNormal;
    private int balas;

    public Nave(Resources res, int resid, BitmapFactory.Options options) {
        super(res, resid, options);
        this.res = res;
        this.options = options;
    }

    /**
     * Normal width is a fifth of the play area, height half a brick.
     */
    public void initDimensiones() {
        anchoNormal = (Game.lim_der - Game.lim_iz) / 5;
        setDimensiones(0, 0, anchoNormal, Game.alto_brick / 2);
    }

    public void setForma(formaNave forma) {
        switch (forma) {
            case NORMAL:
                setAncho(anchoNormal);
                break;
            case GRANDE:
                setAncho(anchoNormal * 3 / 2);
                break;
            case EXTRAGRANDE:
                setAncho(anchoNormal * 2);
                break;
            case CORTA:
                setAncho(anchoNormal * 2 / 3);
                break;
        }
        limitar();
    }

    /**
     * A move centres the ship on the finger; with a disparo listener a press fires.
     */
    public void procesaEventos(MotionEvent event, float x, float y) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (disparoListener != null)
                    disparoListener.onDisparo(disparar());
                break;
            case MotionEvent.ACTION_MOVE:
                setposX(x - getCentroX());
                limitar();
                break;
        }
    }

    /**
     * The limits change with the level's columns, so they are applied every frame.
     */
    public void update() {
        limitar();
    }

    private void limitar() {
        if (getposX() < Game.lim_iz)
            setposX(Game.lim_iz);
        if (getposX() + getAncho() > Game.lim_der)
            setposX(Game.lim_der - getAncho());
    }

    public synchronized void cargarBalas(int n) {
        balas += n;
    }

    public synchronized void descargar() {
        balas = 0;
    }

    public synchronized boolean cargada() {
        return balas > 0;
    }

    public synchronized int getNumBalas() {
        return balas;
    }

    public float getGatillo() {
        return GATILLO;
    }

    /**
     * A missile from each end of the ship, one round less; null with no rounds left.
     */
    public synchronized Disparo disparar() {
        if (balas == 0)
            return null;
        balas--;
        Misil m1 = misil();
        Misil m2 = misil();
        m1.setposX(getposX());
        m2.setposX(getposX() + getAncho() - m2.getAncho());
        return new Disparo(m1, m2);
    }

    private Misil misil() {
        Misil m = new Misil(res, R.drawable.misil, options);
        m.setDimensiones(0, 0, Game.ancho_brick / 5, Game.alto_brick * 2 / 3);
        m.setposY(getposY() - m.getAlto());
        return m;
    }

    public void setonDisparoListener(DisparoListener listener) {
        disparoListener = listener;
    }
}
