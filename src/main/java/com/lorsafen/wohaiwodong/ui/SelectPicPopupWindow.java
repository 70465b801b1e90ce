/*
 * A focusable popup as wide as the screen offering camera, photo and cancel items. Camera and
 * photo both go to the caller's single listener, which has to tell them apart by view id, while
 * cancel only dismisses the popup.
 */
package com.lorsafen.wohaiwodong.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.lorsafen.wohaiwodong.R;

/**
 * Camera or album choice; both clicks go to the given listener.
 */
public class SelectPicPopupWindow extends PopupWindow {

    public SelectPicPopupWindow(Activity context, View.OnClickListener itemsOnClick) {
        // The last constructor argument makes the window focusable, so it takes touches and key
        // events while shown.
        super(context.getLayoutInflater().inflate(R.layout.item_popupwindows, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        view.findViewById(R.id.item_popupwindows_camera).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.item_popupwindows_Photo).setOnClickListener(itemsOnClick);
        view.findViewById(R.id.item_popupwindows_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
