/*
 * Runs the main menu on an HView: an HKFondo background animates behind a logo and six buttons,
 * and three overlay screens (level selector, scores, help) take over while their static VISIBLE
 * flag is true. A GameLoop thread built from this view's holder starts when the surface is
 * created, or when a touch arrives while it is stopped. It is stopped and joined when the surface
 * is destroyed. Touches and render give the first visible overlay, in the order selector, scores,
 * help, sole use, while update ticks every visible one. Button releases and the selector's level
 * choice start other activities through the hosting MenuActivity.
 */
package com.seltaNor.ArkanoidII.HViews;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.SeltaNor.Generic.GameLoop;
import com.SeltaNor.GraphUtil.HButton;
import com.SeltaNor.GraphUtil.HButtonClickListener;
import com.SeltaNor.GraphUtil.HView;
import com.seltaNor.ArkanoidII.AppAsset;
import com.seltaNor.ArkanoidII.activities.ArkanoidApplication;
import com.seltaNor.ArkanoidII.activities.JuegoActivity;
import com.seltaNor.ArkanoidII.activities.MenuActivity;
import com.seltaNor.ArkanoidII.activities.PrefsActivity;

public class MenuView extends HView implements SelectorScreen.SelectorScreenListener, SurfaceHolder.Callback, HButtonClickListener {

    private HKFondo ffondo;
    private Activity activity;
    private SelectorScreen selectorScreen;
    private PuntuacionesScreen scoresScreen;
    private HelpScreen helpScreen;
    private int metrics_height, metrics_width;
    private float escalado;
    private boolean initbitmaps;
    private Intent intent;
    private GameLoop gameloop;
    

    public MenuView() {
        this(null, null);
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The cast requires the hosting context to be a MenuActivity, and later code casts
        // activity back to call MenuActivity methods.
        activity = (MenuActivity) context;
        getHolder().addCallback(this);

        escalado = context.getResources().getDisplayMetrics().scaledDensity;
        metrics_height = context.getResources().getDisplayMetrics().heightPixels;
        metrics_width = context.getResources().getDisplayMetrics().widthPixels;

        selectorScreen = new SelectorScreen(ArkanoidApplication.tf, context.getResources(), 100, ArkanoidApplication.getNivelAlcanzado(), SelectorScreen.TIPOSELECTOR.RESTRINGIDO);
        selectorScreen.setSelectorScreenListener(this);
        selectorScreen.addLevelPackINFO(ArkanoidApplication.getLevelPackInstance(0).getInfoPack());
        scoresScreen = new PuntuacionesScreen(ArkanoidApplication.res);

        // The buttons are shared statics in AppAsset and are loaded only once. Each construction
        // rewires their listener to this view and sets the IDs that onHBClick switches on.
        if (AppAsset.bplay == null)
            AppAsset.load();
        AppAsset.bplay.setOnHBClickListener(this);
        AppAsset.bplay.setID(1);
        AppAsset.boptions.setOnHBClickListener(this);
        AppAsset.boptions.setID(2);
        AppAsset.bscore.setOnHBClickListener(this);
        AppAsset.bscore.setID(3);
        AppAsset.bayuda.setOnHBClickListener(this);
        AppAsset.bayuda.setID(4);
        AppAsset.bmore.setOnHBClickListener(this);
        AppAsset.bmore.setID(5);
        AppAsset.bfacebook.setOnHBClickListener(this);
        AppAsset.bfacebook.setID(10);


        helpScreen = new HelpScreen(ArkanoidApplication.res);
        // Shape size, stroke and speed bounds scale with scaledDensity. The speed bound is (int)
        // escalado, which HKFondo needs to be at least 1.
        ffondo = new HKFondo(metrics_width, metrics_height, (int) (20 * escalado), (int) (9 * escalado), (int) escalado);
        ffondo.setBackColor(0xFF444444);
        // This random dark color replaces the fixed gray set on the line before.
        ffondo.setBackColorRND();
        // Alpha 0x22 makes the white shapes faint.
        ffondo.setItemColor(0x22FFFFFF);
        ffondo.setFigura(HKFondo.FIGURA.CIRCULO);


        if (!initbitmaps)
            initbitmaps();

    }

