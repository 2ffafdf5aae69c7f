/*
 * Marks the bottom-right corner cell (seCell) as the table style element being read. It stores a
 * new, empty TableStyleContext under that element in the reader's temporary table style, replacing
 * any context stored before under the same element.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;

/**
 * extract the tblStyle/seCell element
 */
final class SouthEastCellStyleHandler extends TableStyleElementHandler {

    public SouthEastCellStyleHandler(final String localName, final TableStyleElementHandler parentHandler
            , final TableStyleReader styleReader) {
        
        super(localName, parentHandler, styleReader);
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public final void onStart(final Attributes attrs) {
        
        reader.currentElement = TableStyleElement.SouthEast_Cell;
        
        final TableStyleContext tableStyleContext = new TableStyleContext();
        reader.temporaryTableStyle.putTableStyleContext(
                TableStyleElement.SouthEast_Cell, tableStyleContext);
    }
}
