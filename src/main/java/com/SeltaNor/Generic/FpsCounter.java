/*
 * Counts update calls and, once the ElapsedCounter reports more than 1.0 of the summed v values,
 * copies that count into fpsfinal and restarts the count. draw shows only the copied value, so the
 * text reads 0 until the first interval ends.
 */
package com.SeltaNor.Generic;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.SeltaNor.GraphUtil.HUiScreen;

public class FpsCounter implements HUiScreen {
    private ElapsedCounter fpscounter;
    private float elapsed;
    private int fps;
    private int fpsfinal;
    private Paint paint;

    public FpsCounter() {
        this.fpscounter = new ElapsedCounter();
        this.paint = new Paint();
        this.paint.setColor(Color.WHITE);
        this.paint.setTextSize(40);
    }

    @Override
    public void update(float v) {
        elapsed += v;
        fps++;
        this.fpscounter.resume(elapsed);
        if (this.fpscounter.getElapsed(elapsed) > 1.0f) {
            this.fpscounter.reset();
            // Latch before zeroing fps, or draw would show the cleared count.
            this.fpsfinal = this.fps;
            this.fps = 0;
            this.elapsed = 0.0f;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawText("Fps: " + this.fpsfinal, 100, 200, this.paint);
    }

    @Override
    public void updateTouchEvents(MotionEvent event) {

    }
}
