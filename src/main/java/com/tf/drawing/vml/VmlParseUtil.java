/*
 * Static helpers that turn VML attribute text into booleans, ints, int arrays, Argument arrays and
 * Ranges. parseRange builds on tokenize, which drops empty tokens, while parseIntArray builds on
 * split, which keeps them. Null input gives null from the two splitters and false, 0 or {0} from
 * the other parsers.
 */
package com.tf.drawing.vml;

import com.tf.base.TFLog;
import com.tf.drawing.Argument;
import com.tf.drawing.Range;

import java.util.StringTokenizer;
import java.util.Vector;

public final class VmlParseUtil {

  /**
   * Pairs the first two comma-separated Arguments as a Range and ignores any later tokens, so the
   * text needs at least two non-empty tokens.
   */
  public static Range parseRange(String group) {
    Argument[] groups = tokenize(group, ",");
    return new Range(groups[0], groups[1]);
  }

  /**
   * Each character of racks is a delimiter and empty tokens are skipped, so "1,,2" split on ","
   * gives two Arguments.
   */
  public static Argument[] tokenize(String src, String racks) {

    if (src == null)
      return null;

    StringTokenizer tokens = new StringTokenizer(src, racks);
    Argument[] args = new Argument[tokens.countTokens()];
    for (int i = 0; i < args.length; ++i) {
      args[i] = Argument.parse(tokens.nextToken());
    }

    return args;
  }

  public static boolean parseBoolean(String src) {
    return (src != null) && (src.equalsIgnoreCase("t") || src.equalsIgnoreCase("true"));
  }

  public static int[] parseIntArray(String src) {

    // A missing attribute yields a single-entry array holding 0.
    int[] ret = null;
    if (src != null) {
      String[] array = split(src, ",");
      if (array != null) {
        ret = new int[array.length];
        for (int i = 0; i < ret.length; i++) {
          // split keeps empty fields, so "5,,7" yields {5, 0, 7}. A non-numeric field throws
          // NumberFormatException here, while parseInt below catches it.
          if (array[i].length() == 0) {
            ret[i] = 0;
          } else {
            ret[i] = Integer.parseInt(array[i]);
          }
        }
      } else {
        ret = new int[] {0};
      }
    } else {
      ret = new int[] {0};
    }

    return ret;
  }

  /**
   * Returns 0 for null and for any text Integer.parseInt rejects, and logs the rejection.
   */
  public static int parseInt(String src) {
    try {
      if (src != null)
        return Integer.parseInt(src);
    } catch (NumberFormatException n) {
      TFLog.info(TFLog.Category.DRAWING, n.getMessage(), n);
    }
    
    return 0;
  }

  /**
   * Cuts on the whole token string and keeps empty fields: split("a,,b", ",") gives "a", "", "b",
   * and a trailing delimiter adds a final empty string.
   */
  public static String[] split(String src, String token) {
    if (src == null)
      return null;

    Vector vector = new Vector();
    for (int offset = 0;; offset += token.length()) {
      int left = src.indexOf(token, offset);
      if (left == -1) { // not found
        vector.addElement(src.substring(offset));
        break; // end
      }
      vector.addElement(src.substring(offset, left));
      // Moving offset to the match and then adding token.length() in the loop step restarts the
      // search just past the delimiter.
      offset = left;
    }

    String[] ret = new String[vector.size()];
    for (int i = 0; i < ret.length; ++i) {
      ret[i] = (String) vector.get(i);
    }

    return ret;
  }
}
