/*
 * A CircleImageView that fetches its picture from a URL with Glide, so the loaded image is clipped
 * round by the parent's drawing.
 */
package com.lorsafen.wohaiwodong.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;

/**
 * A round avatar loaded from its address.
 */
public class AvatarView extends CircleImageView {

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatarUrl(String url) {
        // Glide is tied to this view's context, and the loaded image replaces whatever the view
        // showed before.
        Glide.with(getContext()).load(url).into(this);
    }
}
