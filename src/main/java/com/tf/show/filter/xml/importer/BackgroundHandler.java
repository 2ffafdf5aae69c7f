/*
 * Sets shade-to-title on the current slide's background shape when the element has
 * shadeToTitle="1". Any other value, or no attribute, leaves the background unchanged.
 */
package com.tf.show.filter.xml.importer;

import com.tf.show.doc.drawingmodel.ShowAutoShape;

import org.xml.sax.Attributes;

final class BackgroundHandler extends ElementHandler {
    
    BackgroundHandler(PptxSlideHandler h) {
        super(h, new String[]{"bg"});
    }
    
  @Override
  public final void onStart(String uri, Attributes atts) {
    String shadeToTitle = atts.getValue("shadeToTitle");
    if (shadeToTitle != null && shadeToTitle.equals("1")) {
    	ShowAutoShape background = (ShowAutoShape)context.currentSlide.getBackground();
    	background.setShadeToTitle(true);
    }
  }
  
}
