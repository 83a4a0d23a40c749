/*
 * Checks the high-score store reached through ArkanoidApplication: which inserted scores are kept,
 * the order they come back in, the maximum and count, the printed listing, and deletion by a
 * threshold. Before each test the cached store is cleared by reflection, so the store is built for
 * the current test's application.
 */
package com.seltaNor.ArkanoidII;

import static org.junit.Assert.assertEquals;

import com.seltaNor.ArkanoidII.Puntuaciones.ArkanoidPuntuaciones;
import com.seltaNor.ArkanoidII.activities.ArkanoidApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PuntuacionesTest {

    private ArkanoidPuntuaciones bd;

    /** The instance is cached in a static; each test has a new application and database. */
    static void olvidaPuntuaciones() throws Exception {
        // Sets the private static puntuaciones to null. Renaming that field makes getDeclaredField
        // throw, and every test then fails in setUp.
        Field f = ArkanoidApplication.class.getDeclaredField("puntuaciones");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        olvidaPuntuaciones();
        bd = ArkanoidApplication.getPuntuacionInstance();
    }

    @Test
    public void guardaListaYBorraPuntuaciones() {
        // Of the five inserts, only the three with positive points are kept; the rows with 0 and
        // -5 points are dropped.
        bd.insertaPuntuacion("1~3", 300, 80);
        bd.insertaPuntuacion("2~2", 0, 80);
        bd.insertaPuntuacion("4~9", 900, 60);
        bd.insertaPuntuacion("1~1", -5, 80);
        bd.insertaPuntuacion("5~6", 500, 115);

        // Rows are read back highest first: 900, 500, 300. Each row keeps its level text and speed
        // as inserted.
        List<ArkanoidPuntuaciones.Par> lista = bd.leePuntuaciones();
        assertEquals(3, lista.size());
        assertEquals("4~9", lista.get(0).nivel);
        assertEquals(900, lista.get(0).puntos);
        assertEquals(60, lista.get(0).velocidad);
        assertEquals("5~6", lista.get(1).nivel);
        assertEquals("1~3", lista.get(2).nivel);
        assertEquals(Integer.valueOf(900), bd.getMaxPuntos());
        assertEquals(3, bd.getFilastotal());

        PrintStream salida = System.out;
        ByteArrayOutputStream impreso = new ByteArrayOutputStream();
        // imprime writes to System.out, so the output is captured and the original stream is
        // restored in finally even if printing fails.
        System.setOut(new PrintStream(impreso));
        try {
            bd.imprime();
        } finally {
            System.setOut(salida);
        }
        String texto = impreso.toString();
        // The printed listing puts 300 before 900, the reverse of leePuntuaciones.
        assertEquals(true, texto.indexOf("1~3 : 300") < texto.indexOf("4~9 : 900"));

        // The bound is inclusive: deleting at 500 removes the 300 and 500 rows and leaves only
        // 900.
        bd.borraPuntuacionesmenoresoigual(500);
        assertEquals(1, bd.getFilastotal());
        assertEquals("4~9", bd.leePuntuaciones().get(0).nivel);
    }

    @Test
    public void sinPuntuacionesElMaximoEsCero() {
        // An empty table gives a maximum of 0, not null.
        assertEquals(Integer.valueOf(0), bd.getMaxPuntos());
        assertEquals(0, bd.getFilastotal());
    }
}
