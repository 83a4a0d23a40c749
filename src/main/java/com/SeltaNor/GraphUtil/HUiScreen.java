package com.SeltaNor.GraphUtil;

import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * A screen drawn inside an HView: it is updated and drawn once per frame and receives the touches.
 */
public interface HUiScreen {
    void update(float deltaTime);

    void draw(Canvas canvas);

    void updateTouchEvents(MotionEvent event);
}
