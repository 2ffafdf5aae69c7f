/*
 * Reads the package eagerly at construction: first the content types, then the package's own
 * relationships, and through those the core, extended and custom properties when present. Later
 * calls read the relationships of any part, cached per .rels location, and open parts by
 * relationship type or id. Each opened part is checked against the content types read first. Part
 * names become zip entry names by dropping a leading slash, and the slash is put back for
 * content-type lookups.
 */
package com.tf.common.openxml;

import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.handler.ContentTypesHandler;
import com.tf.common.openxml.handler.CorePropertiesHandler;
import com.tf.common.openxml.handler.CustomPropertiesHandler;
import com.tf.common.openxml.handler.ExtendedPropertiesHandler;
import com.tf.common.openxml.handler.RelationshipParser;
import com.tf.common.openxml.types.ContentType;
import com.tf.common.openxml.types.ContentTypes;
import com.tf.common.openxml.types.CoreProperties;
import com.tf.common.openxml.types.ExtendedProperties;
import com.tf.common.openxml.types.PartList;
import com.tf.common.openxml.types.Relationship;
import com.tf.common.openxml.types.Relationships;
import com.tf.common.openxml.types.ST_TargetMode;
import com.tf.io.CachedZipFile;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Reads an OpenXML package (a zip of parts): its content types, the relationships of each part,
 * the parts they lead to, and the document properties.
 */
public final class OpenXmlPackageReader implements java.io.Closeable {

    /**
     * Relationship types looked up among the package relationships to find the three property
     * parts.
     */
    private static final String CORE_PROPERTIES =
            "http://schemas.openxmlformats.org/package/2006/relationships/metadata/core-properties";
    private static final String EXTENDED_PROPERTIES =
            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties";
    private static final String CUSTOM_PROPERTIES =
            "http://schemas.openxmlformats.org/officeDocument/2006/relationships/custom-properties";

    public final CachedZipFile archive;
    public final ContentTypes contentTypes;
    /**
     * These stay null when the package has no relationship of the matching type.
     */
    public CoreProperties coreProperties;
    public ExtendedProperties presProperties;
    public PartList customProperties;
    /** whether the parts are loaded one by one as they are shown */
    public final boolean partialLoad;
    /**
     * Raw map from .rels entry name to the parsed Relationships, or to null when the entry is
     * absent, so a missing file is looked up only once. It is guarded by its own lock.
     */
    private final HashMap relationships = new HashMap();

    public OpenXmlPackageReader(CachedZipFile archive) {
        this(archive, false);
    }

    public OpenXmlPackageReader(CachedZipFile archive, boolean partialLoad) {
        this.archive = archive;
        this.partialLoad = partialLoad;
        // Read first, because open checks every part against these content types.
        this.contentTypes = new ContentTypesHandler().read(archive);
        // "/" resolves to _rels/.rels. A package without that entry yields no properties.
        Relationships root = readRelationships("/");
        if (root != null) {
            String core = targetPath(root, CORE_PROPERTIES);
            if (core != null) {
                coreProperties = new CorePropertiesHandler().read(archive, core);
            }
            String extended = targetPath(root, EXTENDED_PROPERTIES);
            if (extended != null) {
                presProperties = new ExtendedPropertiesHandler().read(archive, extended);
            }
            String custom = targetPath(root, CUSTOM_PROPERTIES);
            if (custom != null) {
                customProperties = new CustomPropertiesHandler().read(archive, custom);
            }
        }
    }

    private static String targetPath(Relationships rels, String type) {
        Relationship rel = rels.findFirstByType(URI.create(type));
        // The first relationship of the type wins. Its target is resolved against the relationship
        // set and turned into an entry name.
        return rel != null ? entryName(rel.resolveTarget(rels).getPath()) : null;
    }

    private static String entryName(String path) {
        // Zip entries have no leading slash, so "/ppt/presentation.xml" becomes
        // "ppt/presentation.xml".
        return path.startsWith("/") ? path.substring(1) : path;
    }

