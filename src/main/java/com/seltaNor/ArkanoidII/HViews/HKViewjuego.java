/*
 * Runs one brick-breaking game on a SurfaceView. The constructor reads preferences and screen
 * size, writes the shared grid geometry and speeds into static Game fields, and registers this
 * view as listener on the shared ship, pause button and item sprites. onResume starts a GameLoop
 * thread that is given this view: update moves the ship, balls, missiles and falling items and
 * checks for a cleared level or lost balls, and render draws the frame. Brick hits can drop items,
 * and catching one applies an effect; the timed effects end through CuentaAtras callbacks. Pause,
 * level-cleared and game-over screens go through overlayOn and overlayOff, which freeze and resume
 * the timers. update, onTouchEvent and onDisparo are synchronized on this view, so they never
 * change the ball or missile lists at the same time.
 */
package com.seltaNor.ArkanoidII.HViews;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.SeltaNor.Generic.ElapsedCounter;
import com.SeltaNor.Generic.GameLoop;
import com.SeltaNor.Generic.Impactable;
import com.SeltaNor.GraphUtil.HBitmap;
import com.SeltaNor.GraphUtil.HButton;
import com.SeltaNor.GraphUtil.HButtonClickListener;
import com.SeltaNor.GraphUtil.HSimpleText;
import com.SeltaNor.GraphUtil.HView;
import com.SeltaNor.Util.CuentaAtras;
import com.SeltaNor.Util.CuentaAtrasListener;
import com.seltaNor.ArkanoidII.AppAsset;
import com.seltaNor.ArkanoidII.Disparo;
import com.seltaNor.ArkanoidII.DisparoListener;
import com.seltaNor.ArkanoidII.DummyBrick;
import com.seltaNor.ArkanoidII.Game;
import com.seltaNor.ArkanoidII.HBitmaps.Bola;
import com.seltaNor.ArkanoidII.HBitmaps.GBarrera;
import com.seltaNor.ArkanoidII.HBitmaps.GItem;
import com.seltaNor.ArkanoidII.HBitmaps.Misil;
import com.seltaNor.ArkanoidII.HBitmaps.Nave;
import com.seltaNor.ArkanoidII.HViews.OverlayScreen.ESTADO;
import com.seltaNor.ArkanoidII.ImpactBrickListener;
import com.seltaNor.ArkanoidII.ImpactItemListener;
import com.seltaNor.ArkanoidII.Item;
import com.seltaNor.ArkanoidII.LevelPack;
import com.seltaNor.ArkanoidII.R;
import com.seltaNor.ArkanoidII.RebotableScreenObject;
import com.seltaNor.ArkanoidII.activities.ArkanoidApplication;
import com.seltaNor.ArkanoidII.activities.JuegoActivity;

import java.util.ArrayList;
import java.util.List;

import static com.seltaNor.ArkanoidII.AppAsset.*;

