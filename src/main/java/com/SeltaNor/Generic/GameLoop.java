package com.SeltaNor.Generic;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

import com.SeltaNor.GraphUtil.HView;

/**
 * Frame loop: while running, each frame calls the view's update with the seconds since the last
 * frame and renders it on the holder's canvas. Frames wait until the surface hands out a canvas.
 */
public class GameLoop extends Thread {
    private static final long FRAME_MS = 16;
    private final SurfaceHolder holder;
    private final HView view;
    private volatile boolean running;

    public GameLoop(SurfaceHolder holder, HView view) {
        this.holder = holder;
        this.view = view;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean getRunning() {
        return running;
    }

    @Override
    public void run() {
        long anterior = System.nanoTime();
        while (running) {
            long inicio = System.nanoTime();
            Canvas canvas = holder.lockCanvas();
            if (canvas != null) {
                try {
                    view.update((inicio - anterior) / 1e9f);
                    view.render(canvas);
                } finally {
                    holder.unlockCanvasAndPost(canvas);
                }
            }
            anterior = inicio;
            long espera = FRAME_MS - (System.nanoTime() - inicio) / 1000000;
            if (espera > 0) {
                try {
                    Thread.sleep(espera);
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }
}
