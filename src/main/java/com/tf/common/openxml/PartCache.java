/*
 * Opens the package's zip entries by part path and turns relationship targets into binaries. When
 * keepBinaries is set, each binary is kept under its resolved path, so a later request for that
 * path returns the same object. getBinary resolves the relationship id against the Relationships
 * it came from, then reads the target through getInputStream. The binaries map is shared and
 * guarded by its own lock, so concurrent requests for one kept path read it only once.
 */
package com.tf.common.openxml;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;
import com.tf.common.openxml.types.Relationship;
import com.tf.common.openxml.types.Relationships;
import com.tf.io.CachedZipFile;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Reads the parts of a package, and keeps the binaries of the parts that relationships lead to
 * (pictures used on several sheets are read once).
 */
public final class PartCache {

    private final CachedZipFile archive;
    private final boolean keepBinaries;
    /**
     * Maps the resolved part path, exactly as getPath returns it, to its RoBinary. It is filled
     * only when keepBinaries is true.
     */
    private final HashMap binaries = new HashMap();

    public PartCache(CachedZipFile archive, boolean keepBinaries) {
        this.archive = archive;
        this.keepBinaries = keepBinaries;
    }

    /** @param partPath the part's path in the package, with or without a leading "/" */
    public InputStream getInputStream(String partPath) throws IOException {
        // The archive is looked up without the leading slash: "/ppt/media/image1.png" becomes
        // "ppt/media/image1.png", and a name without the slash passes unchanged.
        return archive.getInputStream(partPath.startsWith("/") ? partPath.substring(1) : partPath);
    }

    /**
     * @return the bytes of the part that the relationship with the id leads to, kept in the
     *         session's files; null when there is no such relationship
     */
    public RoBinary getBinary(Relationships rels, String relId, DocumentSession session)
            throws IOException {
        Relationship rel = rels.getRelationship(relId);
        if (rel == null) {
            return null;
        }
        // The target is resolved against the relationships part it belongs to, and the path found
        // here is both the entry that is read and the cache key.
        String path = rel.resolveTarget(rels).getPath();
        // The lock covers the read as well as the lookup, so while binaries are kept, two threads
        // asking for one path never read it twice. It also makes reads of different paths wait for
        // each other.
        synchronized (binaries) {
            RoBinary binary = (RoBinary) binaries.get(path);
            if (binary != null) {
                return binary;
            }
            InputStream in = getInputStream(path);
            try {
                // The stream is closed whether or not fromStream succeeds. If it throws, nothing
                // is put in the map.
                binary = RoBinary.fromStream(session, in);
            } finally {
                IoUtil.closeQuietly(in);
            }
            // Without keepBinaries, each call reads the part again and returns a new binary.
            if (keepBinaries) {
                binaries.put(path, binary);
            }
            return binary;
        }
    }
}
