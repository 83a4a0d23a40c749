/*
 * Detects collisions between a moving screen object and the brick grid of a LevelPack, and makes
 * the object bounce. Each update maps the object's rectangle corners to up to four grid cells and
 * scans them for a brick that level.impacta accepts. For each such brick it places this rectangle
 * over the cell and runs its own intersection test. On a hit it hands the cell to
 * level.gestImpacto, notifies the ImpactBrickListener and computes a new speed with some
 * randomness. The face to bounce off is chosen from the object's heading, the reported impact side
 * and whether neighbouring cells hold bricks; objects whose Rebotable() is false break non-9
 * bricks without bouncing.
 */
package com.seltaNor.ArkanoidII;

import android.graphics.RectF;

import com.SeltaNor.Generic.Impactable;
import com.SeltaNor.Generic.ImpactableRectF;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Random;

public class DummyBrick extends ImpactableRectF {
    /**
     * Supplies the brick grid that update reads: hit tests, brick codes, panel size and row width
     * (getTAB), plus the impact handling it calls.
     */
    private LevelPack level = null;
    /**
     * Called on every hit without a null check, so setImpactListener must run before any collision
     * can occur.
     */
    private ImpactBrickListener impactListener;

    /**
     * Scratch collections reused on every update: the set drops duplicate corner cells (an object
     * inside one cell yields one index, not four), and the list gives the remaining cells an order
     * to scan.
     */
    private ArrayList<Integer> indexList;
    private HashSet<Integer> uniqueIndexes;

    /**
     * Brick codes of the cells around the hit cell; a value above 0 means a brick sits there and
     * that face counts as covered when the bounce is chosen.
     */
    private int upNeighbor, belowNeighbor, rightNeighbor, leftNeighbor;

    /**
     * Cell indexes under the object's four corners, computed as row * COLUMNAS + column.
     */
    private int topLeftIndex, topRightIndex, bottomLeftIndex, bottomRightIndex;

    /**
     * Loop state for the corner scan, kept as fields but only meaningful inside update.
     */
    private int scanIndex;
    private boolean found;

    private Random rnd;

    /**
     * Pixel bounds of the cell last tested; update sets them before any setTrayectoria_ method
     * reads them to reposition the object.
     */
    private int rectTop;
    private int rectLeft;
    private int rectBottom;
    private int rectRight;
    /**
     * True when the hit brick has code 9; widens the random spread in the steep-angle branch of
     * the speed calculation.
     */
    private boolean unbreakable;


    public DummyBrick(LevelPack level) {
        this.level = level;

        // Allocated once here so update reuses them instead of allocating on every frame.
        uniqueIndexes = new HashSet<Integer>(4);
        indexList = new ArrayList<Integer>(4);

        rnd = new Random();

        setFrames(9, 5);
    }

    public void setImpactListener(ImpactBrickListener impactListener) {
        this.impactListener = impactListener;
    }

