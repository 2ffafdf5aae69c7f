/*
 * Applies a preset dash style to one border line of the table style being read. onStart converts
 * the val attribute with STPresetLineDashVal.getValue, then picks the border from the grandparent
 * handler's local name (top, bottom, left, right, tl2br, tr2bl, insideH or insideV) and sets the
 * dash on that border's line context in the reader's shared TableStyleContext. The direct parent
 * is not inspected, and a grandparent with any other name leaves every line context unchanged
 * without logging.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;
import com.tf.show.doc.table.type.STPresetLineDashVal;

import org.xml.sax.Attributes;

final class LineDashHandler extends TableStyleElementHandler {
    public LineDashHandler(String localName, TableStyleElementHandler parentHandler,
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
        // The value is converted once before the branch, and exactly one border, or none, receives
        // it per element.
        STPresetLineDashVal value = STPresetLineDashVal.getValue(attrs.getValue("val"));
        if (this.parentHandler.parentHandler.localName.equals("top")) {
            this.reader.getTableStyleContext().getLineContext(TableStyleBorderType.TopBorder)
                    .setLineDashVal(value);
        } else if (this.parentHandler.parentHandler.localName.equals("bottom")) {
            this.reader.getTableStyleContext().getLineContext(TableStyleBorderType.BottomBorder)
                    .setLineDashVal(value);
        } else if (this.parentHandler.parentHandler.localName.equals("left")) {
            this.reader.getTableStyleContext().getLineContext(TableStyleBorderType.LeftBorder)
                    .setLineDashVal(value);
        } else if (this.parentHandler.parentHandler.localName.equals("right")) {
            this.reader.getTableStyleContext().getLineContext(TableStyleBorderType.RightBorder)
                    .setLineDashVal(value);
        } else if (this.parentHandler.parentHandler.localName.equals("tl2br")) {
            this.reader.getTableStyleContext().getLineContext(
                    TableStyleBorderType.TopLefttoBottomRightBorder).setLineDashVal(value);
        } else if (this.parentHandler.parentHandler.localName.equals("tr2bl")) {
            this.reader.getTableStyleContext().getLineContext(
                    TableStyleBorderType.TopRighttoBottomLeftBorder).setLineDashVal(value);
        } else if (this.parentHandler.parentHandler.localName.equals("insideH")) {
            this.reader.getTableStyleContext().getLineContext(
                    TableStyleBorderType.InsideHorizontalBorder).setLineDashVal(value);
        } else if (this.parentHandler.parentHandler.localName.equals("insideV")) {
            this.reader.getTableStyleContext().getLineContext(TableStyleBorderType.InsideVerticalBorder)
                    .setLineDashVal(value);
        }
    }
}
