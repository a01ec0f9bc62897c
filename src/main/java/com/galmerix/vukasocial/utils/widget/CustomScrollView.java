/*
 * ScrollView whose scrolling can be switched off: while scrollEnabled is false both touch methods
 * return false, so it neither intercepts touches from its children nor scrolls.
 */
package com.galmerix.vukasocial.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {
    public boolean scrollEnabled = true;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        return this.scrollEnabled && super.onInterceptTouchEvent(motionEvent);
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        return this.scrollEnabled && super.onTouchEvent(motionEvent);
    }

    public CustomScrollView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * Takes effect on the next touch event.
     */
    public void setEnableScrolling(boolean enableScrolling) {
        this.scrollEnabled = enableScrolling;
    }
}