    public void update(RebotableScreenObject refObj) {
        // No collision is handled for deletable objects or while STATE_READY is true.
        if (!refObj.isDeletable() && !Game.STATE_READY) {
            RectF rect = refObj.getDimensiones();

            // Converts the object's edges to grid columns and rows relative to the grid origin
            // (lim_iz, lim_sup), e.g. with lim_iz 20 and ancho_brick 40 a left edge of 105 gives
            // column (105 - 20) / 40 = 2. The results are stored in Cuadrante's static fields.
            Cuadrante.iz = (int) ((rect.left - Game.lim_iz) / Game.ancho_brick);
            Cuadrante.der = (int) ((rect.right - Game.lim_iz) / Game.ancho_brick);
            Cuadrante.sup = (int) ((rect.top - Game.lim_sup) / Game.alto_brick);
            Cuadrante.inf = (int) ((rect.bottom - Game.lim_sup) / Game.alto_brick);

            // Only the right column is clamped; an object touching the right border could
            // otherwise map to column COLUMNAS, which by the index math wraps into the next row's
            // first cell.
            if (Cuadrante.der >= Game.COLUMNAS) {
                Cuadrante.der = Game.COLUMNAS - 1;
            }

            // Cells are numbered row by row, so with 13 columns the cell at row 2, column 3 is 2 *
            // 13 + 3 = 29.
            topLeftIndex = Cuadrante.sup * Game.COLUMNAS + Cuadrante.iz;
            topRightIndex = Cuadrante.sup * Game.COLUMNAS + Cuadrante.der;
            bottomLeftIndex = Cuadrante.inf * Game.COLUMNAS + Cuadrante.iz;
            bottomRightIndex = Cuadrante.inf * Game.COLUMNAS + Cuadrante.der;

            // Returns early only when all four corners lie past the panel size, as when the object
            // is below the last brick row.
            if (topLeftIndex > level.getPanelSize()) {
                if (topRightIndex > level.getPanelSize()) {
                    if (bottomLeftIndex > level.getPanelSize()) {
                        if (bottomRightIndex > level.getPanelSize()) {
                            return;
                        }
                    }
                }
            }
            uniqueIndexes.clear();
            indexList.clear();

            uniqueIndexes.add(topLeftIndex);
            uniqueIndexes.add(topRightIndex);
            uniqueIndexes.add(bottomLeftIndex);
            uniqueIndexes.add(bottomRightIndex);

            indexList.addAll(uniqueIndexes);

            found = false;
            scanIndex = 0;

            // Stops at the first cell that produces a hit, so at most one brick is handled per
            // update.
            while (scanIndex < indexList.size() && !found) {
                Integer currentIndex = indexList.get(scanIndex);
                if (level.impacta(currentIndex)) {
                    // Bouncing objects react to every brick, while others react this way only to
                    // code 9; the else branch lets them break any other brick without changing
                    // course.
                    if (refObj.Rebotable() || (level.getBrick(currentIndex) == 9)) {

                        unbreakable = (level.getBrick(currentIndex) == 9);

                        // Reads the left neighbour only when stepping one cell back stays in the
                        // same row, detected by the remainder mod getTAB decreasing. At column 0
                        // of a later row, (i - 1) % TAB is TAB - 1, which is larger, so the
                        // neighbour counts as 0.
                        leftNeighbor = (((currentIndex - 1) % level.getTAB()) < (currentIndex % level.getTAB()))
                                ? level.getBrick(currentIndex - 1)
                                : 0;

                        // Same row test on the right: at the last column (i + 1) % TAB drops to 0,
                        // so nothing is read from the next row.
                        rightNeighbor = (((currentIndex + 1) % level.getTAB()) > (currentIndex % level.getTAB()))
                                ? level.getBrick(currentIndex + 1)
                                : 0;

                        // Vertical neighbours are one row width above and below.
                        upNeighbor = level.getBrick(currentIndex - level.getTAB());
                        belowNeighbor = level.getBrick(currentIndex + level.getTAB());

                        // Rebuilds the cell's pixel rectangle from its index; e.g. index 29 with
                        // 13 columns is column 29 % 13 = 3, row 29 / 13 = 2.
                        rectLeft = Game.lim_iz + Game.ancho_brick * (currentIndex % Game.COLUMNAS);
                        rectTop = Game.lim_sup + Game.alto_brick * (currentIndex / Game.COLUMNAS);
                        rectRight = rectLeft + Game.ancho_brick;
                        rectBottom = rectTop + Game.alto_brick;

                        // Moves this rectangle over the candidate cell so the inherited impacta
                        // tests the object against that brick; sharing a cell with a corner does
                        // not by itself mean a hit.
                        this.set(rectLeft, rectTop, rectRight, rectBottom);

                        if (this.impacta(refObj.getDimensiones())) {

                            found = true;

                            // Taken right after the hit test; its ladoimpacto and sector_split
                            // steer the bounce below.
                            Impactable.ImpactCords cords = this.getCordsImpacto();

                            // The brick code passed to the listener is read after gestImpacto has
                            // handled the cell, so it reflects the cell as that call left it.
                            level.gestImpacto(currentIndex);
                            impactListener.onBrickImpact(level.getBrick(currentIndex), cords, refObj.getposX(), refObj.getposY(), refObj);

                            // The new speed nudges or swaps x, then sets y so that |x| + y equals
                            // 2 * desplazamiento_bola, keeping the total speed fixed.
                            int dim_x = refObj.get_speed_x();
                            int dim_y = refObj.get_speed_y();

                            // The threshold is 1.5 times the ball step under integer division: for
                            // desplazamiento_bola 6 it is 12 - 3 = 9. Shallow x speeds shift by
                            // -sector_split plus a random 0..2, e.g. x 4, sector_split 2 and
                            // random 1 give x 3, then y = 12 - 3 = 9.
                            if (Math.abs(dim_x) <= (Game.desplazamiento_bola * 2 - (Game.desplazamiento_bola / 2))) {
                                dim_x += ((-cords.sector_split) + rnd.nextInt(Game.desplazamiento_bola / 2));
                            } else {
                                // Steep x speeds take the negated y speed minus a random amount
                                // below 2, or below desplazamiento_bola / 2 for code-9 bricks, so
                                // unbreakable bricks scatter more.
                                int randomLimit = unbreakable ? Game.desplazamiento_bola / 2 : 2;
                                dim_x = -dim_y - rnd.nextInt(randomLimit);
                            }
                            dim_y = Game.desplazamiento_bola * 2 - Math.abs(dim_x);

                            // A zero component would leave the object moving along one axis. Each
                            // of these two steps moves 3 units from one axis to the other so the
                            // sum stays the same, e.g. (0, 12) becomes (3, 9).
                            if (dim_x == 0) {
                                dim_y += (dim_y < 0 ? 3 : -3);
                                dim_x = 3;
                            }

                            if (dim_y == 0) {
                                dim_x += (dim_x < 0 ? 3 : -3);
                                dim_y = 3;
                            }

                            // Any component beyond ±2 * step is replaced by 2 * step - 3 with 3 on
                            // the other axis, again keeping the same sum.
                            if (dim_x > Game.desplazamiento_bola * 2) {
                                dim_x = (Game.desplazamiento_bola * 2 - 3);
                                dim_y = 3;
                            }

                            if (dim_y > Game.desplazamiento_bola * 2) {
                                dim_y = (Game.desplazamiento_bola * 2 - 3);
                                dim_x = 3;
                            }

                            if (dim_x < -(Game.desplazamiento_bola * 2)) {
                                dim_x = (-Game.desplazamiento_bola * 2 + 3);
                                dim_y = -3;
                            }

                            if (dim_y < -(Game.desplazamiento_bola * 2)) {
                                dim_y = (-Game.desplazamiento_bola * 2 + 3);
                                dim_x = -3;
                            }

                            // A side face that points along the heading cannot be the leading
                            // face, so a hit on it becomes a vertical bounce, as does a side face
                            // covered by a neighbour. Top or bottom hits become a side bounce when
                            // the cell the vertical bounce would push into holds a brick: below
                            // when heading north, above when heading south.
                            if (refObj.dir_N() && refObj.dir_E()) {
                                switch (cords.ladoimpacto) {
                                    case ESD:
                                    case EID:
                                    case LD:
                                        setTrayectoria_INF(refObj, dim_x, dim_y);
                                        break;
                                    case ESI:
                                    case EII:
                                    case LI:
                                        if (leftNeighbor > 0) {
                                            setTrayectoria_INF(refObj, dim_x, dim_y);
                                            break;
                                        }
                                        setTrayectoria_LI(refObj, dim_x, dim_y);
                                        break;
                                    case SUP:
                                        if (belowNeighbor > 0) {
                                            setTrayectoria_LI(refObj, dim_x, dim_y);
                                            break;
                                        }
                                        setTrayectoria_INF(refObj, dim_x, dim_y);
                                        break;
                                    case INF:
                                        if (belowNeighbor > 0) {
                                            setTrayectoria_LI(refObj, dim_x, dim_y);
                                            break;
                                        }
                                        setTrayectoria_INF(refObj, dim_x, dim_y);
                                        break;

                                    default:
                                        break;

                                }

                            } else if (refObj.dir_N() && refObj.dir_O()) {
                                // Mirror of the north-east case: heading west, the left faces give
                                // a vertical bounce and the right face is checked against
                                // rightNeighbor.
                                switch (cords.ladoimpacto) {
                                    case ESD:
                                    case EID:
                                    case LD:
                                        if (rightNeighbor > 0) {
                                            setTrayectoria_INF(refObj, dim_x, dim_y);
                                            break;
                                        }
                                        setTrayectoria_LD(refObj, dim_x, dim_y);
                                        break;
                                    case ESI:
                                    case EII:
                                    case LI:
                                        setTrayectoria_INF(refObj, dim_x, dim_y);
                                        break;
                                    case SUP:
                                        if (belowNeighbor > 0) {
                                            setTrayectoria_LD(refObj, dim_x, dim_y);
                                            break;
                                        }
                                        setTrayectoria_INF(refObj, dim_x, dim_y);
                                        break;
                                    case INF:
                                        if (belowNeighbor > 0) {
                                            setTrayectoria_LD(refObj, dim_x, dim_y);
                                            break;
                                        }
                                        setTrayectoria_INF(refObj, dim_x, dim_y);
                                        break;

                                    default:
                                        break;

                                }
                            } else if (refObj.dir_S() && refObj.dir_E()) {
                                // Heading south, the vertical bounce is setTrayectoria_SUP and the
                                // covering check uses upNeighbor.
                                switch (cords.ladoimpacto) {
                                    case ESD:
                                    case EID:
                                    case LD:
                                        setTrayectoria_SUP(refObj, dim_x, dim_y);
                                        break;
                                    case ESI:
                                    case EII:
                                    case LI:
                                        if (leftNeighbor > 0) {
                                            setTrayectoria_SUP(refObj, dim_x, dim_y);
                                            break;
                                        }
                                        setTrayectoria_LI(refObj, dim_x, dim_y);
                                        break;
                                    case SUP:
                                        if (upNeighbor > 0) {
                                            setTrayectoria_LI(refObj, dim_x, dim_y);
                                            break;
                                        }
                                        setTrayectoria_SUP(refObj, dim_x, dim_y);
                                        break;
                                    case INF:
                                        if (upNeighbor > 0) {
                                            setTrayectoria_LI(refObj, dim_x, dim_y);
                                            break;
                                        }
                                        setTrayectoria_SUP(refObj, dim_x, dim_y);
                                        break;
                                    default:
                                        break;
                                }
                            } else if (refObj.dir_S() && refObj.dir_O()) {
                                // South-west mirrors south-east with left and right swapped.
                                switch (cords.ladoimpacto) {
                                    case ESD:
                                    case EID:
                                    case LD:
                                        if (rightNeighbor > 0) {
                                            setTrayectoria_SUP(refObj, dim_x, dim_y);
                                            break;
                                        }
                                        setTrayectoria_LD(refObj, dim_x, dim_y);
                                        break;

                                    case ESI:
                                    case EII:
                                    case LI:
                                        setTrayectoria_SUP(refObj, dim_x, dim_y);
                                        break;

                                    case SUP:
                                        if (upNeighbor > 0) {
                                            setTrayectoria_LD(refObj, dim_x, dim_y);
                                            break;
                                        }
                                        setTrayectoria_SUP(refObj, dim_x, dim_y);
                                        break;
                                    case INF:
                                        if (upNeighbor > 0) {
                                            setTrayectoria_LD(refObj, dim_x, dim_y);
                                            break;
                                        }
                                        setTrayectoria_SUP(refObj, dim_x, dim_y);
                                        break;

                                    default:
                                        break;

                                }
                            }
                        }
                    } else {
                        // A non-bouncing object on a breakable brick: the listener is told first
                        // with null cords, then gestImpacto handles the cell, and update returns
                        // without touching speed or position.
                        impactListener.onBrickImpact(level.getBrick(currentIndex), null, refObj.getposX(), refObj.getposY(), refObj);

                        level.gestImpacto(currentIndex);
                        found = true;
                        return;
                    }
                }
                scanIndex++;
            }
        }
    }