    /** Closes the package's archive (DocumentSession.close closes the reader it keeps). */
    @Override
    public void close() {
        archive.close();
    }

    /**
     * @param partName a part's path ("ppt/presentation.xml"), or "/" for the package
     * @return the relationships of the part, or null when it has none
     */
    public Relationships readRelationships(String partName) {
        String part = entryName(partName);
        String location;
        if (part.length() == 0) {
            location = "_rels/.rels";
        } else {
            int slash = part.lastIndexOf('/');
            // For example, "ppt/slides/slide1.xml" gives "ppt/slides/_rels/slide1.xml.rels", and
            // "doc.xml", which has no slash, gives "_rels/doc.xml.rels".
            location = part.substring(0, slash + 1) + "_rels/" + part.substring(slash + 1) + ".rels";
        }
        // The whole check, parse and store runs under the lock, so two threads asking for the same
        // part parse it only once.
        synchronized (relationships) {
            if (relationships.containsKey(location)) {
                return (Relationships) relationships.get(location);
            }
            Relationships rels = archive.hasEntry(location)
                    ? new RelationshipParser().parse(archive, location) : null;
            // A null result is cached too; containsKey, not get, tells a cached absence from a
            // cache miss.
            relationships.put(location, rels);
            return rels;
        }
    }

    /** @return the relationships of the given type */
    public static Relationship[] getRelationships(Relationships rels, URI type) {
        return rels.getRelationshipsByType(type);
    }

    /** @return the part at the path, or null when the package lacks it */
    public InputStream getPart(String partPath) throws IOException {
        String entry = entryName(partPath);
        // Returns null, not an exception, when the entry is absent.
        return archive.hasEntry(entry) ? archive.getInputStream(entry) : null;
    }

    /**
     * Opens the parts that the relationships of the type lead to.
     *
     * @param contentType the content type each part must have; null to take any
     * @throws InvalidContentTypeException when a part has another content type
     */
    public InputStream[] openParts(Relationships rels, URI type, ContentType contentType)
            throws InvalidContentTypeException, IOException {
        // A null result from getRelationshipsByType is treated as no relationships and gives an
        // empty array.
        Relationship[] found = rels.getRelationshipsByType(type);
        ArrayList streams = new ArrayList();
        if (found != null) {
            for (Relationship rel : found) {
                InputStream in = open(rels, rel, contentType);
                // External targets and missing parts are skipped, so the array can be shorter than
                // the list of relationships. A content-type mismatch aborts the whole call.
                if (in != null) {
                    streams.add(in);
                }
            }
        }
        return (InputStream[]) streams.toArray(new InputStream[streams.size()]);
    }

    /**
     * Opens the part that the relationship with the id leads to.
     *
     * @param type the relationship's type; null to take any
     * @return the part, or null when there is no such relationship or part
     */
    public InputStream openPart(Relationships rels, String id, URI type, ContentType contentType)
            throws InvalidContentTypeException, IOException {
        Relationship rel = rels.getRelationship(id);
        // A relationship of another type counts as not found.
        if (rel == null || (type != null && !type.equals(rel.type))) {
            return null;
        }
        return open(rels, rel, contentType);
    }

    private InputStream open(Relationships rels, Relationship rel, ContentType contentType)
            throws InvalidContentTypeException, IOException {
        // A target outside the package has no part to open, so it gives null.
        if (rel.targetMode == ST_TargetMode.External) {
            return null;
        }
        String path = entryName(rel.resolveTarget(rels).getPath());
        // The content-type lookup takes the part name with its leading slash, so
        // "ppt/slides/slide1.xml" is looked up as "/ppt/slides/slide1.xml".
        if (contentType != null && !contentType.equals(contentTypes.getContentType("/" + path))) {
            throw new InvalidContentTypeException("part " + path + " is not " + contentType);
        }
        // A part named in the relationships but missing from the zip gives null here.
        return getPart(path);
    }
}
