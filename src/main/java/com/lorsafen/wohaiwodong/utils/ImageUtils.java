package com.lorsafen.wohaiwodong.utils;

import android.content.Context;
import android.net.Uri;

import com.lorsafen.wohaiwodong.ui.StartImageActivity;

public class ImageUtils {

    /**
     * The path of a file uri, null for any other uri.
     */
    public static String getAbsolutePathFromNoStandardUri(Uri uri) {
        return "file".equals(uri.getScheme()) ? uri.getPath() : null;
    }

    public static String getAbsoluteImagePath(Context context, Uri uri) {
        return StartImageActivity.getRealFilePath(context, uri);
    }
}
