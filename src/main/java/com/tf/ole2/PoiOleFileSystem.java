package com.tf.ole2;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.PropertySet;
import com.seltatec.ole.StorageEntry;
import com.seltatec.ole.WritableOleFileSystem;
import com.seltatec.ole.WritableStorageEntry;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PoiOleFileSystem implements WritableOleFileSystem {
    
    private POIFSFileSystem fileSystem = null;
    
    private PoiStorageEntry rootEntry = null;
    
    public PoiOleFileSystem() {
        fileSystem = new POIFSFileSystem();
    }
    
    /**
     * Reads the whole stream into an in-memory file system; an IOException is rethrown unchecked
     * even though the constructor declares none.
     */
    public PoiOleFileSystem(RoBinary bin) {
        try {
            InputStream in = bin.openStream();
            fileSystem = new POIFSFileSystem(in);
            // Not reached if POIFSFileSystem throws, so the stream stays open on a failed read.
            in.close();
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }
    
    @Override
    public StorageEntry getRoot() {
        // Built lazily and cached, so every later call returns the same wrapper and its cached
        // child entries.
        if (rootEntry == null)
            rootEntry = new PoiStorageEntry(fileSystem.getRoot(), null);
            
        return rootEntry;
    }
    
    @Override
    public void writeTo(OutputStream out) throws IOException {
        // POI lays out the documents, directory, small-block parts and SATs and writes them in
        // that order; out is left open.
        fileSystem.writeFilesystem(out);
    }

    @Override
    public void addPropertySet(String name, PropertySet propertySet) {
        // Cast assumes getRoot returns a writable entry, which holds because getRoot always builds
        // a PoiStorageEntry.
        WritableStorageEntry rootEntry = (WritableStorageEntry)getRoot();
        
        RoBinary binary = propertySet.createRoBinary();
        rootEntry.addStreamEntry(name, binary);
        // The stream is added before this close.
        binary.close();
    }

    @Override
    public void dispose() {
        // Any later call on this object fails with NullPointerException.
        fileSystem = null;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
