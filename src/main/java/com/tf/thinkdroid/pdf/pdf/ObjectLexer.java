/*
 * Turns a stream's bytes into tokens one at a time. nextToken skips white space and comments,
 * records where the token starts, then picks a reader by the first byte: numbers, literal strings,
 * names, hex strings, delimiters or bare words. Every token comes back as a new PdfNumber whose
 * type field is one of the constants and whose value, intValue or floatValue carries the content.
 * The lexer shares the stream's read position with its caller, so getPosition, setPosition and
 * tokenStart all use the same offsets. A null stream reads as an immediate end of data.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Splits the bytes of a stream into the tokens of the file format: integers, reals, literal and
 * hexadecimal strings, names (interned, with their leading '/'), and keywords (interned:
 * "obj", "R", "[", "<<", operators of content streams and so on). Comments are skipped.
 */
final class ObjectLexer
{
  static final int EOF = 0;
  static final int INTEGER = 1;
  static final int REAL = 2;
  static final int STRING = 3;
  static final int NAME = 4;
  static final int KEYWORD = 5;

  private final PdfXrefTable xref;
  private final PdfStream stream;
  /** Offset in the stream at which the last token read begins. */
  int tokenStart;

  ObjectLexer(PdfXrefTable xref, PdfStream stream)
  {
    this.xref = xref;
    this.stream = stream;
    // Rewinding here means lexing always begins at the stream's start, wherever its position was
    // left.
    if (stream != null)
      stream.reset();
  }

  final PdfStream getStream()
  {
    return this.stream;
  }

  static boolean isWhitespace(int c)
  {
    // NUL counts as white space along with the usual five characters.
    return c == ' ' || c == '\t' || c == '\r' || c == '\n' || c == '\f' || c == 0;
  }

  static boolean isDelimiter(int c)
  {
    return c == '(' || c == ')' || c == '<' || c == '>' || c == '[' || c == ']' || c == '{'
        || c == '}' || c == '/' || c == '%';
  }

  final int readChar()
  {
    return this.stream == null ? -1 : this.stream.read();
  }

  final int peekChar()
  {
    return this.stream == null ? -1 : this.stream.peek();
  }

  final int getPosition()
  {
    return this.stream == null ? 0 : this.stream.getPosition();
  }

  final void setPosition(int position)
  {
    this.stream.setPos(position, 0);
  }

  /** Reads the next token; at the end of the data its type is EOF. */
  final PdfNumber nextToken()
  {
    PdfNumber token = new PdfNumber();
    int c;
    // skip white space and comments
    while (true)
    {
      c = peekChar();
      if (c == -1)
      {
        // tokenStart is set even at the end of data, so callers can report the offset where
        // reading stopped.
        this.tokenStart = getPosition();
        token.type = EOF;
        return token;
      }
      if (isWhitespace(c))
      {
        readChar();
      }
      else if (c == '%')
      {
        // The '%' was only peeked, so the first read consumes it; reading then stops after the CR
        // or LF, which is consumed too.
        while (c != -1 && c != '\r' && c != '\n')
          c = readChar();
      }
      else
      {
        break;
      }
    }
    this.tokenStart = getPosition();
    c = readChar();
    // A '.' or a sign starts a number just as a digit does, so ".5", "-3" and "+.2" all reach
    // readNumber.
    if (c == '+' || c == '-' || c == '.' || (c >= '0' && c <= '9'))
    {
      readNumber(c, token);
    }
    else if (c == '(')
    {
      readLiteralString(token);
    }
    else if (c == '/')
    {
      StringBuffer name = new StringBuffer("/");
      while ((c = peekChar()) != -1 && !isWhitespace(c) && !isDelimiter(c))
      {
        readChar();
        // A '#' followed by hex digits is an escape, so "/A#20B" yields "/A B". A single hex digit
        // after '#' gives that digit's value alone, and a '#' without a hex digit is kept as it
        // is.
        if (c == '#' && isHex(peekChar()))
        {
          int high = hexValue(readChar());
          if (isHex(peekChar()))
            c = (high << 4) | hexValue(readChar());
          else
            c = high;
        }
        name.append((char) c);
      }
      token.type = NAME;
      // Interning lets callers compare names with ==, as PdfFont does with subtypes and encodings.
      token.value = name.toString().intern();
    }
    else if (c == '<')
    {
      if (peekChar() == '<')
      {
        readChar();
        token.type = KEYWORD;
        token.value = "<<";
      }
      else
      {
        readHexString(token);
      }
    }
    else if (c == '>')
    {
      // A '>' is returned as the ">>" keyword whether or not a second '>' follows.
      if (peekChar() == '>')
        readChar();
      token.type = KEYWORD;
      token.value = ">>";
    }
    else if (c == '[' || c == ']' || c == '{' || c == '}')
    {
      token.type = KEYWORD;
      token.value = String.valueOf((char) c).intern();
    }
    else if (c == ')')
    {
      token.type = KEYWORD;
      token.value = ")";
    }
    else
    {
      // Any other run of bytes up to white space or a delimiter becomes a keyword, for example
      // "obj", "R", "true" or an operator.
      StringBuffer word = new StringBuffer();
      word.append((char) c);
      while ((c = peekChar()) != -1 && !isWhitespace(c) && !isDelimiter(c))
      {
        readChar();
        word.append((char) c);
      }
      token.type = KEYWORD;
      token.value = word.toString().intern();
    }
    return token;
  }

