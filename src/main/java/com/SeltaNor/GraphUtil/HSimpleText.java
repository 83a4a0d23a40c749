/*
 * Holds one string with a Paint and a baseline position: text stores the string and measures its
 * bounds, which getAncho and getAlto report, and draw paints it at x, y. The wrapping draw moves x
 * and y as it goes and leaves them past the last word, so callers reset them with setXY before
 * each call.
 */
package com.SeltaNor.GraphUtil;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

//Simple text with optional word wrapping.

public class HSimpleText {
    private String s;
    private int x, y;
    private Paint paint;
    private Rect bounds;
    private int alturainicial;


    //Constructor
    public HSimpleText(Typeface tf, int size) {
        s = "";
        paint = new Paint();
        if (tf != null)
            paint.setTypeface(tf);
        setTextSize(size);
        paint.setColor(Color.GRAY);
        bounds = new Rect();
        this.text("X");
        // The line height for wrapping comes from an X at the starting size and isn't updated by a
        // later setTextSize.
        this.alturainicial = getAlto();
    }

    //General
    public int getAncho() {

        return bounds.right - bounds.left;
    }

    public int getAlto() {
        return bounds.bottom - bounds.top;
    }

    public void setShadowLayer(float r, float x, float y, int color) {
        this.paint.setShadowLayer(r, x, y, color);
    }

    public Paint getPaint() {
        return this.paint;
    }

    public void setTextSize(int s) {
        paint.setTextSize(s);
    }

    public int getTextSize() {
        return (int) paint.getTextSize();
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    public void setPosX(int set) {
        x = set;
    }

    public void setPosY(int set) {
        y = set;
    }

    public int getPosX() {
        return x;
    }

    public int getPosY() {
        return y;
    }

    public void text(String t) {
        s = t;
        paint.getTextBounds(s, 0, t.length(), bounds);
    }

    public void setXY(int ix, int iy) {
        x = ix;
        y = iy;
    }

    public void draw(Canvas c) {
        c.drawText(s, x, y, paint);
    }

    public String getText() {
        return s;
    }

    public void draw(int xfinal, int anchofinal, Canvas canvas) {
        //Draws word by word, wrapping to a new line at xfinal when a word would pass anchofinal.
        String[] input = s.split(" ");
        String texto = s; // text() below takes each word in turn; the whole text is put back after
        for (int i = 0; i < input.length; i++) {
            text(input[i]);
            // Wraps when the word plus a 20 margin would pass anchofinal; a word wider than that
            // still draws, starting at xfinal.
            if (this.getAncho() + x + 20 > anchofinal) {
                // The next line sits 1.4 line heights lower: with alturainicial 30, y grows by 30
                // + 12 = 42.
                y += alturainicial + ((alturainicial * .4));
                x = xfinal;
            }
            canvas.drawText(input[i], x, y, paint);
            x += this.getAncho();

            // The width of ".." serves as the space between words; empty pieces from repeated
            // spaces still add it.
            text("..");
            x += (this.getAncho());

        }
        text(texto);
    }

}
