/*
 * Compiles a stream of format tokens into a compact byte program in the public code buffer,
 * writing one opcode byte per construct followed by its operands. parseStatement compiles one unit
 * and chooses between the zero marker, the end marker and four section shapes (opcodes 2 to 5). It
 * makes that choice by running speculative scans over the token chain before it commits, and
 * parseRecord accepts only the two markers. Each section writer reserves header bytes, emits the
 * body, then moves code.position back to patch in flags and counts gathered in shared fields,
 * which it resets when the section starts. Tokens come from a FormatTokenManager through a linked
 * chain after lastToken: peekKind caches the next kind, expectToken consumes, and the scan methods
 * walk the same chain without consuming and return true on a mismatch. When expectToken fails it
 * replays the recorded scans to collect the expected kinds for the thrown ParseException.
 */
package com.tf.spreadsheet.doc.format.parser;

import com.tf.spreadsheet.doc.parser.ParseException;
import com.tf.spreadsheet.doc.parser.Token;
import com.tf.spreadsheet.doc.util.CharUtils;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

public final class RawFormatParser implements FormatParserConstants {
  /**
   * Set by parseSeparatorBlock, which throws if it is already set, so a header block accepts at
   * most one kind-8 token. It becomes flag bit 0 of the opcode-2 and opcode-4 headers and is reset
   * when either section starts.
   */
  private boolean headerSeen;
  /**
   * Counts of kind 5/6/7 tokens in the first group, the second group and the trailing items of the
   * section being written. They are stored as single bytes in the section header, so a count of
   * 256 would be written as 0.
   */
  private int groupCount;
  private int altCount;
  private int itemCount;
  /**
   * Integer parsed from the concatenated images of an opcode-4 numeric tail and patched into that
   * header as a short; values above 32767 keep only their low 16 bits.
   */
  private int numericValue;
  /**
   * True when a kind-11 special precedes a token of the first group; flag bit 0 of the opcode-3
   * header and bit 1 of the opcode-2 and opcode-4 headers.
   */
  private boolean leadingSpecial;
  /**
   * Sign taken from the first special of the token after the kind-10 token in an opcode-3 section:
   * kind 13 sets it and kind 12 clears it. Written as flag bit 1.
   */
  private boolean negFlag;
  /**
   * True when the kind-10 token's image is exactly "E"; flag bit 2 of the opcode-3 header.
   */
  private boolean endMarker;
  /**
   * True when the opcode-4 tail starts with a kind 5, 6 or 7 token, and false when it starts with
   * kind 63 and is parsed as a number; flag bit 2 of that header.
   */
  private boolean tailFlag;
  /**
   * Last body element token written by parseBodySection, and its kind decides how a following
   * kind-23 token is encoded. Kind-9 and kind-35 elements leave it unchanged, so the context
   * carries across them.
   */
  private Token prevToken;
  /**
   * Output program. Every emit method appends at code.position, and the section writers move
   * position back to patch headers, then restore it.
   */
  public StringBinaryBuffer code = new StringBinaryBuffer(128);
  /**
   * Guards the colour operand: emitSpecialToken throws if a second kind 40-47 special appears
   * before parseStatement or parseRecord resets this flag.
   */
  public boolean hasTerminator = false;
  /**
   * Incremented by consumeToken; as a byte it wraps from 127 to -128.
   */
  public byte formatCount = 0;
  public StringBinaryBuffer auxCode = new StringBinaryBuffer(10);
  public short widthCode = 0;
  public short heightCode = 0;
  public short styleCode = 0;
  public short extraCode = 0;
  /**
   * Body-section flags, reset by parseBodySection and written as bits 0, 1 and 2 of its header.
   * fixedFlag is cleared by kind 32-34 elements. specifierFlag is set by kinds 24, 25 and 28-31
   * and by kind-23 tokens encoded as 34-38. flagBit is set by kind-6 runs, kinds 26, 27, 32-34 and
   * 36-38, and by kind-23 tokens encoded as 21/22.
   */
  private boolean fixedFlag = true;
  /**
   * Length of the most recent kind-6 run in a body section (1 to 3), or 0 if there was none;
   * stored as the second header byte.
   */
  private byte lastDepth = 0;
  private boolean specifierFlag = false;
  private boolean flagBit = false;
  public boolean allowTrailing = false;
  /**
   * Set once emitEndMarker writes opcode 1; nothing in this class resets it.
   */
  public boolean endSeen = false;
  
  /**
   * Writes one opcode per placeholder token: kind 5 gives 7, kind 6 gives 8, and every other kind,
   * including 7 and 63, gives 9.
   */
  private final void emitKindOp(Token token)
  {
    int op;
    switch (token.kind)
    {
    case 5: 
      op = 7;
      break;
    case 6: 
      op = 8;
      break;
    default: 
      op = 9;
    }
    this.code.writeByte((byte)op);
  }
  
  /**
   * Emits the specials attached to token in source order, skipping kind 14, and requires the last
   * special to be kind 14; a token with no specials is rejected with a ParseException.
   */
  private final void emitTrailingSpecials(Token token)
    throws ParseException
  {
    reverseSpecials(token);
    Token last = null;
    for (Token special = token.specialToken; special != null; special = special.next)
    {
      if (special.kind != 14) {
        emitSpecialToken(special);
      }
      last = special;
    }
    // A token with no specials leaves last null and is rejected too. parseBodySection relies on
    // this to require specials ending in kind 14 on the first token of every kind-6 run.
    if ((last == null) || (last.kind != 14)) {
      throw new ParseException();
    }
  }
  
  /**
   * Emits every special of the token after reversing its chain, and throws ParseException as soon
   * as a kind-11 special is reached; specials before it have already been written. Used for the
   * opcode-4 tail, where kind 11 is not allowed.
   */
  private final void emitSpecialsChecked(Token token)
    throws ParseException
  {
    reverseSpecials(token);
    for (Token special = token.specialToken; special != null; special = special.specialToken) {
      if (special.kind == 11) {
        throw new ParseException();
      }
      emitSpecialToken(special);
    }
  }
  
  /**
   * Emits all specials of token through emitSpecialToken without filtering. Callers that must not
   * emit them again clear token.specialToken afterwards, as consumeToken and parseNumberToken do.
   */
  public final void consumeSpecials(Token token)
    throws ParseException
  {
    reverseSpecials(token);
    for (Token special = token.specialToken; special != null; special = special.next) {
      emitSpecialToken(special);
    }
  }
  
  /**
   * Encodes the length of a kind-6 run: 1, 2 and 3 become opcodes 25, 26 and 27, and any other
   * count, such as a run of four, throws.
   */
  private final void emitBoundaryOp(int count)
    throws ParseException
  {
    int op;
    switch (count)
    {
    case 1: 
      op = 25;
      break;
    case 2: 
      op = 26;
      break;
    case 3: 
      op = 27;
      break;
    default: 
      throw new ParseException();
    }
    this.code.writeByte((byte)op);
  }
  
  /**
   * Opcode 10 marks where a kind-14 special ends the first group in opcode-2 and opcode-3
   * sections.
   */
  private final void emitSeparator()
  {
    this.code.writeByte((byte)10);
  }
  
  /**
   * Encodes one special token as an opcode plus operand, chosen by kind. Kinds 40-47 give a
   * colour, 65 and 67 one character, and 73 the whole image. Kind 16 gives the image without its
   * first and last characters, kind 22 a split image and kind 21 a byte number. Any other kind
   * becomes a plain character op.
   */
  private final void emitSpecialToken(Token token)
    throws ParseException
  {
    switch (token.kind)
    {
    case 40: 
    case 41: 
    case 42: 
    case 43: 
    case 44: 
    case 45: 
    case 46: 
    case 47: 
      // Only one colour may be written per unit. hasTerminator is reset at the start of
      // parseStatement and parseRecord, so a second colour special in the same unit throws.
      if (this.hasTerminator) {
        throw new ParseException();
      }
      this.hasTerminator = true;
      this.code.writeByte((byte)40);
      Color color;
      switch (token.kind)
      {
      case 40: 
        color = Color.black;
        break;
      case 41: 
        color = Color.blue;
        break;
      case 42: 
        color = Color.cyan;
        break;
      case 43: 
        color = Color.green;
        break;
      case 44: 
        color = Color.magenta;
        break;
      case 45: 
        color = Color.red;
        break;
      case 46: 
        color = Color.white;
        break;
      case 47: 
        color = Color.yellow;
        break;
      default: 
        color = Color.black;
      }
      // The operand is the ARGB int from Color.getRGB, so Color.red, for example, is written as
      // 0xFFFF0000.
      int rgb = color.getRGB();
      this.code.writeInt(rgb);
      break;
    case 69: 
    case 15: 
      emitCharOp(token);
      break;
    case 65: 
      this.code.writeByte((byte)41);
      // Only the first character of the image is kept; the rest of a longer image is dropped.
      this.code.writeChar(token.image.charAt(0));
      break;
    case 67: 
      this.code.writeByte((byte)42);
      this.code.writeChar(token.image.charAt(0));
      break;
    case 73: 
      this.code.writeByte((byte)43);
      this.code.writeString(token.image);
      break;
    case 16: 
      this.code.writeByte((byte)44);
      String quoted = token.image;
      // Drops the first and last characters, so an image of length 5 writes its middle three; an
      // image shorter than 2 makes substring throw.
      this.code.writeString(quoted.substring(1, quoted.length() - 1));
      break;
    case 22: 
      this.code.writeByte((byte)45);
      String bracketed = token.image;
      // The dash search starts at index 1. When a dash is found, the operand is a count byte, then
      // that many characters from index 2, then the rest up to the last character. For a length-8
      // image with '-' at index 4, it writes count 2, the characters at 2 and 3, then characters 5
      // and 6.
      int dash = bracketed.indexOf('-', 1);
      if (dash == -1)
      {
        // Without a dash the count byte is 0, and the text from index 2 up to, but not including,
        // the last character follows as a string.
        this.code.writeByte((byte)0);
        this.code.writeString(bracketed.substring(2, bracketed.length() - 1));
      }
      else
      {
        this.code.writeByte((byte)(dash - 2));
        for (int j = 2; j < dash; j++) {
          this.code.writeChar(bracketed.charAt(j));
        }
        this.code.writeString(bracketed.substring(dash + 1, bracketed.length() - 1));
      }
      break;
    case 21: 
      this.code.writeByte((byte)47);
      // Integer.parseInt throws NumberFormatException, not ParseException, for a non-numeric
      // image. The byte cast keeps only the low 8 bits, so 200 is written as -56.
      int value = Integer.parseInt(token.image);
      this.code.writeByte((byte)value);
      break;
    default: 
      emitCharOp(token);
    }
  }
  
