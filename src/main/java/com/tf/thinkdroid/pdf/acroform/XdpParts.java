package com.tf.thinkdroid.pdf.acroform;

import org.w3c.dom.Document;

/**
 * Groups the header, datasets and footer packets and the document parsed from them.
 */
final class XdpParts {

  Document document;
  
  XfaPart header;
  XfaPart dataset;
  XfaPart footer;
  
  /**
   * The XFA document that created this object.
   */
  final XfaDocument owner;
  
  /**
   * Create an object that maintains the XDP document parts and data. 
   * 
   * @param parent the parent XFA document that is the creator of this object
   */
  XdpParts(XfaDocument parent) {
    owner = parent;
  }
  
}
