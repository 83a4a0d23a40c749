package com.seltaNor.ArkanoidII;

import com.seltaNor.ArkanoidII.HBitmaps.Misil;

/**
 * One shot: a missile from each end of the ship.
 */
public class Disparo {
    public final Misil m1, m2;

    public Disparo(Misil m1, Misil m2) {
        this.m1 = m1;
        this.m2 = m2;
    }
}
