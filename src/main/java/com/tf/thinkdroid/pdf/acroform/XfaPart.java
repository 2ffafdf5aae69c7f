package com.tf.thinkdroid.pdf.acroform;

/**
 * One XFA packet: its name, its stream and, for packets read from an array, the object reference.
 */
public final class XfaPart {
    PdfString key;
    PdfStream value;
    /**
     * Null for packets split out of a single XFA stream.
     */
    public PdfReference info;
    
    /**
     * Creates an XFA part from its packet name, stream and object reference.
     */
    XfaPart(PdfString okey, PdfStream ostream, PdfReference oinfo) {
      key = okey;
      value = ostream;
      info = oinfo;
    }
  }
