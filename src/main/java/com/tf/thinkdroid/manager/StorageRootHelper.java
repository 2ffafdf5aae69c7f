/*
 * Chooses how the storage root shown by the file manager is built. From Android M on, it lists
 * volumes through VolumeUtils and fills VolumeUtils.volumeRootMap; older versions delegate every
 * call to StorageRoots. The other accessors follow the same split. On M and later, addPath and
 * removePath return null, setInternalLabel does nothing, and the path list and root map come from
 * VolumeUtils.
 */
package com.tf.thinkdroid.manager;

import android.content.Context;
import android.os.Build;

import com.tf.thinkdroid.manager.file.FileEntry;
import com.tf.thinkdroid.manager.file.LocalFile;
import com.tf.thinkdroid.manager.file.LocalRoot;
import com.tf.thinkdroid.manager.file.StorageVolume;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public final class StorageRootHelper
{
    public static final boolean isMarshmallowOrLater = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;

    public static FileEntry getRoot (Context context) {
        FileEntry root;
        if (isMarshmallowOrLater) {
            // VolumeUtils.volumes is loaded once and kept because getVolumePaths reads it; the
            // list loaded below is fetched again on every call and only feeds the new LocalRoot.
            if (VolumeUtils.volumes == null) {
                VolumeUtils.volumes = VolumeUtils.loadVolumes(context);
            }

            ArrayList volumes = VolumeUtils.loadVolumes(context);
            LocalRoot localRoot = new LocalRoot((StorageVolume[])volumes.toArray(new StorageVolume[volumes.size()]));

            // Map each volume path to the parent of this app's files directory on it
            if (VolumeUtils.volumeRootMap == null) {
                VolumeUtils.volumeRootMap = new HashMap();
            }
            else {
                VolumeUtils.volumeRootMap.clear();
            }

            if (VolumeUtils.volumes.size() > 0) {
                // getExternalFilesDirs returns one entry per volume and may hold null for a volume
                // that is not available, hence the null check.
                File[] extFolderList = context.getExternalFilesDirs(null);
                ArrayList volumePaths = VolumeUtils.getVolumePaths();
                for (String volumePath : (ArrayList<String>)volumePaths) {
                    for (File file : extFolderList) {
                        if (file != null) {
                            String foundPath = file.getPath();
                            // For a volume "/storage/emulated/0" and a files dir
                            // "/storage/emulated/0/Android/data/pkg/files", the map stores
                            // "/storage/emulated/0/Android/data/pkg"; only the first matching dir
                            // per volume is kept.
                            if (foundPath.startsWith(volumePath)) {
                                String subPath = file.getParent();

                                VolumeUtils.volumeRootMap.put(volumePath, new LocalFile(subPath));
                                break;
                            }
                        }
                    }
                }
            }
            root = localRoot;
        }
        else {
            // use old stuff
            root = StorageRoots.getRoot(context);
        }
        return root;
    }

    public static FileEntry removePath(Context context, String path) {
        if (isMarshmallowOrLater) {
            return null;
        }

        return StorageRoots.removePath(context, path);
    }

    public static FileEntry addPath(Context context, String path) {
        if (isMarshmallowOrLater) {
            return null;
        }

        return StorageRoots.addPath(context, path);
    }

    public static ArrayList getVolumePaths() {
        return isMarshmallowOrLater ? VolumeUtils.getVolumePaths() : StorageRoots.extraStoragePaths;
    }

    public static HashMap getVolumeRootMap() {
        // Below KitKat, rootsByPath is never created, so this can return null there.
        return isMarshmallowOrLater ? VolumeUtils.volumeRootMap : StorageRoots.rootsByPath;
    }

    public static void setInternalLabel(Context context) {
        if (!isMarshmallowOrLater) {
            StorageRoots.setInternalLabel(context);
        }
    }
}
