/*
 * Turns lexer tokens into document objects, keeping one token of lookahead in token and, when a
 * reference must be told from plain numbers, up to two more in pending. nextObject is the core: it
 * recurses for arrays and dictionaries, and it hands off to makeStream when a dictionary is
 * followed by "stream". makeStream measures the data (by /Length, or by scanning for "endstream"),
 * wraps it in decryption and filters, and moves the lexer past it. readIndirectObject sets the
 * per-object key only for the length of one call. As a result, strings and streams are decrypted
 * only inside that call.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * Builds objects from the tokens of an ObjectLexer: integers (Integer), reals (Float), strings
 * (PDFString), names and keywords (interned String), booleans (Boolean), arrays (PDFArray),
 * dictionaries (PDFDict), indirect references (PdfRef) and, where streams are allowed, streams
 * (a PdfStream with its filters applied). The parser reads one token ahead: token.
 */
final class PdfParser
{
  /** The token after the last one consumed: the next to be read. */
  PdfNumber token;

  private final PdfXrefTable xref;
  private final ObjectLexer lexer;
  /** Tokens read past the lookahead (to tell "num gen R" from numbers), with their offsets. */
  private final java.util.ArrayDeque<PdfNumber> pending = new java.util.ArrayDeque<PdfNumber>();
  /**
   * Kept in step with pending, one start offset per token, so shift can restore tokenStart along
   * with the token.
   */
  private final java.util.ArrayDeque<Integer> pendingStarts = new java.util.ArrayDeque<Integer>();
  private final boolean allowStreams;
  /**
   * The byte offset where the lookahead token begins; getRawStream starts its data here.
   */
  private int tokenStart;

  /** Set while an object of an encrypted file is read: strings and streams are decrypted. */
  private byte[] key;
  private int encryptVersion;
  private int keyLength;
  private int objectNumber;
  private int generation;

  PdfParser(PdfXrefTable xref, ObjectLexer lexer, boolean allowStreams)
  {
    this.xref = xref;
    this.lexer = lexer;
    this.allowStreams = allowStreams;
    // Fills the lookahead, so token is valid as soon as the parser is built.
    shift();
  }

  private void shift()
  {
    // Tokens already read by peek come first, in order, before the lexer is asked for more.
    if (!this.pending.isEmpty())
    {
      this.token = this.pending.poll();
      this.tokenStart = this.pendingStarts.poll().intValue();
      return;
    }
    this.token = this.lexer.nextToken();
    this.tokenStart = this.lexer.tokenStart;
  }

  /** The n-th token after the lookahead (1 is the next one), read without consuming it. */
  private PdfNumber peek(int n)
  {
    // Reads from the lexer only as many tokens as are missing, so peek(2) after peek(1) reads just
    // one more.
    while (this.pending.size() < n)
    {
      this.pending.add(this.lexer.nextToken());
      this.pendingStarts.add(Integer.valueOf(this.lexer.tokenStart));
    }
    java.util.Iterator<PdfNumber> it = this.pending.iterator();
    PdfNumber t = null;
    for (int i = 0; i < n; i++)
      t = it.next();
    return t;
  }

  private static Object valueOf(PdfNumber t)
  {
    switch (t.type)
    {
    case ObjectLexer.INTEGER:
      return Integer.valueOf(t.intValue);
    case ObjectLexer.REAL:
      return Float.valueOf(t.floatValue);
    case ObjectLexer.EOF:
      return null;
    default:
      return t.value;
    }
  }

  /** Returns the next token as a plain value (no arrays or references are built). */
  final Object nextToken()
  {
    Object value = valueOf(this.token);
    shift();
    return value;
  }

  /**
   * Reads the rest of an indirect object whose "num gen obj" header has been read, decrypting
   * its strings and streams with the given key where the key is not null.
   */
  final Object readIndirectObject(byte[] key, int encryptVersion, int keyLength, int objectNumber, int generation)
  {
    this.key = key;
    this.encryptVersion = encryptVersion;
    this.keyLength = keyLength;
    this.objectNumber = objectNumber;
    this.generation = generation;
    try
    {
      return nextObject();
    }
    finally
    {
      // Cleared even when parsing throws, so a later nextObject or nextToken never decrypts with a
      // stale key.
      this.key = null;
    }
  }

