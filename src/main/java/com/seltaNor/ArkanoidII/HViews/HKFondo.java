/*
 * Animates a full-screen background of nine drifting outline shapes on an Android Canvas. The
 * constructor seeds each shape's position, velocity, size and stroke width through the inner Param
 * class, which reads the outer random, width and height, so those must be assigned before any
 * Param is built. Each draw call clears to the background color, moves every shape, steps its size
 * every sixth frame, bounces or recenters shapes that leave the screen, then draws them all as the
 * one figure type currently selected. Color and figure setters can be called between frames, and
 * item color changes go straight into the shared Paint.
 */
package com.seltaNor.ArkanoidII.HViews;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class HKFondo {
    public enum FIGURA {RECTANGULO, CIRCULO, LINEA, OVAL, POINT, ROUNDRECT}

    private class Param {
        int x, y;
        int velocityX, velocityY;
        int strokeWidth;
        int diameter;
        int diameterStep;
        int bounce;
        int maxDiameter;
        int ovalHeight, ovalWidth;

        Param(int veloX, int veloY, int anchoLimite, int grosorLimite) {
            // Each axis direction is a coin flip, so a veloX of 2 gives a velocityX of either 2 or
            // -2.
            boolean signoX = random.nextInt(2) > 0;
            boolean signoY = random.nextInt(2) > 0;
            // Adding 1 keeps the starting diameter at least 1 even when anchoLimite is 0, and
            // maxDiameter doubles it: anchoLimite 7 gives diameter 8 and maxDiameter 16.
            diameter = anchoLimite + 1;
            maxDiameter = diameter * 2;
            strokeWidth = grosorLimite + 1;
            velocityX = (signoX) ? (-veloX) : veloX;
            velocityY = (signoY) ? (-veloY) : veloY;
            x = random.nextInt(HKFondo.this.width);
            y = random.nextInt(height);
            ovalHeight = random.nextInt(maxDiameter);
            ovalWidth = random.nextInt(maxDiameter);
            // Values 1 to 3 make the shape reverse at the edges and 0 makes it jump back near the
            // center, so about three shapes in four bounce.
            bounce = random.nextInt(4);
            diameterStep = 1;
        }
    }

    private Random random;
    private int width, height;
    private int itemColor;
    private int backColor;
    private int sizeLimit;

    private List<Param> particles;
    private Paint paint;
    private RectF oval;
    private int frameCount;
    private FIGURA figure;
    /**
     * Set during a sixth-frame pass so frameCount is cleared only after every shape has stepped
     * its diameter.
     */
    private boolean resetPending;

    public HKFondo(int w, int h, int anchoLimite, int grosorLimite, int veloMax) {

        width = w;
        height = h;
        sizeLimit = anchoLimite;
        particles = new ArrayList<>();
        random = new Random();

        // Random.nextInt needs positive bounds, so veloMax, anchoLimite and grosorLimite must each
        // be at least 1. Speeds then fall between 1 and veloMax.
        for (int i = 0; i < 9; i++)
            particles.add(new Param(random.nextInt(veloMax) + 1, random.nextInt(veloMax) + 1, random.nextInt(anchoLimite), random.nextInt(grosorLimite)));

        paint = new Paint();
        paint.setColor(itemColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setAntiAlias(true);
        frameCount = 0;
        figure = FIGURA.CIRCULO;
        oval = new RectF();
    }

    public void setFiguraRND() {
        int indice = random.nextInt(FIGURA.values().length);
        figure = FIGURA.values()[indice];
    }

    public void setFigura(FIGURA f) {
        figure = f;
    }

    public void setBackColorRND() {
        backColor = Color.argb(255, random.nextInt(80), random.nextInt(80), random.nextInt(80));
    }

    public void setItemColorRND() {
        itemColor = Color.argb(random.nextInt(255), random.nextInt(255), random.nextInt(255), random.nextInt(255));
        paint.setColor(itemColor);
    }

    public void setBackColor(int a, int r, int g, int b) {
        backColor = Color.argb(a, r, g, b);
    }

    public void setItemColor(int a, int r, int g, int b) {
        itemColor = Color.argb(a, r, g, b);
        paint.setColor(itemColor);
    }

    public void setBackColor(int color) {
        backColor = color;
    }

    public void setItemColor(int color) {
        itemColor = color;
        paint.setColor(itemColor);
    }


    public void draw(Canvas canvas) {
        canvas.drawColor(backColor);
        frameCount++;
        for (int i = 0; i < particles.size(); i++) {
            Param p = particles.get(i);
            p.x += p.velocityX;
            p.y += p.velocityY;
            if (frameCount >= 6) {
                // Diameter swings between 0 and maxDiameter+1. With maxDiameter 10 it climbs to
                // 11, turns, falls to 0, then climbs again.
                if (p.diameter > p.maxDiameter)
                    p.diameterStep = -1;
                if (p.diameter < 1)
                    p.diameterStep = 1;
                p.diameter += p.diameterStep;
                resetPending = true;
            }
            // A shape may go 10 px past three edges and 50 px past the left edge before anything
            // happens. The else-if chain handles at most one edge per frame.
            if (p.x > width + 10) {
                if (p.bounce >= 1)
                    p.velocityX = -p.velocityX;
                else {
                    // Recentering puts x between width/2 - 30 and width/2 - 21, for example 510 to
                    // 519 at width 1080. It also picks a new diameter below sizeLimit.
                    p.x = width / 2 - 30 + random.nextInt(10);
                    p.diameter = random.nextInt(sizeLimit);
                }
            } else if (p.x < -50) {
                if (p.bounce >= 1)
                    p.velocityX = -p.velocityX;
                else {
                    p.x = width / 2 - 30 + random.nextInt(10);
                    p.diameter = random.nextInt(sizeLimit);
                }
            } else if (p.y < -10) {
                if (p.bounce >= 1)
                    p.velocityY = -p.velocityY;
                else {
                    p.y = height / 2 - 30 + random.nextInt(10);
                    p.diameter = random.nextInt(sizeLimit);
                }
            } else if (p.y > height + 10) {
                if (p.bounce >= 1)
                    p.velocityY = -p.velocityY;
                else {
                    p.y = height / 2 - 30 + random.nextInt(10);
                    p.diameter = random.nextInt(sizeLimit);
                }
            }
            paint.setStrokeWidth(p.strokeWidth);
            switch (figure) {
                case CIRCULO:
                    canvas.drawCircle(p.x, p.y, p.diameter, paint);
                    break;
                case RECTANGULO:
                    canvas.drawRect(p.x, p.y, p.x + p.diameter, p.y + p.diameter, paint);
                    break;
                case ROUNDRECT:
                    // One RectF is reused for every shape. Its size is the random oval extent plus
                    // the current diameter.
                    oval.left = p.x;
                    oval.top = p.y;
                    oval.right = p.x + p.ovalWidth + p.diameter;
                    oval.bottom = p.y + p.ovalHeight + p.diameter;
                    canvas.drawRoundRect(oval, 10, 10, paint);
                    break;
                case OVAL:
                    oval.left = p.x;
                    oval.top = p.y;
                    oval.right = p.x + p.ovalWidth + p.diameter;
                    oval.bottom = p.y + p.ovalHeight + p.diameter;
                    canvas.drawOval(oval, paint);
                    break;
                case POINT:
                    canvas.drawPoint(p.x + p.diameter, p.y + p.diameter, paint);
                    break;
                case LINEA:
                    canvas.drawLine(p.x, p.y, p.x + p.diameter, p.y + p.diameter, paint);
                    break;
            }

        }
        if (resetPending) {
            frameCount = 0;
            resetPending = false;
        }
    }
}
