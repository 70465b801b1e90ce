// Stand-in for the phone's media scanner, which Robolectric lacks: for apps targeting below SDK 30, Android turns an
// IMAGE_CAPTURE intent's file:// EXTRA_OUTPUT into a content address through MediaStore.scanFile. Here the file keeps
// its own address. Robolectric's other media shadows stay, as this one extends them.
package shadow;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaStore;

@Implements(MediaStore.class)
public class ShadowScanningMediaStore extends ShadowMediaStore {

    @Implementation
    protected static Uri scanFile(ContentResolver resolver, File file) {
        return Uri.fromFile(file);
    }
}