  /**
   * Opcode 39 followed by the first character of the image; this is the fallback encoding for
   * literal tokens and for specials with no dedicated opcode.
   */
  private final void emitCharOp(Token token)
  {
    this.code.writeByte((byte)39);
    this.code.writeChar(token.image.charAt(0));
  }
  
  /**
   * Reverses the specialToken chain in place and points token.specialToken at its former last
   * element, so A->B->C becomes C->B->A. A second call restores the original order. The next links
   * are left untouched.
   */
  private static void reverseSpecials(Token token)
  {
    Token current = token.specialToken;
    if (current == null) {
      return;
    }
    Token reversed = null;
    do
    {
      Token following = current.specialToken;
      current.specialToken = reversed;
      reversed = current;
      current = following;
    } while (current != null);
    token.specialToken = reversed;
  }
  
  /**
   * Maps the operator characters at the fixed indices 1 (and 2 when length is 2) to a code. '>'
   * gives 3, '<' gives 2, "<>" gives 1, ">=" gives 5 and "<=" gives 4. A lone '=' and anything
   * unrecognised give 0.
   */
  private static byte comparisonCode(String text, int offset, int length)
  {
    int op = 0;
    if (length == 1)
    {
      char c = text.charAt(1);
      if (c == '>') {
        op = 3;
      } else if (c == '<') {
        op = 2;
      } else if (c != '=') {
        op = 0;
      }
    }
    else
    {
      char c1 = text.charAt(1);
      char c2 = text.charAt(2);
      if ((c1 == '<') && (c2 == '>')) {
        op = 1;
      } else if ((c1 == '>') && (c2 == '=')) {
        op = 5;
      } else if ((c1 == '<') && (c2 == '=')) {
        op = 4;
      } else {
        op = 0;
      }
    }
    return (byte)op;
  }
  
  /**
   * Copies length characters from offset, folds each to half-width through CharUtils, and parses
   * the result with Double.parseDouble, which throws NumberFormatException on text it cannot read.
   */
  private static double parseNumberLiteral(String text, int offset, int length)
  {
    char[] chars = new char[length];
    text.getChars(offset, offset + length, chars, 0);
    int i = 0;
    // Folding stops at the first '*', leaving i at its index. Without a '*', i reaches length and
    // the folded text is parsed as it is.
    while (i < length)
    {
      chars[i] = CharUtils.toHalfWidthChar(chars[i]);
      if (chars[i] == '*') {
        break;
      }
      i++;
    }
    if (i < length)
    {
      // '*' becomes the exponent marker and the character after it is dropped
      chars[i] = 'e';
      // For "1.5*+3" (length 6) the '*' at index 3 becomes 'e', '+' is dropped, '3' moves to index
      // 4 and index 5 becomes a space. The result "1.5e3 " parses to 1500.0 because parseDouble
      // ignores surrounding whitespace.
      for (i += 2; i < length; i++) {
        chars[(i - 1)] = CharUtils.toHalfWidthChar(chars[i]);
      }
      chars[(length - 1)] = ' ';
    }
    return Double.parseDouble(new String(chars));
  }
  
  /**
   * Looks past the current token without consuming anything, skipping kinds 35 and 9, and returns
   * the first other token. It returns null if peekAhead yields null or throws. parseBodySection
   * uses it to see which element follows a kind-23 token.
   */
  private final Token nextNonSpecial()
  {
    int index = 1;
    for (;;)
    {
      Token token;
      try
      {
        token = peekAhead(index++);
        if (token != null)
        {
          if ((token.kind != 35) && (token.kind != 9)) {
            return token;
          }
          continue;
        }
      }
      catch (Exception e)
      {
        token = null;
      }
      return token;
    }
  }
  
  /**
   * Emits the specials on the next unconsumed token without consuming the token itself, then
   * clears them so they are not emitted a second time. formatCount is bumped even when there is no
   * next token.
   */
  public final void consumeToken()
    throws ParseException
  {
    Token token = peekAhead(1);
    if (token != null)
    {
      consumeSpecials(token);
      token.specialToken = null;
    }
    this.formatCount = ((byte)(this.formatCount + 1));
  }
  
  /**
   * Encodes a kind-50 token as opcode 6, a comparison code and a double. If the character at index
   * 2 is '>' or '=', the operator is the two characters at 1-2 and the number runs from index 3 to
   * before the last character. Otherwise the operator is the character at 1 and the number starts
   * at index 2. For a length-7 image with '<' and '=' at 1 and 2, code 4 is written and characters
   * 3 to 5 are parsed.
   */
  public final void parseNumberToken()
    throws ParseException
  {
    Token token = expectToken(50);
    String image = token.image;
    char second = image.charAt(2);
    double number;
    byte comparison;
    if ((second == '>') || (second == '='))
    {
      comparison = comparisonCode(image, 1, 2);
      number = parseNumberLiteral(image, 3, image.length() - 4);
    }
    else
    {
      comparison = comparisonCode(image, 1, 1);
      number = parseNumberLiteral(image, 2, image.length() - 3);
    }
    this.code.writeByte((byte)6);
    this.code.writeByte(comparison);
    this.code.writeDouble(number);
    // Specials are written after the number operand, then cleared so that no later call emits them
    // again.
    if (token.specialToken != null)
    {
      consumeSpecials(token);
      token.specialToken = null;
    }
  }
  
