package com.SeltaNor.Generic;

public interface Impactable {

    /**
     * Side of this rectangle that the other one struck: left, right, the four corners (E = esquina,
     * S/I = superior/inferior, I/D = izquierda/derecha), top, bottom or fully inside.
     */
    enum LADOIMPACTO {
        UNKNOWN, LI, LD, ESI, ESD, EII, EID, SUP, INF, INSIDE
    }

    /**
     * Where the last impact landed: the side, the frame (sector) of that side, its raw offset in
     * pixels and its distance from the middle frame.
     */
    class ImpactCords {
        public LADOIMPACTO ladoimpacto = LADOIMPACTO.UNKNOWN;
        public int sector;
        public int rawsector;
        public int sector_split;
        public int hframes;
        public int vframes;
    }

    ImpactCords getCordsImpacto();
}
