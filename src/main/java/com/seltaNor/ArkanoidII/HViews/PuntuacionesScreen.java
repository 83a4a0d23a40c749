package com.seltaNor.ArkanoidII.HViews;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.SeltaNor.GraphUtil.HSimpleText;
import com.SeltaNor.GraphUtil.HUiScreen;
import com.seltaNor.ArkanoidII.Puntuaciones.ArkanoidPuntuaciones;
import com.seltaNor.ArkanoidII.activities.ArkanoidApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Scores page: a title and one row per stored game (levels from~to, points, speed), in the order
 * leePuntuaciones gives, best first. A drag scrolls a list longer than the screen.
 */
public class PuntuacionesScreen implements HUiScreen {
    /**
     * Static flag read by MenuView and MenuActivity to decide which screen is shown.
     */
    public static boolean VISIBLE = false;
    private List<ArkanoidPuntuaciones.Par> puntuaciones;
    private HSimpleText titulo;
    private Paint paint;
    private int metrics_width, metrics_height;
    private int alto_fila, inicio_y;
    private float oldTouchY, despl_y;

    public PuntuacionesScreen(Resources res) {
        VISIBLE = false;
        metrics_width = res.getDisplayMetrics().widthPixels;
        metrics_height = res.getDisplayMetrics().heightPixels;

        titulo = new HSimpleText(ArkanoidApplication.tf, metrics_width / 10);
        titulo.setColor(Color.WHITE);
        titulo.text("PUNTUACIONES");
        titulo.setXY((metrics_width - titulo.getAncho()) / 2, metrics_height / 10);

        paint = new Paint();
        paint.setTypeface(ArkanoidApplication.tf2);
        paint.setTextSize(metrics_width / 20);
        paint.setColor(Color.WHITE);

        alto_fila = metrics_width / 12;
        // Las puntuaciones empiezan dos filas por debajo del título.
        inicio_y = metrics_height / 10 + alto_fila * 2;
        puntuaciones = new ArrayList<>();
    }

    public void cargarDatos() {
        puntuaciones = ArkanoidApplication.getPuntuacionInstance().leePuntuaciones();
        despl_y = 0;
    }

    @Override
    public void update(float deltaTime) {
    }

    @Override
    public void updateTouchEvents(MotionEvent event) {
        float y = event.getY();
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            despl_y += y - oldTouchY;
            // Entre 0 (primera fila arriba) y la última fila al pie de la pantalla.
            float min = Math.min(0, metrics_height - inicio_y - puntuaciones.size() * alto_fila);
            despl_y = Math.max(min, Math.min(0, despl_y));
        }
        oldTouchY = y;
    }

    @Override
    public void draw(Canvas canvas) {
        titulo.draw(canvas);
        float y = inicio_y + despl_y;
        for (ArkanoidPuntuaciones.Par p : puntuaciones) {
            // Rows scrolled above their start or below the screen are not drawn.
            if (y >= inicio_y && y < metrics_height + alto_fila)
                fila(canvas, p.nivel, String.valueOf(p.puntos), String.valueOf(p.velocidad), y);
            y += alto_fila;
        }
    }

    private void fila(Canvas canvas, String nivel, String puntos, String velocidad, float y) {
        canvas.drawText(nivel, metrics_width / 10, y, paint);
        canvas.drawText(puntos, metrics_width * 2 / 5, y, paint);
        canvas.drawText(velocidad, metrics_width * 4 / 5, y, paint);
    }
}
