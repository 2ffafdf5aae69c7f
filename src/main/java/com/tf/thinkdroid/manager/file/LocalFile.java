/*
 * Adapts java.io.File to FileEntry, delegating name, path, size, time, hidden and directory checks
 * to File. getId is the path, and getStorageType is null. canWrite and isAccessible narrow the
 * answer by volume. On non-Samsung devices at SDK 19 or later, a path under a known volume counts
 * only if it also lies under that volume's mapped root file.
 */
package com.tf.thinkdroid.manager.file;

import android.os.Build;

import com.tf.thinkdroid.common.util.DeviceModels;
import com.tf.thinkdroid.manager.StorageRootHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * <p>File type</p>
 *
 * <p> 일반적으로 사용하는 방식입니다 </p>
 */
public class LocalFile extends File implements FileEntry {


    public LocalFile(String path) {
        super(path);
    }

    @Override
    public String getName() {
        return super.getName();
    }

    @Override
    public String getPath() {
        return super.getPath();
    }

    @Override
    public long getSize() {
        return super.length();
    }

    @Override
    public boolean isDirectory() {
        return super.isDirectory();
    }

    @Override
    public FileEntry getParentEntry() {
        File parent = super.getParentFile();
        // Wraps the parent path in a plain LocalFile, so subclass data such as a label is not
        // carried up. Returns null at the filesystem top.
        return parent != null ? new LocalFile(parent.getPath()) : null;
    }

    @Override
    public String getId() {
        return getPath();
    }

    @Override
    public long getModifiedTime() {
        return super.lastModified();
    }

    @Override
    public boolean isHidden() {
        return super.isHidden();
    }

    @Override
    public String getStorageType() {
        return null;
    }

    @Override
    public boolean canWrite() {

        // Starts from File.canWrite, but a matching volume replaces that value rather than
        // combining with it.
        boolean accesible = super.canWrite();
        if (!DeviceModels.isSamsung() ) {

            if(Build.VERSION.SDK_INT >= 19
                    && StorageRootHelper.getVolumePaths() != null && StorageRootHelper.getVolumePaths().size() > 0) {
                String filePath = this.getPath();

                for(String volumePath : (ArrayList<String>) StorageRootHelper.getVolumePaths()) {
                    // For each volume path prefixing this path, the result becomes whether the
                    // path is under that volume's mapped root, and the last match wins. Example:
                    // with volume "/storage/ext" mapped to "/storage/ext/app",
                    // "/storage/ext/app/doc" gives true and "/storage/ext/Music" gives false.
                    if(filePath.startsWith(volumePath)) {
                        LocalFile localFile = (LocalFile) StorageRootHelper.getVolumeRootMap().get(volumePath);
                        if (localFile != null) {
                            accesible = filePath.startsWith(localFile.getPath());
                        }
                    }
                }
            }
        }

        return accesible;
    }

    @Override
    final public boolean isAccessible() {

        // Defaults to true, so paths on no known volume, or on excluded devices, are accessible.
        boolean accesible = true;
        if (!DeviceModels.isSamsung() ) {

            if(Build.VERSION.SDK_INT >= 19
                    && StorageRootHelper.getVolumePaths() != null && StorageRootHelper.getVolumePaths().size() > 0) {
                String filePath = this.getPath();

                for(String volumePath : (ArrayList<String>) StorageRootHelper.getVolumePaths()) {
                    if(filePath.startsWith(volumePath)) {
                        LocalFile localFile = (LocalFile) StorageRootHelper.getVolumeRootMap().get(volumePath);
                        if (localFile != null) {
                            accesible = filePath.startsWith(localFile.getPath());
                        }
                    }
                }
            }
        }

        return accesible;
    }

}