  /**
   * Compiles one unit by lookahead. A kind-3 token gives the zero marker, and a statement shape
   * gives an opcode-3, opcode-4 or opcode-2 section. Otherwise a header shape gives an opcode-5
   * body section and a kind-2 token the end marker. The lookaheads are tried in that order and the
   * first match commits, so reordering them changes what an ambiguous input compiles to. A first
   * token outside the accepted kinds emits nothing and only records choice point 11.
   */
  public final void parseStatement()
    throws ParseException
  {
    this.hasTerminator = false;
    // peekKind is -1 after every consumed token, so this idiom fetches the next kind once and
    // reuses the cached value until expectToken clears it.
    switch (this.peekKind == -1 ? peekKind() : this.peekKind)
    {
    case 2: 
    case 3: 
    case 5: 
    case 6: 
    case 7: 
    case 8: 
    case 9: 
    case 23: 
    case 24: 
    case 25: 
    case 26: 
    case 27: 
    case 28: 
    case 29: 
    case 30: 
    case 31: 
    case 32: 
    case 33: 
    case 34: 
    case 35: 
    case 36: 
    case 37: 
    case 38: 
    case 63: 
      switch (this.peekKind == -1 ? peekKind() : this.peekKind)
      {
      case 3: 
        emitZeroMarker();
        break;
      default: 
        // Each tokenMarks entry stores the position at which a choice point was last reached;
        // expectToken reads these to list the kinds that were acceptable there.
        this.tokenMarks[9] = this.tokenPosition;
        // The speculative scans only walk the token chain; nothing is emitted and nothing is
        // consumed until a branch is chosen.
        if (lookaheadStatement(Integer.MAX_VALUE))
        {
          if (lookaheadRecord(Integer.MAX_VALUE))
          {
            // Opcode-3 section. Its header bytes are the flags, first-group count, second-group
            // count and item count. Tokens before the kind-10 token form the first group until a
            // kind-14 special switches to the second, and tokens after it are the items.
            this.code.writeByte((byte)3);
            // header bytes are patched once the counts are known
            int start = this.code.position;
            this.code.writeByte((byte)0);
            this.code.writeByte((byte)0);
            this.code.writeByte((byte)0);
            this.code.writeByte((byte)0);
            this.groupCount = 0;
            this.altCount = 0;
            this.itemCount = 0;
            this.leadingSpecial = false;
            this.negFlag = false;
            this.endMarker = false;
            // inFirst flips to false at the first kind-14 special and never flips back, so every
            // later counted token in this part goes to altCount.
            boolean inFirst = true;
            for (;;)
            {
              Token token;
              switch (this.peekKind == -1 ? peekKind() : this.peekKind)
              {
              case 5: 
                token = expectToken(5);
                break;
              case 6: 
                token = expectToken(6);
                break;
              case 7: 
                token = expectToken(7);
                break;
              case 63: 
                token = expectToken(63);
                break;
              default: 
                this.tokenMarks[19] = this.tokenPosition;
                expectToken(-1);
                throw new ParseException();
              }
              reverseSpecials(token);
              if (inFirst)
              {
                for (Token special = token.specialToken; special != null; special = special.specialToken)
                {
                  switch (special.kind)
                  {
                  // Kind-11 specials are not emitted here; in the first group they only set
                  // leadingSpecial.
                  case 11: 
                    if (inFirst) {
                      this.leadingSpecial = true;
                    }
                    break;
                  case 14: 
                    emitSeparator();
                    inFirst = false;
                    break;
                  default: 
                    emitSpecialToken(special);
                  }
                }
                // Kind-63 tokens become plain character ops and are not counted, so they never
                // trigger the group opcodes 100 and 101.
                if (token.kind == 63) {
                  emitCharOp(token);
                }
                else
                {
                  if (inFirst)
                  {
                    // Opcode 100 is written once, before the first counted token of the first
                    // group, and 101 before the first counted token of the second.
                    if (this.groupCount == 0) {
                      this.code.writeByte((byte)100);
                    }
                    this.groupCount += 1;
                  }
                  else
                  {
                    if (this.altCount == 0) {
                      this.code.writeByte((byte)101);
                    }
                    this.altCount += 1;
                  }
                  emitKindOp(token);
                }
              }
              else
              {
                // Once in the second group, kind-14 specials go through emitSpecialToken and
                // become character ops rather than separators, and kind-11 specials are dropped.
                for (Token special = token.specialToken; special != null; special = special.specialToken) {
                  if (special.kind != 11) {
                    emitSpecialToken(special);
                  }
                }
                if (token.kind == 63) {
                  emitCharOp(token);
                } else {
                  if (this.altCount == 0) {
                    this.code.writeByte((byte)101);
                  }
                  emitKindOp(token);
                  this.altCount += 1;
                }
              }
              switch (this.peekKind == -1 ? peekKind() : this.peekKind)
              {
              case 5: 
              case 6: 
              case 7: 
              case 63: 
                continue;
              default: 
                this.tokenMarks[20] = this.tokenPosition;
                // The kind-10 token is required here; expectToken throws if any other kind follows
                // the group tokens.
                Token exponent = expectToken(10);
                if (inFirst)
                {
                  // If no second group was started, a kind-14 special at the head of the kind-10
                  // token's chain still writes the separator.
                  Token leading = exponent.specialToken;
                  if ((leading != null) && (leading.kind == 14)) {
                    emitSeparator();
                  }
                }
                this.code.writeByte((byte)11);
                // equals is case-sensitive, so only an uppercase "E" image sets the flag.
                this.endMarker = exponent.image.equals("E");
                // The sign is read from the first special of the token after the kind-10 token. If
                // that token has no specials, or its first special is neither kind 13 nor kind 12,
                // the section is rejected.
                Token next = peekAhead(1);
                Token sign = next.specialToken;
                if (sign == null) {
                  throw new ParseException();
                }
                switch (sign.kind)
                {
                case 13: 
                  this.negFlag = true;
                  break;
                case 12: 
                  this.negFlag = false;
                  break;
                default: 
                  throw new ParseException();
                }
                // Specials chained after the sign are emitted here, skipping kind 11. The whole
                // chain is then cleared so that the item loop does not see the sign again when
                // that token is consumed.
                for (Token special = sign.specialToken; special != null; special = special.specialToken) {
                  if (special.kind != 11) {
                    emitSpecialToken(special);
                  }
                }
                next.specialToken = null;
                for (;;)
                {
                  Token item;
                  switch (this.peekKind == -1 ? peekKind() : this.peekKind)
                  {
                  case 5: 
                    item = expectToken(5);
                    break;
                  case 6: 
                    item = expectToken(6);
                    break;
                  case 7: 
                    item = expectToken(7);
                    break;
                  case 63: 
                    item = expectToken(63);
                    break;
                  default: 
                    this.tokenMarks[21] = this.tokenPosition;
                    expectToken(-1);
                    throw new ParseException();
                  }
                  reverseSpecials(item);
                  for (Token special = item.specialToken; special != null; special = special.specialToken) {
                    if (special.kind != 11) {
                      emitSpecialToken(special);
                    }
                  }
                  if (item.kind == 63) {
                    emitCharOp(item);
                  } else {
                    // Opcode 102 is written before the first counted item only; kind-63 items
                    // become character ops and are not counted.
                    if (this.itemCount == 0) {
                      this.code.writeByte((byte)102);
                    }
                    this.itemCount += 1;
                    emitKindOp(item);
                  }
                  switch (this.peekKind == -1 ? peekKind() : this.peekKind)
                  {
                  case 5: 
                  case 6: 
                  case 7: 
                  case 63: 
                    continue;
                  default: 
                    this.tokenMarks[22] = this.tokenPosition;
                    // end remembers the write position so the header at start can be patched and
                    // writing can continue after the section. For example, three first-group
                    // tokens, no second group, two items and a kind-13 sign give header bytes 2,
                    // 3, 0, 2.
                    int end = this.code.position;
                    this.code.position = start;
                    int flags = 0;
                    if (this.leadingSpecial) {
                      flags |= 0x1;
                    }
                    if (this.negFlag) {
                      flags |= 0x2;
                    }
                    if (this.endMarker) {
                      flags |= 0x4;
                    }
                    this.code.writeByte((byte)flags);
                    this.code.writeByte((byte)this.groupCount);
                    this.code.writeByte((byte)this.altCount);
                    this.code.writeByte((byte)this.itemCount);
                    this.code.position = end;
                    return;
                  }
                }
              }
            }
          }
          // Opcode-4 section. Its header holds flags, the first-group count, second-group count
          // and item count, then a short with the parsed tail number. A kind-15 special, or a
          // kind-69 special whose first character folds to a space, ends the first group. A kind-9
          // token is then required, followed by a tail of placeholder tokens or a number.
          if (lookaheadBody(Integer.MAX_VALUE))
          {
            this.code.writeByte((byte)4);
            // header bytes are patched once the counts are known
            int start = this.code.position;
            this.code.writeByte((byte)0);
            this.code.writeByte((byte)0);
            this.code.writeByte((byte)0);
            this.code.writeByte((byte)0);
            this.code.writeShort((short)0);
            this.groupCount = 0;
            this.altCount = 0;
            this.itemCount = 0;
            this.headerSeen = false;
            this.leadingSpecial = false;
            this.tailFlag = true;
            boolean inFirst = true;
            // groupStart keeps the position of the 100 opcode so it can be overwritten with 103 if
            // the section ends up with a single group.
            int groupStart = 0;
            for (;;)
            {
              Token token;
              switch (this.peekKind == -1 ? peekKind() : this.peekKind)
              {
              case 5: 
                token = expectToken(5);
                break;
              case 6: 
                token = expectToken(6);
                break;
              case 7: 
                token = expectToken(7);
                break;
              case 63: 
                token = expectToken(63);
                break;
              default: 
                this.tokenMarks[29] = this.tokenPosition;
                expectToken(-1);
                throw new ParseException();
              }
              reverseSpecials(token);
              if (inFirst)
              {
                for (Token special = token.specialToken; special != null; special = special.specialToken)
                {
                  // A kind-15 special, or a kind-69 special whose first character folds to a
                  // half-width space, is emitted and ends the first group. Every other special
                  // except kind 11 is emitted without changing groups.
                  int kind = special.kind;
                  if (kind == 11)
                  {
                    if (inFirst) {
                      this.leadingSpecial = true;
                    }
                  }
                  else if ((kind != 15) && ((kind != 69) || (CharUtils.toHalfWidthChar(special.image.charAt(0)) != ' ')))
                  {
                    emitSpecialToken(special);
                  }
                  else
                  {
                    emitSpecialToken(special);
                    inFirst = false;
                  }
                }
                if (token.kind == 63) {
                  emitCharOp(token);
                }
                else
                {
                  if (inFirst)
                  {
                    if (this.groupCount == 0)
                    {
                      groupStart = this.code.position;
                      this.code.writeByte((byte)100);
                    }
                    this.groupCount += 1;
                  }
                  else
                  {
                    if (this.altCount == 0) {
                      this.code.writeByte((byte)103);
                    }
                    this.altCount += 1;
                  }
                  emitKindOp(token);
                }
              }
              else
              {
                // In the second group a kind-11 special is an error instead of being skipped as in
                // the first.
                for (Token special = token.specialToken; special != null; special = special.specialToken) {
                  if (special.kind == 11) {
                    throw new ParseException();
                  }
                  emitSpecialToken(special);
                }
                if (token.kind == 63) {
                  emitCharOp(token);
                } else {
                  if (this.altCount == 0) {
                    this.code.writeByte((byte)103);
                  }
                  emitKindOp(token);
                  this.altCount += 1;
                }
              }
              switch (this.peekKind == -1 ? peekKind() : this.peekKind)
              {
              case 5: 
              case 6: 
              case 7: 
              case 63: 
                continue;
              default: 
                this.tokenMarks[30] = this.tokenPosition;
                // A single group is treated as the second one: its count moves from groupCount to
                // altCount and the 100 marker is overwritten with 103. Four first-group tokens and
                // no second group, for example, end with groupCount 0 and altCount 4.
                if (this.altCount == 0)
                {
                  // no second group: the first group is rewritten as the second one
                  this.altCount = this.groupCount;
                  this.groupCount = 0;
                  int saved = this.code.position;
                  this.code.position = groupStart;
                  this.code.writeByte((byte)103);
                  this.code.position = saved;
                }
                // A kind-9 token must separate the groups from the tail; parseSpaceOp throws if it
                // is missing.
                parseSpaceOp();
                // Collects the images of a numeric tail for Integer.parseInt.
                StringBuffer digits = new StringBuffer(3);
                tailSwitch:
                switch (this.peekKind == -1 ? peekKind() : this.peekKind)
                {
                // Tail of placeholder tokens: opcode 104, then one kind op per token. Any kind-63
                // token after the first also counts as an item and is written as opcode 9 by
                // emitKindOp.
                case 5: 
                case 6: 
                case 7: 
                  {
                    Token part;
                    switch (this.peekKind == -1 ? peekKind() : this.peekKind)
                    {
                    case 5: 
                      part = expectToken(5);
                      break;
                    case 6: 
                      part = expectToken(6);
                      break;
                    case 7: 
                      part = expectToken(7);
                      break;
                    default: 
                      this.tokenMarks[25] = this.tokenPosition;
                      expectToken(-1);
                      throw new ParseException();
                    }
                    emitSpecialsChecked(part);
                    if (this.itemCount == 0) {
                      this.code.writeByte((byte)104);
                    }
                    for (;;)
                    {
                      this.itemCount += 1;
                      emitKindOp(part);
                      switch (this.peekKind == -1 ? peekKind() : this.peekKind)
                      {
                      case 5: 
                      case 6: 
                      case 7: 
                      case 63: 
                        switch (this.peekKind == -1 ? peekKind() : this.peekKind)
                        {
                        case 5: 
                          part = expectToken(5);
                          break;
                        case 6: 
                          part = expectToken(6);
                          break;
                        case 7: 
                          part = expectToken(7);
                          break;
                        case 63: 
                          part = expectToken(63);
                          break;
                        default: 
                          this.tokenMarks[27] = this.tokenPosition;
                          expectToken(-1);
                          throw new ParseException();
                        }
                        emitSpecialsChecked(part);
                        continue;
                      default: 
                        this.tokenMarks[26] = this.tokenPosition;
                        this.tailFlag = true;
                        break tailSwitch;
                      }
                    }
                  }
                case 63: 
                  {
                    // Numeric tail starting with kind 63: each kind-6 or kind-63 token writes
                    // opcode 9 and appends its image, and the concatenation is then parsed. Images
                    // "1", "2" and "5" give numericValue 125 with itemCount 3; a non-numeric image
                    // makes parseInt throw NumberFormatException.
                    Token part = expectToken(63);
                    emitSpecialsChecked(part);
                    if (this.itemCount == 0) {
                      this.code.writeByte((byte)104);
                    }
                    this.code.writeByte((byte)9);
                    digits.append(part.image);
                    this.itemCount += 1;
                    for (;;)
                    {
                      switch (this.peekKind == -1 ? peekKind() : this.peekKind)
                      {
                      case 6: 
                      case 63: 
                        Token digit;
                        switch (this.peekKind == -1 ? peekKind() : this.peekKind)
                        {
                        case 6: 
                          digit = expectToken(6);
                          break;
                        case 63: 
                          digit = expectToken(63);
                          break;
                        default: 
                          this.tokenMarks[24] = this.tokenPosition;
                          expectToken(-1);
                          throw new ParseException();
                        }
                        emitSpecialsChecked(digit);
                        this.code.writeByte((byte)9);
                        digits.append(digit.image);
                        this.itemCount += 1;
                        continue;
                      default: 
                        this.tokenMarks[23] = this.tokenPosition;
                        this.tailFlag = false;
                        this.numericValue = Integer.parseInt(digits.toString());
                        break tailSwitch;
                      }
                    }
                  }
                default: 
                  this.tokenMarks[28] = this.tokenPosition;
                  expectToken(-1);
                  throw new ParseException();
                }
                // Patch the five reserved header bytes, then resume writing after the section.
                int end = this.code.position;
                this.code.position = start;
                int flags = 0;
                if (this.headerSeen) {
                  flags |= 0x1;
                }
                if (this.leadingSpecial) {
                  flags |= 0x2;
                }
                if (this.tailFlag) {
                  flags |= 0x4;
                }
                this.code.writeByte((byte)flags);
                this.code.writeByte((byte)this.groupCount);
                this.code.writeByte((byte)this.altCount);
                this.code.writeByte((byte)this.itemCount);
                this.code.writeShort((short)this.numericValue);
                this.code.position = end;
                return;
              }
            }
          }
          // Neither the opcode-3 nor the opcode-4 shape matched, so the tokens compile as an
          // opcode-2 header block, which also accepts a leading kind-8 token.
          switch (this.peekKind == -1 ? peekKind() : this.peekKind)
          {
          case 5: 
          case 6: 
          case 7: 
          case 8: 
          case 63: 
            parseHeaderBlock();
            return;
          default: 
            this.tokenMarks[14] = this.tokenPosition;
            expectToken(-1);
            throw new ParseException();
          }
        }
        // Reached only when lookaheadStatement failed; a header shape compiles as an opcode-5 body
        // section.
        if (lookaheadHeader(Integer.MAX_VALUE))
        {
          parseBodySection();
          break;
        }
        switch (this.peekKind == -1 ? peekKind() : this.peekKind)
        {
        case 2: 
          emitEndMarker();
          return;
        default: 
          this.tokenMarks[10] = this.tokenPosition;
          expectToken(-1);
          throw new ParseException();
        }
      }
      break;
    default: 
      this.tokenMarks[11] = this.tokenPosition;
      break;
    }
  }
  
