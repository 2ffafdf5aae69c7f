/*
 * Holds the reader state shared by format-code parsers; readLength moves the buffer to one
 * section's start and records its end in endOffset.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.format.parser.StringBinaryBuffer;
import java.security.InvalidParameterException;

class FormatReaderBase
{
  protected StringBinaryBuffer reader;
  protected int endOffset;
  protected boolean flag;
  protected int level;
  final CellFormatTable owner;
  
  private FormatReaderBase(CellFormatTable table)
  {
    owner = table;
    reader = new StringBinaryBuffer();
    level = 0;
  }
  
  FormatReaderBase(CellFormatTable table, byte unused)
  {
    this(table);
  }
  
  /**
   * Section n's start offset is the unsigned short 2n bytes on from the current position, with the
   * skip capped at 6; its end is the next entry, or the buffer capacity for the last section.
   * section must be below sectionCount, else InvalidParameterException is thrown.
   */
  protected final void readLength(int sectionCount, int section)
  {
    if (sectionCount <= section) {
      throw new InvalidParameterException();
    }
    level = section;
    if (section != 0) {
      if (section == 1) {
        reader.skip(2);
      } else if (section == 2) {
        reader.skip(4);
      } else {
        reader.skip(6);
      }
    }
    int start = reader.readUnsignedShort();
    if (sectionCount - 1 == section) {
      endOffset = reader.capacity();
    } else {
      endOffset = reader.readUnsignedShort();
    }
    reader.position = start;
  }
}
