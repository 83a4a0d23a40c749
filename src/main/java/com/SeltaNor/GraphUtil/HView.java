package com.SeltaNor.GraphUtil;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Surface that a GameLoop drives: update with the seconds since the last frame, then render.
 */
public abstract class HView extends SurfaceView {

    public HView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void update(float dt);

    public abstract void render(Canvas canvas);
}
