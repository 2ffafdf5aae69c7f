/*
 * Virtual "/" directory built from StorageVolume entries. It reports itself as an existing,
 * non-writable directory with no parent. list variants return volume labels. listFiles builds one
 * VirtualLocalRootFile per volume, named by its label, with storage type "extra" or "internal"
 * taken from the volume's extra flag. Filtered variants ignore their filter.
 */
package com.tf.thinkdroid.manager.file;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;

public class LocalRoot extends LocalFile implements DirectoryFile{

    private StorageVolume[] rootList;

    public LocalRoot(StorageVolume[] list) {
        super("");
        rootList = list;
    }

    @Override
    public String getParent() {
        return null;
    }

    @Override
    final public FileEntry getParentEntry() {
        return null;
    }

    @Override
    public String getName() {
        return "/";
    }

    @Override
    public String getPath() {
        return "/";
    }

    @Override
    public boolean canWrite() {
        return false;
    }

    @Override
    public boolean isDirectory() {
        return true;
    }

    @Override
    public boolean exists() {
        return true;
    }


    @Override
    public String[] list() {

        String[] rootFileLabel = new String[rootList.length];

        for( int i = 0; i < rootList.length; i++){
            rootFileLabel[i] = rootList[i].label;
        }

        return rootFileLabel;
    }

    @Override
    public String[] list(FilenameFilter filter) {
        String[] rootFileLabel = new String[rootList.length];

        for( int i = 0; i < rootList.length; i++){
            rootFileLabel[i] = rootList[i].label;
        }

        return rootFileLabel;
    }

    @Override
    public File[] listFiles(FilenameFilter filter) {
        // Filter ignored; all volumes are returned.
        return listFiles();
    }

    @Override
    public File[] listFiles(FileFilter filter) {
        return listFiles();
    }



    @Override
    public File[] listFiles() {
        // Builds new file objects on every call, in the same order as the volumes.
        LocalFile[] rootFiles = new LocalFile[rootList.length];

        for( int i = 0; i < rootList.length; i++){
            // Captured as final so the anonymous subclass can read the volume's extra flag.
            final StorageVolume volume = rootList[i];
            rootFiles[i] = new VirtualLocalRootFile(rootList[i].file.getPath(), rootList[i].label) {
                @Override
                final public String getStorageType() {
                    return volume.extra ? "extra" : "internal";
                }

            };
        }

        return rootFiles;
    }




}
