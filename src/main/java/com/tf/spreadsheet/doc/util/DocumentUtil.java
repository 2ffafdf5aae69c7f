package com.tf.spreadsheet.doc.util;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.DecimalFormatter;
import com.tf.spreadsheet.doc.format.FormatCode;

import java.util.Locale;

public final class DocumentUtil {

  /**
   * Separate the directory portion of the filename
   * @param fileName - String Representation of the filename will all extensions
   * @return String - the the directory.
   */
  public static final String getDirectory(String fileName) {
    String compliantName = fileName.replace('\\', '/');
    int pos = compliantName.lastIndexOf("/");

    // The substring is cut from the original fileName, so the original backslashes are kept. The
    // position is valid because replace does not change the length. With no separator pos is -1,
    // and the result is "".
    compliantName = fileName.substring(0, pos + 1);
    return compliantName;
  }

  public static final String getFileName(String pathname) {
    String compliantName = pathname.replace('\\', '/');
    int index = compliantName.lastIndexOf('/');

    return compliantName.substring(index + 1);
  }

  public static String getBaseName(String fileName) {
    // The directory is removed only when the name contains a '.'; names without one are returned
    // untouched, separators included.
    if (fileName != null && fileName.lastIndexOf('.') != -1) {
      String fn = fileName.replace('\\', '/');
      fileName = fn.substring(fn.lastIndexOf('/') + 1);
    }
    return fileName;
  }

  /**
   * Removes a trailing '/', or the last path segment when it has an extension.
   * @param fileName - String Representation of the filename will all extensions
   * @return String - the modified name.
   */
  public static String stripTrailingSlash(String fileName) {
    if (fileName != null) {
      fileName = fileName.replace('\\', '/');
      int index = fileName.lastIndexOf('/');

      // Also strips the last segment of "a/b.txt" to give "a". A '.' in a directory name, as in
      // "a.b/c", does not count because it comes before the last '/'.
      if (index >= 0 && (index == fileName.length() - 1 // ends with '/'
      || fileName.lastIndexOf('.') > index)) { // and has extention...
        fileName = fileName.substring(0, index);
      }
    }
    return fileName;
  }

  /**
   * get the root prefix of path string.
	 *
	 * @param fileName
	 * @return the prefix, or null if there is none
	 */
  public static final String getRootPrefix(String fileName) {
    boolean isHttp = false;
    String retval = null;
    String lineSeparator = System.getProperty("file.separator", "\\");
    // The check calls toLowerCase on a null fileName guard, but indexOf below dereferences
    // fileName regardless.
    if (fileName != null && fileName.toLowerCase(Locale.US).startsWith("http://")) {
      isHttp = true;
    }
    // Non-http paths look for ':' followed by the platform file separator, e.g. "C:\" on Windows.
    String sepSimbol = ":" + (isHttp ? "/" : lineSeparator);
    int index = fileName.indexOf(sepSimbol);
    if (index == -1) {
      // Falls back to a one-letter drive prefix such as "C:" when there is no separator after the
      // colon.
      if (fileName.indexOf(':') == 1) { //single character file system
        retval = fileName.substring(0, 2);
      }
    } else {
      retval = fileName.substring(0, index + 1);
    }
    return retval;
  }