  /**
   * Compiles only the zero marker (kind 3) or the end marker (kind 2). Any other first token emits
   * nothing and records choice point 13.
   */
  public final void parseRecord()
    throws ParseException
  {
    this.hasTerminator = false;
    switch (this.peekKind == -1 ? peekKind() : this.peekKind)
    {
    case 2: 
    case 3: 
      switch (this.peekKind == -1 ? peekKind() : this.peekKind)
      {
      case 3: 
        emitZeroMarker();
        break;
      case 2: 
        emitEndMarker();
        break;
      default: 
        this.tokenMarks[12] = this.tokenPosition;
        expectToken(-1);
        throw new ParseException();
      }
      return;
    }
    this.tokenMarks[13] = this.tokenPosition;
  }
  
  /**
   * Writes the token's specials, then opcode 1, and sets endSeen.
   */
  private final void emitEndMarker()
    throws ParseException
  {
    Token token = expectToken(2);
    consumeSpecials(token);
    this.code.writeByte((byte)1);
    this.endSeen = true;
  }
  
  /**
   * Writes the token's specials, then opcode 0.
   */
  private final void emitZeroMarker()
    throws ParseException
  {
    Token token = expectToken(3);
    consumeSpecials(token);
    this.code.writeByte((byte)0);
  }
  
  /**
   * Writes an opcode-2 section whose four header bytes are the flags, the count of kind-11
   * specials leading the token after the groups, the first-group count and the second-group count.
   * A kind-8 token may come before or after the groups, but parseSeparatorBlock allows only one
   * per block. The group loop follows the opcode-3 rules: kind-14 specials switch to the second
   * group and kind 11 in the first group sets leadingSpecial.
   */
  private final void parseHeaderBlock()
    throws ParseException
  {
    this.code.writeByte((byte)2);
    int start = this.code.position;
    this.code.writeByte((byte)0);
    this.code.writeByte((byte)0);
    this.code.writeByte((byte)0);
    this.code.writeByte((byte)0);
    this.groupCount = 0;
    this.altCount = 0;
    this.headerSeen = false;
    this.leadingSpecial = false;
    switch (this.peekKind == -1 ? peekKind() : this.peekKind)
    {
    case 8: 
      parseSeparatorBlock();
      break;
    default: 
      this.tokenMarks[15] = this.tokenPosition;
    }
    boolean inFirst = true;
    for (;;)
    {
      Token token;
      switch (this.peekKind == -1 ? peekKind() : this.peekKind)
      {
      case 5: 
        token = expectToken(5);
        break;
      case 6: 
        token = expectToken(6);
        break;
      case 7: 
        token = expectToken(7);
        break;
      case 63: 
        token = expectToken(63);
        break;
      default: 
        this.tokenMarks[16] = this.tokenPosition;
        expectToken(-1);
        throw new ParseException();
      }
      reverseSpecials(token);
      if (inFirst)
      {
        for (Token special = token.specialToken; special != null; special = special.specialToken)
        {
          switch (special.kind)
          {
          case 11: 
            if (inFirst) {
              this.leadingSpecial = true;
            }
            break;
          case 14: 
            emitSeparator();
            inFirst = false;
            break;
          default: 
            emitSpecialToken(special);
          }
        }
        if (token.kind == 63) {
          emitCharOp(token);
        }
        else
        {
          if (inFirst)
          {
            if (this.groupCount == 0) {
              this.code.writeByte((byte)100);
            }
            this.groupCount += 1;
          }
          else
          {
            if (this.altCount == 0) {
              this.code.writeByte((byte)101);
            }
            this.altCount += 1;
          }
          emitKindOp(token);
        }
      }
      else
      {
        for (Token special = token.specialToken; special != null; special = special.specialToken) {
          if (special.kind != 11) {
            emitSpecialToken(special);
          }
        }
        if (token.kind == 63) {
          emitCharOp(token);
        } else {
          if (this.altCount == 0) {
            this.code.writeByte((byte)101);
          }
          emitKindOp(token);
          this.altCount += 1;
        }
      }
      switch (this.peekKind == -1 ? peekKind() : this.peekKind)
      {
      case 5: 
      case 6: 
      case 7: 
      case 63: 
        continue;
      default: 
        this.tokenMarks[17] = this.tokenPosition;
        // The token after the groups is only peeked. Its leading kind-11 specials are counted, the
        // rest are emitted, and its chain is cleared so they are not emitted again when it is
        // consumed.
        Token next = peekAhead(1);
        reverseSpecials(next);
        Token special = next.specialToken;
        int skipped = 0;
        while ((special != null) && (special.kind == 11))
        {
          skipped++;
          special = special.next;
        }
        while (special != null)
        {
          emitSpecialToken(special);
          special = special.next;
        }
        next.specialToken = null;
        switch (this.peekKind == -1 ? peekKind() : this.peekKind)
        {
        case 8: 
          parseSeparatorBlock();
          break;
        default: 
          this.tokenMarks[18] = this.tokenPosition;
        }
        int end = this.code.position;
        this.code.position = start;
        // For example, a three-token first group followed by a kind-8 token whose own specials
        // start with two kind-11 specials gives header bytes 1, 2, 3, 0.
        int flags = 0;
        if (this.headerSeen) {
          flags |= 0x1;
        }
        if (this.leadingSpecial) {
          flags |= 0x2;
        }
        this.code.writeByte((byte)flags);
        this.code.writeByte((byte)skipped);
        this.code.writeByte((byte)this.groupCount);
        this.code.writeByte((byte)this.altCount);
        this.code.position = end;
        return;
      }
    }
  }
  
