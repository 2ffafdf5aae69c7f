/*
 * Passes presentationPr to the base handler and adds no behavior.
 */
package com.tf.show.filter.xml.importer;

final class PresentationPrHandler2 extends ElementHandler {
    
  PresentationPrHandler2(PptxSlideHandler h) {
    super(h, new String[]{"presentationPr"});
  }
  
}
