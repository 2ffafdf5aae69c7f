/*
 * When the element starts, makes Whole_Table the reader's current table style element and puts a
 * new TableStyleContext for it into the reader's temporary table style. Both writes change reader
 * state that other element handlers share.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;

import org.xml.sax.Attributes;

final class WholeTableStyleHandler extends TableStyleElementHandler {
    
  public WholeTableStyleHandler(String key, TableStyleElementHandler parent, TableStyleReader reader) {
    super(key, parent, reader);
  }

  /** start */
  @Override
  public final void onStart(Attributes atts) {
        
    reader.currentElement = TableStyleElement.Whole_Table;
    reader.temporaryTableStyle.putTableStyleContext(TableStyleElement.Whole_Table, new TableStyleContext());
  }
}
