package com.seltaNor.ArkanoidII.HViews;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.SeltaNor.GraphUtil.HButton;
import com.SeltaNor.GraphUtil.HButtonClickListener;
import com.SeltaNor.GraphUtil.HSimpleText;
import com.SeltaNor.GraphUtil.HUiScreen;
import com.seltaNor.ArkanoidII.R;
import com.seltaNor.ArkanoidII.activities.ArkanoidApplication;

/**
 * Drawn over the game while paused, after a cleared level or at game over: a message and the
 * buttons whose choice goes back to HKViewjuego.overlayOff.
 */
public class OverlayScreen implements HUiScreen, HButtonClickListener {

    public enum ESTADO {
        JUGANDO, PAUSADO, GAMEOVER, LEVEL, REPETIR, HOME
    }

    private HKViewjuego juego;
    private ESTADO estado;
    private HSimpleText mensaje;
    private HButton bseguir, bsiguiente, brepetir, bsalir;
    // Botones del estado actual; se cambia el array entero, el hilo del juego lo recorre al pintar.
    private HButton[] botones;
    private Paint fondo;
    private int metrics_width, metrics_height;

    public OverlayScreen(Activity ac, HKViewjuego juego, int width, int height) {
        this.juego = juego;
        metrics_width = width;
        metrics_height = height;
        Resources res = ac.getResources();
        // Fila 0: seguir o siguiente nivel, 1: repetir, 2: salir
        bseguir = boton(res, R.drawable.ov_seguir, 0);
        bsiguiente = boton(res, R.drawable.ov_siguiente, 0);
        brepetir = boton(res, R.drawable.ov_repetir, 1);
        bsalir = boton(res, R.drawable.ov_salir, 2);

        mensaje = new HSimpleText(ArkanoidApplication.tf, width / 12);
        mensaje.setColor(Color.WHITE);
        fondo = new Paint();
        fondo.setColor(0xAA000000); // negro translúcido, el juego se ve detrás
        setEstado(ESTADO.PAUSADO);
        setTextMessage("");
    }

    // Each button is half the screen wide and a quarter of that high, centred, one row per slot.
    private HButton boton(Resources res, int resid, int fila) {
        HButton b = new HButton(res, resid, null, HButton.hoverMode.Darker);
        int y = metrics_height / 2 + fila * metrics_width / 6;
        b.setDimensiones(metrics_width / 4, y, metrics_width * 3 / 4, y + metrics_width / 8);
        b.setOnHBClickListener(this);
        return b;
    }

    public void setEstado(ESTADO e) {
        estado = e;
        switch (e) {
            case LEVEL:
                botones = new HButton[]{bsiguiente, brepetir, bsalir};
                break;
            case GAMEOVER:
                botones = new HButton[]{brepetir, bsalir};
                break;
            default:
                botones = new HButton[]{bseguir, brepetir, bsalir};
        }
    }

    public void setTextMessage(String s) {
        mensaje.text(s);
        mensaje.setXY((metrics_width - mensaje.getAncho()) / 2, metrics_height / 3);
    }

    @Override
    public void update(float deltaTime) {
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawRect(0, 0, metrics_width, metrics_height, fondo);
        mensaje.draw(canvas);
        for (HButton b : botones)
            b.draw(canvas);
    }

    @Override
    public void updateTouchEvents(MotionEvent event) {
        for (HButton b : botones)
            b.procesaEventos(event);
    }

    @Override
    public boolean onHBClick(HButton bt, MotionEvent event) {
        // Sólo al soltar
        if (event.getAction() != MotionEvent.ACTION_UP)
            return true;
        if (bt == bseguir)
            juego.overlayOff(ESTADO.JUGANDO);
        else if (bt == bsiguiente)
            juego.overlayOff(ESTADO.LEVEL);
        else if (bt == brepetir)
            juego.overlayOff(ESTADO.REPETIR);
        else
            juego.overlayOff(estado == ESTADO.GAMEOVER ? ESTADO.GAMEOVER : ESTADO.HOME);
        return true;
    }
}
