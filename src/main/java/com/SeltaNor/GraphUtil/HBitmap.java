/*
 * Pairs a Bitmap with a Paint and an ImpactableRectF that sets where and how large it is drawn:
 * draw scales the whole bitmap into the rectangle, and the position and size setters only move its
 * edges. The rectangle starts at 0,0 with the decoded bitmap's size. getDimensiones hands out that
 * same object for hit tests, so changes made through it move the drawing too.
 */
package com.SeltaNor.GraphUtil;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.SeltaNor.Generic.ImpactableRectF;

public class HBitmap {
    Paint paint;
    Bitmap bitmap;
    private ImpactableRectF rect;
    private boolean delete;

    public HBitmap(Resources res, int resid, BitmapFactory.Options options) {
        this.bitmap = BitmapFactory.decodeResource(res, resid, options);
        this.rect = new ImpactableRectF(0, 0, this.bitmap.getWidth(), this.bitmap.getHeight());
        this.paint = new Paint();
        setPaint(50f, Color.WHITE, 10f);
        this.delete = false;
    }

    public void setPaint(float size, int color, float grosor) {
        this.paint.setTextSize(size);
        this.paint.setColor(color);
        this.paint.setStrokeWidth(grosor);
    }

    public void setPaint(Paint newPaint) {
        paint = newPaint;
    }

    public Rect getRect() {
        // Casting truncates toward zero, so 10.7 becomes 10 and -0.5 becomes 0.
        return new Rect((int) this.rect.left, (int) this.rect.top, (int) rect.right, (int) rect.bottom);
    }

    public void setBitmap(Bitmap aux) {
        this.bitmap = aux;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public float getDerecha() {
        return this.rect.right;
    }

    public float getSuelo() {
        return this.rect.bottom;
    }

    public void setDimensiones(RectF miRect) {
        // Keeps the caller's object rather than a copy, so later edits to it move this bitmap;
        // anything other than an ImpactableRectF throws ClassCastException.
        this.rect = (ImpactableRectF) miRect;
    }

    public void setDimensiones(int posX_0, int posY_0, int posX1, int posY1) {
        this.rect.set(posX_0, posY_0, posX1, posY1);
    }

    public void setAncho(float ancho) {
        // The left edge stays put; setAlto likewise keeps the top, while setposX and setposY keep
        // the size.
        this.rect.right = this.rect.left + ancho;
    }

    public void setAlto(float alto) {
        this.rect.bottom = this.rect.top + alto;
    }

    public void setposX(float posX) {
        float preserved_width = this.rect.width();
        this.rect.left = posX;
        this.rect.right = posX + preserved_width;
    }

    public void setposY(float posY) {
        float preserved_height = this.rect.height();
        this.rect.top = posY;
        this.rect.bottom = posY + preserved_height;
    }

    public float getposY() {
        return this.rect.top;
    }

    public float getposX() {
        return this.rect.left;
    }


    public void draw(Canvas c) {
        // A null source rectangle means the whole bitmap, stretched to fit rect.
        c.drawBitmap(this.bitmap, null, rect, this.paint);
    }

    public int getAlpha() {
        return this.paint.getAlpha();
    }

    public void setAlpha(int newalpha) {
        this.paint.setAlpha(newalpha);
    }

    public void drawText(Canvas c, String text) {
        // The text starts at the rectangle's center x with its baseline at the center y, unless
        // the paint's alignment was changed.
        c.drawText(text, this.rect.centerX(), this.rect.centerY(), this.paint);
    }

    public void drawBitmap(Canvas c, Bitmap bitmap) {
        c.drawBitmap(bitmap, null, this.rect, this.paint);
    }

    public void rotar(Canvas c, float degree, float posx, float posy) {
        // Rotates about the bitmap's own top-left corner, then moves it to posx, posy. It ignores
        // rect and paint, so the bitmap is drawn at its decoded size.
        Matrix m = new Matrix();
        m.setRotate(degree);
        m.postTranslate(posx, posy);
        c.drawBitmap(bitmap, m, null);
    }

    public void recycle() {
        this.bitmap.recycle();
    }

    public void setDeletable(boolean b) {
        this.delete = b;
    }


    public ImpactableRectF getDimensiones() {
        return this.rect;
    }

    public HBitmap get() {
        return this;

    }

    public float getAncho() {
        return this.rect.width();
    }

    public float getAlto() {
        return this.rect.height();
    }

    public boolean isDeletable() {
        return this.delete;
    }

}
