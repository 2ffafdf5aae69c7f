package com.tf.show.filter.xml.importer;

/**
 * Registered for embeddedFont's bold child with no behavior of its own.
 */
final class EmbeddedFontHandler4 extends ElementHandler {
    
  EmbeddedFontHandler4(PptxSlideHandler h) {
    super(h, new String[]{"embeddedFont"});
  }
  
}