  /**
   * Writes the kind-8 token as a character op, then rejects it if one was already seen in this
   * section; the character op is written before the check.
   */
  private final void parseSeparatorBlock()
    throws ParseException
  {
    emitCharOp(expectToken(8));
    if (this.headerSeen) {
      throw new ParseException();
    }
    this.headerSeen = true;
  }
  
  /**
   * Consumes a required kind-9 token and writes its specials, then opcode 12.
   */
  private final void parseSpaceOp()
    throws ParseException
  {
    Token token = expectToken(9);
    consumeSpecials(token);
    this.code.writeByte((byte)12);
  }
  
  /**
   * Writes an opcode-5 section of element ops, each chosen by token kind and, for most kinds, by
   * image length. Each element updates the body flags and prevToken as it goes. Elements repeat
   * while the next token is one of the accepted kinds, and the two header bytes are patched once
   * another kind appears.
   */
  private final void parseBodySection()
    throws ParseException
  {
    this.code.writeByte((byte)5);
    int start = this.code.position;
    this.code.writeByte((byte)0);
    this.code.writeByte((byte)0);
    this.fixedFlag = true;
    this.lastDepth = 0;
    this.prevToken = null;
    this.specifierFlag = false;
    this.flagBit = false;
    for (;;)
    {
      element:
      switch (this.peekKind == -1 ? peekKind() : this.peekKind)
      {
      case 6: 
        {
          // run counts consecutive kind-6 tokens. The first token of a run must carry specials
          // ending in kind 14. A later token without specials lengthens the run, while one with
          // specials closes it through emitBoundaryOp and starts a new run. Three tokens where
          // only the second lacks specials give opcode 26, then 25 at the end, leaving lastDepth
          // 1.
          int run = 0;
          for (;;)
          {
            Token token = expectToken(6);
            if (run == 0)
            {
              emitTrailingSpecials(token);
              run = 1;
            }
            else if (token.specialToken == null)
            {
              run++;
            }
            else
            {
              emitBoundaryOp(run);
              this.lastDepth = ((byte)run);
              emitTrailingSpecials(token);
              run = 1;
            }
            switch (this.peekKind == -1 ? peekKind() : this.peekKind)
            {
            case 6: 
              continue;
            default: 
              this.tokenMarks[34] = this.tokenPosition;
              if (run != 0)
              {
                emitBoundaryOp(run);
                this.lastDepth = ((byte)run);
                // The run's last token becomes prevToken, so a kind-23 token right after a kind-6
                // run uses the 34-38 encoding unless the token after it is kind 27.
                this.prevToken = token;
                this.flagBit = true;
              }
              break element;
            }
          }
        }
      case 9: 
        parseSpaceOp();
        break;
      case 23: 
        {
          Token token = expectToken(23);
          // following is looked up after this token is consumed, skipping kind-35 and kind-9
          // tokens.
          Token following = nextNonSpecial();
          int op;
          // A kind-23 token is encoded as 21/22 when the previous element was kind 27, 26 or 36,
          // or the next non-skipped token is kind 27; otherwise it is encoded as 34-38 by image
          // length. A length-2 image after a kind-26 element gives 22 and the same image elsewhere
          // gives 35. An image of 6 or more characters gives 22 or 37.
          if (((this.prevToken != null) && ((this.prevToken.kind == 27) || (this.prevToken.kind == 26) || (this.prevToken.kind == 36))) || ((following != null) && (following.kind == 27)))
          {
            switch (token.image.length())
            {
            case 1: 
              op = 21;
              break;
            case 2: 
              op = 22;
              break;
            default: 
              op = 22;
            }
            this.flagBit = true;
            consumeSpecials(token);
          }
          else
          {
            switch (token.image.length())
            {
            case 1: 
              op = 34;
              break;
            case 2: 
              op = 35;
              break;
            case 3: 
              op = 36;
              break;
            case 4: 
              op = 37;
              break;
            case 5: 
              op = 38;
              break;
            default: 
              op = 37;
            }
            this.specifierFlag = true;
            consumeSpecials(token);
          }
          this.prevToken = token;
          this.code.writeByte((byte)op);
          break;
        }
      case 24: 
        {
          Token token = expectToken(24);
          consumeSpecials(token);
          int op;
          // Image lengths 1 to 4 select opcodes 30 to 33; longer images also give 33.
          switch (token.image.length())
          {
          case 1: 
            op = 30;
            break;
          case 2: 
            op = 31;
            break;
          case 3: 
            op = 32;
            break;
          case 4: 
            op = 33;
            break;
          default: 
            op = 33;
          }
          this.prevToken = token;
          this.code.writeByte((byte)op);
          this.specifierFlag = true;
          break;
        }
      case 25: 
        {
          Token token = expectToken(25);
          consumeSpecials(token);
          int op;
          // Lengths 1 and 2 give 28, and 3 or more give 29.
          switch (token.image.length())
          {
          case 1: 
          case 2: 
            op = 28;
            break;
          case 3: 
          case 4: 
            op = 29;
            break;
          default: 
            op = 29;
          }
          this.prevToken = token;
          this.code.writeByte((byte)op);
          this.specifierFlag = true;
          break;
        }
      case 26: 
        {
          Token token = expectToken(26);
          consumeSpecials(token);
          int op;
          // Length 1 gives 19 and anything longer 20; this kind sets flagBit rather than
          // specifierFlag.
          switch (token.image.length())
          {
          case 1: 
            op = 19;
            break;
          case 2: 
            op = 20;
            break;
          default: 
            op = 20;
          }
          this.prevToken = token;
          this.code.writeByte((byte)op);
          this.flagBit = true;
          break;
        }
      case 27: 
        {
          Token token = expectToken(27);
          consumeSpecials(token);
          int op;
          // Length 1 gives 23 and longer images 24. A kind-27 element also switches a kind-23
          // token before or after it to the 21/22 encoding.
          switch (token.image.length())
          {
          case 1: 
            op = 23;
            break;
          case 2: 
            op = 24;
            break;
          default: 
            op = 24;
          }
          this.prevToken = token;
          this.code.writeByte((byte)op);
          this.flagBit = true;
          break;
        }
      case 28: 
        {
          Token token = expectToken(28);
          consumeSpecials(token);
          int op;
          // Only length 3 gives 70; every other length, shorter or longer, gives 71.
          switch (token.image.length())
          {
          case 3: 
            op = 70;
            break;
          case 4: 
            op = 71;
            break;
          default: 
            op = 71;
          }
          this.prevToken = token;
          this.code.writeByte((byte)op);
          this.specifierFlag = true;
          break;
        }
      case 29: 
        {
          Token token = expectToken(29);
          consumeSpecials(token);
          int op;
          // Length 1 gives 72 and longer images 73.
          switch (token.image.length())
          {
          case 1: 
            op = 72;
            break;
          case 2: 
            op = 73;
            break;
          default: 
            op = 73;
          }
          this.prevToken = token;
          this.code.writeByte((byte)op);
          this.specifierFlag = true;
          break;
        }
      case 30: 
        {
          Token token = expectToken(30);
          consumeSpecials(token);
          int op;
          // Lengths 1, 2 and 3 give 74, 75 and 76; lengths above 3 fall back to 75, not 76.
          switch (token.image.length())
          {
          case 1: 
            op = 74;
            break;
          case 2: 
            op = 75;
            break;
          case 3: 
            op = 76;
            break;
          default: 
            op = 75;
          }
          this.prevToken = token;
          this.code.writeByte((byte)op);
          this.specifierFlag = true;
          break;
        }
      case 31: 
        {
          Token token = expectToken(31);
          consumeSpecials(token);
          int op;
          if (token.image.equals("B1"))
          {
            op = 81;
          }
          else
          {
            // any other image is written as B2
            token.image.equals("B2");
            op = 82;
          }
          this.prevToken = token;
          this.code.writeByte((byte)op);
          this.specifierFlag = true;
          break;
        }
      case 32: 
      case 33: 
      case 34: 
        {
          Token token;
          switch (this.peekKind == -1 ? peekKind() : this.peekKind)
          {
          case 32: 
            token = expectToken(32);
            break;
          case 33: 
            token = expectToken(33);
            break;
          case 34: 
            token = expectToken(34);
            break;
          default: 
            this.tokenMarks[33] = this.tokenPosition;
            expectToken(-1);
            throw new ParseException();
          }
          consumeSpecials(token);
          int op;
          // Kinds 32, 33 and 34 give 17, 18 and 80, and any of them clears fixedFlag for the whole
          // section.
          switch (token.kind)
          {
          case 32: 
            op = 17;
            break;
          case 33: 
            op = 18;
            break;
          case 34: 
            op = 80;
            break;
          default: 
            op = 0;
          }
          this.prevToken = token;
          this.code.writeByte((byte)op);
          this.fixedFlag = false;
          this.flagBit = true;
          break;
        }
      // Kind 35 writes opcode 77 only. It does not become prevToken, so the kind-23 context
      // carries across it.
      case 35: 
        expectToken(35);
        this.code.writeByte((byte)77);
        break;
      case 36: 
      case 37: 
      case 38: 
        {
          Token token;
          switch (this.peekKind == -1 ? peekKind() : this.peekKind)
          {
          case 36: 
            token = expectToken(36);
            break;
          case 37: 
            token = expectToken(37);
            break;
          case 38: 
            token = expectToken(38);
            break;
          default: 
            this.tokenMarks[35] = this.tokenPosition;
            expectToken(-1);
            throw new ParseException();
          }
          consumeSpecials(token);
          int op;
          switch (token.kind)
          {
          case 36: 
            op = 14;
            break;
          case 37: 
            op = 15;
            break;
          case 38: 
            op = 16;
            break;
          default: 
            op = 0;
          }
          // The operand is the image length minus 2: a length-5 image writes 3, and an image
          // shorter than 2 would give a negative byte.
          int width = token.image.length() - 2;
          this.code.writeByte((byte)op);
          this.code.writeByte((byte)width);
          this.prevToken = token;
          this.flagBit = true;
          break;
        }
      default: 
        this.tokenMarks[31] = this.tokenPosition;
        expectToken(-1);
        throw new ParseException();
      }
      // Elements continue while the next kind is one the switch above accepts; any other kind ends
      // the section and starts the header patch.
      switch (this.peekKind == -1 ? peekKind() : this.peekKind)
      {
      case 6: 
      case 9: 
      case 23: 
      case 24: 
      case 25: 
      case 26: 
      case 27: 
      case 28: 
      case 29: 
      case 30: 
      case 31: 
      case 32: 
      case 33: 
      case 34: 
      case 35: 
      case 36: 
      case 37: 
      case 38: 
        continue;
      default: 
        this.tokenMarks[32] = this.tokenPosition;
        // For example, a section with one kind-24 element and a two-token kind-6 run at its end
        // gives flags 7 and lastDepth 2.
        int end = this.code.position;
        this.code.position = start;
        int flags = 0;
        if (this.fixedFlag) {
          flags |= 0x1;
        }
        if (this.specifierFlag) {
          flags |= 0x2;
        }
        if (this.flagBit) {
          flags |= 0x4;
        }
        this.code.writeByte((byte)flags);
        this.code.writeByte(this.lastDepth);
        this.code.position = end;
        return;
      }
    }
  }
  
