/*
 * When the element starts, makes Band_1_Vertical the reader's current table style element and puts
 * a new TableStyleContext for it into the reader's temporary table style. Both writes change
 * reader state that other element handlers share.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;

final class TableStyleBand1VerticalHandler extends TableStyleElementHandler {
    
  public TableStyleBand1VerticalHandler(String key, TableStyleElementHandler parent, TableStyleReader reader) {
    super(key, parent, reader);
  }

  /** start */
  @Override
  public final void onStart(Attributes atts) {
    reader.currentElement = TableStyleElement.Band_1_Vertical;
    reader.temporaryTableStyle.putTableStyleContext(TableStyleElement.Band_1_Vertical, new TableStyleContext());
  }
}
