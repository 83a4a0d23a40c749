/*
 * Builds the static bitmaps, buttons, ship, ball and items that the menu and game read. load must
 * run before any field is read, and only after ArkanoidApplication.res has been set, because every
 * helper decodes from that resource set. All decodes share one Options object, so the same scaling
 * rule holds for every image. The helpers bitmap, boton and item each wrap one constructor, so
 * each field is built the same way.
 */
package com.seltaNor.ArkanoidII;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.SeltaNor.GraphUtil.HBitmap;
import com.SeltaNor.GraphUtil.HButton;
import com.seltaNor.ArkanoidII.HBitmaps.Bola;
import com.seltaNor.ArkanoidII.HBitmaps.GItem;
import com.seltaNor.ArkanoidII.HBitmaps.Nave;
import com.seltaNor.ArkanoidII.activities.ArkanoidApplication;

/**
 * Bitmaps shared by the menu and the game, loaded once for the whole process.
 */
public class AppAsset {

    public static HBitmap logo, logo2;
    public static HButton bplay, boptions, bscore, bayuda, bmore, bfacebook, b_pausa;

    public static Nave nave;
    public static HBitmap naux, navesticky; // naux guarda el bitmap de la nave normal
    public static Bola bola;
    public static HBitmap bolaf, baux; // bitmaps de bola de fuego y normal

    // brick es el que se pinta; br1..br10 dan el bitmap de cada valor de ladrillo
    public static HBitmap brick, br1, br2, br3, br4, br5, br6, br7, br8, br9, br10;
    public static HBitmap ind_corazon, ind_misil, ind_barrera, ind_x2, ind_blind;

    public static GItem it_d, it_xl, it_f, it_e, it_r, it_c, it_barrera, it_p, it_b, it_blind,
            it_puntos, it_x2, it_poison, it_recycle, it_misil;

    private static Resources res;
    private static BitmapFactory.Options opciones;

    /**
     * Every field stays null until this runs. A second call builds new objects and replaces the
     * old ones.
     */
    public static void load() {
        // Kept in a static field so the helpers below take only a resource id.
        res = ArkanoidApplication.res;
        opciones = new BitmapFactory.Options();
        opciones.inScaled = false; // los tamaños los fija setDimensiones

        logo = bitmap(R.drawable.logo);
        logo2 = bitmap(R.drawable.logo2);

        bplay = boton(R.drawable.b_jugar);
        boptions = boton(R.drawable.b_opciones);
        bscore = boton(R.drawable.b_puntos);
        bayuda = boton(R.drawable.b_ayuda);
        bmore = boton(R.drawable.b_mas);
        bfacebook = boton(R.drawable.b_social);
        b_pausa = boton(R.drawable.b_pausa);

        // nave and bola are game objects built from the same drawables that naux and baux decode
        // as plain bitmaps, beside the sticky and fire variants.
        nave = new Nave(res, R.drawable.nave, opciones);
        naux = bitmap(R.drawable.nave);
        navesticky = bitmap(R.drawable.nave_sticky);
        bola = new Bola(res, R.drawable.c105, opciones);
        bolaf = bitmap(R.drawable.bola_fuego);
        baux = bitmap(R.drawable.c105);

        // brick uses the same drawable as br1 but is a separate object, so changing one leaves br1
        // as it is.
        brick = bitmap(R.drawable.br1);
        br1 = bitmap(R.drawable.br1);
        br2 = bitmap(R.drawable.br2);
        br3 = bitmap(R.drawable.br3);
        br4 = bitmap(R.drawable.br4);
        br5 = bitmap(R.drawable.br5);
        br6 = bitmap(R.drawable.br6);
        br7 = bitmap(R.drawable.br7);
        br8 = bitmap(R.drawable.br8);
        br9 = bitmap(R.drawable.br9);
        br10 = bitmap(R.drawable.br10);

        ind_corazon = bitmap(R.drawable.ind_corazon);
        ind_misil = bitmap(R.drawable.ind_misil);
        ind_barrera = bitmap(R.drawable.ind_barrera);
        ind_x2 = bitmap(R.drawable.ind_x2);
        ind_blind = bitmap(R.drawable.ind_blind);

        // Each item pairs its drawable with the Item.item kind that GItem.getTipo later reports.
        it_d = item(R.drawable.it_d, Item.item.BOLAS);
        it_xl = item(R.drawable.it_xl, Item.item.EXTRALARGE);
        it_f = item(R.drawable.it_f, Item.item.FIRE);
        it_e = item(R.drawable.it_e, Item.item.NAVE_ANCHA);
        it_r = item(R.drawable.it_r, Item.item.NAVE_ESTRECHA);
        it_c = item(R.drawable.it_c, Item.item.NAVE_STICKY);
        it_barrera = item(R.drawable.it_barrera, Item.item.BARRERA);
        it_p = item(R.drawable.it_p, Item.item.EXTRA);
        it_b = item(R.drawable.it_b, Item.item.MEGA_BOLAS);
        it_blind = item(R.drawable.it_blind, Item.item.OSCURIDAD);
        it_puntos = item(R.drawable.it_puntos, Item.item.PUNTOS);
        it_x2 = item(R.drawable.it_x2, Item.item.X2);
        it_poison = item(R.drawable.it_poison, Item.item.POISON);
        it_recycle = item(R.drawable.it_recycle, Item.item.RECYCLE);
        it_misil = item(R.drawable.it_misil, Item.item.MISIL);
    }

    /**
     * All three helpers pass the shared opciones, so inScaled = false applies to every image
     * loaded here.
     */
    private static HBitmap bitmap(int id) {
        return new HBitmap(res, id, opciones);
    }

    // Pulsado, el botón crece: el texto sigue legible
    private static HButton boton(int id) {
        return new HButton(res, id, opciones, HButton.hoverMode.Bigger);
    }

    /**
     * The kind is fixed at construction, because GItem stores it in a final field.
     */
    private static GItem item(int id, Item.item tipo) {
        return new GItem(res, id, opciones, tipo);
    }
}
