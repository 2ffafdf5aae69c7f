/*
 * Medium 4 style whose grid lines, tinted fills and bands all use the theme's "accent2" scheme
 * color instead of "dk1".
 */
package com.tf.show.doc.table.style.template.medium;

import com.tf.drawing.ColorSchemeKey;
import com.tf.show.doc.ShowDocument;

/**
* TableStyle_Medium4_Accent2
*/
public class TableStyle_Medium4_Accent2 extends TableStyle_Medium4 {

  public TableStyle_Medium4_Accent2(ShowDocument doc) {
    super(doc);
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected ColorSchemeKey getMainColor() {
    return ColorSchemeKey.fromName("accent2");
  }

}
