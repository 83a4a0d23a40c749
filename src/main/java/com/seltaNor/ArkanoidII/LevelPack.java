package com.seltaNor.ArkanoidII;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Levels of a pack, read from assets/levels/packN.txt, and the game's score.
 */
public class LevelPack {
    // Fichero: 1ª línea el título; luego un nivel por línea "columnas probabilidad fila fila ...", una cifra por celda (0 vacío, 1-9, a = 10; 8 aguanta 2 golpes, a 3, 9 irrompible).

    public int Nfrom; // nivel desde el que se empezó la partida

    private LevelPackINFO info = new LevelPackINFO();
    private List<String> niveles = new ArrayList<>();
    private int nivel, tab, prob, puntos;
    private int[] panel, golpes;
    private boolean x2, fuego;

    public static class LevelPackINFO {
        public String TAG;
    }

    public LevelPack(Context ctx, int pack) {
        try (BufferedReader br = new BufferedReader(new InputStreamReader(ctx.getAssets().open("levels/pack" + pack + ".txt")))) {
            info.TAG = br.readLine();
            String linea;
            while ((linea = br.readLine()) != null)
                niveles.add(linea);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        setlevel(0);
    }

    public LevelPackINFO getInfoPack() {
        return info;
    }

    /** Carga de nuevo el nivel n (0 based) con todos sus ladrillos. */
    public void setlevel(int n) {
        nivel = n;
        String[] campos = niveles.get(n).split(" ");
        tab = Integer.parseInt(campos[0]);
        prob = Integer.parseInt(campos[1]);
        panel = new int[(campos.length - 2) * tab];
        golpes = new int[panel.length];
        for (int i = 0; i < panel.length; i++) {
            panel[i] = Character.digit(campos[2 + i / tab].charAt(i % tab), 11);
            golpes[i] = panel[i] == 8 ? 2 : panel[i] == 10 ? 3 : 1;
        }
    }

    public int getLevel() {
        return nivel;
    }

    /** Pasa al siguiente nivel; en el último lo repite. */
    public void next() {
        setlevel(Math.min(nivel + 1, niveles.size() - 1));
    }

    public int getTAB() {
        return tab;
    }

    public int getPanelSize() {
        return panel.length;
    }

    public int getProb() {
        return prob;
    }

    public int getBrick(int i) {
        return (i >= 0 && i < panel.length) ? panel[i] : 0;
    }

    public boolean impacta(int i) {
        return getBrick(i) > 0;
    }

    /** Un golpe en la celda i: el ladrillo que se rompe suma 10 puntos por su valor (x2 si está activo). */
    public void gestImpacto(int i) {
        int v = panel[i];
        if (v == 9 || (--golpes[i] > 0 && !fuego))
            return;
        panel[i] = 0;
        puntos += v * 10 * (x2 ? 2 : 1);
    }

    /** Con la bola de fuego los ladrillos rompibles caen al primer golpe. */
    public void ignoraToques(boolean activo) {
        fuego = activo;
    }

    /** Los irrompibles (9) pasan a ser ladrillos de un golpe. */
    public void convertirRompible() {
        for (int i = 0; i < panel.length; i++)
            if (panel[i] == 9)
                panel[i] = 1;
    }

    public boolean isCleared() {
        for (int v : panel)
            if (v != 0 && v != 9)
                return false;
        return true;
    }

    public void addPuntos(int n) {
        puntos += n;
    }

    public void duplicarPuntos(boolean activo) {
        x2 = activo;
    }

    public int getPuntosglobal() {
        return puntos;
    }

    public void resetPuntuacion() {
        puntos = 0;
    }
}
