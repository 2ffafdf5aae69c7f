package com.tf.show.filter.xml.importer;

import org.xml.sax.Attributes;

final class CommonSlideDataHandler extends ElementHandler {
    
  CommonSlideDataHandler(PptxSlideHandler h) {
    super(h, new String[]{"cSld"});
  }
    
  @Override
  public final void onStart(String uri, Attributes atts) {
    // A bg element marks the slide background as not linked.
    context.currentSlide.setBackgroundLinked(false);
  }
  
}
