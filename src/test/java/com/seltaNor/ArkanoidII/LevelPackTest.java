/*
 * Checks LevelPack's brick rules on level index 31, whose panel holds bricks of values 8, 9 and 10
 * as well as one-hit bricks. setUp turns touches and double points off and resets the score on the
 * shared pack instance, since other tests leave them changed. busca returns the first panel index
 * holding a value, scanning from 0 with no upper bound, so the value must be present.
 */
package com.seltaNor.ArkanoidII;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltaNor.ArkanoidII.activities.ArkanoidApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelPackTest {
    private LevelPack lp;

    @Before
    public void setUp() {
        lp = ArkanoidApplication.getLevelPackInstance(0);
        lp.ignoraToques(false);
        lp.duplicarPuntos(false);
        lp.resetPuntuacion();
        lp.setlevel(31); // nivel 32 del fichero: tiene 8, 9, a (10) y ladrillos de un golpe
    }

    private int busca(int v) {
        int i = 0;
        while (lp.getBrick(i) != v) i++;
        return i;
    }

    @Test
    public void golpesFuegoYReciclado() {
        int n9 = busca(9), n8 = busca(8), n10 = busca(10), n1 = busca(1);
        // A 9 survives a hit unchanged, while an 8 needs two hits and the first gives no points.
        lp.gestImpacto(n9);
        assertEquals(9, lp.getBrick(n9));
        lp.gestImpacto(n8);
        assertEquals(8, lp.getBrick(n8));
        assertEquals(0, lp.getPuntosglobal());
        lp.gestImpacto(n8);
        assertFalse(lp.impacta(n8));
        int p = lp.getPuntosglobal();
        assertTrue(p > 0);

        lp.duplicarPuntos(true);
        // With double points on, a one-hit brick adds 20, twice its normal 10.
        lp.gestImpacto(n1);
        assertEquals(p + 20, lp.getPuntosglobal());

        // ignoraToques breaks a 10 in one hit but still leaves a 9 standing until
        // convertirRompible makes it breakable.
        lp.ignoraToques(true);
        lp.gestImpacto(n10);
        assertEquals(0, lp.getBrick(n10));
        lp.gestImpacto(n9);
        assertEquals(9, lp.getBrick(n9));
        lp.convertirRompible();
        lp.gestImpacto(n9);
        assertEquals(0, lp.getBrick(n9));
    }

    @Test
    public void panelLimpioBordesYUltimoNivel() {
        lp.ignoraToques(true);
        for (int i = 0; i < lp.getPanelSize(); i++)
            if (lp.impacta(i)) lp.gestImpacto(i);
        assertTrue(lp.isCleared());
        // The panel counts as cleared while 9s remain hittable, so unbreakable bricks are not
        // needed to clear it.
        assertTrue(lp.impacta(busca(9)));
        lp.setlevel(31);
        assertFalse(lp.isCleared());

        // Indices before the panel, or a full row past its end, read as 0.
        assertEquals(0, lp.getBrick(-1));
        assertEquals(0, lp.getBrick(-lp.getTAB()));
        assertEquals(0, lp.getBrick(lp.getPanelSize() + lp.getTAB()));

        // next on level 99 keeps the level at 99.
        lp.setlevel(99);
        lp.next();
        assertEquals(99, lp.getLevel());
        assertFalse(lp.isCleared());
    }
}