  /**
   * One chain of saved scan records per speculative rule, indexed 0 to 4 as lookaheadFormat,
   * lookaheadStatement, lookaheadHeader, lookaheadRecord and lookaheadBody. Each node holds the
   * scan's start token and depth, and in node.kind the furthest token position the scan reached.
   */
  public final TokenNode[] lookaheadStates = new TokenNode[5];
  /**
   * True only while runLookaheadPasses replays scans, which makes scanKind record the kinds it
   * tests.
   */
  private boolean inLookahead = false;
  /**
   * Counts successful expectToken calls; every 100th one clears stale tokens out of
   * lookaheadStates.
   */
  private int tokenCounter = 0;
  /**
   * Preallocated and thrown by scanKind to unwind a scan whose budget ran out at the frontier;
   * every catch block treats it as a match.
   */
  private final LookaheadSuccess lookaheadSignal = new LookaheadSuccess();
  /**
   * Expected-kind sequences collected for the ParseException. pathScratch holds the sequence being
   * built, at most 100 kinds long, and pathLength its current length.
   */
  private List<int[]> pathList = new ArrayList<>();
  private int expectedKind = -1;
  private int[] pathScratch = new int[100];
  private int[] pathBuffer;
  private int pathLength;
  /**
   * Supplies tokens on demand whenever the chain after lastToken or scanToken runs out.
   */
  public FormatTokenManager tokenSource;
  /**
   * Last consumed token; the tokens after it form a lookahead cache linked through next.
   */
  public Token lastToken;
  /**
   * Kind of the token after lastToken, or -1 when it must be fetched again.
   */
  public int peekKind;
  /**
   * Number of tokens consumed by successful expectToken calls; tokenMarks entries and lookahead
   * records are compared against it.
   */
  public int tokenPosition;
  
  /**
   * Checks speculatively whether the tokens after lastToken fit the lookaheadSpec shape, without
   * consuming anything. The scan helpers return true on failure, hence the negation, and an
   * exhausted budget thrown as LookaheadSuccess also counts as a match. The finally block records
   * the scan under index 0 for error reporting, however the scan ends.
   */
  public boolean lookaheadFormat(int limit)
  {
    // The scan starts at lastToken with scanMark on the same token, so the first scanKind call
    // steps onto the first unconsumed token.
    this.scanBudget = Integer.MAX_VALUE;
    this.scanToken = this.lastToken;
    this.scanMark = this.scanToken;
    try
    {
      return !lookaheadSpec();
    }
    catch (LookaheadSuccess success)
    {
      return true;
    }
    finally
    {
      saveLookahead(0, Integer.MAX_VALUE);
    }
  }
  
  /**
   * Same pattern for the statement shape, recorded under index 1.
   */
  private boolean lookaheadStatement(int limit)
  {
    this.scanBudget = Integer.MAX_VALUE;
    this.scanToken = this.lastToken;
    this.scanMark = this.scanToken;
    try
    {
      return !lookaheadExprRule();
    }
    catch (LookaheadSuccess success)
    {
      return true;
    }
    finally
    {
      saveLookahead(1, Integer.MAX_VALUE);
    }
  }
  
  /**
   * Same pattern for the body-element sequence, recorded under index 2.
   */
  private boolean lookaheadHeader(int limit)
  {
    this.scanBudget = Integer.MAX_VALUE;
    this.scanToken = this.lastToken;
    this.scanMark = this.scanToken;
    try
    {
      return !lookaheadHeaderRule();
    }
    catch (LookaheadSuccess success)
    {
      return true;
    }
    finally
    {
      saveLookahead(2, Integer.MAX_VALUE);
    }
  }
  
  /**
   * Same pattern for the opcode-3 row shape, recorded under index 3.
   */
  private boolean lookaheadRecord(int limit)
  {
    this.scanBudget = Integer.MAX_VALUE;
    this.scanToken = this.lastToken;
    this.scanMark = this.scanToken;
    try
    {
      return !lookaheadRowPart();
    }
    catch (LookaheadSuccess success)
    {
      return true;
    }
    finally
    {
      saveLookahead(3, Integer.MAX_VALUE);
    }
  }
  
  /**
   * Same pattern for the opcode-4 alternative list, recorded under index 4.
   */
  private boolean lookaheadBody(int limit)
  {
    this.scanBudget = Integer.MAX_VALUE;
    this.scanToken = this.lastToken;
    this.scanMark = this.scanToken;
    try
    {
      return !lookaheadAlternatives();
    }
    catch (LookaheadSuccess success)
    {
      return true;
    }
    finally
    {
      saveLookahead(4, Integer.MAX_VALUE);
    }
  }
  
  /**
   * Matches one token of kind 5, 6, 7 or 63, rewinding to start between attempts, and returns true
   * only when none of the four matches. lookaheadGroupB, lookaheadGroupC and lookaheadGroupD
   * behave the same way.
   */
  private boolean lookaheadGroup()
  {
    Token start = this.scanToken;
    if (scanKind(5))
    {
      this.scanToken = start;
      if (scanKind(6))
      {
        this.scanToken = start;
        if (scanKind(7))
        {
          this.scanToken = start;
          if (scanKind(63)) {
            return true;
          }
        }
      }
    }
    return false;
  }
  
  private boolean lookaheadAlternatives()
  {
    return lookaheadAltList();
  }
  
  private boolean lookaheadRowPart()
  {
    return lookaheadRow();
  }
  
  /**
   * Tries three shapes from the same start: the opcode-3 row, the opcode-4 alternative list, and
   * the opcode-2 shape of an optional kind 8, one or more group tokens and an optional kind 8. It
   * returns true only if all three fail.
   */
  private boolean lookaheadExpression()
  {
    Token start = this.scanToken;
    if (lookaheadRow())
    {
      this.scanToken = start;
      if (lookaheadAltList())
      {
        this.scanToken = start;
        Token beforeLeading = this.scanToken;
        // An optional element: if kind 8 is not there, the scan rewinds and continues.
        if (lookaheadEight()) {
          this.scanToken = beforeLeading;
        }
        boolean failed;
        if (lookaheadGroup())
        {
          failed = true;
        }
        else
        {
          // The do-while repeats the group match until it fails, then rewinds to just before the
          // failed attempt, giving one or more tokens.
          Token saved;
          do
          {
            saved = this.scanToken;
          } while (!lookaheadGroup());
          this.scanToken = saved;
          Token beforeTrailing = this.scanToken;
          if (lookaheadEight()) {
            this.scanToken = beforeTrailing;
          }
          failed = false;
        }
        if (failed) {
          return true;
        }
      }
    }
    return false;
  }
  
  /**
   * Accepts two orders. The first is a kind-50 token, an optional piece and a kind-4 token,
   * followed by further optional pieces and kind-4 or kind-50 tokens. The second is an optional
   * piece, a kind-4 token and a kind-50 token, with the same kind of tail. lookaheadRecordEnd and
   * lookaheadPairAlt always return false, so calls to them act as optional pieces. Returns true
   * only when both orders fail.
   */
  private boolean lookaheadSpec()
  {
    Token start = this.scanToken;
    boolean firstFailed;
    if (lookaheadFifty())
    {
      firstFailed = true;
    }
    else
    {
      lookaheadRecordEnd();
      if (scanKind(4))
      {
        firstFailed = true;
      }
      else
      {
        Token second = this.scanToken;
        boolean secondFailed;
        if (lookaheadFifty())
        {
          secondFailed = true;
        }
        else
        {
          lookaheadRecordEnd();
          if (scanKind(4))
          {
            secondFailed = true;
          }
          else
          {
            lookaheadRecordEnd();
            Token optional = this.scanToken;
            if (scanKind(4)) {
              this.scanToken = optional;
            } else {
              lookaheadPairAlt();
            }
            secondFailed = false;
          }
        }
        if (secondFailed)
        {
          this.scanToken = second;
          lookaheadRecordEnd();
          Token retry = this.scanToken;
          boolean retryFailed;
          if (scanKind(4))
          {
            retryFailed = true;
          }
          else
          {
            lookaheadRecordEnd();
            Token optional = this.scanToken;
            if (scanKind(4)) {
              this.scanToken = optional;
            } else {
              lookaheadPairAlt();
            }
            retryFailed = false;
          }
          if (retryFailed) {
            this.scanToken = retry;
          }
        }
        firstFailed = false;
      }
    }
    if (firstFailed)
    {
      this.scanToken = start;
      lookaheadRecordEnd();
      boolean failed;
      if (scanKind(4))
      {
        failed = true;
      }
      else if (lookaheadFifty())
      {
        failed = true;
      }
      else
      {
        lookaheadRecordEnd();
        if (scanKind(4))
        {
          failed = true;
        }
        else
        {
          lookaheadRecordEnd();
          Token optional = this.scanToken;
          if (scanKind(4)) {
            this.scanToken = optional;
          } else {
            lookaheadPairAlt();
          }
          failed = false;
        }
      }
      if (failed) {
        return true;
      }
    }
    return false;
  }
  
