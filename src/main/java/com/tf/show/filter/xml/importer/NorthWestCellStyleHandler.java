/*
 * When a north-west cell style element starts, the shared TableStyleReader is pointed at that cell
 * element and given a new, empty style context for it.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;

final class NorthWestCellStyleHandler extends TableStyleElementHandler {

    public NorthWestCellStyleHandler(String name, TableStyleElementHandler extendedTypeHandler, TableStyleReader reader) {
        super(name, extendedTypeHandler, reader);
    }

    @Override
    public final void onStart(Attributes attributes) {
        // currentElement stays NorthWest_Cell until another handler changes it; the next line
        // stores a fresh TableStyleContext under the same element.
        reader.currentElement = TableStyleElement.NorthWest_Cell;
        reader.temporaryTableStyle.putTableStyleContext(TableStyleElement.NorthWest_Cell, new TableStyleContext());
    }
}
