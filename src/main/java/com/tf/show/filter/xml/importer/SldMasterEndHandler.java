package com.tf.show.filter.xml.importer;

/**
 * Applies the master text styles once the whole txStyles element has been read.
 */
final class SldMasterEndHandler extends ElementHandler {
    
    SldMasterEndHandler(PptxSlideHandler h) {
        super(h, new String[]{"sldMaster"});
    }
    
  /** end */
  @Override
  public final void onEnd(String uri) {
      context.applyMasterTextStyles();
  }
  
}
