/*
 * Passes presentationPr to the base handler, with no behavior added.
 */
package com.tf.show.filter.xml.importer;

final class PresentationPropertiesHandler3 extends ElementHandler {
    
  PresentationPropertiesHandler3(PptxSlideHandler h) {
    super(h, new String[]{"presentationPr"});
  }
  
}
