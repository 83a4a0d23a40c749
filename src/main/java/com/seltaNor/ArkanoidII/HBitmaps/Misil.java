package com.seltaNor.ArkanoidII.HBitmaps;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.seltaNor.ArkanoidII.Game;
import com.seltaNor.ArkanoidII.RebotableScreenObject;

/**
 * A missile going straight up; it breaks the bricks it passes (see DummyBrick).
 */
public class Misil extends RebotableScreenObject {

    public Misil(Resources res, int resid, BitmapFactory.Options options) {
        super(res, resid, options);
    }

    @Override
    public boolean Rebotable() {
        return false;
    }

    public void update() {
        setposY(getposY() - Game.desplazamiento_misil);
        if (getSuelo() < Game.lim_sup)
            setDeletable(true);
    }
}
