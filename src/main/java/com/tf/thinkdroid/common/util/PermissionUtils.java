package com.tf.thinkdroid.common.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The runtime permissions that the screens need before they start, and their checks.
 */
public final class PermissionUtils {

    /** Permissions every document screen needs: reading and writing the documents on storage. */
    public static final List<String> CORE_PERMISSIONS = new ArrayList<String>(Arrays.asList(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE));

    private PermissionUtils() {
    }

    /**
     * The given permissions that the package's manifest requests, in their order; null when the
     * package can't be read.
     */
    public static String[] getValidPermissions(Context context, String[] permissions) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_PERMISSIONS);
            Set<String> requested = new HashSet<String>();
            if (info.requestedPermissions != null) {
                requested.addAll(Arrays.asList(info.requestedPermissions));
            }
            List<String> valid = new ArrayList<String>();
            for (String permission : permissions) {
                if (requested.contains(permission)) {
                    valid.add(permission);
                }
            }
            return valid.toArray(new String[valid.size()]);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** PackageManager.PERMISSION_GRANTED (0) or PERMISSION_DENIED for each permission. */
    public static int[] checkSelfPermissions(Context context, String[] permissions) {
        int[] results = new int[permissions.length];
        for (int i = 0; i < permissions.length; i++) {
            results[i] = context.checkSelfPermission(permissions[i]);
        }
        return results;
    }

    public static boolean isAllGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
