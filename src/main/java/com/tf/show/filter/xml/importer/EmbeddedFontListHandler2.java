package com.tf.show.filter.xml.importer;

/**
 * Registered for embeddedFont's boldItalic child with no behavior of its own.
 */
final class EmbeddedFontListHandler2 extends ElementHandler {
    
  EmbeddedFontListHandler2(PptxSlideHandler h) {
    super(h, new String[]{"embeddedFont"});
  }
  
}
