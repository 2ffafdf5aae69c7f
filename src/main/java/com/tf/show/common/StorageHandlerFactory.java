/*
 * Keeps process-wide static state behind one class lock: a file-storage switch, plus the binary
 * and the slide count a loader hands over. createStorage reads only the switch. The binary and
 * count are read only by isInitialized.
 */
package com.tf.show.common;

import com.tf.show.common.image.DefaultImageDataManager;
import com.tf.show.common.image.ImageDataManager;
import com.tf.show.common.image.ImageDataStore;
import com.seltatec.io.RoBinary;

/**
 * Creates the picture stores of a presentation and keeps what the loaders hand over while a
 * document is read: the binary that holds its pictures and its slide count.
 */
public final class StorageHandlerFactory {

    private static boolean enabled;
    private static RoBinary binary;
    /**
     * Starts at -1 so that a handed-over count of 0 still counts as initialized.
     */
    private static int slideCount = -1;

    private StorageHandlerFactory() {
    }

    /**
     * Turns storing pictures in files on or off; off keeps them in memory.
     */
    public static synchronized void setEnabled(boolean value) {
        enabled = value;
    }

    /**
     * True once a loader has handed over the document's binary or its slide count.
     */
    public static synchronized boolean isInitialized() {
        // Passing null to setBinary and a negative count to setSlideCount makes this false again.
        return binary != null || slideCount >= 0;
    }

    public static synchronized void setBinary(RoBinary value) {
        binary = value;
    }

    public static synchronized void setSlideCount(int count) {
        slideCount = count;
    }

    /**
     * A store that keeps its pictures in files under the directory when storing in files is on
     * and a directory is given; otherwise one that keeps them in memory.
     */
    public static synchronized ImageDataStore createStorage(String directory) {
        // Both conditions are needed: with storing on but a null directory, the in-memory store is
        // still returned.
        if (enabled && directory != null) {
            return new ImageDataManager(directory);
        }
        return new DefaultImageDataManager();
    }
}