  /**
   * Matches one body element, trying each single-token kind accepted by parseBodySection and
   * finally one or more kind-6 tokens. It returns true when none fit.
   */
  private boolean lookaheadTerm()
  {
    Token start = this.scanToken;
    if (!scanKind(28)) {
      return false;
    }
    this.scanToken = start;
    if (!scanKind(23)) {
      return false;
    }
    this.scanToken = start;
    if (!scanKind(24)) {
      return false;
    }
    this.scanToken = start;
    if (!scanKind(25)) {
      return false;
    }
    this.scanToken = start;
    if (!scanKind(26)) {
      return false;
    }
    this.scanToken = start;
    if (!scanKind(27)) {
      return false;
    }
    this.scanToken = start;
    if (!scanKind(29)) {
      return false;
    }
    this.scanToken = start;
    if (!scanKind(30)) {
      return false;
    }
    this.scanToken = start;
    if (!scanKind(31)) {
      return false;
    }
    this.scanToken = start;
    Token choice = this.scanToken;
    if (!scanKind(32)) {
      return false;
    }
    this.scanToken = choice;
    if (!scanKind(33)) {
      return false;
    }
    this.scanToken = choice;
    if (!scanKind(34)) {
      return false;
    }
    this.scanToken = start;
    if (!scanKind(35)) {
      return false;
    }
    this.scanToken = start;
    if (!lookaheadNine()) {
      return false;
    }
    this.scanToken = start;
    Token width = this.scanToken;
    if (!scanKind(36)) {
      return false;
    }
    this.scanToken = width;
    if (!scanKind(37)) {
      return false;
    }
    this.scanToken = width;
    if (!scanKind(38)) {
      return false;
    }
    this.scanToken = start;
    if (lookaheadSix()) {
      return true;
    }
    Token saved;
    do
    {
      saved = this.scanToken;
    } while (!lookaheadSix());
    this.scanToken = saved;
    return false;
  }
  
  private boolean lookaheadZero()
  {
    return scanKind(3);
  }
  
  /**
   * One or more body elements, the shape that parseBodySection compiles.
   */
  private boolean lookaheadSequence()
  {
    if (lookaheadTerm()) {
      return true;
    }
    Token saved;
    do
    {
      saved = this.scanToken;
    } while (!lookaheadTerm());
    this.scanToken = saved;
    return false;
  }
  
  private boolean lookaheadTwo()
  {
    return scanKind(2);
  }
  
  private boolean lookaheadGroupB()
  {
    Token start = this.scanToken;
    if (scanKind(5))
    {
      this.scanToken = start;
      if (scanKind(6))
      {
        this.scanToken = start;
        if (scanKind(7))
        {
          this.scanToken = start;
          if (scanKind(63)) {
            return true;
          }
        }
      }
    }
    return false;
  }
  
  private boolean lookaheadHeaderRule()
  {
    return lookaheadSequence();
  }
  
  private boolean lookaheadExprRule()
  {
    return lookaheadExpression();
  }
  
  private boolean lookaheadNine()
  {
    return scanKind(9);
  }
  
  /**
   * One or more group tokens, a kind-10 token, then one or more group tokens, matching the
   * opcode-3 section; returns true as soon as a required part fails.
   */
  private boolean lookaheadRow()
  {
    if (lookaheadGroupB()) {
      return true;
    }
    Token saved;
    do
    {
      saved = this.scanToken;
    } while (!lookaheadGroupB());
    this.scanToken = saved;
    if (scanKind(10)) {
      return true;
    }
    if (lookaheadGroupC()) {
      return true;
    }
    do
    {
      saved = this.scanToken;
    } while (!lookaheadGroupC());
    this.scanToken = saved;
    return false;
  }
  
  /**
   * Optionally matches a kind-3 or kind-2 token, rewinding when neither is there. It always
   * returns false, so it never makes its caller fail.
   */
  private boolean lookaheadPairAlt()
  {
    Token start = this.scanToken;
    Token alt = this.scanToken;
    if (lookaheadZero())
    {
      this.scanToken = alt;
      if (lookaheadTwo()) {
        this.scanToken = start;
      }
    }
    return false;
  }
  
  /**
   * Matches the opcode-4 shape: one or more group tokens and a kind-9 token, then a tail. The tail
   * is either a kind-63 token followed by any number of kind-6 or kind-63 tokens, or a kind 5, 7
   * or 6 token followed by any number of kinds 5, 7, 6 and 63.
   */
  private boolean lookaheadAltList()
  {
    Token saved;
    boolean groupsFailed;
    if (lookaheadGroupD())
    {
      groupsFailed = true;
    }
    else
    {
      do
      {
        saved = this.scanToken;
      } while (!lookaheadGroupD());
      this.scanToken = saved;
      groupsFailed = false;
    }
    if (groupsFailed || lookaheadNine()) {
      return true;
    }
    Token start = this.scanToken;
    boolean leadFailed;
    if (scanKind(63))
    {
      leadFailed = true;
    }
    else
    {
      boolean repeatFailed;
      // Zero or more kind-6 or kind-63 tokens: the loop stops at the first token of another kind
      // and rewinds to just before it.
      do
      {
        saved = this.scanToken;
        Token alt = this.scanToken;
        repeatFailed = false;
        if (scanKind(6))
        {
          this.scanToken = alt;
          if (scanKind(63)) {
            repeatFailed = true;
          }
        }
      } while (!repeatFailed);
      this.scanToken = saved;
      leadFailed = false;
    }
    if (!leadFailed) {
      return false;
    }
    this.scanToken = start;
    Token triple = this.scanToken;
    if (scanKind(5))
    {
      this.scanToken = triple;
      if (scanKind(7))
      {
        this.scanToken = triple;
        if (scanKind(6)) {
          return true;
        }
      }
    }
    // Zero or more further tokens; the loop exits only when a token matches none of the four
    // kinds.
    for (;;)
    {
      saved = this.scanToken;
      Token option = this.scanToken;
      if (scanKind(5))
      {
        this.scanToken = option;
        if (scanKind(7))
        {
          this.scanToken = option;
          if (scanKind(6))
          {
            this.scanToken = option;
            if (scanKind(63))
            {
              this.scanToken = saved;
              return false;
            }
          }
        }
      }
    }
  }
  
  /**
   * Optionally matches a kind-3 token, a statement shape, a body sequence or a kind-2 token, tried
   * in that order from the same start. It rewinds if none match and always returns false.
   */
  private boolean lookaheadRecordEnd()
  {
    Token start = this.scanToken;
    Token alt = this.scanToken;
    if (lookaheadZero())
    {
      this.scanToken = alt;
      if (lookaheadExpression())
      {
        this.scanToken = alt;
        if (lookaheadSequence())
        {
          this.scanToken = alt;
          if (lookaheadTwo()) {
            this.scanToken = start;
          }
        }
      }
    }
    return false;
  }
  
  private boolean lookaheadEight()
  {
    return scanKind(8);
  }
  
  private boolean lookaheadFifty()
  {
    return scanKind(50);
  }
  
  private boolean lookaheadGroupC()
  {
    Token start = this.scanToken;
    if (scanKind(5))
    {
      this.scanToken = start;
      if (scanKind(6))
      {
        this.scanToken = start;
        if (scanKind(7))
        {
          this.scanToken = start;
          if (scanKind(63)) {
            return true;
          }
        }
      }
    }
    return false;
  }
  
  private boolean lookaheadSix()
  {
    return scanKind(6);
  }
  
  private boolean lookaheadGroupD()
  {
    Token start = this.scanToken;
    if (scanKind(5))
    {
      this.scanToken = start;
      if (scanKind(6))
      {
        this.scanToken = start;
        if (scanKind(7))
        {
          this.scanToken = start;
          if (scanKind(63)) {
            return true;
          }
        }
      }
    }
    return false;
  }
  
