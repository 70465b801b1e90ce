/*
 * A FrameLayout with no added behaviour, built through the two-argument constructor that XML
 * inflation uses.
 */
package com.lorsafen.wohaiwodong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SlideshowView extends FrameLayout {

    public SlideshowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