  /**
   * Verifies the specified string matches the specified wildcard string. The
   * following wildcards are supported
   * <ul>
   * <li>* - matches zero or more characters
   * <li>? - matches zero or one character
   * </ul>
   * Without wildcards, the string must equal the wildcard string when
   * caseSensitive is true, or start with it otherwise.
   * 
   * @param s
   *          The string to test
   * @param wildcard
   *          The wildcard string to match against
   * 
   * @return true if the specified string matches the wildcard, false
   *         otherwise.
   */
  public static boolean matchesWildcard(String s, String wildcard, boolean caseSensitive) {
    if (wildcard == null || wildcard.length() == 0) {
      return false;
    }

    String regexExpr;

    // escape the '.' characters
    if (wildcard.indexOf('*') < 0 && wildcard.indexOf('?') < 0) {
      regexExpr = wildcard;
    } else {
      regexExpr = escapeRegex(wildcard, ".");
    }

    // The pattern length only grows if an escape or a prefix was inserted, so a longer pattern
    // means regex matching is needed.
    boolean waxOnWaxOff = regexExpr.length() > wildcard.length();

    // prefix the '*' characters with '.'
    regexExpr = prefixWithDot(regexExpr, "*");

    waxOnWaxOff |= regexExpr.length() > wildcard.length();

    // prefix the '?' characters with '.'
    regexExpr = prefixWithDot(regexExpr, "?");

    waxOnWaxOff |= regexExpr.length() > wildcard.length();

    // Brackets and the bar are escaped only on the regex path; a pattern without wildcards is
    // compared as literal text.
    if (waxOnWaxOff) {

      // escape (, ), [, ], {, }, |
      regexExpr = escapeRegex(
        escapeRegex(
          escapeRegex(
            escapeRegex(
              escapeRegex(
                escapeRegex(
                  escapeRegex(regexExpr, "("), ")"), "["), "]"), "{"), "}"), "|");

      return s.matches(regexExpr);
    } else if (caseSensitive) {
      return s.equals(regexExpr);
    } else {
      // Without wildcards a case-insensitive match is only a case-sensitive startsWith; no case
      // folding is done.
      return s.startsWith(regexExpr);
    }
  }

  private static String escapeRegex(String regex, String elem) {

    int cur = 0;

    while ((cur = regex.indexOf(elem, cur)) != -1) {
      // The replacement assumes elem is one character, since only cur+1 is skipped.
      regex = regex.substring(0, cur) + "\\" + elem + regex.substring(cur + 1);
      // skip the inserted backslash and the element
      cur += 2;
    }

    return regex;
  }

  /**
   * Prefixes every occurrence of the element with '.'.
   */
  private static String prefixWithDot(String regex, String elem) {

    int cur = 0;

    while ((cur = regex.indexOf(elem, cur)) != -1) {
      regex = regex.substring(0, cur) + "." + elem + regex.substring(cur + 1);
      cur += 2;
    }

    return regex;
  }

  /** 
	 * Rebuilds the value from its first 16 significant digits.
	 *       
	 * @param d
	 */
	public static double roundSignificant(double d) {
		// The formatter keeps 16 significant digits; the number is rebuilt in scientific form
		// d.ddd e(exponent-1).
		DecimalFormatter df = new DecimalFormatter(d, 16);
		StringBuffer buf = new StringBuffer(df.digits.length);
		
		if (df.negative) buf.append('-');

		buf.append(df.digits[0]);
		buf.append('.');
		
		if (df.fracDigits > 1) {
			buf.append(df.digits, 1, df.fracDigits-1);
		}
		
		buf.append("e" + (df.intDigits -1));
		return Double.parseDouble(buf.toString());	
	}

	/**
   * Returns the offset for translating a horizontally flipped rectangle:
   * nominalWidth minus width. The x argument is not used.
   *
   * @param width the width of the rectangle.
   * @param nominalWidth the width that the caller will use 
	 *        in the scale() transformation.
   * @return the offset to translate by.
   */
	public static float computeOffset(float width, int x, int nominalWidth) {
		// x plays no part in the result; for example, width 30 and nominal width 100 give an
		// offset of 70.
		return (0- width + nominalWidth);
	}
  
  
  // character for arabic specific digits
  /*
   * Convert digits in string.
   * 
   * @param cs char array
   * @return conveterd string
   */
  public static String toArabicDigits(char[] cs) {
    String s = "";
    for (int i = 0; i < cs.length; i++) {
      if (cs[i] == '0') {
        s += "\u0660";
      } else if (cs[i] == '1') {
        s += "\u0661";
      } else if (cs[i] == '2') {
        s += "\u0662";
      } else if (cs[i] == '3') {
        s += "\u0663";
      } else if (cs[i] == '4') {
        s += "\u0664";
      } else if (cs[i] == '5') {
        s += "\u0665";
      } else if (cs[i] == '6') {
        s += "\u0666";
      } else if (cs[i] == '7') {
        s += "\u0667";
      } else if (cs[i] == '8') {
        s += "\u0668";
      } else if (cs[i] == '9') {
        s += "\u0669";
      } else {
        s += cs[i];
      }
    }
    return s;
  }
  
