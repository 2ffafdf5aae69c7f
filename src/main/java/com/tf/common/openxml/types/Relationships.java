/*
 * Stores the relationships of one .rels part in a map keyed by Id, along with the part's URI. Type
 * lookups compare type URIs as strings, ignoring case. They walk the map in HashMap order, so the
 * result order is not fixed. Several Ids may share one Relationship object when the parser merges
 * identical entries.
 */
package com.tf.common.openxml.types;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class Relationships {

    public HashMap byId = new HashMap();
    /**
     * Package-private so Relationship.resolveTarget can read it; it holds the location passed to
     * the constructor.
     */
    URI baseUri;

    /**
     * generator
     */
    public Relationships(final URI uri) {
        super();
        this.baseUri = uri;
    }

    /**
     * @param id
     * @return Relationship
     */
    public final Relationship getRelationship(String id) {
        return (Relationship) byId.get(id);
    }

    /**
     * @param type
     * @return Relationship array, or null if none
     */
    public final Relationship[] getRelationshipsByType(final URI type) {
        // Stays null when nothing matches, so callers must check for null rather than for an empty
        // array.
        Relationship[] relArray = null;

        final Iterator iterator = byId.values().iterator();

        final ArrayList list = new ArrayList();
        Relationship rel;
        String relType;

        while (iterator.hasNext()) {
            rel = (Relationship) iterator.next();

            relType = rel.type.toString();

            if (relType.equalsIgnoreCase(type.toString())) {
                list.add(rel);
            }
        }

        if (list.size() > 0) {
            final int count = list.size();
            relArray = new Relationship[count];
            list.toArray(relArray);

        }

        return relArray;
    }

    /**
     * @param type
     * @return Relationship
     */
    public final Relationship findFirstByType(final URI type) {

        Relationship relation = null;

        // HashMap order is unspecified, so "first" means the first match met during iteration, not
        // the first in the file.
        final Iterator iterator = byId.values().iterator();

        String relType;

        while (iterator.hasNext()) {
            relation = (Relationship) iterator.next();

            relType = relation.type.toString();

            if (relType.equalsIgnoreCase(type.toString())) {
                return relation;
            }
        }

        // Reset so a search with no match returns null instead of the last entry visited.
        relation = null;

        return relation;
    }

    /**
     * 리레이션십 전체를 리턴한다.
     */
    public final Relationship[] getAll() {
        // A Relationship shared by several Ids appears once for each Id.
        final Relationship[] relArray = new Relationship[byId.size()];
        byId.values().toArray(relArray); // return an array of
        // values
        return relArray;
    }

    /**
     * 디버깅을 위한 tostring
     */
    public final String toString() {

        final StringBuffer sb = new StringBuffer();

        sb.append("[Relationships : " + baseUri + "]\n");

        final Iterator iterator = byId.keySet().iterator();

        Object obj;

        while (iterator.hasNext()) {
            obj = iterator.next();
            sb.append("\t" + byId.get(obj) + "\n");
        }

        return sb.toString();
    }
}
