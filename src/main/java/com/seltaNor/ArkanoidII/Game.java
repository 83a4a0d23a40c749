/*
 * Holds shared game state and layout as public static fields with no initialisers, so each starts
 * at 0, false or 0.0 until other code assigns it, and any class can read or change it.
 */
package com.seltaNor.ArkanoidII;

public class Game {

    public static int STATE_VIDAS;
    public static boolean STATE_overlay;
    public static boolean STATE_blind;

    public static boolean STATE_game_over;
    public static boolean STATE_X2;
    public static boolean STATE_level_cleared;
    public static boolean STATE_show_0_255;
    public static boolean STATE_show_255_0;
    public static boolean Touch_Down;
    public static boolean Touch_Move;
    public static boolean Touch_Up;

    public static boolean STATE_FINISH;
    /**
     * Grid width in cells; DummyBrick uses it to turn a row and column into a cell index and back.
     */
    public static int COLUMNAS;
    public static int lim_iz;
    public static int lim_der;
    public static int lim_sup;
    public static int lim_inf;
    public static int alto_brick;
    public static int ancho_brick;
    public static boolean aceleranave;
    public static boolean STATE_READY;
    public static boolean touching;
    /**
     * Ball step; DummyBrick keeps |x| + y of a bounced speed at twice this.
     */
    public static int desplazamiento_bola;
    public static int desplazamiento_nave;
    public static float touchingWeight;
    public static int desplazamiento_item_Barato;
    public static int desplazamiento_item_Normal;
    public static int desplazamiento_item_Caro;
    public static int linea_nave;
    public static float aceleranave_to;
    public static int desplazamiento_misil;
    public static float escalado;
    public static float bolaNaveX;
}
