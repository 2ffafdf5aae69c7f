/*
 * A storage node in an OLE tree that keeps its child entries in insertion order, finds them by
 * name, parses a property set from a named child stream, and disposes its subtree depth first.
 */
package com.tf.fastole2;

import com.seltatec.io.IoUtil;
import com.seltatec.ole.Entry;
import com.seltatec.ole.IOleFileSystem;
import com.seltatec.ole.PropertySet;
import com.seltatec.ole.StorageEntry;
import com.seltatec.ole.StreamEntry;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;

public class OleStorage extends OleEntryBase implements StorageEntry {
	protected Vector children = new Vector();

	OleStorage(final DirectoryEntry directoryEntry, StorageEntry parentStorage) {
		super(directoryEntry, parentStorage);
	}


	final void addChild(final Entry oleEntry) {
		children.add(oleEntry);
	}


	/**
	 * @return CLSID of this storage.
	 * if this entry is storage, return doesn't matter.
	 */
	@Override
	public byte[] getCLSID() {
		return directoryEntry.clsid.getBytes();
	}


	@Override
	public Entry getEntry(final String entryName) {
		// Both names pass through the same UTF-8 URL encoding, and the first child whose encoded
		// name equals the encoded lookup name is returned; null if none matches.
		final String encodedName = encodeName(entryName);
		for (Entry entry : (Vector<Entry>)children) {
			if (encodeName(entry.getName()).equals(encodedName)) {
				return entry;
			}
		}
		return null;
	}

	private static String encodeName(final String name) {
		try {
			return URLEncoder.encode(name, "utf8");
		}
		catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * @return list of Entry within this storage.
	 */
    @Override
	public String[] getEntryNames() {
		final Vector children = this.children;
		final String[] s = new String[children.size()];
		for (int i = 0; i < children.size(); i++) {
			s[i] = new String(((Entry) children.get(i)).getName());
		}

		return s;
	}


    /**
     * @return property set of this OleStorage entry.
     */
    @Override
	public PropertySet getPropertySet(final IOleFileSystem fs, final String oleEntryName) {
        com.tf.ole2.PoiPropertySet ps = null;

        // The named child must be a stream entry, since this cast runs before the try; a name with
        // no match leaves the result null.
        final StreamEntry oe = (StreamEntry)getEntry(oleEntryName);
        if (oe != null) {
    		InputStream in = null;
    		try {
    			in = oe.createInputStream();
    			ps = new com.tf.ole2.PoiPropertySet(in);
    		}
    		catch (final Exception e) {
    		    // Any failure while opening or parsing yields null after printing the trace; the
    		    // finally block closes the stream in every case.
    		    ps = null;
    			e.printStackTrace();
    		}
    		finally {
    			IoUtil.closeQuietly(in);
    		}
        }

        return ps;
    }


    @Override
    public boolean isStream(){
    	return false;
    }


	final void disposeChildren() {
		// Every child is taken to be either an OleStorage, which is recursed into, or an
		// OleStream, which is closed.
		for (Entry child : (Vector<Entry>)children) {
			if (child instanceof OleStorage) {
				((OleStorage)child).disposeChildren();
			}
			else {
				((OleStream)child).close();
			}
		}
		// Clearing afterwards leaves the storage empty, so a later getEntry returns null.
		children.clear();
	}

}