  /**
   * Consumes the next token if its kind equals kind, reusing a token already cached by lookahead
   * before asking tokenSource. On a mismatch nothing is consumed: lastToken is restored, the
   * expected kinds are gathered, and a ParseException carrying them with TOKEN_IMAGES is thrown.
   * The parsing methods call it with -1 after recording a choice point, then throw ParseException
   * themselves if it returns.
   */
  public Token expectToken(int kind)
    throws ParseException
  {
    Token previous = this.lastToken;
    if (this.lastToken.next != null) {
      this.lastToken = this.lastToken.next;
    } else {
      this.lastToken = (this.lastToken.next = this.tokenSource.getNextToken());
    }
    // Any consumption, matched or not, invalidates the cached next kind.
    this.peekKind = -1;
    if (this.lastToken.kind == kind)
    {
      this.tokenPosition += 1;
      if (++this.tokenCounter > 100)
      {
        // forget cached lookahead tokens that lie behind the current position
        this.tokenCounter = 0;
        for (int i = 0; i < this.lookaheadStates.length; i++) {
          for (TokenNode node = this.lookaheadStates[i]; node != null; node = node.next) {
            // runLookaheadPasses replays only nodes whose kind exceeds tokenPosition, so clearing
            // the token of a node behind it loses nothing that a replay would use.
            if (node.kind < this.tokenPosition) {
              node.token = null;
            }
          }
        }
      }
      return this.lastToken;
    }
    this.lastToken = previous;
    this.expectedKind = kind;
    this.pathList.clear();
    boolean[] expected = new boolean[74];
    // -1 is not a valid index, so it adds nothing to the expected set.
    if (this.expectedKind >= 0)
    {
      expected[this.expectedKind] = true;
      this.expectedKind = -1;
    }
    // Every choice point reached at the current position contributes its expected kinds. Each of
    // the three mask arrays covers 32 kinds, with bit b meaning kind b, b+32 or b+64.
    for (int i = 0; i < 36; i++) {
      if (this.tokenMarks[i] == this.tokenPosition) {
        for (int bit = 0; bit < 32; bit++)
        {
          if ((expectedKinds0[i] & 1 << bit) != 0) {
            expected[bit] = true;
          }
          if ((expectedKinds1[i] & 1 << bit) != 0) {
            expected[(bit + 32)] = true;
          }
          if ((expectedKinds2[i] & 1 << bit) != 0) {
            expected[(bit + 64)] = true;
          }
        }
      }
    }
    // Each expected kind becomes a one-element path.
    for (int i = 0; i < 74; i++) {
      if (expected[i])
      {
        this.pathBuffer = new int[1];
        this.pathBuffer[0] = i;
        this.pathList.add(this.pathBuffer);
      }
    }
    this.pathLength = 0;
    // Replaying the saved scans adds longer expected sequences, and recordExpected(0, 0) then
    // flushes the path still in progress.
    runLookaheadPasses();
    recordExpected(0, 0);
    int[][] paths = new int[this.pathList.size()][];
    for (int i = 0; i < this.pathList.size(); i++) {
      paths[i] = this.pathList.get(i);
    }
    throw new ParseException(this.lastToken, paths, TOKEN_IMAGES);
  }
  
  /**
   * Cursor of the running speculative scan, independent of lastToken.
   */
  private Token scanToken;
  /**
   * Frontier steps left before a scan is cut short. Lookaheads start it at Integer.MAX_VALUE and
   * replays at the node's depth.
   */
  private int scanBudget;
  
  /**
   * Advances scanToken by one token and returns true when it does not have the given kind. At the
   * frontier, where scanToken equals scanMark, the step costs one unit of scanBudget and moves
   * scanMark too, fetching a new token if the chain ends. Behind the frontier, after a rewind, it
   * just follows next at no cost. A match that leaves the budget at zero on the frontier throws
   * lookaheadSignal.
   */
  private boolean scanKind(int kind)
  {
    if (this.scanToken == this.scanMark)
    {
      this.scanBudget -= 1;
      if (this.scanToken.next == null) {
        this.scanMark = (this.scanToken = this.scanToken.next = this.tokenSource.getNextToken());
      } else {
        this.scanMark = (this.scanToken = this.scanToken.next);
      }
    }
    else
    {
      this.scanToken = this.scanToken.next;
    }
    // During error replay, the distance from lastToken to the scanned token tells recordExpected
    // where in the path this kind was expected; tokens not reachable from lastToken are ignored.
    if (this.inLookahead)
    {
      Token cursor = this.lastToken;
      int distance = 0;
      for (; (cursor != null) && (cursor != this.scanToken); cursor = cursor.next) {
        distance++;
      }
      if (cursor != null) {
        recordExpected(kind, distance);
      }
    }
    if (this.scanToken.kind != kind) {
      return true;
    }
    if ((this.scanBudget == 0) && (this.scanToken == this.scanMark)) {
      throw this.lookaheadSignal;
    }
    return false;
  }
  
  /**
   * Furthest token the current scan has reached: steps up to it are free, and steps past it cost
   * budget.
   */
  private Token scanMark;
  
  /**
   * Returns the token count places after lastToken without consuming it, filling the cache from
   * tokenSource as needed; count 0 returns lastToken itself.
   */
  public final Token peekAhead(int count)
  {
    Token token = this.lastToken;
    for (int j = 0; j < count; j++) {
      token = token.next != null ? token.next : (token.next = this.tokenSource.getNextToken());
    }
    return token;
  }
  
  public Token peekToken;
  
  /**
   * Starts the chain with a fresh Token as lastToken, so the first real token is reached through
   * lastToken.next. All tokenMarks start at -1 so that no choice point matches position 0 before
   * it is reached, and each lookahead chain gets one empty node.
   */
  public RawFormatParser(CharStream stream)
  {
    this.tokenSource = new FormatTokenManager(stream);
    this.lastToken = new Token();
    this.peekKind = -1;
    this.tokenPosition = 0;
    for (int i = 0; i < 36; i++) {
      this.tokenMarks[i] = -1;
    }
    for (int i = 0; i < this.lookaheadStates.length; i++) {
      this.lookaheadStates[i] = new TokenNode();
    }
  }
  
  /**
   * Fetches and caches the kind of the token after lastToken, pulling it from tokenSource if it
   * has not been read yet. peekToken is left on the cached token, or null when the token had to be
   * fetched.
   */
  public int peekKind()
  {
    this.peekToken = this.lastToken.next;
    if (this.peekToken == null) {
      return this.peekKind = (this.lastToken.next = this.tokenSource.getNextToken()).kind;
    }
    return this.peekKind = this.peekToken.kind;
  }
  
  /**
   * Builds expected-kind paths during replay, and a kind one step beyond the current path extends
   * pathScratch. Any other distance copies the current path into pathBuffer and compares it with
   * pathList entries of the same length. The scratch path is then cut back to distance, with kind
   * as its last element. Distances of 100 or more are ignored because pathScratch holds 100
   * entries, and distance 0 only flushes.
   */
  private void recordExpected(int kind, int distance)
  {
    if (distance >= 100) {
      return;
    }
    if (distance == this.pathLength + 1)
    {
      this.pathScratch[(this.pathLength++)] = kind;
    }
    else if (this.pathLength != 0)
    {
      this.pathBuffer = new int[this.pathLength];
      for (int j = 0; j < this.pathLength; j++) {
        this.pathBuffer[j] = this.pathScratch[j];
      }
      entries:
      for (int[] entry : this.pathList)
      {
        if (entry.length != this.pathBuffer.length) {
          continue;
        }
        for (int k = 0; k < this.pathBuffer.length; k++) {
          if (entry[k] != this.pathBuffer[k]) {
            continue entries;
          }
        }
        this.pathList.add(this.pathBuffer);
        break;
      }
      if (distance != 0)
      {
        this.pathLength = distance;
        this.pathScratch[(distance - 1)] = kind;
      }
    }
  }
  
  /**
   * Replays every saved scan whose recorded reach lies beyond the current position, using its
   * original start token and budget, while inLookahead makes scanKind report each tested kind. A
   * LookaheadSuccess ends the replay of that rule's chain only; the other rules still run.
   */
  private void runLookaheadPasses()
  {
    this.inLookahead = true;
    for (int j = 0; j < 5; j++) {
      try
      {
        TokenNode node = this.lookaheadStates[j];
        do
        {
          if (node.kind > this.tokenPosition)
          {
            this.scanBudget = node.depth;
            this.scanToken = node.token;
            this.scanMark = this.scanToken;
            switch (j)
            {
            case 0: 
              lookaheadSpec();
              break;
            case 1: 
              lookaheadExprRule();
              break;
            case 2: 
              lookaheadHeaderRule();
              break;
            case 3: 
              lookaheadRowPart();
              break;
            case 4: 
              lookaheadAlternatives();
              break;
            default: 
              break;
            }
          }
          node = node.next;
        } while (node != null);
      }
      catch (LookaheadSuccess success) {}
    }
    this.inLookahead = false;
  }
  
  /**
   * Stores a scan record in chain index. It reuses the first node whose reach is not beyond the
   * current position, or appends a node when every node's reach is. The reach is the position plus
   * the number of frontier steps taken. At position 4, depth Integer.MAX_VALUE and a remaining
   * budget of Integer.MAX_VALUE - 3, the sum wraps past the int range but still yields 7.
   */
  private void saveLookahead(int index, int depth)
  {
    TokenNode node = this.lookaheadStates[index];
    while (node.kind > this.tokenPosition)
    {
      if (node.next == null)
      {
        node = node.next = new TokenNode();
        break;
      }
      node = node.next;
    }
    node.kind = (this.tokenPosition + depth - this.scanBudget);
    node.token = this.lastToken;
    node.depth = depth;
  }
  
  /**
   * Position at which each of the 36 choice points last took its default path; expectToken
   * compares these with tokenPosition.
   */
  public final int[] tokenMarks = new int[36];
  // bit masks of the token kinds expected at each choice point (kinds 0-31, 32-63, 64-95)
  private static int[] expectedKinds0 = { 16, 16, 16, 16, 16, 16, 0, 16, -8387588, 8, 4, -8387604, 12, 12, 480, 256, 224, 224, 256, 224, 224, 224, 224, 64, 64, 224, 224, 224, 224, 224, 224, -8388032, -8388032, 0, 64, 0 };
  private static int[] expectedKinds1 = { 0, 0, 0, 0, 0, 0, 262144, 0, -2147221377, 0, 0, -2147483521, 0, 0, Integer.MIN_VALUE, 0, Integer.MIN_VALUE, Integer.MIN_VALUE, 0, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, 0, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE, 127, 127, 7, 0, 112 };
  private static int[] expectedKinds2 = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
}
