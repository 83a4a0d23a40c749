/*
 * Builds a scrollable help page once, in the constructor, by drawing a title and fifteen item
 * icons with descriptions into an offscreen bitmap three screen heights tall. A second bitmap
 * sized to the drawn content height is filled from the first, and its height bounds upward
 * scrolling. Touch moves adjust a vertical offset, and draw blits the tall bitmap at a fixed top
 * margin plus that offset. The static VISIBLE flag is cleared on construction and is read and set
 * by the menu view to decide whether this screen gets touches and frames.
 */
package com.seltaNor.ArkanoidII.HViews;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import com.SeltaNor.GraphUtil.HBitmap;
import com.SeltaNor.GraphUtil.HSimpleText;
import com.SeltaNor.GraphUtil.HUiScreen;
import com.seltaNor.ArkanoidII.AppAsset;
import com.seltaNor.ArkanoidII.R;
import com.seltaNor.ArkanoidII.activities.ArkanoidApplication;

import java.util.ArrayList;
import java.util.List;

public class HelpScreen implements HUiScreen {
    private List<HBitmap> itemBitmaps;
    private List<String> itemLabels;
    private Canvas canvas;
    private Bitmap bitmap;
    private Bitmap bitmap2;
    public static boolean VISIBLE = false;
    private int metrics_width, metrics_height;
    private float oldTouchY;
    private float dy;
    private float escalado;
    private float contentY;
    /**
     * Scroll offset in pixels that draw adds to contentY. Zero is the starting position, and
     * negative values move the page up.
     */
    private int despl_y;

    public HelpScreen(Resources res) {
        VISIBLE = false;
        metrics_width = res.getDisplayMetrics().widthPixels;
        metrics_height = res.getDisplayMetrics().heightPixels;
        escalado = res.getDisplayMetrics().scaledDensity;


        // Genera los elementos gráficos a incluir
        itemBitmaps = new ArrayList<>();
        // La posición en la lista es la identificación del item
        itemBitmaps.add(0, AppAsset.it_b);
        itemBitmaps.add(1, AppAsset.it_barrera);
        itemBitmaps.add(2, AppAsset.it_blind);
        itemBitmaps.add(3, AppAsset.it_c);
        itemBitmaps.add(4, AppAsset.it_d);
        itemBitmaps.add(5, AppAsset.it_e);
        itemBitmaps.add(6, AppAsset.it_f);
        itemBitmaps.add(7, AppAsset.it_misil);
        itemBitmaps.add(8, AppAsset.it_p);
        itemBitmaps.add(9, AppAsset.it_poison);
        itemBitmaps.add(10, AppAsset.it_puntos);
        itemBitmaps.add(11, AppAsset.it_r);
        itemBitmaps.add(12, AppAsset.it_recycle);
        itemBitmaps.add(13, AppAsset.it_x2);
        itemBitmaps.add(14, AppAsset.it_xl);

        HSimpleText text = new HSimpleText(ArkanoidApplication.tf2, metrics_width/21);
        text.setColor(0xFFFFFFFF);

        // Labels go in at the same indices as itemBitmaps, and the loop below pairs them by that
        // index.
        itemLabels = new ArrayList<>();
        itemLabels.add(0, res.getString(R.string.item_b));
        itemLabels.add(1, res.getString(R.string.item_barrera));
        itemLabels.add(2, res.getString(R.string.item_blind));
        itemLabels.add(3, res.getString(R.string.item_c));
        itemLabels.add(4, res.getString(R.string.item_d));
        itemLabels.add(5, res.getString(R.string.item_e));

        itemLabels.add(6, res.getString(R.string.item_f));
        itemLabels.add(7, res.getString(R.string.item_misil)+" "+res.getString(R.string.item_misil2));
        itemLabels.add(8, res.getString(R.string.item_corazon));
        itemLabels.add(9, res.getString(R.string.item_poison));
        itemLabels.add(10, res.getString(R.string.item_250));
        itemLabels.add(11, res.getString(R.string.item_r));
        itemLabels.add(12, res.getString(R.string.item_recicle));
        itemLabels.add(13, res.getString(R.string.item_x2));
        itemLabels.add(14, res.getString(R.string.item_xl));

        contentY = 0;
        despl_y = 0;

        // Preparo mi canvas cacheado
        Paint paint = new Paint();
        paint.setAlpha(0);
        canvas = new Canvas();
        // The page can only use three screen heights of drawing area; rows drawn past it fall
        // outside the bitmap.
        bitmap = Bitmap.createBitmap(metrics_width, metrics_height * 3, Bitmap.Config.ARGB_4444);
        canvas.setBitmap(bitmap);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        paint.setAlpha(255);
        paint.setColor(0xFFFFFFFF);
        paint.setTextSize(metrics_width / 25);

        canvas.drawText(res.getString(R.string.descripcion_titulo), 20 * escalado, 40 * escalado, text.getPaint());
        contentY += 60 * escalado;

        int index = 0;

        for (HBitmap item : itemBitmaps) {

            // A missing icon is skipped, but index still advances so later labels stay matched to
            // their icons.
            if(item==null) { index++; continue; }
            // Icons are square at one twelfth of the width, which is 90 px on a 1080 px screen.
            // The label starts 15 px to the right, with its y at the icon's getSuelo value.
            item.setDimensiones(0, 0, bitmap.getWidth() / 12, bitmap.getWidth() / 12);
            item.setposX(30 * escalado);
            item.setposY(contentY);
            text.text(itemLabels.get(index));
            text.setPosX((int) (item.getDerecha() + 15));
            text.setPosY((int) item.getSuelo());
            // Dibujo el item
            canvas.drawBitmap(item.getBitmap(), null, item.getRect(), null);
            // Dibujo la descripción
            text.draw((int) item.getposX() - 15, metrics_width, canvas);
            // Actualizo el destino
            contentY = text.getPosY() + 25 * escalado;
            index++;
        }
        // Its height is the final layout cursor, so it spans all drawn rows. updateTouchEvents
        // uses that height as the scroll limit.
        bitmap2 = Bitmap.createBitmap(metrics_width, (int) contentY + 1, Bitmap.Config.ARGB_4444);
        canvas.setBitmap(bitmap2);
        canvas.drawBitmap(bitmap, 0, 0, paint);
        // From here on contentY is the on-screen top margin used by draw, no longer the layout
        // cursor.
        contentY = 80 * escalado;
    }

    @Override
    public void update(float deltaTime) {
    }

    @Override
    public void updateTouchEvents(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        // dy is measured against the previous event of any action, so the first move counts from
        // the touch-down point.
        dy = y - oldTouchY;
        if (action == MotionEvent.ACTION_MOVE) {
            // Dragging down works only while the page is scrolled up. Dragging up works only while
            // the offset page top stays within the content height of the screen bottom.
            if (dy > 0 && this.despl_y < 0) {
                despl_y += dy;
            } else if (dy < 0 && Math.abs(contentY + despl_y - metrics_height) < bitmap2.getHeight())
                despl_y += dy;
        }

        oldTouchY = y;
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.drawBitmap(bitmap, 0, contentY + despl_y, null);
    }
}
