/*
 * Switches the slide show settings to browse mode and stores showScrollbar, which is true when
 * ShowAttributeUtil gets no value for it. context.slideShowSettings must already be set when the
 * element arrives.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.SlideShowSettings;

import org.xml.sax.Attributes;

final class ShowPrHandler2 extends ElementHandler {
    
  ShowPrHandler2(PptxSlideHandler h) {
    super(h, new String[]{"showPr"});
  }
  
  @Override
  public final void onStart(String uri, Attributes atts) {
    SlideShowSettings showSettings = context.slideShowSettings;
    showSettings.setShowType(SlideShowSettings.ShowType.BROWSE);
    Boolean showScrollbar = ShowAttributeUtil.parseBoolean(atts.getValue("showScrollbar"), Boolean.TRUE);
    showSettings.setBrowseShowScrollbar(showScrollbar);
  }
}
