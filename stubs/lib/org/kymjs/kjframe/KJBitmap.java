// Stand-in for KJFrameForAndroid's KJBitmap: image loading and cache clearing handed on to Glide 3.7.
package org.kymjs.kjframe;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorsafen.wohaiwodong.AppContext;

/**
 * Delegates to Glide: loads URLs into views cast to ImageView, and clears Glide's caches.
 */
public class KJBitmap {
    public void display(View view, String url) {
        Glide.with(view.getContext()).load(url).into((ImageView) view);
    }

    public void cleanCache() {
        final Context context = AppContext.getInstance();
        Glide.get(context).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }
}
