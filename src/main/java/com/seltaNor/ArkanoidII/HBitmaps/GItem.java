package com.seltaNor.ArkanoidII.HBitmaps;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.SeltaNor.GraphUtil.HScreenObject;
import com.seltaNor.ArkanoidII.Game;
import com.seltaNor.ArkanoidII.ImpactItemListener;
import com.seltaNor.ArkanoidII.Item;

/**
 * A falling item of one kind; the ship catches it.
 */
public class GItem extends HScreenObject {

    private final Item.item tipo;
    private ImpactItemListener listener;

    public GItem(Resources res, int resid, BitmapFactory.Options options, Item.item tipo) {
        super(res, resid, options);
        this.tipo = tipo;
    }

    public Item.item getTipo() {
        return tipo;
    }

    public void setOnItemImpact(ImpactItemListener listener) {
        this.listener = listener;
    }

    /**
     * Falls by its speed; caught by the ship it runs the listener, and either way it ends up
     * deletable.
     */
    public void update(Nave nave) {
        mover();
        if (impacta(nave)) {
            setDeletable(true);
            listener.onItemImpact(this);
        } else if (getposY() > Game.lim_inf) {
            setDeletable(true);
        }
    }

    /**
     * Stops it below the screen, where the ship can no longer catch it.
     */
    public void reset() {
        detener();
        setposY(Game.lim_inf);
    }
}
