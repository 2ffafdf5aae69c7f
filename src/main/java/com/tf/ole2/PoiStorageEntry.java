/*
 * Wraps a POI directory as a writable storage in a parent/child tree. getEntry looks children up
 * on demand and caches one wrapper per name: a PoiStorageEntry for a directory, a PoiStreamEntry
 * for a document, each with this as its parent. The add methods create new POI directories and
 * documents under this one. copyStorageFrom recurses through a source storage, recreating its
 * storages and copying its streams. getPropertySet parses a child stream into a PoiPropertySet.
 */
package com.tf.ole2;

import org.apache.poi.hpsf.ClassID;
import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.Entry;
import com.seltatec.ole.IOleFileSystem;
import com.seltatec.ole.PropertySet;
import com.seltatec.ole.StorageEntry;
import com.seltatec.ole.StreamEntry;
import com.seltatec.ole.WritableStorageEntry;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

final class PoiStorageEntry implements WritableStorageEntry {
    
    private DirectoryEntry directory = null;
    
    /**
     * Null for the root, which PoiOleFileSystem creates with no parent.
     */
    private PoiStorageEntry parent = null;
    
    /**
     * Maps a name to its wrapper and stays null until the first successful lookup. Repeated
     * getEntry calls return the same wrapper, so a stream's cached binary is reused. Entries made
     * by addStorageEntry or addStreamEntry are not stored here.
     */
    private Map entries = null;

    PoiStorageEntry(DirectoryEntry directory, PoiStorageEntry parent) {
        this.directory = directory;
        this.parent = parent;
    }
    
    @Override
    public final String getName() {
        return directory.getName();
    }
    
    @Override
    public final StorageEntry getParent() {
        return parent;
    }

    @Override
    public final boolean isStream() {
        return false;
    }

    @Override
    public final Entry getEntry(String name) {
        Entry entry = null;
        
        if (entries != null) {
            entry = (Entry)entries.get(name);
            
            if (entry != null)
                return entry;
        }
        
        org.apache.poi.poifs.filesystem.Entry entryInStorage = null;
        
        try {
            // A missing name makes POI throw FileNotFoundException. It is swallowed, so getEntry
            // returns null instead of failing.
            entryInStorage = directory.getEntry(name);
        } catch (FileNotFoundException e) {
        }
        
        if (entryInStorage == null) {
            return null;
        } else {
            if (entries == null)
                entries = new HashMap();
            
            if (entryInStorage.isDirectoryEntry())
                entry = new PoiStorageEntry((DirectoryEntry)entryInStorage, this);
            else
                entry = new PoiStreamEntry((DocumentEntry)entryInStorage, this);
            
            entries.put(name, entry);
        }
        
        return entry;
    }

    @Override
    public final String[] getEntryNames() {
        // Reads names straight from POI, so the list also includes children that have not been
        // looked up or cached yet.
        Iterator iter = directory.getEntries();
        
        List names = new ArrayList();
        
        while (iter.hasNext())
            names.add(((org.apache.poi.poifs.filesystem.Entry)iter.next()).getName());
        
        String[] result = new String[names.size()];
        names.toArray(result);
        
        return result;
    }

    @Override
    public final byte[] getCLSID() {
        return directory.getStorageClsid().getBytes();
    }

    @Override
    public final PropertySet getPropertySet(IOleFileSystem fileSystem, String name) {
        PropertySet propertySet = null;
        
        // A name that refers to a sub-storage fails this cast with ClassCastException.
        StreamEntry entry = (StreamEntry)getEntry(name);
        
        if (entry != null) {
            InputStream in = null;
            
            try {
                in = entry.createInputStream();
                propertySet = new PoiPropertySet(in);
            } catch (Exception e) {
                // Any failure, such as a non-property-set stream, is printed and the method
                // returns null.
                e.printStackTrace();
            } finally {
                IoUtil.closeQuietly(in);
            }
        }
        
        return propertySet;
    }
    
    @Override
    public final WritableStorageEntry addStorageEntry(String name, byte[] clsid) {
        DirectoryEntry storage = null;
        
        try {
            // An IOException from POI is rethrown as IllegalStateException naming the storage. The
            // ClassID is read from offset 0 of clsid.
            storage = directory.createDirectory(name);
            storage.setStorageClsid(new ClassID(clsid, 0));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot create storage " + name, e);
        }
        
        return new PoiStorageEntry(storage, this);
    }
    
    @Override
    public final StreamEntry addStreamEntry(String name, RoBinary binary) {
        // createStreamEntry already closes the stream on both success and failure. This second
        // close ignores any IOException and is not reached when creation throws.
        InputStream in = binary.openStream();
        StreamEntry result = createStreamEntry(name, in);
        
        try {
            in.close();
        } catch (IOException ignored) {
        }
        
        return result;
    }

    private StreamEntry createStreamEntry(String name, InputStream in) {
        DocumentEntry stream = null;
        
        try {
            // POI reads the whole stream into a new document under this directory.
            stream = directory.createDocument(name, in);
            in.close();
        } catch (IOException e) {
            IoUtil.closeQuietly(in);
            throw new IllegalStateException("Cannot create stream " + name, e);
        }
        
        return new PoiStreamEntry(stream, this);
    }
    
    @Override
    public final void setCLSID(byte[] clsid) {
        directory.setStorageClsid(new ClassID(clsid, 0));
    }
    
    @Override
    public final WritableStorageEntry copyStorageFrom(StorageEntry srcStorage) {
        // Creates a child named like the source with its CLSID, then copies each child, depth
        // first. For example, a source S holding stream a and storage b with stream c gives a new
        // S under this, then a, then b under the new S, then c under b.
        WritableStorageEntry ss = addStorageEntry(srcStorage.getName(), srcStorage.getCLSID());
        
        String[] names = srcStorage.getEntryNames();
        
        for (int i = 0; i < names.length; i++) {
            Entry srcEntry = srcStorage.getEntry(names[i]);
            
            if (srcEntry.isStream())
                ss.copyStreamFrom((StreamEntry)srcEntry);
            else
                ss.copyStorageFrom((StorageEntry)srcEntry);
        }
        
        return ss;
    }

    @Override
    public final StreamEntry copyStreamFrom(StreamEntry srcStream) {
        // The source content is fully loaded into memory by getBinary before it is written.
        return addStreamEntry(srcStream.getName(), srcStream.getBinary());
    }

}