    /**
     * Sizes are set before positions because the positioning code reads getAncho, getAlto and
     * getSuelo.
     */
    private void initbitmaps() {
        initbitmaps = true;
        // Datos BitmapLogo
        AppAsset.logo.setDimensiones(0,(int) (60 * escalado), metrics_width / 4,
                (int) (metrics_height - 30 * escalado));
        // Datos BitmapLogo2
        AppAsset.logo2.setDimensiones(0,0, metrics_width / 3, metrics_width / 20);
        // Datos ButtonMore
        AppAsset.bmore.setDimensiones(0,0, metrics_width / 9, metrics_width / 9);
        // Datos ButtonFacebook
        AppAsset.bfacebook.setDimensiones(0,0, metrics_width / 9, metrics_width / 9);
        // Datos ButtonPlay
        AppAsset.bplay.setDimensiones(0,0, metrics_width / 2, metrics_width / 9);
        // Datos ButtonOpciones
        AppAsset.boptions.setDimensiones(0,0, metrics_width / 2, metrics_width / 9);
        // Datos ButtonPuntuaciones
        AppAsset.bscore.setDimensiones(0,0, metrics_width / 2, metrics_width / 9);
        // Datos ButtonAyuda
        AppAsset.bayuda.setDimensiones(0,0, metrics_width / 2, metrics_width / 9);


        // Posición de logo2
        AppAsset.logo2.setposX(10 * escalado);
        AppAsset.logo2.setposY(metrics_height - AppAsset.logo2.getAlto() - 10);
        // Posición de los botones
        AppAsset.bplay.setposX((int) ((metrics_width - AppAsset.bplay.getAncho() + 70 * escalado) / 2));
        AppAsset.boptions.setposX((int) (metrics_width -
                AppAsset.boptions.getAncho() + 70 * escalado) / 2);
        AppAsset.bscore.setposX((int) (metrics_width -
                AppAsset.bscore.getAncho() + 70 * escalado) / 2);
        AppAsset.bayuda.setposX((int) (metrics_width -
                AppAsset.bayuda.getAncho() + 70 * escalado) / 2);
        // Posición del botón bplay
        AppAsset.bplay.setposY((int) ((metrics_height / 2 -
                (metrics_height > 480 ? 10 * escalado : 30 * escalado))));

        // Posición de los botones en Cascada
        AppAsset.boptions.setposY((int) (AppAsset.bplay.getSuelo() + 15 * escalado));
        AppAsset.bscore.setposY((int) (AppAsset.boptions.getSuelo() + 15 * escalado));
        AppAsset.bayuda.setposY((int) (AppAsset.bscore.getSuelo() + 15 * escalado));
        // Posición de los botones Facebook y Más
        AppAsset.bfacebook.setposX((int) (metrics_width - AppAsset.bfacebook.getAncho() - 20 * escalado));
        AppAsset.bfacebook.setposY((int) (AppAsset.bayuda.getSuelo() + 15 * escalado));
        // bmore and bfacebook share a width, so subtracting that width plus 20*escalado leaves a
        // 20*escalado gap between them.
        AppAsset.bmore.setposX((int) (AppAsset.bfacebook.getposX() - AppAsset.bfacebook.getAncho()) - 20 * escalado);
        AppAsset.bmore.setposY((int) AppAsset.bfacebook.getposY());
    }

    public SelectorScreen getSelector() {
        return selectorScreen;
    }

    public void onResume() {
        // A Thread can be started only once, so each resume builds a fresh GameLoop. The previous
        // one has to be stopped first, or two loops would draw.
        gameloop = new GameLoop(getHolder(), this);
        gameloop.setName("bb_GLP0");
        gameloop.setPriority(Thread.MAX_PRIORITY);
        gameloop.setRunning(true);
        gameloop.start();
    }