  /** Reads the next object; null at the end of the data or for the null object. */
  final Object nextObject()
  {
    PdfNumber t = this.token;
    if (t.type == ObjectLexer.EOF)
      return null;
    Object value = valueOf(t);
    if (t.type == ObjectLexer.KEYWORD)
    {
      // Keywords and names are interned, so == against a literal is enough to compare them.
      if (value == "[")
      {
        shift();
        PDFArray array = new PDFArray(this.xref);
        while (this.token.type != ObjectLexer.EOF && this.token.value != "]")
          array.addItem(nextObject());
        // At the end of the data a missing "]" is tolerated, and the items read so far are
        // returned.
        if (this.token.type != ObjectLexer.EOF)
          shift();
        return array;
      }
      if (value == "<<")
      {
        shift();
        PDFDict dict = new PDFDict(this.xref);
        while (this.token.type != ObjectLexer.EOF && this.token.value != ">>")
        {
          if (this.token.type != ObjectLexer.NAME)
          {
            // a key that is not a name: skip it
            PdfLog.log(this.tokenStart, "Dictionary key must be a name object");
            shift();
            continue;
          }
          String name = (String) this.token.value;
          shift();
          // A last key with no value before ">>" or the end of the data is dropped.
          if (this.token.type == ObjectLexer.EOF || this.token.value == ">>")
            break;
          dict.put(name, nextObject());
        }
        if (this.token.type == ObjectLexer.EOF)
          return dict;
        // ">>" is taken without reading past a following "stream" keyword's line end
        if (this.allowStreams)
        {
          // The lexer is read directly rather than through shift. This leaves it just after the
          // "stream" keyword, which makeStream needs in order to find the line end that follows.
          this.token = this.lexer.nextToken();
          this.tokenStart = this.lexer.tokenStart;
          if (this.token.value == "stream")
            return makeStream(dict);
          return dict;
        }
        shift();
        return dict;
      }
      if (value == "true" || value == "false")
      {
        shift();
        return Boolean.valueOf(value == "true");
      }
      if (value == "null")
      {
        shift();
        return null;
      }
      shift();
      return value;
    }
    if (t.type == ObjectLexer.INTEGER)
    {
      // "num gen R" is a reference: look two tokens ahead
      PdfNumber second = peek(1);
      // Example: "12 0 R" gives PdfRef(12, 0). "12 0 5" gives Integer 12, and 0 and 5 stay in
      // pending for the next calls.
      if (second.type == ObjectLexer.INTEGER)
      {
        PdfNumber third = peek(2);
        if (third.type == ObjectLexer.KEYWORD && third.value == "R")
        {
          shift();
          shift();
          shift();
          return new PdfRef(t.intValue, second.intValue);
        }
      }
      shift();
      return value;
    }
    // Strings are decrypted only while readIndirectObject has set key.
    if (t.type == ObjectLexer.STRING && this.key != null)
    {
      shift();
      return new PDFString(decrypt(((PDFString) value).value));
    }
    shift();
    return value;
  }

  private String decrypt(String s)
  {
    byte[] bytes = new byte[s.length()];
    for (int i = 0; i < bytes.length; i++)
      bytes[i] = (byte) s.charAt(i);
    CryptoUtil crypto = new CryptoUtil(new MemoryStream(bytes, 0, bytes.length, null), this.key,
        this.encryptVersion, this.keyLength, this.objectNumber, this.generation);
    byte[] plain = crypto.getData();
    char[] chars = new char[plain.length];
    for (int i = 0; i < plain.length; i++)
      chars[i] = (char) (plain[i] & 0xFF);
    return new String(chars);
  }

  /** Makes the stream whose dictionary has been read; the lookahead token is "stream". */
  private PdfStream makeStream(PDFDict dict)
  {
    // The stream the lexer reads from is used only to reach its source, from which the data stream
    // is opened.
    PdfStream base = this.lexer.getStream();
    // the data begins after the line end that follows the keyword
    int c = this.lexer.peekChar();
    if (c == '\r')
    {
      this.lexer.readChar();
      if (this.lexer.peekChar() == '\n')
        this.lexer.readChar();
    }
    else if (c == '\n')
    {
      this.lexer.readChar();
    }
    // start is the first data byte, after "stream" and its CR, LF or CR LF.
    int start = this.lexer.getPosition();
    Object lengthObj = dict.lookup("/Length");
    int length = lengthObj instanceof Integer ? ((Integer) lengthObj).intValue() : -1;
    // /Length is trusted only if "endstream" follows it; a missing length (-1) or a wrong one
    // falls back to scanning. endsAt moves the lexer, but both paths set the position again before
    // use.
    if (length < 0 || !endsAt(start + length))
      length = findEndStream(start);
    AbstractPdfStream source = base.getSource();
    PdfStream stream = source.openStream(start, true, length, dict);
    if (this.key != null)
      stream = new CryptoUtil(stream, this.key, this.encryptVersion, this.keyLength, this.objectNumber, this.generation);
    stream = stream.buildFilterChain(dict);
    // go on after the data: "endstream"
    this.lexer.setPosition(start + length);
    shift();
    if (this.token.value == "endstream")
      shift();
    return stream;
  }

  /** Whether the keyword "endstream" follows the given offset, after white space. */
  private boolean endsAt(int position)
  {
    this.lexer.setPosition(position);
    PdfNumber t = this.lexer.nextToken();
    return t.type == ObjectLexer.KEYWORD && t.value == "endstream";
  }

  /** The length of stream data that has no usable /Length: up to the "endstream" keyword. */
  private int findEndStream(int start)
  {
    this.lexer.setPosition(start);
    byte[] pattern = "endstream".getBytes();
    int matched = 0;
    int pos = start;
    int c;
    while ((c = this.lexer.readChar()) != -1)
    {
      pos++;
      if (c == pattern[matched])
      {
        if (++matched == pattern.length)
        {
          // Example: start 100, 20 data bytes, then "endstream". pos reaches 129 after the last
          // 'm', so end is 120 and the length is 20, with the lexer left at 120.
          int end = pos - pattern.length;
          this.lexer.setPosition(end);
          return end - start;
        }
      }
      else
      {
        // On a mismatch the match restarts. The failing byte counts as a new first 'e' if it is
        // one.
        matched = c == pattern[0] ? 1 : 0;
      }
    }
    // With no "endstream", the data runs to the end of the source.
    this.lexer.setPosition(pos);
    return pos - start;
  }

  /**
   * A stream over the next length raw bytes, from where the lookahead token begins; parsing
   * goes on after them.
   */
  final PdfStream getRawStream(int length)
  {
    AbstractPdfStream source = this.lexer.getStream().getSource();
    // Opens from the start of the lookahead token, because the lexer has already tokenised those
    // bytes. The position is then set past the data and the lookahead is read again there.
    PdfStream stream = source.openStream(this.tokenStart, true, length, null);
    this.lexer.setPosition(this.tokenStart + length);
    shift();
    return stream;
  }

  final void close()
  {
    PdfStream stream = this.lexer.getStream();
    if (stream != null)
      stream.close();
  }
}
