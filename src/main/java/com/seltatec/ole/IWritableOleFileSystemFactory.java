/*
 * Adds creation of an empty writable file system to the opening factory.
 */
package com.seltatec.ole;

/**
 * Opens compound files and creates new, empty ones.
 */
public interface IWritableOleFileSystemFactory extends IOleFileSystemFactory {

    WritableOleFileSystem createWritableOleFileSystem();
}
