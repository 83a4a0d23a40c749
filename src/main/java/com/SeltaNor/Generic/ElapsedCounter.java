package com.SeltaNor.Generic;

/**
 * Stopwatch over a running time that the caller passes in, in seconds.
 */
public class ElapsedCounter {
    private boolean running;
    private float inicio;

    /**
     * Starts counting from t, unless it is already counting.
     */
    public void resume(float t) {
        if (!running) {
            inicio = t;
            running = true;
        }
    }

    public float getElapsed(float t) {
        return running ? t - inicio : 0f;
    }

    public void reset() {
        running = false;
    }
}
