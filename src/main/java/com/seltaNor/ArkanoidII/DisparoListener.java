package com.seltaNor.ArkanoidII;

public interface DisparoListener {

    /**
     * Receives each shot of the ship; null when it had no rounds left.
     */
    void onDisparo(Disparo d);
}
