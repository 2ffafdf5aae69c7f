/*
 * Copies the name attribute onto the slide being read. Nothing is set when there is no name or no
 * current slide, or when the slide is a master, so masters keep their own name.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.Slide;

import org.xml.sax.Attributes;

final class SlideNameHandler extends ElementHandler {

    SlideNameHandler(PptxSlideHandler h) {
        super(h, new String[]{"handoutMaster", "notes", "notesMaster", "sld", "sldLayout", "sldMaster"});
    }
    
  @Override
  public final void onStart(String uri, Attributes atts) {
    String name = atts.getValue("name");
    if (name != null) {
      Slide slide = context.currentSlide; 
      if (slide != null) {
        if (!slide.isMaster()) {
          slide.setName(name);
        }
      }
    }
  }
}
