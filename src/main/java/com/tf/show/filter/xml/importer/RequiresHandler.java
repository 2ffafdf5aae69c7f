/*
 * Sets the context's inGroupFlag when the Requires attribute is exactly p14 or hp and LockSettings
 * reports that it is enabled. Otherwise the flag keeps its current value.
 */
package com.tf.show.filter.xml.importer;

import com.tf.common.util.LockSettings;

import org.xml.sax.Attributes;

final class RequiresHandler extends ElementHandler {
  RequiresHandler(PptxSlideHandler h) {
    super(h, new String[]{"sld", "sldLayout", "sldMaster"});
  }

  @Override
  public final void onStart(String uri, Attributes atts) {

    String value = atts.getValue("Requires");

    if (value != null && (value.equals("p14") || value.equals("hp"))) {
      if (LockSettings.isEnabled()) {
        context.inGroupFlag = true;
      }
    }
  }

}
