/*
 * Plays short sound effects through one SoundPool. initSounds must run before addSound or
 * playSound, since both use the pool it builds; addSound maps a caller's id to the pool's sample
 * id, and playSound looks that up and plays at the shared volume.
 */
package com.SeltaNor.Sound;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Short sound effects over a SoundPool, played by the id they were added with.
 */
public class SoundManager {
    private SoundPool pool;
    private Context context;
    private final SparseIntArray sonidos = new SparseIntArray();
    private float volumen = 1f;

    public void setVolumen(float volumen) {
        this.volumen = volumen;
    }

    public void initSounds(Context context) {
        this.context = context;
        pool = new SoundPool.Builder().setMaxStreams(6).setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME).build()).build();
    }

    public void addSound(int id, int rawResId) {
        sonidos.put(id, pool.load(context, rawResId, 1));
    }

    public void playSound(int id) {
        // An id that was never added maps to 0, the SparseIntArray default.
        pool.play(sonidos.get(id), volumen, volumen, 1, 0, 1f);
    }
}
