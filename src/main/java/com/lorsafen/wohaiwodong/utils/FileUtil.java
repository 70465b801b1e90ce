package com.lorsafen.wohaiwodong.utils;

public class FileUtil {

    /**
     * The extension without the dot, "" when there is none.
     */
    public static String getFileFormat(String path) {
        if (StringUtils.isEmpty(path)) {
            return "";
        }
        int point = path.lastIndexOf('.');
        return point < 0 ? "" : path.substring(point + 1);
    }
}
