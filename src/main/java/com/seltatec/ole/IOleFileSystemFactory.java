/*
 * A single method turns a read-only binary and its session into an opened file system, or throws
 * IOException.
 */
package com.seltatec.ole;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.IOException;

/**
 * Opens compound files.
 */
public interface IOleFileSystemFactory {

    IOleFileSystem openFileSystem(RoBinary binary, DocumentSession session) throws IOException;
}