public class HKViewjuego extends HView implements SurfaceHolder.Callback, ImpactBrickListener, ImpactItemListener,
        DisparoListener,CuentaAtrasListener, HButtonClickListener {

    // variables de recursos GLOBALES
    private int metrics_width;
    private int metrics_height;

    /**
     * A new thread is created on each onResume, because a Java Thread cannot be started twice.
     * onPause stops it and joins it.
     */
    private GameLoop gameloop;
    private OverlayScreen overlay;
    /**
     * The context passed to the constructor, cast to Activity. Sound, vibration, finish and publi
     * calls go through it.
     */
    private Activity ac;
    /**
     * Set only by setActivity. overlayOn reads it for GAMEOVER and LEVEL, so it must be set before
     * either state can occur.
     */
    private Activity activity;

    private LevelPack nivel;
    private Paint paint;

    /**
     * Countdown with ID 2. When it finishes, onCuentaAtrasFinish ends the darkness effect.
     */
    private CuentaAtras timerblind;
    /**
     * Countdown with ID 1. When it finishes, double points are turned off.
     */
    private CuentaAtras timerx2;

    /**
     * Items falling toward the ship. Each item type is one shared sprite, and onBrickImpact checks
     * contains first, so a sprite appears in this list at most once.
     */
    private ArrayList<GItem> lgi;
    /**
     * Brick bitmaps in order. A panel code k is drawn with the entry at index k - 1.
     */
    private List<HBitmap> ll;
    /**
     * Live balls. resetJugada always leaves exactly one stopped ball here. An empty list means all
     * balls were lost.
     */
    private List<Bola> lb;
    private List<Misil> lmis;
    /**
     * Decode settings for every bitmap built here: 16-bit RGB_565 with no alpha, and inScaled off
     * so no density scaling is applied.
     */
    private BitmapFactory.Options options;

    private HKFondo ffondo;
    private DummyBrick dummyBrick;
    private GBarrera barrera;
    /**
     * Measures, on the count clock, the time since the last automatic shot.
     */
    private ElapsedCounter esperador;

    private HSimpleText vpuntos;
    private HSimpleText vlevel;
    private HSimpleText vbalas;
    private HSimpleText vbarrera;
    private HSimpleText vx2;
    private HSimpleText vblind;

    private float X, Y;
    private float oldTouchX;
    /**
     * Horizontal change since the previous touch event. It is published as Game.touchingWeight.
     */
    private float dx; // variación

    /**
     * Speed preference. It is stored next to each score that is saved.
     */
    private int velocidad;

    private boolean prefsvibracion;
    private boolean prefsfondonegro;
    /**
     * A value of 0 makes update fire automatically. Any other value registers this view as the
     * ship's shot listener.
     */
    private int prefsdisparo;
    /**
     * Becomes true only inside onPause, after a loop has existed.
     */
    private boolean juegoIniciado;

    /**
     * Asked on every counted brick hit which item, if any, should drop. Its probability is
     * reloaded from the level on each level change.
     */
    private Item gestorItems;

    private String STRING_GAMEOVER;
    private String STRING_LEVELCLEARED;
    private String STRING_PAUSED;

    // fin de variables globales ##################

    public HKViewjuego(Context context, AttributeSet atts) {
        // The context must be an Activity, and in practice a JuegoActivity, because later calls
        // cast ac to that type.
        super(context, atts);

        ac =(Activity)context;

        // Surface lifecycle callbacks start and stop the game loop.
        getHolder().addCallback(this);
        options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        options.inScaled = false;

        // Integer.valueOf throws NumberFormatException if the stored value is not numeric.
        velocidad=Integer.valueOf(ArkanoidApplication.prefs.getString("velocidad", "1"));
        metrics_height = context.getResources().getDisplayMetrics().heightPixels;
        metrics_width = context.getResources().getDisplayMetrics().widthPixels;

        // Level numbers in the intent start at 1, with 1 as the default. Nfrom keeps that number
        // as the first part of the key each score is saved under.
        int desde = ac.getIntent().getIntExtra("nivel", 1);

        nivel = ArkanoidApplication.getLevelPackInstance(0);
        nivel.Nfrom = desde;
        nivel.setlevel(desde-1); // setlevel es 0 based
        nivel.resetPuntuacion();

        prefsvibracion=ArkanoidApplication.getvibracionfromPrefs();
        prefsfondonegro = ArkanoidApplication.getfondonegrofromPrefs();
        prefsdisparo= ArkanoidApplication.getDisparofromPrefs();
        juegoIniciado=false;

        // inicializa estáticos
        Game.escalado = context.getResources().getDisplayMetrics().scaledDensity;

        // The column count is used as an integer divisor just below, so getTAB must return a
        // positive value.
        Game.COLUMNAS = nivel.getTAB();
        // The pixels left over after dividing the width by the columns are split evenly as side
        // margins. Example: width 720 and 13 columns give 720 % 13 = 5, so lim_iz = 2, lim_der =
        // 718, ancho_brick = 716 / 13 = 55 and alto_brick = 55 / 2 + 5 = 32.
        Game.lim_iz = (metrics_width % Game.COLUMNAS) / 2;
        Game.lim_der = metrics_width - Game.lim_iz;
        // Top margin of 20 scaled pixels above the first brick row, leaving room for the score.
        Game.lim_sup = (int) (20f * Game.escalado);
        Game.lim_inf = metrics_height;

        Game.ancho_brick = (metrics_width - (Game.lim_iz * 2)) / Game.COLUMNAS;
        Game.alto_brick = (Game.ancho_brick / 2) + 5;

        // Every speed is a fraction of the screen size, so the game plays the same on any
        // resolution.
        Game.desplazamiento_misil = metrics_width / 90;
        Game.desplazamiento_nave = metrics_width / 20;
        // Ball step is the width divided by the speed preference. A larger preference value gives
        // a slower ball, and the value must not be zero.
        Game.desplazamiento_bola = metrics_width / ArkanoidApplication.getvelocidadfromPrefs();
        // The three fall speeds for items. With a height of 1920 they are 1920/500+1 = 4,
        // 1920/300+2 = 8 and 1920/200+3 = 12 pixels per update.
        Game.desplazamiento_item_Barato = (metrics_height / 500) + 1;
        Game.desplazamiento_item_Normal = (metrics_height / 300) + 2;
        Game.desplazamiento_item_Caro = (metrics_height / 200) + 3;
        Game.STATE_X2 = false;
        // The ship's line sits a fraction of the height above the bottom. With height 1920 and a
        // preference of 8, it is 1920 - 240 = 1680.
        Game.linea_nave = metrics_height - (metrics_height / ArkanoidApplication.getAlturaNavefromPrefs());
        // Lives in reserve. resetJugada ends the game when this drops below 0, so with 2 the third
        // lost ball ends it.
        Game.STATE_VIDAS = 2;
        // While true, update does not move the balls. The ball waits on the ship until a touch is
        // released.
        Game.STATE_READY = true;
        Game.STATE_game_over = false;
        // Starts the bricks fading in from alpha 0.
        Game.STATE_show_0_255 = true;
        Game.STATE_blind = false;

        Game.STATE_overlay = false;
        Game.STATE_FINISH = false;

        STRING_GAMEOVER=getResources().getString(R.string.gameover);
        STRING_LEVELCLEARED=getResources().getString(R.string.levelcleared);
        STRING_PAUSED=getResources().getString(R.string.gamepaused);
        // Text sizes are fractions of the screen width.
        vpuntos = new HSimpleText(ArkanoidApplication.tf,(metrics_width / 18));
        vlevel = new HSimpleText(ArkanoidApplication.tf,(metrics_width / 25));
        vbalas = new HSimpleText(ArkanoidApplication.tf,(metrics_width / 30));
        vbarrera = new HSimpleText(ArkanoidApplication.tf,(metrics_width / 30));
        vx2= new HSimpleText(ArkanoidApplication.tf,(metrics_width / 30));
        vblind= new HSimpleText(ArkanoidApplication.tf,(metrics_width / 30));


        gestorItems=new Item();


        // The second argument is the ID that onCuentaAtrasFinish switches on.
        timerx2 = new CuentaAtras(12,1);
        timerx2.setOnCuentatrasListener(this);
        timerblind = new CuentaAtras(6,2);
        timerblind.setOnCuentatrasListener(this);

        esperador = new ElapsedCounter();

        dummyBrick = new DummyBrick(nivel);
        dummyBrick.setImpactListener(this);
        // AppAsset's sprites are static and outlive a single game. b_pausa still being null means
        // they have not been loaded yet.
        if (b_pausa==null) {
            AppAsset.load(); // sólo si aún no se han cargado
        }
        b_pausa.setOnHBClickListener(this);
        // The ship is shared between games, so a listener left by an earlier game is cleared.
        nave.setonDisparoListener(prefsdisparo != 0 ? this : null);

        // The item sprites are shared statics, so each new game must point their listener at
        // itself.
        it_c.setOnItemImpact(this);
        it_d.setOnItemImpact(this);
        it_e.setOnItemImpact(this);
        it_f.setOnItemImpact(this);
        it_b.setOnItemImpact(this);
        it_x2.setOnItemImpact(this);
        it_p.setOnItemImpact(this);
        it_r.setOnItemImpact(this);
        it_barrera.setOnItemImpact(this);
        it_blind.setOnItemImpact(this);
        it_puntos.setOnItemImpact(this);
        it_poison.setOnItemImpact(this);
        it_recycle.setOnItemImpact(this);
        it_xl.setOnItemImpact(this);
        it_misil.setOnItemImpact(this);
        barrera =new GBarrera(context.getResources(),R.drawable.ba, options);
        // The scale is truncated to an int for the last argument. For example, 2.75 becomes 2.
        ffondo=new HKFondo(metrics_width, metrics_height,
                (int)(20 * Game.escalado),
                (int)(10 * Game.escalado),
                ((int)Game.escalado));
        ffondo.setFiguraRND();
        ffondo.setBackColorRND();
        // Packed ARGB with alpha 16 and full red, green and blue: a faint white.
        ffondo.setItemColor(16<<24|255<<16|255<<8|255);

        lgi=new ArrayList<GItem>(10);
        ll = new ArrayList<HBitmap>(10);
        lb = new ArrayList<Bola>(10);
        lmis= new ArrayList<Misil>();
        lb.add(bola); //siempre habrá una como mínimo por nivel
        bola.setDeletable(false); // no borrar
        // Draws and handles the pause, level-cleared and game-over screens on this view.
        overlay = new OverlayScreen(ac,this,metrics_width,metrics_height);
        paint = new Paint();
        // A stroke-only gray paint, used for the border rectangle in render.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);

        // configuración inicial de bitmaps
        initbitmaps();
        // The shared ball and ship sprites can keep the fire bitmap or the sticky state from an
        // earlier game, so both are switched off here.
        STATE_activaFuego(false);
        STATE_activarSticky(false);

    }

    public HKViewjuego(){
        this(null,null);
    }

    /**
     * Supplies the activity that overlayOn uses for its getGdpr call.
     */
    public void setActivity(Activity ac){
        activity =ac;
    }

    public boolean juegoIniciado(){
        return juegoIniciado;
    }

    /**
     * Lays out sprites for the current grid. It runs from the constructor and again on each level
     * change. The ship is centered, the first ball sits on top of it, bricks and items are sized
     * from Game's grid values, and the bottom HUD is laid out from left to right.
     */
    private void initbitmaps(){

        nave.initDimensiones();
        nave.setposX((Game.lim_der - Game.lim_iz) / 2 - nave.getCentroX());
        nave.setposY(Game.linea_nave);
        nave.set_speed_x(0);
        nave.set_speed_y(0);
        nave.descargar(); // rounds left by an earlier game

        // The barrier is a full-width strip, 8 scaled pixels tall, just below the ship's bottom
        // edge.
        barrera.setDimensiones(0, (int) nave.getSuelo(), metrics_width, (int) (nave.getSuelo() + 8 * Game.escalado));

        // The ball is 6 pixels smaller than a brick's height. With alto_brick 32 it is 26 by 26,
        // and it sits 5 pixels above the ship line.
        lb.get(0).setDimensiones(0, 0, Game.alto_brick - 6, Game.alto_brick - 6);
        lb.get(0).setposY(Game.linea_nave - lb.get(0).getAlto() - 5);
        lb.get(0).setposX(nave.getposX() + nave.getCentroX() - lb.get(0).getAncho() / 2);
        lb.get(0).detener(); // the shared first ball may still move from an earlier game
        lb.get(0).set_dir_N();

        nave.hasBall=true;

        // The ball's x offset from the ship's left edge. onTouchEvent uses it to keep a held ball
        // over the ship, and STATE_arrancarBolaSticky uses it to choose the launch direction.
        Game.bolaNaveX = nave.getCentroX() - lb.get(0).getAncho() / 2
                + (7 * Game.escalado);

        // The pause button is a square one tenth of the width, placed 5 pixels in from the
        // top-right corner and drawn at alpha 200.
        b_pausa.setDimensiones(0, 0, metrics_width / 10, metrics_width / 10);
        b_pausa.setposX(metrics_width - b_pausa.getAncho() - 5);
        b_pausa.setposY(5);
        b_pausa.setAlpha(200);

        // One sprite is stamped at every brick cell in render. It is 2 pixels larger than a cell
        // in each direction.
        brick.setDimensiones(0, 0, Game.ancho_brick + 2,
                Game.alto_brick + 2);

        br1.setDimensiones(0, 0, Game.ancho_brick, Game.alto_brick);
        br2.setDimensiones(0, 0, Game.ancho_brick, Game.alto_brick);
        br3.setDimensiones(0, 0, Game.ancho_brick, Game.alto_brick);
        br4.setDimensiones(0, 0, Game.ancho_brick, Game.alto_brick);
        br5.setDimensiones(0, 0, Game.ancho_brick, Game.alto_brick);
        br6.setDimensiones(0, 0, Game.ancho_brick, Game.alto_brick);
        br7.setDimensiones(0, 0, Game.ancho_brick, Game.alto_brick);
        br8.setDimensiones(0, 0, Game.ancho_brick, Game.alto_brick);
        br9.setDimensiones(0, 0, Game.ancho_brick, Game.alto_brick);
        br10.setDimensiones(0, 0, Game.ancho_brick, Game.alto_brick);

        ll.clear(); // initbitmaps runs again on each new level
        // The list order must match the panel codes: code 1 maps to br1 and code 10 to br10.
        ll.add(br1);
        ll.add(br2);
        ll.add(br3);
        ll.add(br4);
        ll.add(br5);
        ll.add(br6);
        ll.add(br7);
        ll.add(br8);
        ll.add(br9);
        ll.add(br10);


        // Every falling item is a square one thirteenth of the width.
        it_b.setDimensiones(0, 0, metrics_width / 13, metrics_width / 13);
        it_c.setDimensiones(0, 0, metrics_width / 13, metrics_width / 13);
        it_e.setDimensiones(0, 0, metrics_width / 13, metrics_width / 13);
        it_d.setDimensiones(0, 0, metrics_width / 13, metrics_width / 13);
        it_f.setDimensiones(0, 0, metrics_width / 13, metrics_width / 13);
        it_p.setDimensiones(0, 0, metrics_width / 13, metrics_width / 13);
        it_r.setDimensiones(0, 0, metrics_width / 13, metrics_width / 13);
        it_x2.setDimensiones(0, 0, metrics_width / 13, metrics_width / 13);
        it_poison.setDimensiones(0, 0, metrics_width / 13, metrics_width / 13);
        it_barrera.setDimensiones(0, 0, metrics_width / 13, metrics_width / 13);
        it_blind.setDimensiones(0, 0, metrics_width / 13, metrics_width / 13);
        it_puntos.setDimensiones(0, 0, metrics_width / 13, metrics_width / 13);
        it_recycle.setDimensiones(0, 0, metrics_width / 13, metrics_width / 13);
        it_xl.setDimensiones(0, 0, metrics_width / 13, metrics_width / 13);
        it_misil.setDimensiones(0, 0, metrics_width / 13, metrics_width / 13);



        // Bricks start invisible. update raises alpha while STATE_show_0_255 is set.
        brick.setAlpha(0);

        vpuntos.setColor(Color.WHITE);
        vpuntos.text("0");
        vpuntos.setPosX(20);
        vpuntos.setPosY(10+vpuntos.getAlto());

        // Placed 150 scaled pixels to the right of the score text.
        vlevel.setPosX((int)(vpuntos.getPosX()+150 * Game.escalado));
        vlevel.setPosY((int)(20 * Game.escalado));
        vlevel.setColor(Color.WHITE);

        ind_corazon.setDimensiones(0, 0, metrics_width / 20, metrics_width / 20);
        ind_corazon.setposY(metrics_height - ind_corazon.getAlto() - (5 * Game.escalado));
        // Starts off screen to the right. render moves the heart after each draw.
        ind_corazon.setposX(metrics_width);

        ind_misil.setDimensiones(0, 0, metrics_width / 65, metrics_width / 30);
        ind_misil.setposX(10);
        ind_misil.setposY(metrics_height - ind_misil.getAlto() - (5 * Game.escalado));

        vbalas.setPosX((int)(ind_misil.getDerecha() + (10 * Game.escalado)));
        vbalas.setPosY(metrics_height - (int)(5 * Game.escalado));
        vbalas.setColor(Color.WHITE);

        ind_barrera.setDimensiones(0, 0, metrics_width / 15, metrics_width / 15);
        // Each HUD icon is placed to the right of the previous text, using that text's width at
        // this moment plus a scaled gap.
        ind_barrera.setposX(vbalas.getPosX()+ vbalas.getAncho() +(int)(55 * Game.escalado));
        ind_barrera.setposY(metrics_height - ind_barrera.getAlto() - (int)(5 * Game.escalado));

        vbarrera.setPosX((int)(ind_barrera.getDerecha() + (8 * Game.escalado)));
        vbarrera.setPosY(metrics_height - (int)(5 * Game.escalado));
        vbarrera.setColor(Color.WHITE);

        ind_x2.setDimensiones(0, 0, metrics_width / 15, metrics_width / 15);
        ind_x2.setposX(vbarrera.getPosX()+ vbarrera.getAncho() +(int)(30 * Game.escalado)) ;
        ind_x2.setposY(metrics_height - ind_barrera.getAlto() - (int)(5 * Game.escalado));

        vx2.setPosX((int)(ind_x2.getDerecha() + (8 * Game.escalado)));
        vx2.setPosY(metrics_height - (int)(5 * Game.escalado));
        vx2.setColor(Color.WHITE);

        ind_blind.setDimensiones(0, 0, metrics_width / 15, metrics_width / 15);
        ind_blind.setposX(vx2.getPosX()+ vx2.getAncho() +(int)(30 * Game.escalado)) ;
        ind_blind.setposY(metrics_height - ind_barrera.getAlto() - (int)(5 * Game.escalado));

        vblind.setPosX((int)(ind_blind.getDerecha() + (8 * Game.escalado)));
        vblind.setPosY(metrics_height - (int)(5 * Game.escalado));
        vblind.setColor(Color.WHITE);

    }

    /**
     * Freezes the darkness and double-points countdowns and the barrier timer, so no effect runs
     * out while the game is paused or behind an overlay.
     */
    public void pausar_timers(){
        timerblind.pause();
        timerx2.pause();
        barrera.detenerTimer();
    }

    public void reanudar_timers(){
        timerblind.resume();
        timerx2.resume();
        barrera.reanudarTimer();
    }


    /**
     * count is reset to 0 here, so the shot timer restarts on a fresh clock each time a new loop
     * thread starts.
     */
    public void onResume(){

        count=0.f;
        gameloop = new GameLoop(getHolder(), this);
        gameloop.setName("BB_GLP1");
        gameloop.setPriority(Thread.MAX_PRIORITY);
        gameloop.setRunning(true);
        gameloop.start();
    }

    public void onPause(){
        // Nothing to stop if no loop was ever started.
        if (gameloop == null) {
            return;
        }
        juegoIniciado = true;
        gameloop.setRunning(false);
        // join waits for the loop thread to end, so no frame is drawn after this method returns.
        boolean retry = true;
        while(retry)
        {
            try
            {
                gameloop.join();
                retry = false;
            }
            catch(InterruptedException e)
            {
                // An interrupted join is retried until the thread has really ended.
                e.printStackTrace();
            }
        }
        pausar_timers();
    }

    /**
     * Ends darkness early or on its timer. The countdown is reset and the bricks fade back in from
     * alpha 0.
     */
    private void cancelBlind(){
        if (Game.STATE_blind) {
            timerblind.reset();
            Game.STATE_blind = false;
            brick.setAlpha(0);
            Game.STATE_show_0_255=true;
            Game.STATE_show_255_0=false;
        }
    }

    /**
     * Darkness shows the bricks at full alpha and then fades them out to 0 in update. Timer 2 will
     * undo it.
     */
    private void activaBlind(){
        if (!Game.STATE_blind) {
            Game.STATE_blind = true;
            brick.setAlpha(255);
            Game.STATE_show_255_0=true;
            Game.STATE_show_0_255=false;
            timerblind.start();
        }
    }

    /**
     * A second darkness item caught while darkness is active cancels it instead of extending it.
     */
    private void STATE_Blind(){
        if (Game.STATE_blind) {
            cancelBlind();
        }
        else{
            activaBlind();
        }
    }

    /**
     * Fire is carried by every ball in the list. Balls added later copy it in STATE_bolas.
     */
    private void STATE_activaFuego(boolean activo){
        if (activo) {
            for(Bola t:lb){
                t.setBitmap(bolaf.getBitmap());
                t.setFuego(true);
            }
        }
        else{
            for(Bola t:lb){
                t.setBitmap(baux.getBitmap());
                t.setFuego(false);
            }
        }
        nivel.ignoraToques(activo);// con el fuego activo el nivel ignora los toques
    }

    /**
     * While sticky, naux keeps the ship's normal bitmap. The isSticky guards stop a second
     * activation from saving the sticky bitmap over it. Turning sticky off also launches every
     * held ball.
     */
    private void STATE_activarSticky(boolean activo) {
        if (activo) {
            if (!Nave.isSticky) {
                Nave.isSticky = true;
                naux.setBitmap(nave.getBitmap());// Bitmap of Nave
                nave.setBitmap(navesticky.getBitmap());

            }

        }
        else{
            if (Nave.isSticky){
                nave.setBitmap(naux.getBitmap());
                Nave.isSticky = false;
                STATE_arrancarBolaSticky();
            }
        }
    }

    /**
     * Resetting before start means a second double-points pickup restarts the countdown from the
     * beginning. The score turns green while the effect is active.
     */
    private void STATE_X2(boolean activo){
        if (activo) {
            timerx2.reset();
            nivel.duplicarPuntos(true);
            timerx2.start();
            vpuntos.setColor(Color.GREEN);
            Game.STATE_X2 = true;
        }
        else{
            timerx2.reset();
            nivel.duplicarPuntos(false);
            vpuntos.setColor(Color.WHITE);
            Game.STATE_X2 = false;
        }
    }

    private void STATE_arrancarBolaSticky(){
        // lanza todas las bolas detenidas sobre la nave
        for (Bola t : lb) {
            if (t.detenido()) {
                /* si la bola está en la mitad izquierda de la nave sale hacia la izquierda,
                 * si no hacia la derecha */
                t.set_speed((Game.bolaNaveX < nave.getAncho()/2)?-Game.desplazamiento_bola:(Game.desplazamiento_bola),-Game.desplazamiento_bola);
            }
        }
        // hasBall is a static field of Nave. Reading it as nave.hasBall elsewhere gives the same
        // value.
        Nave.hasBall = false;
        ((JuegoActivity)ac).playSoundHelper(2);
    }

    /**
     * Adds newBolas balls at the first ball's position. x speed = first ball's x speed +
     * incremento_bolas, which starts at -newBolas and grows by i after each ball. For 2 balls the
     * offsets are -2 and -2. For 3 they are -3, -3 and -2.
     */
    private void STATE_bolas(int newBolas){
        int incremento_bolas=-newBolas;// cada bola orientada en una dirección

        for (int i=0;i<newBolas;i++) {
            Bola tmp=new Bola(this.getResources(), R.drawable.c105,options);
            tmp.setDimensiones(0,0,Game.alto_brick - 6, Game.alto_brick - 6);
            // New balls copy the first ball's place, speed and fire, so lb must hold at least one
            // ball when this runs.
            tmp.setposY(lb.get(0).getposY());
            tmp.setposX(lb.get(0).getposX());
            tmp.set_speed_x(lb.get(0).get_speed_x()+incremento_bolas);
            // With desplazamiento_bola 12 and a first-ball x speed of -12, the y speed is 24 - 12
            // = 12.
            tmp.set_speed_y(Game.desplazamiento_bola*2 - Math.abs(lb.get(0).get_speed_x()));
            // Fire state is copied as the opposite of the first ball's Rebotable().
            tmp.setFuego(!lb.get(0).Rebotable());
            tmp.setBitmap(lb.get(0).getBitmap());
            lb.add(tmp);
            incremento_bolas+=i;
        }
    }

    @Override
    public void onItemImpact(GItem item) {
        // Every catch gives 10 points before the item's own effect is applied.
        nivel.addPuntos(10);
        ((JuegoActivity)ac).playSoundHelper(6);
        switch (item.getTipo()) {
            case BOLAS:
                // The ball count is capped by the check before adding: 2 new balls only while
                // fewer than 5 are live, so at most 6.
                if (lb.size() < 5) {
                    STATE_bolas(2); // numero de bolas que se crean
                    if (Nave.hasBall){
                        STATE_arrancarBolaSticky(); // si estaba agarrada se libera
                    }
                }
                break;
            case EXTRALARGE:
                // Every shape change drops sticky first, which launches any ball held on the ship.
                STATE_activarSticky(false);
                nave.setForma(Nave.formaNave.EXTRAGRANDE);
                break;
            case FIRE:
                STATE_activarSticky(false);
                STATE_activaFuego(true);

                break;
            case NAVE_ANCHA:
                STATE_activarSticky(false);
                nave.setForma(Nave.formaNave.GRANDE);
                // The ship moves one brick width to the left only when its left edge is more than
                // one ship width away from the left limit.
                if (nave.getposX() > (Game.lim_iz + nave.getAncho()))
                    nave.setposX(nave.getposX() - Game.ancho_brick);

                break;
            case NAVE_ESTRECHA:
                STATE_activarSticky(false);
                nave.setForma(Nave.formaNave.CORTA);
                if (nave.getposX() > (Game.lim_iz + nave.getAncho()))
                    nave.setposX(nave.getposX() - Game.ancho_brick / 2);
                break;

            // Sticky and fire are not active together here. Sticky clears fire, and fire clears
            // sticky.
            case NAVE_STICKY:
                STATE_activaFuego(false);
                STATE_activarSticky(true);
                nave.setForma(Nave.formaNave.NORMAL);
                break;
            case BARRERA:
                barrera.activar();
                break;

            case EXTRA:
                // Extra lives stop at 5.
                if(Game.STATE_VIDAS<5) {
                    Game.STATE_VIDAS++;
                    ((JuegoActivity) ac).playSoundHelper(5);
                }
                break;

            case MEGA_BOLAS:
                // Mega balls add 3 while fewer than 10 are live, so at most 12.
                if (lb.size() < 10) {
                    STATE_bolas(3); // numero de bolas que se crean
                    if (Nave.hasBall){
                        STATE_arrancarBolaSticky(); // si estaba agarrada se libera
                    }
                }
                break;

            case OSCURIDAD:
                STATE_Blind();
                break;
            case PUNTOS:
                nivel.addPuntos(240);
                break;
            case X2:
                STATE_X2(true);
                break;
            case POISON:
                // Poison costs a life, the same as losing every ball.
                resetJugada(true);
                break;
            case RECYCLE:
                nivel.convertirRompible();
                break;
            case MISIL:
                // The 40 rounds are loaded by cargarBalas on a new thread, not on the thread that
                // caught the item.
                Game.STATE_READY = false;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        nave.cargarBalas(40);
                    }
                }).start();

                break;
        }
    }




    /**
     * Called when a ball or missile hits a brick, with the hit position used as the place where an
     * item drops.
     */
    @Override
    public void onBrickImpact(int golpe, Impactable.ImpactCords lado, float posX, float posY, RebotableScreenObject bm) {

        // el misil sólo impacta una vez al golpear el ladrillo
        if (bm instanceof Misil)
            bm.setDeletable(true);

        // A hit reported with golpe 9 stops here: no sound and no item roll. The missile has still
        // been marked for removal above.
        if (golpe == 9) {
            return;
        }
        ((JuegoActivity) ac).playSoundHelper(1);

        // Gestor probabilistico de items
        Item.item nextItem = gestorItems.getNextItem();
        // null means no item drops on this hit. Otherwise the item's sprite starts falling from
        // the hit point, but only if it is not already falling.
        if (nextItem != null) {
        switch (nextItem){
            case BOLAS:
                if (!lgi.contains(it_d)){
                    lgi.add(it_d);
                    it_d.setposX(posX);
                    it_d.setposY(posY);
                    // This group falls at the middle speed (8 per update at height 1920), and so
                    // does MISIL.
                    it_d.set_speed_y(Game.desplazamiento_item_Normal);
                    // Clears the removal mark left by an earlier catch, so update keeps the sprite
                    // in the list.
                    it_d.setDeletable(false);
                }
                break;
            case EXTRALARGE:
                if (!lgi.contains(it_xl)) {
                    lgi.add(it_xl);
                   it_xl.setposX(posX);
                    it_xl.setposY(posY);
                    it_xl.set_speed_y(Game.desplazamiento_item_Normal);
                    it_xl.setDeletable(false);
                }
                break;
            case FIRE:
                if (!lgi.contains(it_f)) {
                    lgi.add(it_f);
                  it_f.setposX(posX);
                    it_f.setposY(posY);
                   it_f.set_speed_y(Game.desplazamiento_item_Normal);
                    it_f.setDeletable(false);
                }
                break;
            case NAVE_ANCHA:
                if (!lgi.contains(it_e)) {
                    lgi.add(it_e);
                    it_e.setposX(posX);
                    it_e.setposY(posY);
                    it_e.set_speed_y(Game.desplazamiento_item_Normal);
                    it_e.setDeletable(false);
                }
                break;
            case NAVE_ESTRECHA:
                if (!lgi.contains(it_r)) {
                    lgi.add(it_r);
                    it_r.setposX(posX);
                    it_r.setposY(posY);
                    // Narrow ship, sticky, poison and recycle fall at the slowest speed.
                    it_r.set_speed_y(Game.desplazamiento_item_Barato);
                    it_r.setDeletable(false);
                }
                break;
            case NAVE_STICKY:
                if (!lgi.contains(it_c)) {
                    lgi.add(it_c);
                    it_c.setposX(posX);
                    it_c.setposY(posY);
                    it_c.set_speed_y(Game.desplazamiento_item_Barato);
                    it_c.setDeletable(false);
                }
                break;
            case BARRERA:
                if (!lgi.contains(it_barrera)) {
                    lgi.add(it_barrera);
                    it_barrera.setposX(posX);
                    it_barrera.setposY(posY);
                    // Barrier, extra life, mega balls, darkness, points and double points fall at
                    // the fastest speed.
                    it_barrera.set_speed_y(Game.desplazamiento_item_Caro);
                    it_barrera.setDeletable(false);
                }
                break;
            case EXTRA:
                if (!lgi.contains(it_p)) {
                    lgi.add(it_p);
                    it_p.setposX(posX);
                    it_p.setposY(posY);
                    it_p.set_speed_y(Game.desplazamiento_item_Caro);
                    it_p.setDeletable(false);
                }
                break;
            case MEGA_BOLAS:
                if (!lgi.contains(it_b)){
                    lgi.add(it_b);
                    it_b.setposX(posX);
                    it_b.setposY(posY);
                    it_b.set_speed_y(Game.desplazamiento_item_Caro);
                    it_b.setDeletable(false);
                }
                break;
            case OSCURIDAD:
                if (!lgi.contains(it_blind)) {
                    lgi.add(it_blind);
                    it_blind.setposX(posX);
                    it_blind.setposY(posY);
                    it_blind.set_speed_y(Game.desplazamiento_item_Caro);
                    it_blind.setDeletable(false);
                }
                break;
            case PUNTOS:
                if (!lgi.contains(it_puntos)) {
                    lgi.add(it_puntos);
                    it_puntos.setposX(posX);
                    it_puntos.setposY(posY);
                    it_puntos.set_speed_y(Game.desplazamiento_item_Caro);
                    it_puntos.setDeletable(false);
                }
                break;
            case X2:
                if (!lgi.contains(it_x2)){
                    lgi.add(it_x2);
                    it_x2.setposX(posX);
                    it_x2.setposY(posY);
                    it_x2.set_speed_y(Game.desplazamiento_item_Caro);
                    it_x2.setDeletable(false);
                }
                break;
            case POISON:
                if (!lgi.contains(it_poison)){
                    lgi.add(it_poison);
                    it_poison.setposX(posX);
                    it_poison.setposY(posY);
                    it_poison.set_speed_y(Game.desplazamiento_item_Barato);
                    it_poison.setDeletable(false);
                }
                break;
            case RECYCLE:
                if (!lgi.contains(it_recycle)){
                    lgi.add(it_recycle);
                    it_recycle.setposX(posX);
                    it_recycle.setposY(posY);
                    it_recycle.set_speed_y(Game.desplazamiento_item_Barato);
                    it_recycle.setDeletable(false);
                }
                break;
            case MISIL:
                if (!lgi.contains(it_misil)){
                    lgi.add(it_misil);
                    it_misil.setposX(posX);
                    it_misil.setposY(posY);
                    it_misil.set_speed_y(Game.desplazamiento_item_Normal);
                    it_misil.setDeletable(false);
                }
                break;
            }
        }

        }




    /**
     * Synchronized with update, so a touch or an overlay choice never walks or changes the balls
     * while the loop thread does.
     */
    @Override
    public synchronized boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        X = event.getX();
        Y = event.getY();
        // dx is measured from the last event that reached the end of this method.
        dx = X - oldTouchX; // variación respecto al último toque/click

        try {
            // While an overlay is up, every touch goes to it and the game ignores touches.
            if (Game.STATE_overlay) { // pausa o game over
                overlay.updateTouchEvents(event);
                return true;
            }
            else if (Game.STATE_game_over)
                return false; // no process or run anything

            // The pause button gets the event before the ship does.
            if (b_pausa.procesaEventos(event)){
                return true;
            }

            nave.procesaEventos(event,X,Y);

            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    Game.touching = false;

                    // con la bola pegada evita soltarla justo cuando aparece el nivel
                    if (Game.STATE_READY || (nave.hasBall && !Game.STATE_show_0_255)) {
                        STATE_arrancarBolaSticky();
                        Game.STATE_READY = false;
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    Game.touching = true;

                    // A stopped ball follows the ship and is clamped inside the side limits. The
                    // break means only the first stopped ball is moved. Example: with lim_iz 2, a
                    // ball x of 1 becomes 3.
                    if ((Game.STATE_READY || nave.hasBall)) {
                        for (Bola t : lb) {
                            if (t.detenido()) {
                                t.setposX(nave.getposX() + Game.bolaNaveX);
                                if (t.getposX() <= Game.lim_iz)
                                    t.setposX(Game.lim_iz + 1);
                                if (t.getDerecha() >= Game.lim_der)
                                    t.setposX(Game.lim_der - t.getAncho() - 1);
                                break;
                            }
                        }
                    }

                    break;

            }
        }
        catch (Exception e){e.printStackTrace();}
        // Reached only when the overlay, pause button or game-over branch did not return early.
        // After such a return, oldTouchX keeps its older value.
        Game.touchingWeight = dx;
        oldTouchX = X;
        return true;// hemos procesado el evento
    }

    /**
     * Running total of the elapsed values given to update. esperador measures time on it.
     */
    private float count=0.0f;
    @Override
    public synchronized void update(float elapsed) {
       // The clock advances even on frames that do no game work.
       count += elapsed;

        // After leaving for the home screen or after game over, nothing is updated while the
        // activity finishes.
        if (Game.STATE_FINISH)
            return;

        // While an overlay is up, only the overlay animates and the game world stays frozen.
        if (Game.STATE_overlay) {
            overlay.update(elapsed);
            return;
        }


        nave.update();
        if (!Game.STATE_READY) {
            // Each ball is checked against the bricks first, then moves and bounces off the ship,
            // then is checked against the barrier.
            for (Bola t:lb){
               dummyBrick.update(t); // colisiones nivel -> bola
               t.update(nave);
               barrera.update(t);
            }
        }

        for (Misil t:lmis){
            dummyBrick.update(t);
            t.update();
        }

        if (prefsdisparo==0) { // disparo automático
            if (nave.cargada()) {
                esperador.resume(count);
                // One shot each time more than getGatillo has passed on the count clock. onDisparo
                // is synchronized on this same view, and Java monitors are reentrant, so calling
                // it here does not block.
                if (esperador.getElapsed(count) > nave.getGatillo()) {
                    // poner un disparo cada cierto tiempo
                    onDisparo(nave.disparar());
                    esperador.reset();
                }
            }
        }

        // elimino misiles que hayan impactado
        for (int i=0;i<lmis.size();i++){
            if (lmis.get(i).isDeletable()) {
                lmis.remove(i);
            }
        }
        // elimino bolas que estén marcadas deletable
        for (int i = 0; i < lb.size(); i++) {
            if (lb.get(i).isDeletable()){
                lb.remove(i);
            }
        }

        for (int i=0;i<lgi.size();i++){
            GItem tmp=lgi.get(i);
            // update(nave) lets the item detect whether the ship caught it. Caught or marked items
            // are removed here.
            tmp.update(nave);
            if (tmp.isDeletable()){
                lgi.remove(i);
            }
        }

        // Alpha changes by 5 per frame, so a full fade takes 51 frames. Because 255 = 51 × 5, the
        // equality tests are met exactly.
        if (Game.STATE_show_0_255){
            brick.setAlpha(brick.getAlpha()+5);
            if (brick.getAlpha() == 255)
                Game.STATE_show_0_255 = false;
        }
        else if (Game.STATE_show_255_0){
            brick.setAlpha(brick.getAlpha()-5);
            if (brick.getAlpha() == 0)
                Game.STATE_show_255_0 = false;
        }

        if (nivel.isCleared()) {
            // overlayOn sets STATE_level_cleared before resetJugada runs. That makes resetJugada
            // skip the life loss and save the level reached.
            overlayOn(ESTADO.LEVEL);
            resetJugada(true); // nivel superado: no se pierde vida
        }

        if (lb.isEmpty()){ // se han caído todas, pierdes vida
            resetJugada(true);
        }
    }

    /**
     * Ends a turn. It clears every effect, recenters the ship, empties its ammo and puts a single
     * stopped ball back on it. vida says whether the turn may cost a life.
     */
    private void resetJugada(boolean vida) {
        barrera.desactivar();
        cancelBlind();
        // This also drops the shared first ball. A new ball is built below.
        lb.clear();
        STATE_activarSticky(false);
        STATE_activaFuego(false);
        STATE_X2(false);
        nave.setForma(Nave.formaNave.NORMAL);
        nave.setposX((Game.lim_der - Game.lim_iz) / 2 - nave.getCentroX());
        nave.descargar(); // si estaba disparando, se para
        esperador.reset();
        if (!Game.STATE_level_cleared) {
            if (vida)
                Game.STATE_VIDAS--;
        }else {
            // nivel superado, misiles adiós
            for (Misil t : lmis){
                t.setDeletable(true);
            }
            ((JuegoActivity) ac).salvaNivelalcanzado(nivel.getLevel()+2);
        }

        if (Game.STATE_level_cleared) {
            marcarItems();
            // Index 99 is the hundredth level. Its score is saved under the key "Nfrom~100".
            if (nivel.getLevel()==99){
                // subimos la puntuacion

                ArkanoidApplication.getPuntuacionInstance().insertaPuntuacion(nivel.Nfrom + "~" + 100,
                        nivel.getPuntosglobal(), velocidad);
            }
        }
        // A game over saves the score under the key "Nfrom~" plus the number of the level reached.
        if ((vida) && Game.STATE_VIDAS < 0) {
            overlayOn(ESTADO.GAMEOVER);
            ArkanoidApplication.getPuntuacionInstance().insertaPuntuacion(
            nivel.Nfrom+"~"+(nivel.getLevel()+1),
                    nivel.getPuntosglobal(),velocidad);

        }

        ((JuegoActivity) ac).playSoundHelper(3);
        // posicion bola
        Bola tmp =new Bola(this.getResources(), R.drawable.c105,options);
        tmp.setDimensiones(0, 0, Game.alto_brick - 6, Game.alto_brick - 6);
        tmp.detener();
        tmp.setposY(Game.linea_nave - tmp.getAlto() - 5);
        tmp.setposX(nave.getposX() + nave.getCentroX() - tmp.getAncho() / 2);
        lb.add(tmp);
        nave.hasBall=true;
        // Recomputed because the ship's shape was just reset to NORMAL.
        Game.bolaNaveX = nave.getCentroX() - lb.get(0).getAncho() / 2
                + (7 * Game.escalado);
        // Balls stay frozen until the next touch release launches them.
        Game.STATE_READY = true;

        if (prefsvibracion) ((JuegoActivity)ac).vibra(10);
    }

    /**
     * Empties the falling-item list on the next update pass by resetting and marking every item in
     * it.
     */
    private void marcarItems() {
        for (GItem tmp:lgi){
            tmp.reset();
            tmp.setDeletable(true);
        }
    }

    /**
     * Draw order is layer order: background, balls, bricks, missiles, ship, items, barrier, HUD,
     * pause button and then the overlay on top.
     */
    @Override
    public void render(Canvas canvas) {
        try {


            if (!prefsfondonegro)
                ffondo.draw(canvas);
            else
                canvas.drawColor(Color.BLACK);

            // lista de bolas en pantalla
            for (HBitmap tmp : lb) {
                tmp.draw(canvas);
            }

            // panel

            int s = nivel.getPanelSize();
            int I = 0;
            int J = 0;
            for (int i = 0; i < s; i++) {

                if (I >= Game.COLUMNAS) {
                    I = 0;
                    J++;
                }

                // Code 0 is an empty cell. Code k is drawn with bitmap ll[k - 1] at the cell's
                // top-left corner, offset by the margins.
                if (nivel.getBrick(i) > 0) {
                    brick.setBitmap(ll.get(nivel.getBrick(i)-1).getBitmap());
                    brick.setposX((Game.ancho_brick * I) + Game.lim_iz);
                    brick.setposY((Game.alto_brick * J) + Game.lim_sup);

                    brick.draw(canvas);
                }
                I++;
            }

            for(Misil t: lmis){
                t.draw(canvas);
            }

            nave.draw(canvas);

            for (GItem tmp:lgi){
                tmp.draw(canvas);
            }

            if (barrera.activada()) {
                barrera.draw(canvas);
            }
            ind_misil.draw(canvas);
            vbalas.text(String.valueOf(nave.getNumBalas()));
            vbalas.draw(canvas);

            if (barrera.activada()){
                ind_barrera.draw(canvas);
                vbarrera.text(String.valueOf(barrera.timeleft()));
                vbarrera.draw(canvas);
            }

            if (Game.STATE_X2){
                ind_x2.draw(canvas);
                vx2.text(String.valueOf(timerx2.getContador()));
                vx2.draw(canvas);
            }

            if (Game.STATE_blind){
                ind_blind.draw(canvas);
                vblind.text(String.valueOf(timerblind.getContador()));
                vblind.draw(canvas);
            }

            vpuntos.text(String.valueOf(nivel.getPuntosglobal()));
            vpuntos.draw(canvas);

            // Draws one heart per life. Each draw uses the position set on the previous pass or
            // frame, and then moves the heart one width further left.
            for (int i=Game.STATE_VIDAS;i>0;i--){

                ind_corazon.draw(canvas);
                ind_corazon.setposX(metrics_width - (ind_corazon.getAncho()*i) - 5);
            }

            canvas.drawRect(0,0,(metrics_width-1),(metrics_height+2),paint);

            b_pausa.draw(canvas);
            if (Game.STATE_overlay){ // el overlay se pinta encima de todo
                overlay.draw(canvas);
            }

        }
        catch (Exception ignored){}
    }

    public GameLoop Gameloop() {
        return gameloop;
    }

    /**
     * Applies the choice made on the overlay, then resumes the timers and clears the overlay flag
     * so update moves the game again.
     */
    public void overlayOff(ESTADO enumestado) {

        // oculta la publi en la ventana de juego
        ac.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((JuegoActivity) ac).publiinVisible();
            }
        });


        switch (enumestado) {
            case GAMEOVER:
                Game.STATE_FINISH = true; // no pintar, ni update, ni render
                Gestion_salida();
                break;

            // The new level may have a different column count, so the grid geometry is recomputed
            // exactly as in the constructor before initbitmaps resizes the sprites.
            case LEVEL:
                brick.setAlpha(0);
                Game.STATE_show_0_255 = true;
                nivel.next(); // avanza al siguiente
                Game.COLUMNAS = nivel.getTAB();
                Game.lim_iz = (metrics_width % Game.COLUMNAS) / 2;
                Game.lim_der = metrics_width - Game.lim_iz;
                Game.lim_sup = (int) (20f * Game.escalado);
                Game.lim_inf = metrics_height;
                Game.ancho_brick = (metrics_width - (Game.lim_iz * 2)) / Game.COLUMNAS;
                Game.alto_brick = (Game.ancho_brick / 2) + 5;
                ffondo.setFiguraRND();
                ffondo.setBackColorRND();
                gestorItems.set_probItem(nivel.getProb());
                Game.STATE_level_cleared = false;
                initbitmaps(); // ship, ball and bricks sized for the new grid
                break;

            // After a game over, replaying starts the current level again with a fresh score and 2
            // lives. Nfrom becomes this level's number, so a later score is keyed from here.
            case REPETIR:
                if (Game.STATE_game_over) {
                    nivel.resetPuntuacion();
                    nivel.Nfrom = nivel.getLevel() + 1;
                    // No life is taken, so the lost game is not ended and its score not stored
                    // a second time.
                    resetJugada(false);
                    Game.STATE_VIDAS = 2;
                } else {
                    resetJugada(false);
                }
                Game.STATE_game_over = false;
                Game.STATE_level_cleared = false;
                marcarItems(); // marca items como eliminables
                // Sets the level to its own index again through the same call the constructor uses
                // to load the starting level. The bricks then fade back in.
                nivel.setlevel(nivel.getLevel());
                brick.setAlpha(0);
                Game.STATE_show_0_255 = true;
                break;
            case HOME:
                Game.STATE_FINISH = true; // no pintar, ni update, ni render
                Gestion_salida();

        }
        reanudar_timers();
        Game.STATE_overlay = false;
    }

    /**
     * Shows an overlay screen and freezes the timers. The guard at the top means only the first
     * call takes effect until overlayOff clears the flag.
     */
    public void overlayOn(ESTADO enumestado) {
        if (Game.STATE_overlay)
            return; // sólo se puede ejecutar una vez

        Game.STATE_overlay = true;
        // gameloop must already exist. A stopped loop is restarted so the overlay is drawn and can
        // react.
        if (!this.gameloop.getRunning())
            onResume();

        overlay.setEstado(enumestado);
        switch (enumestado) {
            case GAMEOVER:
                Game.STATE_game_over = true;
                overlay.setTextMessage(STRING_GAMEOVER);
                ((JuegoActivity)activity).getGdpr().muestraIntersticialSegs(120);
                break;
            case LEVEL:
                Game.STATE_level_cleared = true;
                overlay.setTextMessage(STRING_LEVELCLEARED);
                ((JuegoActivity)activity).getGdpr().muestraIntersticialSegs(120);
                break;
            case PAUSADO:
                overlay.setTextMessage(STRING_PAUSED);
                break;
            case JUGANDO:
                overlay.setTextMessage("");
                break;
            // resto de casos no hacen nada
        }

        // muestra la publi en la ventana de juego
        ac.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((JuegoActivity) ac).publiVisible();
            }
        });
        pausar_timers(); // para el o los timers
    }

    /**
     * Pauses from outside the game, for example when the surface is destroyed. It raises the pause
     * overlay directly, calls publiVisible on the calling thread, then stops the loop and the
     * timers.
     */
    public void Gestion_pausajuego(){

        if (Game.STATE_FINISH)
            return; // ha salido del proceso actual, no se hace nada más

        // estaba corriendo el juego, pausar
        if (!Game.STATE_overlay) {
            Game.STATE_overlay=true;
            overlay.setEstado(ESTADO.PAUSADO);
            overlay.setTextMessage(STRING_PAUSED);
            // muestra la publi en la ventana de juego
            ((JuegoActivity)ac).publiVisible();
        }
        onPause();
    }

    /**
     * finish is posted to the UI thread, since this can run on another thread.
     */
    public void Gestion_salida(){

        ac.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ac.finish(); // main thread, se destruye, no el proceso
            }
        });

    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int format, int width,
                               int height) {

        // The view must be focusable and clickable to receive touch events.
        setFocusable(true); // hack1
        setFocusableInTouchMode(true); // hack2
        setClickable(true); // hack3
    }

    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        // Starts a loop only when none is running, so two loop threads never draw to the same
        // surface.
        if (this.gameloop == null || !this.gameloop.getRunning()) {
            onResume();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {
        // Pausing here stops the loop thread before the surface is released.
        Gestion_pausajuego();
    }

    @Override
    public void onCuentaAtrasStart(int IDCuentaAtras) {

    }

    @Override
    public void onCuentaAtrasTick(int IDCuentaAtras) {

    }

    @Override
    public void onCuentaAtrasPause(int IDCuentaAtras) {

    }

    @Override
    public void onCuentaAtrasResume(int IDCuentaAtras) {

    }

    /**
     * Only finish events matter. ID 2 is darkness and ID 1 is double points, matching the IDs
     * given to the constructors.
     */
    @Override
    public void onCuentaAtrasFinish(int IDCuentaAtras) {
        switch (IDCuentaAtras){
            case 2: // timer oscuridad
                cancelBlind();
                break;
            case 1: // timer x2
                STATE_X2(false);
                break;
        }
    }

    @Override
    public boolean onHBClick(HButton bt,MotionEvent event) {
        // Pauses on the first touch-down. The method returns true for every action.
        if (event.getAction()==MotionEvent.ACTION_DOWN) {
            overlayOn(ESTADO.PAUSADO);
        }
        return true;
    }

    @Override
    public synchronized void onDisparo(Disparo d) {
        if (d != null) {
            ((JuegoActivity)ac).playSoundHelper(4);
            lmis.add(d.m1);
            lmis.add(d.m2);
        }

    }



}