  /*
   * Convert digits in string.
   * 
   * @param cs char array
   * @return conveterd string
   */
  public static String toArabicIndicDigits(char[] cs) {
    String s = "";
    for (int i = 0; i < cs.length; i++) {
      if (cs[i] == '0') {
        s += "\u0660";
      } else if (cs[i] == '1') {
        s += "\u0661";
      } else if (cs[i] == '2') {
        s += "\u0662";
      } else if (cs[i] == '3') {
        s += "\u0663";
      } else if (cs[i] == '4') {
        s += "\u0664";
      } else if (cs[i] == '5') {
        s += "\u0665";
      } else if (cs[i] == '6') {
        s += "\u0666";
      } else if (cs[i] == '7') {
        s += "\u0667";
      } else if (cs[i] == '8') {
        s += "\u0668";
      } else if (cs[i] == '9') {
        s += "\u0669";
      } else {
        s += cs[i];
      }
    }
    return s;
  }
  
  /*
   * Convert digits in string.
   * 
   * @param cs char array
   * @return conveterd string
   */
  public static String toThaiDigits(char[] cs) {
    String s = "";
    for (int i = 0; i < cs.length; i++) {
      if (cs[i] == '0') {
        s += "\u0E50";
      } else if (cs[i] == '1') {
        s += "\u0E51";
      } else if (cs[i] == '2') {
        s += "\u0E52";
      } else if (cs[i] == '3') {
        s += "\u0E53";
      } else if (cs[i] == '4') {
        s += "\u0E54";
      } else if (cs[i] == '5') {
        s += "\u0E55";
      } else if (cs[i] == '6') {
        s += "\u0E56";
      } else if (cs[i] == '7') {
        s += "\u0E57";
      } else if (cs[i] == '8') {
        s += "\u0E58";
      } else if (cs[i] == '9') {
        s += "\u0E59";
      } else {
        s += cs[i];
      }
    }
    return s;
  }
  /**
   * Only types 17, 25 and 33 count as marker codes.
   */
  public static boolean isMarkerCode(int type) {
    switch (type) {
      case 17:
      case 25:
      case 33:
       return true;

      default:
        return false;
    }
  }

  /**
   * If the value needs rounding to be displayed as intended, round it.
   * Rounds to the specified number of digits.
   *
   * @param value
   * @return the value, with floating-point error taken out
   *
   */
  public static double roundToDigits(double value, int nDigits) {
    // Casting to long drops the integer part, so only the fraction is rounded; this also keeps the
    // integer part exact. Values beyond the long range saturate at the cast.
    long toTruncate = (long) value;

    if (toTruncate != value) {
      Long ll = new Long(toTruncate);
      double truncation = value - ll.doubleValue();  
      // Example: 1.23456 with 2 digits gives a fraction of 0.23456, which becomes round(23.456) =
      // 23, so the result is 1.23.
      double rounded = Math.round(Math.pow(10d, nDigits) * truncation);
      double divisor = Math.pow(10d, nDigits);
      return toTruncate + (rounded / divisor);
    } else {
      return value;
    }
  }

  /**
   * If the string form of the double value contains a run of "9"s or "0"s
   * followed by suitable digits, returns the value rounded to the digits
   * before that run. Otherwise the value is returned unchanged.
   * @param value
   * @return the cleaned value
   */
  public static double cleanFloatingError(double value) {
    if (((long)value) == value) {
      return value;
    } else {
      String doubleToStr = String.valueOf(value);
      
      if (doubleToStr.indexOf(".") < 0) {
        return value;
      }
      
      // Example: "0.1299999999" has its run at index 3; after adding 6 the index is 9, so rounding
      // keeps 3 characters' worth of digits. This counts from the start of the string, not from
      // the decimal point.
      int index9 = doubleToStr.indexOf("999999");
      int lastIndex = doubleToStr.length() - 1;
      
      if (index9 >= 0) {
        index9 += 6;
        
        if (index9 - 1 == lastIndex) {
          value = roundToDigits(value, index9 - 6);
        } else if (index9 <= doubleToStr.length() - 1) {
          char decimal = doubleToStr.charAt(index9);
          
          try {
            int decimalNum = Integer.parseInt(decimal + "");
            
            if (decimalNum >= 7) {
              // A next digit of 7 rounds only when the digit after it is at least 6; a next digit
              // of 8 or 9 always rounds.
              if (decimalNum <= 7 && (index9 + 1 <= lastIndex)) {
                int decimal2 = Integer.parseInt(doubleToStr.charAt(index9 + 1) + "");

                if (decimal2 >= 6) {
                  value = roundToDigits(value, index9 - 6);
                }
              } else {
                // Also reached when the next digit is 7 and it is the last character in the
                // string.
                value = roundToDigits(value, index9 - 6);
              }
            }
          } catch (Exception e) {
          }
        }
      } else {
        // The zero-run check runs only when no run of nines was found.
        int index0 = doubleToStr.indexOf("000000");
	    	  if (index0 >= 0) {
	    	    index0 += 6;
	    	    
	          if (index0 <= lastIndex) {
              char decimal = doubleToStr.charAt(index0);
              
	            try {
                int decimalNum = Integer.parseInt(decimal + "");
                // Rounds when the next digit is 0 or 1, or when it is 2 and is the last character.
                boolean result = (decimalNum <= 2 && (decimalNum < 2 || index0 == lastIndex));
                
                if (result) {
                  value = roundToDigits(value, index0 - 6);
                }
	            } catch (Exception e) {
	            }
            }
	        }
      }
    }
    return value;
	}

