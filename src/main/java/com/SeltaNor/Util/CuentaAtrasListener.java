package com.SeltaNor.Util;

/**
 * Events of a CuentaAtras; each gets the id the countdown was created with.
 */
public interface CuentaAtrasListener {
    void onCuentaAtrasStart(int IDCuentaAtras);

    void onCuentaAtrasTick(int IDCuentaAtras);

    void onCuentaAtrasPause(int IDCuentaAtras);

    void onCuentaAtrasResume(int IDCuentaAtras);

    void onCuentaAtrasFinish(int IDCuentaAtras);
}
