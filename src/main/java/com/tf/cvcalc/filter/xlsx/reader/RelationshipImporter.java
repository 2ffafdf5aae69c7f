/*
 * Parses the .rels file at a given archive path with RelationshipParser and keeps the result for
 * the part importer. doImport must run before getRelationships, which returns null until then.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.common.openxml.handler.RelationshipParser;
import com.tf.common.openxml.types.Relationships;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;

/**
 * Reads a part's .rels file into the Relationships the part's importer resolves related parts
 * with.
 */
class RelationshipImporter implements PartImporter {

    private final CachedZipFile archive;
    private final String path;
    private Relationships relationships;

    /**
     * Construction only records where to read; the parse itself is deferred to doImport.
     */
    RelationshipImporter(XMLPartImporter parent, CachedZipFile archive, String path, DocumentSession session) {
        this.archive = archive;
        this.path = path;
    }

    public boolean doImport() {
        relationships = new RelationshipParser().parse(archive, path);
        // A null parse result is reported as failure.
        return relationships != null;
    }

    public Relationships getRelationships() {
        return relationships;
    }
}
