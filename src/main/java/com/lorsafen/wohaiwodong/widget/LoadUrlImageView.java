/*
 * A plain ImageView with only the constructor used when inflating from a layout; it adds no
 * behaviour of its own.
 */
package com.lorsafen.wohaiwodong.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LoadUrlImageView extends ImageView {

    public LoadUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
