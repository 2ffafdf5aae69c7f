/*
 * Classifies a binary format code by its first section: readFormatType walks the tokens until one
 * fixes the kind and returns a fixed int code for that kind.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.format.parser.StringBinaryBuffer;

final class FormatTypeParser
  extends FormatReaderBase
{
  final CellFormatTable formatTable;
  
  private FormatTypeParser(CellFormatTable table)
  {
    super(table, (byte)0);
    formatTable = table;
  }
  
  FormatTypeParser(CellFormatTable table, byte unused)
  {
    this(table);
  }
  
  protected final int readFormatType(byte[] data)
  {
    // Returned unchanged when no deciding token appears before the section end, a 0 token, or an
    // exception.
    int type = 16777216;
    try
    {
      reader.wrap(data);
      // Skips the header byte; the next byte is the section count.
      reader.readByte();
      readLength(reader.readByte(), 0);
      while (reader.position < endOffset)
      {
        byte token = reader.readByte();
        if (token == 0) {
          break;
        }
        if (token == 5)
        {
          // Bits 1 and 2 of the next byte choose among four codes: bit 1 gives 67108865, or
          // 67108868 when bit 2 is also set; bit 2 alone gives 67108866; neither gives 67108864.
          byte flags = reader.readByte();
          boolean bit1 = StringBinaryBuffer.isBit1(flags);
          boolean bit2 = StringBinaryBuffer.isBit2(flags);
          type = 67108864;
          if (bit1)
          {
            type = bit2 ? 67108868 : 67108865;
            break;
          }
          if (bit2) {
            type = 67108866;
          }
          break;
        }
        if (token == 2)
        {
          // Tokens 2 and 4 read one more byte whose bit 0 picks between two codes.
          type = StringBinaryBuffer.isBit0(reader.readByte()) ? 33685248 : 33619968;
          break;
        }
        if (token == 3)
        {
          type = 50266112;
          break;
        }
        if (token == 4)
        {
          type = StringBinaryBuffer.isBit0(reader.readByte()) ? 33881856 : 33816576;
          break;
        }
        if (token == 1)
        {
          type = 134217728;
          break;
        }
        // The remaining cases skip each non-deciding token's payload so the scan stays aligned: 9
        // bytes, counted runs of 2-byte units led by a compressed int (two runs for 45), or 1, 2
        // or 4 bytes; any other token has no payload.
        if (token == 6)
        {
          reader.skip(9);
        }
        else if (token == 43)
        {
          int count = reader.readCompressedInt();
          reader.skip(count * 2);
        }
        else if (token == 44)
        {
          int count = reader.readCompressedInt();
          reader.skip(count * 2);
        }
        else if (token == 45)
        {
          int count = reader.readCompressedInt();
          reader.skip(count * 2);
          count = reader.readCompressedInt();
          reader.skip(count * 2);
        }
        else if (token == 46)
        {
          int count = reader.readCompressedInt();
          reader.skip(count * 2);
        }
        else if (token == 47)
        {
          reader.skip(1);
        }
        else if (token == 42)
        {
          reader.skip(2);
        }
        else if (token == 41)
        {
          reader.skip(2);
        }
        else if (token == 40)
        {
          reader.skip(4);
        }
      }
    }
    catch (Exception e) {}
    return type;
  }
}
