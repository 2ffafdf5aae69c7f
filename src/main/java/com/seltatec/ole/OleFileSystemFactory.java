/*
 * A static holder. getShared returns null until setShared is called, and each later setShared
 * replaces the factory for every caller.
 */
package com.seltatec.ole;

/**
 * Holds the factory that the document loaders open compound files with; the application sets it
 * at start.
 */
public final class OleFileSystemFactory {

    private static IOleFileSystemFactory shared;

    private OleFileSystemFactory() {
    }

    public static IOleFileSystemFactory getShared() {
        return shared;
    }

    public static void setShared(IOleFileSystemFactory factory) {
        shared = factory;
    }
}
