package com.tf.show.filter.xml.importer;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;

/**
 * <p style="font-kor:맑은 고딕; color:red;">Handler for the south-west cell of a table style</p>
 * 
 */
final class SouthWestCellHandler extends TableStyleElementHandler {

    /**
     * Create Handler for SouthWestCell element
     */
    public SouthWestCellHandler(String localName, TableStyleElementHandler parentHandler, TableStyleReader styleReader) {
        super(localName, parentHandler, styleReader);
    }
    
    @Override
    public final void onStart(Attributes attributes) {
        // Makes the south-west cell the target for the style content read next, starting from an
        // empty context that replaces any earlier one.
        reader.currentElement = TableStyleElement.SouthWest_Cell;
        reader.temporaryTableStyle.putTableStyleContext(TableStyleElement.SouthWest_Cell, new TableStyleContext());
    }
}
