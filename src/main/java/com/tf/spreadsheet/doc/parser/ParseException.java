package com.tf.spreadsheet.doc.parser;

public class ParseException extends Exception {
  private static final long serialVersionUID = 1L;

  /**
   * Constructs the exception without a message. The fields "currentToken",
   * "expectedTokenSequences", and "tokenImage" stay unset.
   */
  public ParseException() {
    super();
  }

  /**
   * This is the last token that has been consumed successfully. If this
   * object has been created due to a parse error, the token followng this
   * token will (therefore) be the first error token.
   */
  public Token currentToken;

  /**
   * Each entry in this array is an array of integers. Each array of integers
   * represents a sequence of tokens (by their ordinal values) that is
   * expected at this point of the parse.
   */
  public int[][] expectedTokenSequences;

  /**
   * This is a reference to the "tokenImage" array of the parser
   * within which the parse error occurred.
   */
  public String[] tokenImage;

  /**
   * Builds the message from the given tokens and sets the fields
   * "currentToken", "expectedTokenSequences", and "tokenImage".
   */
  public ParseException(Token currentTokenVal,
    int[][] expectedTokenSequencesVal, String[] tokenImageVal) {
    // The message is built from the arguments before the fields are assigned, so buildMessage must
    // not read the fields.
    super(buildMessage(currentTokenVal, expectedTokenSequencesVal, tokenImageVal));

    currentToken = currentTokenVal;
    expectedTokenSequences = expectedTokenSequencesVal;
    tokenImage = tokenImageVal;
  }

  private static String buildMessage(Token currentToken, int[][] expectedTokenSequences,
    String[] tokenImage) {
    // This is the same line-separator lookup as the instance field eol, repeated because a static
    // method cannot read that field.
    String eol = System.getProperty("line.separator", "\n");
    StringBuffer expected = new StringBuffer();
    int maxSize = 0;
    // maxSize ends up as the longest expected sequence, which limits how many tokens after
    // currentToken are echoed in the message.
    for (int i = 0; i < expectedTokenSequences.length; i++) {
      if (maxSize < expectedTokenSequences[i].length) {
        maxSize = expectedTokenSequences[i].length;
      }
      for (int j = 0; j < expectedTokenSequences[i].length; j++) {
        expected.append(tokenImage[expectedTokenSequences[i][j]])
          .append(' ');
      }
      // A sequence whose last ordinal is not 0 (the end-of-input kind) gets "..." appended to show
      // it can continue.
      if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1] != 0) {
        expected.append("...");
      }
      expected.append(eol).append("    ");
    }
    String retval = "Encountered \"";
    // The offending token is the one after currentToken, so currentToken and currentToken.next
    // must both be non-null.
    Token tok = currentToken.next;
    for (int i = 0; i < maxSize; i++) {
      if (i != 0) {
        retval += " ";
      }
      // Kind 0 ends the echo early, so nothing is read past the end-of-input token.
      if (tok.kind == 0) {
        retval += tokenImage[0];
        break;
      }
      retval += " " + tokenImage[tok.kind];
      retval += " \"";
      retval += escapeToken(tok.image);
      retval += " \"";
      tok = tok.next;
    }
    retval += "\" at line " + currentToken.next.beginLine + ", column "
      + currentToken.next.beginColumn;
    retval += "." + eol;
    if (expectedTokenSequences.length == 1) {
      retval += "Was expecting:" + eol + "    ";
    } else {
      retval += "Was expecting one of:" + eol + "    ";
    }
    retval += expected.toString();
    return retval;
  }

  /**
   * The end of line string for this machine.
   */
  protected String eol = System.getProperty("line.separator", "\n");

  /**
   * Used to convert raw characters to their escaped version when these raw
   * version cannot be used as part of an ASCII string literal.
   */
  private static String escapeToken(String token) {
    StringBuffer retval = new StringBuffer();
    String str;
    char ch;
    int i;

    for (i = 0; i < token.length(); i++) {
      switch (token.charAt(i)) {
        // NUL characters are dropped from the echoed image, not escaped.
        case 0:
          continue;
        case '\b':
          retval.append("\\b");
          continue;
        case '\t':
          retval.append("\\t");
          continue;
        case '\n':
          retval.append("\\n");
          continue;
        case '\f':
          retval.append("\\f");
          continue;
        case '\r':
          retval.append("\\r");
          continue;
        case '\"':
          retval.append("\\\"");
          continue;
        case '\'':
          retval.append("\\\'");
          continue;
        case '\\':
          retval.append("\\\\");
          continue;
        default:
          if ((ch = token.charAt(i)) < 0x20 || ch > 0x7e) {
            str = "0000" + Integer.toString(ch, 16);
            retval.append("\\u"
              + str.substring(str.length() - 4, str.length()));
          } else {
            retval.append(ch);
          }
          continue;
      }
    }
    return retval.toString();
  }
}
