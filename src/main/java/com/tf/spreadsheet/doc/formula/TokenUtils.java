package com.tf.spreadsheet.doc.formula;

/**
 * Miscellaneous static helper routines for formula tokens (size calculation,
 * conversion from a byte stream to an array, and moving of array
 * class tokens).
 */
public final class TokenUtils {

  /**
   * Computes the serialized size of the token and all of its children.
   *
   * @param rootToken the token to measure
   * @return the total size in bytes
   */
  public final static int computeSize(FormulaToken rootToken) {
    // Sums every token in the subtree; for example a root of size 1 with two children of size 11
    // gives 23.
    int totalSize = 0;

    for (int i = 0; i < rootToken.childCount(); i++) {
      FormulaToken subToken = rootToken.getChild(i);
      totalSize += computeSize(subToken);
    }

    int ownSize = rootToken.getSize();

    return ownSize + totalSize;
  }

  /**
   * Copies the bytes accumulated in the provided formula byte stream into a
   * freshly allocated array. Returns {@code null} when the stream contains no
   * data.
   *
   * @param stream
   *            the source stream
   * @return byte array containing stream content or {@code null}
   */
  public final static byte[] toByteArray(FormulaByteStream stream) {
    byte[] bytes = null;
    int size=stream.position;
    // An empty stream yields null, not a zero-length array, so callers must check for null.
    if (size > 0) {
      bytes = new byte[size];
      System.arraycopy(stream.getBuffer(), 0, bytes, 0, size);
    }

    return bytes;
  }

  /**
   * Takes all tokens of type {@link ArrayClassToken} from the root token and
   * appends them to the target token.
   *
   * @param rootToken the source token
   * @param targetToken the token to receive the array class tokens
   */
  public final static void moveSpaceTokens(FormulaToken rootToken, FormulaToken targetToken) {
    for (int i = 0; i < rootToken.childCount(); i++) {
      FormulaToken token = rootToken.getChild(i);
      if (token instanceof ArrayClassToken) {
        rootToken.removeChild(token);
        // Removing a child shifts the later ones down, so the index steps back to avoid skipping
        // the next child.
        i--;
        // Tokens keep their relative order when appended to the target.
        targetToken.addChild(token);
      }
    }
  }
}