  private void readNumber(int c, PdfNumber token)
  {
    boolean negative = false;
    boolean real = false;
    StringBuffer digits = new StringBuffer();
    if (c == '-' || c == '+')
    {
      negative = c == '-';
      // a run of signs, as in "--5", counts as one
      while ((c = peekChar()) == '-' || c == '+')
        readChar();
      // -2 marks that the first character was a sign; it must not be appended, since the sign is
      // kept in negative instead.
      c = -2;
    }
    if (c == '.')
      real = true;
    if (c != -2)
      digits.append((char) c);
    while (true)
    {
      c = peekChar();
      if (c >= '0' && c <= '9')
      {
        digits.append((char) c);
      }
      else if (c == '.' && !real)
      {
        // Only the first '.' is taken; a second one ends the number, so "1.2.3" reads as 1.2 and
        // leaves ".3" for the next token.
        real = true;
        digits.append('.');
      }
      else
      {
        break;
      }
      readChar();
    }
    String text = digits.toString();
    if (!real)
    {
      try
      {
        // A lone sign gives empty text and so the integer 0.
        long value = text.length() == 0 ? 0 : Long.parseLong(text);
        // Values above Integer.MAX_VALUE fall through to the real branch, so "3000000000" becomes
        // a REAL. Digit runs too long for a long do the same through the exception.
        if (value <= Integer.MAX_VALUE)
        {
          token.type = INTEGER;
          token.intValue = (int) (negative ? -value : value);
          return;
        }
      }
      catch (NumberFormatException e)
      {
        // too long for a long: read as a real below
      }
    }
    float value;
    if (text.equals(".") || text.length() == 0)
      value = 0.0F;
    else
      value = Float.parseFloat(text);
    token.type = REAL;
    token.floatValue = negative ? -value : value;
  }

  private void readLiteralString(PdfNumber token)
  {
    StringBuffer sb = new StringBuffer();
    // depth counts unescaped parentheses, so "(a(b)c)" returns "a(b)c" with the inner pair kept.
    int depth = 1;
    int c;
    while ((c = readChar()) != -1)
    {
      if (c == '(')
      {
        depth++;
      }
      else if (c == ')')
      {
        if (--depth == 0)
          break;
      }
      else if (c == '\\')
      {
        c = readChar();
        switch (c)
        {
        case 'n': c = '\n'; break;
        case 'r': c = '\r'; break;
        case 't': c = '\t'; break;
        case 'b': c = '\b'; break;
        case 'f': c = '\f'; break;
        // A backslash before an end of line joins the lines: the end of line, CR LF included, is
        // dropped.
        case '\r':
          if (peekChar() == '\n')
            readChar();
          continue;
        case '\n':
          continue;
        // A backslash at the end of the data adds nothing; the loop then stops on its next read.
        case -1:
          continue;
        // Any other escaped character is kept itself, so "\(" gives "(" and "\\" gives "\".
        default:
          if (c >= '0' && c <= '7')
          {
            // Up to three octal digits form one byte: "\101" gives 65, and "\501" (321) is masked
            // to 65 as well.
            int value = c - '0';
            for (int i = 0; i < 2 && (c = peekChar()) >= '0' && c <= '7'; i++)
            {
              readChar();
              value = (value << 3) + (c - '0');
            }
            c = value & 0xFF;
          }
          break;
        }
      }
      else if (c == '\r')
      {
        // an end of line in a string reads as one LF
        if (peekChar() == '\n')
          readChar();
        c = '\n';
      }
      sb.append((char) c);
    }
    token.type = STRING;
    token.value = new PDFString(sb);
  }

  private void readHexString(PdfNumber token)
  {
    StringBuffer sb = new StringBuffer();
    int high = -1;
    int c;
    while ((c = readChar()) != -1 && c != '>')
    {
      // Characters that are not hex digits, such as white space, are skipped.
      if (!isHex(c))
        continue;
      if (high < 0)
      {
        high = hexValue(c);
      }
      else
      {
        sb.append((char) ((high << 4) | hexValue(c)));
        high = -1;
      }
    }
    // An odd digit count pads the last digit with a zero low nibble, so "<ABC>" yields the bytes
    // AB and C0.
    if (high >= 0)
      sb.append((char) (high << 4));
    token.type = STRING;
    token.value = new PDFString(sb);
  }

  private static boolean isHex(int c)
  {
    return (c >= '0' && c <= '9') || (c >= 'a' && c <= 'f') || (c >= 'A' && c <= 'F');
  }

  private static int hexValue(int c)
  {
    // Valid only for hex digits, which callers test with isHex first; the order of the tests
    // relies on '0'..'9' < 'A'..'F' < 'a'..'f'.
    if (c <= '9')
      return c - '0';
    if (c <= 'F')
      return c - 'A' + 10;
    return c - 'a' + 10;
  }
}