  /**
   * Applies formatting rounding to the given value.
   *
   */
  public static final double applyFormatRounding(WorkbookDocument wb, double value, short fmt) {
    try {
      CellFormat xfm = (CellFormat) wb.styleSheet.getFormat(fmt);
      // A non-negative result is a digit count; -2 means a format code is stored in the table; any
      // other value leaves the value unchanged.
      int prec = wb.xfTable.lookupIndex(xfm.fontIndex);

      if (prec >= 0) {
        /* Apply the rounding. */
        value = roundToDigits(value, prec);
      } else if (prec == -2) {
        FormatCode fmtcodeval = (FormatCode) wb.xfTable.getFormat(xfm.fontIndex);
        value = wb.cellFormats.evalDouble(fmtcodeval.bytes, value);
      }
    } catch (Exception e1) {
      // Lookup failures are logged, and the value is returned unrounded.
      TFLog.trace(Category.CALC, e1.getMessage(), e1);
    }
    return value;
  }

  public static final int getRowHeight(WorkbookDocument book, int iSheet) {
    if (iSheet < 0) {
      return -1;
    }
    return book.formulaInfo.indexOfRef(iSheet, iSheet);
  }

  public static final int getRowHeightOf(Worksheet sheet) {
    if (sheet == null) {
      return -1;
    } else {
      WorkbookDocument book = sheet.getBook();
      int sheetIndex = sheet.getSheetIndex();
      return book.formulaInfo.indexOfRef(sheetIndex, sheetIndex);
    }
  }  

  /**
   * trim the non-breaking space ('\u00a0' character) which does 
   * not handled in String.trim() method. 
   *
   * @param aStr string to trim.
   * @return trimmed string.
   */
  public static final String trimNbsp(String aStr) {
    int len = aStr.length();
    int st = 0;

    for (; (st < len) && (aStr.charAt(st) == '\u00A0'); st++) {
    }
    // The st<len check stops the second loop from passing the first, so a string made only of
    // NBSPs gives "".
    for (; (st < len) && (aStr.charAt(len - 1) == '\u00A0'); len--) {
    }
    // After the NBSPs are removed, trim() strips any ordinary whitespace that is now exposed.
    return (st > 0) || (len < aStr.length()) ? aStr.substring(st, len).trim() : aStr.trim();
  }

  public static boolean containsSymbol(String src) {
    boolean result = false;

    // a string starting with a digit counts as containing a symbol.
    if (Character.isDigit(src.charAt(0)) == false) {

      // symbol chars are {' '-'/'}, {':'-'@'}, {'\\'-'^'}, {'{'-'~'}.
      boolean invalidChar = false;
      // Letters, digits and the characters '_' and '`' are not symbols.
      for (int i = 0; i < src.length(); i++) {
        char ch = src.charAt(i);
        if (ch >= ' ' && ch <= '/' || ch >= ':' && ch <= '@' || ch >= '\\' && ch <= '^'
            || ch >= '{' && ch <= '~') {
          invalidChar = true;
          break;
        }
      }

      if (invalidChar == false) {
        return result;
      }
    }
    result = true;
    return result;
  }
}
