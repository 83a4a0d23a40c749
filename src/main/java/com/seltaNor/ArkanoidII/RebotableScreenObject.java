/*
 * Screen object loaded from a bitmap resource; Rebotable() tells DummyBrick whether it bounces off
 * breakable bricks or breaks through them.
 */
package com.seltaNor.ArkanoidII;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.SeltaNor.GraphUtil.HScreenObject;

public abstract class RebotableScreenObject extends HScreenObject {

    public RebotableScreenObject(Resources res, int resourceId, BitmapFactory.Options opciones) {
        super(res, resourceId, opciones);
    }

    public abstract boolean Rebotable();

}
