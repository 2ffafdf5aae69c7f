package com.tf.show.filter.xml.importer;

/**
 * Registered for the custom show list (custShowLst) with no behavior of its own.
 */
final class PresentationHandler4 extends ElementHandler {
    
  PresentationHandler4(PptxSlideHandler h) {
    super(h, new String[]{"presentation"});
  }

}
