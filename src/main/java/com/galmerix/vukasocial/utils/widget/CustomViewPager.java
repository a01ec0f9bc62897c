/*
 * ViewPager that wraps its height to its content: when the parent does not fix its height, it
 * sizes itself to its tallest child.
 */
package com.galmerix.vukasocial.utils.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import kotlin.jvm.internal.Intrinsics;

public class CustomViewPager extends ViewPager {
    public CustomViewPager(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // Both checks run after the super constructor, so a null context or attribute set throws
        // only after ViewPager setup has run.
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        if (attributeSet == null) {
            Intrinsics.checkNotNullParameter(attributeSet, "attrs");
            throw null;
        }
    }

    @Override
    public void onMeasure(int i, int i2) {
        int mode = View.MeasureSpec.getMode(i2);
        // Mode 0 is UNSPECIFIED and Integer.MIN_VALUE is AT_MOST; only these two take the wrapping
        // path.
        if (mode == 0 || mode == Integer.MIN_VALUE) {
            super.onMeasure(i, i2);
            int childCount = getChildCount();
            int maxHeight = 0;
            // Wrap the pager's height to the tallest measured child height
            for (int i3 = 0; i3 < childCount; i3++) {
                View childAt = getChildAt(i3);
                Intrinsics.checkExpressionValueIsNotNull(childAt, "child");
                // Each child is measured with an UNSPECIFIED height of 0, so it reports its
                // natural height.
                childAt.measure(i, View.MeasureSpec.makeMeasureSpec(0, 0));
                maxHeight = Math.max(maxHeight, childAt.getMeasuredHeight());
            }
            // With no children the result of the first super.onMeasure is kept.
            if (childCount > 0) {
                // The tallest child's height decides the pager's height.
                super.onMeasure(i, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.EXACTLY));
            }
        } else {
            // An EXACTLY height is used as given.
            super.onMeasure(i, i2);
        }
    }
}
