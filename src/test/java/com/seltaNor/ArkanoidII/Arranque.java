/*
 * Starts the app the way a launcher would, in a Robolectric run with native graphics, and saves
 * one frame of what it drew as a PNG. The intent comes from the package manager's launch entry, so
 * whatever activity the manifest marks as launcher is built and taken through setup.
 * ShadowSuperficie swaps each SurfaceView's holder for a Superficie, which registers itself in a
 * static list. The test then fires each surface's creation callbacks by hand, idles the main
 * looper for about two seconds and writes the first surface's screen bitmap under its lock.
 */
package com.seltaNor.ArkanoidII;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: builds the launcher activity that the manifest names, lets its game loop draw on a
 * bitmap-backed surface for a moment, and writes the screen to target/pantalla.png. It stays out of
 * the plain test run: mvn test -Dtest=Arranque
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Arranque.ShadowSuperficie.class)
public class Arranque {

    @Test
    public void arranca() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        Intent lanzador = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        // Class.forName loads the class named in the launch component, and asSubclass throws
        // ClassCastException if that class is not an Activity.
        Class<? extends Activity> clase = Class.forName(lanzador.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(clase, lanzador).setup().get();
        // Superficie never calls its callbacks on its own, so the views' surfaceCreated and
        // surfaceChanged run here, after setup has built and registered every holder.
        for (Superficie s : Superficie.todas) {
            s.crear();
        }
        // 40 rounds of 50 ms give the drawing code about two seconds of wall time, and idling the
        // main looper between sleeps runs whatever was posted to it.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        File png = new File("target/pantalla.png");
        // Only the first surface registered is written to the file.
        Bitmap pantalla = Superficie.todas.get(0).pantalla;
        // Takes the same lock as unlockCanvasAndPost, so the PNG is never taken while a frame is
        // being copied onto pantalla.
        synchronized (pantalla) {
            try (FileOutputStream out = new FileOutputStream(png)) {
                pantalla.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        activity.finish();
        System.out.println("Pantalla de " + clase.getSimpleName() + " en " + png.getAbsolutePath());
    }

    /** Hands each SurfaceView a Superficie instead of the host's holder, which gives no canvas. */
    @Implements(SurfaceView.class)
    public static class ShadowSuperficie extends ShadowView {
        /**
         * Built on the first getHolder call and kept per shadow, so every call on one view returns
         * the same holder with the same callbacks.
         */
        private Superficie superficie;

        @Implementation
        protected SurfaceHolder getHolder() {
            if (superficie == null)
                superficie = new Superficie();
            return superficie;
        }
    }

    /** A surface the size of the display whose canvas draws on a bitmap. */
    static class Superficie implements SurfaceHolder {
        /**
         * Each Superficie adds itself here in its constructor, and arranca reads the list after
         * setup.
         */
        static final List<Superficie> todas = new ArrayList<>();
        final List<Callback> callbacks = new ArrayList<>();
        /**
         * cuadro is where drawing happens and pantalla holds the last posted frame:
         * unlockCanvasAndPost copies cuadro onto pantalla under pantalla's lock.
         */
        final Bitmap pantalla, cuadro;

        Superficie() {
            DisplayMetrics m = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
            pantalla = Bitmap.createBitmap(m.widthPixels, m.heightPixels, Bitmap.Config.ARGB_8888);
            cuadro = pantalla.copy(Bitmap.Config.ARGB_8888, true);
            todas.add(this);
        }

        void crear() {
            // Iterates over a copy so a callback that adds or removes callbacks cannot break the
            // loop. surfaceChanged gets format 0 and the bitmap's size.
            for (Callback cb : new ArrayList<>(callbacks)) {
                cb.surfaceCreated(this);
                cb.surfaceChanged(this, 0, pantalla.getWidth(), pantalla.getHeight());
            }
        }

        @Override public void addCallback(Callback callback) { callbacks.add(callback); }
        @Override public void removeCallback(Callback callback) { callbacks.remove(callback); }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        @Override public Canvas lockCanvas() { return lockCanvas(null); }

        @Override
        public Canvas lockCanvas(Rect dirty) {
            // A new Canvas on every lock, and the dirty rectangle is ignored, so the whole of
            // cuadro can be drawn and earlier drawing stays in it.
            return new Canvas(cuadro);
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            synchronized (pantalla) {
                new Canvas(pantalla).drawBitmap(cuadro, 0, 0, null);
            }
        }

        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, pantalla.getWidth(), pantalla.getHeight()); }
        /**
         * No real Surface exists behind this holder, so callers get null.
         */
        @Override public Surface getSurface() { return null; }
    }
}
