/*
 * Draws a paged grid of numbered level buttons, lets the player drag sideways between pages, and
 * reports a tapped level through SelectorScreenListener. All pages sit side by side, shifted by
 * the shared offset despl. Touch events move despl while dragging; on release they either select
 * the cell under the finger or start a snap animation, which update() advances. update() also
 * hit-tests the touch point against the current page's cells, and the release handler reads that
 * result, so update() must run between down and up. draw() renders every page, the pager dots and
 * the pressed-cell highlight from this state.
 */
package com.seltaNor.ArkanoidII.HViews;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.SeltaNor.GraphUtil.HSimpleText;
import com.SeltaNor.GraphUtil.HUiScreen;
import com.seltaNor.ArkanoidII.LevelPack;

import java.util.ArrayList;
import java.util.List;

public class SelectorScreen implements HUiScreen {
    private static int COLS = 4;
    private static int ROWS = 4;
    private static int TAM = 3;
    private static int TAM_PAGER = 6;
    /**
     * OLD_T_X holds the previous x of the finger, so each ACTION_MOVE only applies the change
     * since the last event.
     */
    private float OLD_T_X , T_X , T_Y ;
    /**
     * recorrido is the distance in pixels still left in a snap animation; alcanzado is the highest
     * level that may be selected.
     */
    private int xinicio, recorrido ,niveles ,alcanzado;
    private int ancho_elemento, margen_elementos, metrics_width, metrics_height, pags,e_pag ,y_centrado, x_centrado, y_p, x_p;
    /**
     * despl is the horizontal offset of all pages: 0 shows page 1 and -metrics_width*(k-1) shows
     * page k, so it is expected to stay at or below zero.
     */
    private float despl,escalado ;
    private HSimpleText texto;
    private SelectorScreenListener selectorlistener;
    private LevelPack.LevelPackINFO info;
    private List<rectID> lr ;
    private rectID cuadro ,rtoque;
    private RectF roundrect;
    private Paint p1,p2,p3,p4, pinfo;
    /**
     * toque stays true while the touch may still be a tap; T_izquierda and T_derecha mark a snap
     * toward the next or previous page; contarpagina says whether pv changes when that snap ends.
     */
    private boolean scrolling, toque, T_izquierda, T_derecha,tdown ,contarpagina;
    /**
     * pv is the current page, counted from 1.
     */
    private int x,y,rad_p, velocidad,contp, pv;
    private TIPOSELECTOR tipoSelector;
    public static boolean VISIBLE = false;

    public static enum TIPOSELECTOR {
        LIBRE,
        RESTRINGIDO
    }

    /**
     * RectF with the cell number on its page (1 to COLS*ROWS); rtoque's id is set to -1 once a
     * selection has been reported.
     */
    private class rectID extends RectF {
        protected int id;

        public rectID(RectF rect, int id) {
            super(rect);
            this.id = id;
        }

        public rectID(int id) {
            super();
            this.id = id;
        }

        public rectID(float left, float top, float right, float bottom ,int id) {
            super(left, top, right, bottom);
            this.id = id;
        }
    }

    public interface SelectorScreenListener {
        void onSelectorScreenSelect(int levelID) ;
    }

