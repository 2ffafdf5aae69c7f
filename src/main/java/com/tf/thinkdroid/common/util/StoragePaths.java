package com.tf.thinkdroid.common.util;

import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

/**
 * The storage volumes of older devices, and the memory the process is using.
 */
public final class StoragePaths {

    private StoragePaths() {
    }

    /**
     * The primary external storage and the secondary ones that the system names in its
     * SECONDARY_STORAGE variable (paths separated by ':').
     */
    public static List getStoragePaths() {
        List<String> paths = new ArrayList<String>();
        paths.add(Environment.getExternalStorageDirectory().getPath());
        String secondary = System.getenv("SECONDARY_STORAGE");
        if (secondary != null) {
            for (String path : secondary.split(":")) {
                if (path.length() > 0 && !paths.contains(path)) {
                    paths.add(path);
                }
            }
        }
        return paths;
    }

    /** Bytes of the Java heap in use. */
    public static long getUsedMemory() {
        Runtime rt = Runtime.getRuntime();
        return rt.totalMemory() - rt.freeMemory();
    }
}
