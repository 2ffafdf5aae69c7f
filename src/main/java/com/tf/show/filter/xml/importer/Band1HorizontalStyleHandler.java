/*
 * Marks the first horizontal band (band1H) as the table style element being read. It stores a new,
 * empty TableStyleContext under that element in the reader's temporary table style, so every
 * band1H start begins from a fresh context.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;

/**
 * extract the tblStyle/band1H element
 */
final class Band1HorizontalStyleHandler extends TableStyleElementHandler {

    public Band1HorizontalStyleHandler(final String localName, final TableStyleElementHandler parentHandler
            , final TableStyleReader styleReader) {
        
        super(localName, parentHandler, styleReader);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void onStart(final Attributes attrs) {
        
        reader.currentElement = TableStyleElement.Band_1_Horizontal;
        
        // A new context is created on each start. A repeated band1H element therefore replaces the
        // earlier context under the same key rather than adding to it.
        final TableStyleContext tableStyleContext = new TableStyleContext();
        reader.temporaryTableStyle.putTableStyleContext(
                TableStyleElement.Band_1_Horizontal, tableStyleContext);
    }
}
