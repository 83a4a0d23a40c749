package com.SeltaNor.GraphUtil;

import android.view.MotionEvent;

public interface HButtonClickListener {
    /**
     * Called on press, on entering the button while moving, and on release; event tells which.
     */
    boolean onHBClick(HButton button, MotionEvent event);
}
