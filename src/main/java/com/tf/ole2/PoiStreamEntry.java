/*
 * Wraps a POI document as a stream entry. createInputStream opens a fresh DocumentInputStream on
 * every call. getBinary reads the full content once and caches it as a RoBinary, which close
 * releases.
 */
package com.tf.ole2;

import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.StorageEntry;
import com.seltatec.ole.StreamEntry;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

final class PoiStreamEntry implements StreamEntry {
    
    private DocumentEntry document;
    
    /**
     * Null until the first getBinary call loads the document bytes.
     */
    private RoBinary binary;
    
    private PoiStorageEntry parent;
    
    public PoiStreamEntry(DocumentEntry document, PoiStorageEntry parent) {
        this.document = document;
        this.parent = parent;
    }

    @Override
    public final String getName() {
        return document.getName();
    }
    
    @Override
    public final StorageEntry getParent() {
        return parent;
    }

    @Override
    public final boolean isStream() {
        return true;
    }

    @Override
    public final int getSize() {
        return document.getSize();
    }

    @Override
    public final InputStream createInputStream() {
        try {
            return new DocumentInputStream(document);
        } catch (IOException e) {
            // Failures to open the document reach callers unchecked, since the interface method
            // declares none.
            throw new RuntimeException(e);
        }
    }

    @Override
    public final RoBinary getBinary() {
        // The first call copies the whole document into memory, and later calls return the same
        // cached instance.
        if (binary == null) {
            try {
                InputStream in = createInputStream();
                
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                IoUtil.copyStream(in, out);
                
                binary = RoBinary.wrap(out.toByteArray());
                
                if (in != null)
                    in.close();
                
                out.close();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        
        return binary;
    }
    
    @Override
    public final void close() {
        // Does nothing if getBinary was never called.
        if (binary != null)
            binary.close();
    }
}
