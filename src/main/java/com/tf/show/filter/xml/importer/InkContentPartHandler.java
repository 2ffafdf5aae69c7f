/*
 * Handles a contentPart element by looking up its r:id relationship in the current part. It sets
 * the context's nestedFlag when the target path contains "ink". Without an r:id or a target URI,
 * nothing changes.
 */
package com.tf.show.filter.xml.importer;

import com.tf.common.openxml.types.Relationships;

import java.net.URI;

import org.xml.sax.Attributes;

final class InkContentPartHandler extends ElementHandler {
    
  InkContentPartHandler(PptxSlideHandler h) {
    super(h, new String[]{"contentPart"});
  }
  
  @Override
  public final void onStart(String uri, Attributes atts) {
    String relId = atts.getValue("r:id");
    if (relId != null) {
      Relationships rels = context.pptxHandler.getCurrentPart();
      URI inkURI = rels.getRelationship(relId).target;
      if (inkURI != null) {
        String name = inkURI.getPath();
        if (name != null && name.contains("ink")) {
          context.nestedFlag = true;
        }
      }
    }
  }
  
}
