/*
 * Holds one relationship's part id and target URI, as stored in the context's unusedRelations map
 * and read back when orphan slides are parsed.
 */
package com.tf.show.filter.xml.importer;

import java.net.URI;

/**
 * A class for the entry of relations
 * 
 *
 */
final class RelEntry {
    
    final PptxSlideHandler owner;
    
    public String partName;
    
    public URI target;
    
    RelEntry(PptxSlideHandler handler, String partName, URI target) {
        
        this.owner = handler;
        
        this.partName = partName;
        this.target = target;
    }
}
