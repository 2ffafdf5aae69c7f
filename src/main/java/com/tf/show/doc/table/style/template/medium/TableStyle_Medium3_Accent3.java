/*
 * Medium 3 style that changes only the first row and the first and last column fills to the
 * theme's "accent3" scheme color.
 */
package com.tf.show.doc.table.style.template.medium;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.ShowDocument;

/**
* TableStyle_Medium3_Accent3
*/
public class TableStyle_Medium3_Accent3 extends TableStyle_Medium3 {
  
  public TableStyle_Medium3_Accent3(ShowDocument doc) {
    super(doc);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected ColorSchemeKey getMainColor() {
    return ColorSchemeKey.fromName("accent3");
  }

}