    /**
     * Sizes the grid from the screen. For example, at 1080 px wide, ancho_elemento = 1080/7 = 154,
     * margen_elementos = 38 and e_pag = 16; with 40 levels, pags = ceil(40/16) = 3.
     */
    public SelectorScreen(Typeface font,Resources rs, int nivdet ,int nivelAlcanzado, TIPOSELECTOR tipo) {
        escalado = rs.getDisplayMetrics().scaledDensity;
        metrics_width = rs.getDisplayMetrics().widthPixels;
        metrics_height = rs.getDisplayMetrics().heightPixels;
        velocidad = metrics_width/35;
        ancho_elemento = metrics_width / ( COLS + TAM );
        margen_elementos = ancho_elemento/COLS;
        e_pag = COLS * ROWS;
        pags = (int)Math.ceil((double)nivdet/(double)e_pag);
        niveles = nivdet;
        tipoSelector = tipo;

        // In LIBRE mode every level counts as reached, so none is drawn locked or refused.
        if(tipoSelector.equals(TIPOSELECTOR.LIBRE))
            alcanzado = nivdet;
        else
            alcanzado = nivelAlcanzado;


        y_centrado = metrics_height - (ancho_elemento*ROWS+ROWS*margen_elementos);
        y_centrado -= y_centrado/2;
        x_centrado = ancho_elemento*COLS+margen_elementos*COLS;
        // Centers the grid. At 1080 px the grid is 4*154+4*38 = 768 wide, so x_centrado =
        // (1080-768+38)/2 = 175.
        x_centrado = (metrics_width - x_centrado + ancho_elemento/COLS)/2;

        rad_p = (int)(TAM_PAGER*escalado);
        y_centrado+=20*escalado;

        // Width of the pager-dot row, used to center it under the grid.
        x_p = (int)( rad_p*2*pags + ((pags-2)*rad_p));
        x_p = (int)( metrics_width / 2 - x_p / 2+5*escalado);
        y_p = (int)( metrics_height - rad_p*2-5*escalado);
        y_p = y_p-rad_p*2*3;

        texto = new HSimpleText(null,0);
        lr = new ArrayList<>(COLS*ROWS) ;
        rtoque = new rectID(0);
        roundrect =  new RectF();
        x = x_centrado;
        y = y_centrado;

        int ncont = 1;

        // These cells keep page-1 screen coordinates with ids 1 to COLS*ROWS. Hit tests use them
        // for whichever page is settled, because that page always sits at the same spot.
        for (int r = 0; r < ROWS; r++) {
            for (int c = 0; c < COLS; c++) {
                cuadro = new rectID(x  , y  ,x + ancho_elemento ,y + ancho_elemento, ncont);
                cuadro.id = ncont;
                lr.add(new rectID(cuadro , cuadro.id));
                x += ancho_elemento + margen_elementos;
                ncont++;
            }
            y += ancho_elemento + margen_elementos;
            x = x_centrado;
        }
        texto.getPaint().setTypeface(font );
        texto.setTextSize(ancho_elemento/4);
        texto.setColor(Color.WHITE);

        p1 = new Paint();
        p1.setColor(Color.BLUE);
        p1.setStyle(Paint.Style.STROKE);
        p1.setStrokeWidth(3);
        p1.setAlpha(200);
        p2 = new Paint();
        p2.setColor(Color.GREEN);
        p2.setStyle(Paint.Style.STROKE);
        p2.setStrokeWidth(3);
        p2.setAlpha(200);
        p3 = new Paint();
        p3.setColor(Color.WHITE);
        p3.setStyle(Paint.Style.FILL);
        p3.setAlpha(150);
        p4 = new Paint();// nivel bloqueado
        p4.setColor(Color.MAGENTA);
        p4.setStyle(Paint.Style.STROKE);
        p4.setStrokeWidth(5);
        p4.setAlpha(200);

        pinfo = new Paint();
        pinfo.setTypeface(font);
        pinfo.setColor(Color.WHITE);
        pinfo.setStyle(Paint.Style.FILL);
        pinfo.setTextSize(ancho_elemento/3);

        // Opens on the page holding nivelAlcanzado, even in LIBRE mode. For level 20 with 16 per
        // page: pv = 19/16 = 1, despl = -1080, then pv becomes 2.
        pv = (nivelAlcanzado - 1)/ e_pag;
        despl = (-metrics_width * pv) ;
        pv++;
        scrolling = false;
        T_derecha = false;
        T_izquierda = false;
    }

    public void setSelectorScreenListener(SelectorScreenListener listener) {
        selectorlistener = listener;
    }

