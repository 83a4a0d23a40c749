package com.seltaNor.ArkanoidII;

/**
 * Grid columns (iz, der) and rows (sup, inf) that the object DummyBrick is checking overlaps.
 */
public class Cuadrante {
    public static int iz, der, sup, inf;
}