    public void onPause(){
        // join waits for the loop thread to end, so no frame is drawn on a destroyed surface. The
        // loop repeats only when interrupted.
        boolean retry = true;
        gameloop.setRunning(false);
        while (retry) {
            try {
                gameloop.join();
                retry = false;
            } catch (InterruptedException e) {
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        // Propago el evento al padre
        super.onTouchEvent(event);

        // Any exception while routing is swallowed and the event is still reported as handled,
        // which keeps this view receiving the gesture.
        try {
            // Si el gameloop esta detenido lo reanudo
            if (!gameloop.getRunning())
                onResume();

            // Funciones con pantalla
            if (SelectorScreen.VISIBLE) {
                selectorScreen.updateTouchEvents(event);
                return true;
            }
            if (PuntuacionesScreen.VISIBLE) {
                scoresScreen.updateTouchEvents(event);
                return true;
            }
            if (HelpScreen.VISIBLE) {
                ((MenuActivity) activity).setPubliVisibility(View.INVISIBLE);
                helpScreen.updateTouchEvents(event);
                return true;
            }

            // Funciones HButton (botones)
            AppAsset.bplay.procesaEventos(event);
            // With no overlay shown, every button is given the event.
            AppAsset.boptions.procesaEventos(event);
            AppAsset.bscore.procesaEventos(event);
            AppAsset.bmore.procesaEventos(event);
            AppAsset.bayuda.procesaEventos(event);
            AppAsset.bfacebook.procesaEventos(event);
        } catch (Exception e) {
        }
        return true;
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setClickable(true);
    }

    public GameLoop Gameloop() {
        return gameloop;
    }
    public void surfaceCreated(SurfaceHolder holder) {
        // Starting only when no loop exists or it has stopped keeps a second thread from drawing
        // at the same time.
        if (gameloop == null || !gameloop.getRunning()) {
            onResume();
        }
    }

    public void surfaceDestroyed(SurfaceHolder holder) {
        onPause();
    }


    @Override
    public void update( float dt) {
        // Unlike render, update ticks every visible overlay, not only the first.
        if (SelectorScreen.VISIBLE)
            selectorScreen.update( dt);
        if (PuntuacionesScreen.VISIBLE)
            scoresScreen.update( dt);
        if (HelpScreen.VISIBLE)
            helpScreen.update( dt);
    }

    @Override
    public void render(Canvas canvas) {

        try {
            // The background goes first each frame so overlays and buttons appear on top of it.
            ffondo.draw(canvas);

            // The first visible overlay replaces the whole menu for this frame.
            if (SelectorScreen.VISIBLE) {
                selectorScreen.draw(canvas);
                return;
            } else if (PuntuacionesScreen.VISIBLE) {
                scoresScreen.draw(canvas);
                return;
            } else if (HelpScreen.VISIBLE) {
                helpScreen.draw(canvas);
                return;
            }

            AppAsset.logo.draw(canvas);
            AppAsset.logo2.draw(canvas);
            AppAsset.bplay.draw(canvas);
            AppAsset.boptions.draw(canvas);
            AppAsset.bscore.draw(canvas);
            AppAsset.bmore.draw(canvas);
            AppAsset.bayuda.draw(canvas);
            AppAsset.bfacebook.draw(canvas);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onHBClick(HButton button, MotionEvent event) {
        switch (button.getID()) {
            case 1:  // JUGAR, visualizar selector
                // Every case acts only on ACTION_UP, so a press fires once on release rather than
                // also on down and move events.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    SelectorScreen.VISIBLE = true;

                }
                break;
            case 2: // OPCIONES, mostrar vista preferencias
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    intent = new Intent(activity, PrefsActivity.class);
                    activity.startActivity(intent);
                }
                break;
            case 3: // SCORE, mostar pantalla puntuaciones
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scoresScreen.cargarDatos();
                    PuntuacionesScreen.VISIBLE = true;
                }
                break;
            case 4: // Ayuda, mostar pantalla de ayuda
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        ((MenuActivity) activity).setPubliVisibility(View.INVISIBLE);
                        HelpScreen.VISIBLE = true;
                    } catch (Exception e) {
                    }
                }
                break;
            case 5: // Más, abre la página de usuario en PlayStore
                if (event.getAction() == MotionEvent.ACTION_UP)
                    ((MenuActivity) activity).NotificaUsuarioPlayStore();
                break;
            // ID 10 opens a fixed web page through ACTION_VIEW, and any failure to start it is
            // ignored.
            case 10:
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    try {
                        intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://social.example/pages/game-page"));
                        activity.startActivity(intent);
                    } catch (Exception e) {
                    }
                }
                break;
        }
        return true;
    }

    @Override
    public void onSelectorScreenSelect(int levelID) {
        intent = new Intent(activity, JuegoActivity.class);
        // The chosen level ID travels under the "nivel" extra key.
        intent.putExtra("nivel", levelID);
        activity.startActivity(intent);
        ((MenuActivity) activity).getGdpr().muestraIntersticialSegs(60);
    }

}