    /**
     * Bounce off the right face: puts the object's x at the cell's right edge and makes the x
     * speed non-negative. When dim_y is positive, negating it for a northward object keeps its
     * vertical direction.
     */
    private void setTrayectoria_LD(RebotableScreenObject refObj, int dim_x, int dim_y) {

        refObj.setposX(rectRight);
        if (refObj.dir_N())
            dim_y = -dim_y;

        refObj.set_speed(Math.abs(dim_x), dim_y);

    }

    /**
     * Bounce off the left face: puts the object's right edge at the cell's left edge by
     * subtracting its width. It negates dim_x rather than taking its absolute value, so the sign
     * computed in update decides the outcome.
     */
    private void setTrayectoria_LI(RebotableScreenObject refObj, int dim_x, int dim_y) {


        refObj.setposX(rectLeft - refObj.getAncho());
        if (refObj.dir_N())
            dim_y = -dim_y;
        refObj.set_speed(-dim_x, dim_y);

    }

    /**
     * Bounce off the top face: puts the object's bottom at the cell's top, negates y and keeps x
     * as computed.
     */
    private void setTrayectoria_SUP(RebotableScreenObject refObj, int dim_x, int dim_y) {

        refObj.setposY(rectTop - refObj.getAlto());
        refObj.set_speed(dim_x, -dim_y);

    }

    /**
     * Bounce off the bottom face: puts the object's top at the cell's bottom edge and forces a
     * non-negative y speed.
     */
    private void setTrayectoria_INF(RebotableScreenObject refObj, int dim_x, int dim_y) {

        refObj.setposY(rectBottom);
        refObj.set_speed(dim_x, Math.abs(dim_y));

    }



}
