/*
 * Reads a saturation modulation for a table style fill and stores it as TableStyleContext.satMod
 * when the element sits under fill, either directly two levels up or through solidFill; other
 * placements are logged.
 */
package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

final class SatModHandler extends TableStyleElementHandler {
    public SatModHandler(String localName, TableStyleElementHandler parentHandler,
            TableStyleReader reader) {
        super(localName, parentHandler, reader);
    }
    /**
     * {@inheritDoc}
     * 
     * @see com.tf.show.filter.xml.importer.TableStyleElementHandler#onStart(org.xml.sax.Attributes)
     */
    @Override
    public final void onStart(Attributes attrs) {
        // val is divided by 100000, so 120000 becomes 1.2F and 50000 becomes 0.5F.
        Float f = Float.valueOf(attrs.getValue("val")) / 100000.0F;
        
        if (this.parentHandler.parentHandler.localName.equals("solidFill")) {
            if (this.parentHandler.parentHandler.parentHandler.localName.equals("fill")) {
                this.reader.getTableStyleContext().satMod = f;
            } else {
                logElement();
            }
        } else if (this.parentHandler.parentHandler.localName.equals("fill")) {
            this.reader.getTableStyleContext().satMod = f;
        } else {
            logElement();
        }
    }
}
