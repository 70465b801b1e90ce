// Stand-in for KJFrameForAndroid's Core: hands out the image loader (backed by Glide).
package org.kymjs.kjframe;

public class Core {
    public static KJBitmap getKJBitmap() {
        return new KJBitmap();
    }
}
