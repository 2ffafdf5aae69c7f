/*
 * Virtual "/" directory whose children are a fixed array of LocalFile roots. It reports itself as
 * an existing, non-writable directory with no parent. Every list variant returns the roots' names,
 * and every listFiles variant returns the stored array itself. Implementing DirectoryFile makes
 * FileBrowser test its children as storage roots and skip watching it.
 */
package com.tf.thinkdroid.manager.file;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;

/**
 * <p>LUnderLocalMultiRoot type</p>
 *
 * <p> 여러 루트를 하위 항목으로 가지는 가상 디렉토리입니다 </p>
 */

public class LUnderLocalMultiRoot extends LocalFile implements DirectoryFile{

    private LocalFile[] rootList;

    public LUnderLocalMultiRoot(LocalFile[] list) {
        // File gets an empty path; getPath and getName are overridden to return "/".
        super("");
        rootList = list;
    }


    @Override
    public String getParent() {
        return null;
    }

    @Override
    final public FileEntry getParentEntry() {
        // A null parent ends upward navigation, since onBackPressed only walks up to a non-null
        // parent.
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
            rootFileLabel[i] = rootList[i].getName();
        }

        return rootFileLabel;
    }

    @Override
    public String[] list(FilenameFilter filter) {
        String[] rootFileLabel = new String[rootList.length];

        for( int i = 0; i < rootList.length; i++){
            rootFileLabel[i] = rootList[i].getName();
        }

        return rootFileLabel;
    }

    @Override
    public File[] listFiles(FilenameFilter filter) {
        // Filters are ignored: every root is returned, as the same array given to the constructor.
        return rootList;
    }

    @Override
    public File[] listFiles(FileFilter filter) {
        return rootList;
    }



    @Override
    public File[] listFiles() {
        return rootList;
    }




}
