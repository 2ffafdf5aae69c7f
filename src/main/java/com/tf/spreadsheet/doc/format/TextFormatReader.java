/*
 * Renders cell text through the text section of a binary format code. extractText resets the
 * inherited locale, symbols and output, picks a section from the section count and header bit 1,
 * then walks its tokens: tokens 0 and 1 insert the cell text, tokens 2 to 6 abandon formatting and
 * return the text as is, and the rest go to appendCode and appendFillCode.
 */
package com.tf.spreadsheet.doc.format;

import com.tf.spreadsheet.doc.format.parser.StringBinaryBuffer;

final class TextFormatReader
  extends FormatCodeTranslator
{
  final CellFormatTable formatTable;
  
  public TextFormatReader(CellFormatTable table)
  {
    super(table);
    formatTable = table;
  }
  
  public final char[] extractText(byte[] data, String text)
  {
    char[] chars = null;
    try
    {
      localeCode = "";
      currentLocale = CellFormatTable.defaultLocale;
      currentSymbols = CellFormatTable.localeDateSymbols;
      defaultSymbols = CellFormatTable.usDateSymbols;
      output = new StringBuffer();
      reader.wrap(data);
      byte header = reader.readByte();
      int appended = 0;
      byte sectionCount = reader.readByte();
      // One section reads section 0, four read section 3, and three or two read their last section
      // when header bit 1 is set, else section 0; three sections with bit 1 read section 2.
      if (sectionCount == 1)
      {
        readLength(sectionCount, 0);
      }
      else if (sectionCount == 4)
      {
        readLength(sectionCount, 3);
      }
      else if (sectionCount == 3)
      {
        if (StringBinaryBuffer.isBit1(header)) {
          readLength(sectionCount, 2);
        } else {
          readLength(sectionCount, 0);
        }
      }
      else if (sectionCount == 2) {
        if (StringBinaryBuffer.isBit1(header)) {
          readLength(sectionCount, 1);
        } else {
          readLength(sectionCount, 0);
        }
      }
      while (reader.position < endOffset)
      {
        byte token = reader.readByte();
        if (token == 0)
        {
          output.append(text);
          appended = 1;
        }
        else if (token == 1)
        {
          output.append(text);
          appended = 1;
        }
        else if ((token == 2) || (token == 4) || (token == 3) || (token == 5))
        {
          return text.toCharArray();
        }
        else if (token == 6)
        {
          return text.toCharArray();
        }
        else
        {
          appendCode(token);
        }
      }
      chars = new char[output.length()];
      // Without a token 0 or 1 the plain text is returned and any appended literals are dropped;
      // an empty result arises only when text is empty.
      if (appended == 0) {
        return text.toCharArray();
      } else if (chars.length == 0) {
        return chars;
      }
      output.getChars(0, chars.length, chars, 0);
      return chars;
    }
    catch (Exception e)
    {
      // Any exception, including FormatException from an unknown token, makes the result null.
      chars = null;
    }
    return chars;
  }
  
  @Override
  protected final void appendCode(byte token)
  {
    if (token == 39)
    {
      // Token 39 copies one literal character.
      output.append(reader.readChar());
    }
    else
    {
      int count;
      if (token == 43)
      {
        // Token 43 copies a counted string; tokens 44, 45 and 46 read their payloads only to move
        // past them.
        count = reader.readCompressedInt();
        output.append(reader.readString(count));
      }
      else if (token == 44)
      {
        count = reader.readCompressedInt();
        reader.readString(count);
      }
      else if (token == 45)
      {
        count = reader.readCompressedInt();
        if (count == 0) {
          reader.readString(reader.readCompressedInt());
        } else {
          for (int j = 0; j < count; j++) {
            reader.readChar();
          }
          count = reader.readCompressedInt();
          reader.skip(count * 2);
        }
      }
      else if (token == 46)
      {
        count = reader.readCompressedInt();
        reader.readString(count);
      }
      else if (token == 47)
      {
        skipByte();
      }
      else
      {
        appendFillCode(token);
      }
    }
  }
  
  @Override
  protected final void appendFillCode(byte token)
  {
    if (token == 42) {
      reader.readChar();
    } else if (token == 41) {
      reader.readChar();
    } else if (token == 40) {
      int value = reader.readInt();
      // A marker pair of U+FFFF and 'c' is followed by the int's high and low 16 bits as chars, so
      // 65538 becomes chars 1 and 2.
      output.append('\uFFFF');
      output.append('c');
      output.append((char)(value >> 16 & 0xFFFF));
      output.append((char)(value & 0xFFFF));
    } else {
      throw new FormatException();
    }
  }
}