    /**
     * Turns a cell id on the current page into a level number, e.g. pv = 2, id 3 gives 16+3 = 19.
     */
    private int calculaID(int idpag){
        return   (pv * e_pag - e_pag) + idpag;
    }

    public void addLevelPackINFO(LevelPack.LevelPackINFO LPINFO) {
        info = LPINFO;
    }

    public void setNivelAlcanzado(int lvl) {
        if(tipoSelector.equals(TIPOSELECTOR.RESTRINGIDO))
            alcanzado = lvl;
    }

    @Override
    public void updateTouchEvents(MotionEvent event) {
        // While a snap is running, input is ignored and any drag in progress is dropped.
        if(scrolling || T_derecha || T_izquierda ) {
            tdown = false;
            return ;
        }
        T_X = event.getX();
        T_Y =  event.getY() ;

        final int pointerIndex = event.getActionIndex( );
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN :
                tdown = true;
                toque = true;
                xinicio = (int)T_X;
                break;
            case MotionEvent.ACTION_POINTER_DOWN :

                break;
            case MotionEvent.ACTION_MOVE :
                if(tdown && pointerIndex <= 1){
                    float dx = (OLD_T_X - T_X);

                    // A move of 4 px or less keeps the touch a tap; a larger one drags the pages
                    // and cancels the tap.
                    if (Math.abs(dx) > 4) {
                        despl -= (int) (dx);
                        toque = false;
                    }
                    OLD_T_X = T_X;
                }
                return;
            case MotionEvent.ACTION_UP :
            case MotionEvent.ACTION_POINTER_UP :
                tdown = false;
                scrolling = true;
                rtoque.setEmpty();
                // rtoque.id was set by update() while the finger was down. The level is reported
                // only if it is reached and the id has not already been used.
                if(toque){ // se ha tocado un elemento y no se ha realizado scrolling
                    toque = false;
                    scrolling = false;
                    int v = calculaID(rtoque.id);
                    if(selectorlistener != null && v <= alcanzado && rtoque.id >= 0) {
                        rtoque.id = -1;
                        selectorlistener.onSelectorScreenSelect(v);
                    }
                    return;
                }

                // A positive inc means the finger moved left, toward the next page.
                int inc = (int)(xinicio-T_X);

                if(inc >= 0){

                    // After dragging past a quarter of the width (and if a next page exists), it
                    // animates the rest of the way. For example, pv = 1, despl = -400: recorrido =
                    // 1080-400 = 680 to the left.
                    if(Math.abs(inc) > (metrics_width/4) && pv < pags){
                        recorrido = metrics_width * pv - (int)Math.abs(despl);
                        recorrido = Math.abs(recorrido);
                        contarpagina = true;
                        T_izquierda = true;
                        T_derecha = false;
                    }
                    else{
                        // Otherwise it snaps back right by the part already dragged. inc == 0 also
                        // lands here with a distance of 0, which ends on the next update.
                        recorrido = (pv-1) * metrics_width - (int)Math.abs(despl);
                        recorrido = Math.abs(recorrido);
                        contarpagina = false;
                        T_izquierda = false;
                        T_derecha = true;
                    }

                }
                else{
                    if(inc < 0){


                        if(Math.abs(inc) > (metrics_width/4) && pv > 1){
                            // Rightward flip to the previous page. For example, pv = 2, despl =
                            // -680: 1080-680 = 400, so recorrido = |1080-400| = 680, bringing
                            // despl to 0.
                            recorrido = metrics_width * (pv-1) - Math.abs((int)despl);
                            recorrido = Math.abs(metrics_width-recorrido);
                            contarpagina = true;
                            T_izquierda = false;
                            T_derecha = true;
                        }
                        else{
                            // A short rightward drag snaps back left by the amount dragged, e.g.
                            // despl = -980 on page 2 gives 100.
                            recorrido = metrics_width * (pv-1) - Math.abs((int)despl);
                            recorrido = Math.abs(recorrido);
                            contarpagina = false;
                            T_izquierda = true;
                            T_derecha = false;
                        }

                    }
                }
                break;
        }
        OLD_T_X = T_X;
    }

    @Override
    public void update(float elapsedTime) {
        // Each call moves despl a fixed velocidad pixels until recorrido drops to zero or below.
        if(T_derecha){
            if(recorrido<=0){

                if( contarpagina)
                    pv--;

                T_derecha = T_izquierda = false;
                // Takes back the overshoot: with velocidad 30 and 680 to go, recorrido ends at
                // -10, so despl is pulled back by 10.
                despl-=-recorrido;
                recorrido = 0;
                scrolling = false;
                toque = false;
            }
            else{
                despl += velocidad;
                recorrido -= velocidad;
            }

        }
        else
        if(T_izquierda){
            if(recorrido<=0){

                if( contarpagina)
                    pv++;

                T_derecha = T_izquierda = false;
                // Same overshoot correction for leftward moves; adding the overshoot undoes the
                // extra subtraction.
                despl+=-recorrido;
                recorrido = 0;
                scrolling = false;
                toque = false;
            }
            else {
                despl -= velocidad;
                recorrido -= velocidad;
            }
        }
        // Finds the cell under the finger that has a real level on the current page. If none is
        // found, toque is cleared, so release does not select and no highlight is drawn.
        if(toque && !(T_derecha||T_izquierda) ){
            boolean encontrado = false;
            boolean disponible = false;
            for(int c=0; !encontrado && c < lr.size() ;c++ ){
                rectID r = lr.get(c);
                if(calculaID(r.id)<=niveles)
                    disponible = true;
                else
                    disponible = false;
                if(r.contains((int)T_X,(int)T_Y) && disponible) {
                    rtoque.set(r);
                    rtoque.id = r.id;
                    encontrado = true;
                }
            }
            if(!disponible || !encontrado)
                toque = false;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        int pxp =x_p;
        for (int f = 0; f < pags; f++) {
            // Page f is drawn one screen width to the right of page f-1, shifted by despl.
            x =(int)(x_centrado + metrics_width * f + despl);
            y = y_centrado;
            contp = e_pag * f ;
            int cont = 1;
            for (int r = 0; r < ROWS; r++) {
                for (int c = 0; c < COLS; c++) {
                    // On the last page, cells past niveles are skipped.
                    if(contp + cont <= niveles){
                        // Blue marks the reached level, magenta the locked levels beyond it, and
                        // green the earlier ones.
                        Paint p = (contp + cont == alcanzado? p1 : (contp + cont > alcanzado?p4:p2));
                        roundrect.set(x,y,x+ancho_elemento,y+ancho_elemento);
                        canvas.drawRoundRect(roundrect,5,5,p);
                        texto.text(String.valueOf(contp + cont));
                        texto.setXY(x+ancho_elemento/2-texto.getAncho()/2,y+ancho_elemento/2+texto.getAlto()/2);
                        texto.draw(canvas);

                        // The pack tag is drawn at a fixed spot above the grid, whichever page is
                        // shown.
                        if(info != null)
                            canvas.drawText(info.TAG,x_centrado-20,y_centrado-25,pinfo);

                        x += ancho_elemento + margen_elementos;
                        cont++;
                    }
                }
                y += ancho_elemento + margen_elementos;
                x = (int)(x_centrado + metrics_width * f+despl);
            }
        }
        for (int p = 0; p < this.pags; p++) {
            // The dot for the current page uses the opaque text paint, and the others use the
            // translucent one. x_p advances per dot and is restored afterwards.
            Paint pin = (pv-1 == p? pinfo : p3);
            canvas.drawCircle(x_p,y_p,rad_p,pin);
            x_p += rad_p*2+5*escalado;
        }
        x_p = pxp;
        // Shades the cell found by update() while the touch is still a tap.
        if(toque){
            canvas.drawRect(rtoque, p3);
        }
    }

}
