/*
 * Builds the code-to-CID tree of an encoding CMap in one of two ways: empty for the identity maps,
 * or by parsing a CMap program whose cidrange and cidchar entries addRange writes into the tree.
 * Parsing reads objects one after another and acts only on /WMode and the two section markers, so
 * every other object is passed over.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * An encoding CMap of a composite font: maps the byte sequences of a string to CIDs. codeTree
 * is a tree of 256-entry Object arrays, walked one byte at a time, whose leaves are Integer
 * CIDs. writingMode is 0 for horizontal and 1 for vertical text.
 */
final class EncodingCMap
{
  String collection;
  String name;
  /**
   * Null until addRange first runs; identity leaves it null.
   */
  Object[] codeTree;
  int writingMode;

  EncodingCMap(String collection, String name)
  {
    this.collection = collection;
    this.name = name;
  }

  /** Identity-H or Identity-V: two-byte codes that are their own CIDs. */
  static EncodingCMap identity(String collection, int writingMode)
  {
    // The name depends only on writingMode: 0 gives Identity-H and any other value Identity-V,
    // while writingMode itself is stored as given.
    EncodingCMap cmap = new EncodingCMap(collection, writingMode == 0 ? "Identity-H" : "Identity-V");
    cmap.writingMode = writingMode;
    cmap.codeTree = null;
    return cmap;
  }

  /** Maps every code from low to high, of nBytes bytes, to consecutive CIDs from cid. */
  final void addRange(int low, int high, int nBytes, int cid)
  {
    if (this.codeTree == null)
      this.codeTree = new Object[256];
    // cid rises along with code, so low 0x20, high 0x22 and cid 1 map 0x20, 0x21 and 0x22 to 1, 2
    // and 3; a high below low writes nothing.
    for (int code = low; code <= high; code++, cid++)
    {
      Object[] node = this.codeTree;
      // Walks the leading nBytes-1 bytes, highest first, and makes any missing 256-entry node; a
      // leaf already in such a slot is replaced by a node. For code 0x8140 with nBytes 2, the walk
      // takes byte 0x81 and the leaf goes at 0x40.
      for (int b = nBytes - 1; b > 0; b--)
      {
        int byteValue = (code >> (8 * b)) & 0xFF;
        if (!(node[byteValue] instanceof Object[]))
          node[byteValue] = new Object[256];
        node = (Object[]) node[byteValue];
      }
      // A one-byte code skips the walk and lands directly in the root array.
      node[code & 0xFF] = Integer.valueOf(cid);
    }
  }

  /** Reads a CMap program: /WMode, cidrange and cidchar sections; usecmap is not followed. */
  static EncodingCMap parse(String collection, byte[] data)
  {
    EncodingCMap cmap = new EncodingCMap(collection, null);
    PdfParser parser = new PdfParser(null, new ObjectLexer(null, new MemoryStream(data, 0, data.length, null)), false);
    while (true)
    {
      Object obj = parser.nextObject();
      // Stops only when no object comes back and the lexer is at its end.
      if (obj == null && parser.token.type == ObjectLexer.EOF)
        break;
      if (obj == "/WMode")
      {
        Object mode = parser.nextObject();
        if (mode instanceof Integer)
          cmap.writingMode = ((Integer) mode).intValue();
      }
      else if (obj == "begincidrange")
      {
        while (true)
        {
          // A section runs until an object that isn't a string, normally endcidrange, which is
          // consumed here; a triple whose high code or CID has the wrong type is dropped.
          Object lo = parser.nextObject();
          if (!(lo instanceof PDFString))
            break;
          Object hi = parser.nextObject();
          Object cid = parser.nextObject();
          if (hi instanceof PDFString && cid instanceof Integer)
          {
            String low = ((PDFString) lo).value;
            // The byte count of every code in the range is taken from the length of the low code's
            // string.
            cmap.addRange(CMap.toCode(low), CMap.toCode(((PDFString) hi).value), low.length(), ((Integer) cid).intValue());
          }
        }
      }
      else if (obj == "begincidchar")
      {
        while (true)
        {
          Object code = parser.nextObject();
          if (!(code instanceof PDFString))
            break;
          Object cid = parser.nextObject();
          if (cid instanceof Integer)
          {
            String s = ((PDFString) code).value;
            cmap.addRange(CMap.toCode(s), CMap.toCode(s), s.length(), ((Integer) cid).intValue());
          }
        }
      }
    }
    return cmap;
  }
}
