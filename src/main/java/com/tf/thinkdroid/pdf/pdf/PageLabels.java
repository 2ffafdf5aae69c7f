/*
 * Builds one display label per page from the document's /PageLabels number tree. The constructor
 * takes the tree's sorted start-page keys, processRanges turns them into consecutive page ranges,
 * and fillLabels appends each range's labels in page order, using toRoman or toAlphabetic for the
 * numbering style. Any SyntaxException clears the partial result, logs the message and falls back
 * to decimal labels "1", "2" and so on. This includes a missing dictionary and a label count that
 * differs from the page count.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;
import java.util.Vector;

public final class PageLabels
{
  private PDFDict pageLabelsDict = null;
  private NumberTree numberTree = null;
  private TreeMap<Integer, PDFDict> nums = null;
  Vector<String> letters = null;
  TreeMap<Integer, String> romanNumerals = null;
  /**
   * Descending view of romanNumerals, so toRoman tries the largest values first.
   */
  NavigableMap<Integer, String> romanDescending = null;
  private Vector<String> labels = null;
  private int pageCount;
  final int alphabetSize = 26;
  final int firstLetter = 'A';
  final int firstPage = 1;
  final int maxRomanNumber = 39999;

  public PageLabels(ParseContext context)
  {
    pageLabelsDict = context.pageLabels;
    pageCount = context.pageList.size();
    initLetters();

    // Besides the standard pairs, MF, F, ME and E stand for 4000, 5000, 9000 and 10000, which lets
    // toRoman reach maxRomanNumber.
    romanNumerals = new TreeMap<Integer, String>();
    romanNumerals.put(1, "I");
    romanNumerals.put(4, "IV");
    romanNumerals.put(5, "V");
    romanNumerals.put(9, "IX");
    romanNumerals.put(10, "X");
    romanNumerals.put(40, "XL");
    romanNumerals.put(50, "L");
    romanNumerals.put(90, "XC");
    romanNumerals.put(100, "C");
    romanNumerals.put(400, "CD");
    romanNumerals.put(500, "D");
    romanNumerals.put(900, "CM");
    romanNumerals.put(1000, "M");
    romanNumerals.put(4000, "MF");
    romanNumerals.put(5000, "F");
    romanNumerals.put(9000, "ME");
    romanNumerals.put(10000, "E");
    romanDescending = romanNumerals.descendingMap();
    labels = new Vector<String>(pageCount);
    try
    {
      if (pageLabelsDict == null)
      { // Possible if a PDF document has no pagelabels dictionary
        throw new SyntaxException(errorMessages[ErrorCodes.PAGE_LABELS_NONEXISTENCE]);
      }
      numberTree = new NumberTree(pageLabelsDict);
      nums = numberTree.entries;
      processRanges();
      if (pageCount != labels.size())
      { // May be possible if PageLabels is broken
        throw new SyntaxException(errorMessages[ErrorCodes.PAGE_LABELS_BROKEN]);
      }
    }
    catch (SyntaxException e)
    {
      // Discards labels from ranges filled before the failure, so the defaults start at index 0.
      labels.clear();
      fillDefaultLabels();
      PdfLog.log(-1, e.getMessage());
    }
  }

  /**
   * Labels pages from start (inclusive) to end (exclusive) using one range dictionary: optional
   * prefix /P, then the number in style /S counting up from /St. A missing /St starts at 1 and a
   * non-numeric /St throws. Pages must be filled in ascending order, because labels.add(i, ...) inserts at
   * position i.
   */
  private void fillLabels(PDFDict range, int start, int end)
    throws SyntaxException
  {
    String prefix = ""; //$NON-NLS-1$
    String numericString;
    Object value = range.lookup("/St");
    if (value == null)
    {
      // A missing start value counts from 1. With /St 0 and style /D the labels run 0, 1, 2.
      value = Integer.valueOf(firstPage);
    }
    if (!(value instanceof Number))
    {
      throw new SyntaxException(errorMessages[ErrorCodes.PAGE_LABELS_ERROR_ST]);
    }
    int curNum = ((Number) value).intValue();
    value = range.lookup("/P");
    if (value instanceof PDFString)
    {
      prefix = ((PDFString) value).value;
    }
    for (int i = start; i < end; i++)
    {
      // With no /S, the label is just the prefix; if that is empty too, it becomes a single space
      // below.
      numericString = prefix + ""; //$NON-NLS-1$
      value = range.lookup("/S");
      if (value instanceof String)
      {
        String numbering = (String) value;
        if (numbering.equals("/D")) //$NON-NLS-1$
        {
          numericString += Integer.toString(curNum);
        }
        else if (numbering.equals("/r")) //$NON-NLS-1$
        {
          numericString += toRoman(curNum).toLowerCase();
        }
        else if (numbering.equals("/R")) //$NON-NLS-1$
        {
          numericString += toRoman(curNum);
        }
        else if (numbering.equals("/a")) //$NON-NLS-1$
        {
          numericString += toAlphabetic(curNum).toLowerCase();
        }
        else if (numbering.equals("/A")) //$NON-NLS-1$
        {
          numericString += toAlphabetic(curNum);
        }
        else
        {
          // An unrecognised style name falls back to decimal numbering.
          numericString += Integer.toString(curNum);
        }
      }

      if (numericString.equals("")) //$NON-NLS-1$
      {
        numericString = " "; //$NON-NLS-1$
      }
      // When ranges arrive in ascending order, i equals labels.size() here, so this appends.
      labels.add(i, numericString);
      curNum++;
    }
  }

  /**
   * Converts a positive number to letters in bijective base 26: 1 is A, 26 is Z and 27 is AA.
   * Digits are collected least significant first. A remainder of 0 becomes 26 with a borrow; for
   * example, 52 gives lo 26 and number 1, hence AZ. Zero and negatives come back as decimal
   * strings.
   */
  private String toAlphabetic(int origin)
  {
    int number = origin;
    String numberString = ""; //$NON-NLS-1$
    final int alphabetSize = this.alphabetSize;

    if (number <= 0)
    { // negative value or 0
      return Integer.toString(number); // numeric string return
    }

    Vector<Integer> index = new Vector<Integer>(alphabetSize - 16, alphabetSize - 16);

    while (number > alphabetSize)
    {
      int lo;
      lo = number % alphabetSize;
      number /= alphabetSize;
      if (lo % alphabetSize == 0)
      {
        lo = alphabetSize;
        --number;
      }
      index.addElement(lo);
    }
    index.addElement(number);

    for (int i = index.size() - 1; i >= 0; i--)
    {
      int idx = (index.get(i)).intValue();
      // letters holds a placeholder at index 0, so digit values 1..26 map straight to A..Z.
      numberString += letters.get(idx);
    }
    return numberString;
  }

  private void fillDefaultLabels()
  {
    for (int i = 0; i < pageCount; i++)
    {
      labels.add(Integer.toString(i + firstPage));
    }
  }

  /**
   * Greedy conversion: for each value from 10000 down to 1, its symbol is appended while the value
   * fits. For example, 1994 gives M, CM, XC and IV, so MCMXCIV. Values outside 1..39999 come back
   * in decimal.
   */
  private String toRoman(int r)
  {
    String romanNumeral = ""; //$NON-NLS-1$
    int number = r;

    if (number <= 0 || number > maxRomanNumber)
    {
      return Integer.toString(r);
    }

    for (Map.Entry<Integer, String> entry : romanDescending.entrySet())
    {
      int n = entry.getKey();
      String s = entry.getValue();
      while (number >= n)
      {
        romanNumeral += s;
        number -= n;
      }
    }

    return romanNumeral;
  }

  /**
   * Splits the pages into ranges. The sorted keys plus pageCount as a final sentinel mark the
   * range ends. For example, keys 0 and 4 with 10 pages give [0,4,10], so pages 0..3 use the first
   * dictionary and pages 4..9 the second. The first range always starts at page 0, whatever its
   * key.
   */
  private void processRanges()
    throws SyntaxException
  {
    int mapSize = nums.size();
    int mapIndex = 0;
    int start;
    int end = 0;

    Vector<Integer> keys = new Vector<Integer>(mapSize + 1);

    for (Map.Entry<Integer, PDFDict> entry : nums.entrySet())
    {
      keys.add(entry.getKey());
    }
    keys.add(pageCount);
    if (mapSize == 0)
    {
      throw new SyntaxException(errorMessages[ErrorCodes.PAGE_LABELS_BROKEN]);
    }
    // Checks that every key after the first, including the sentinel, lies within 0..pageCount; an
    // empty map was rejected above.
    for (int k = 1; k < keys.size(); k++)
    {
      int key = (keys.get(k)).intValue();
      if (key < 0 || key > pageCount)
      {
        throw new SyntaxException(errorMessages[ErrorCodes.PAGE_LABELS_BROKEN]);
      }
    }
    start = 0;
    end = (keys.get(1)).intValue();
    for (Map.Entry<Integer, PDFDict> entry : nums.entrySet())
    {
      PDFDict rangeDict = entry.getValue();
      fillLabels(rangeDict, start, end);
      mapIndex++;
      // After the last dictionary there is no next key, so start and end are left as they are.
      if (mapSize > mapIndex)
      {
        start = end;
        end = (keys.get(mapIndex + 1)).intValue();
      }
    }
  }

  private void initLetters()
  {
    letters = new Vector<String>(alphabetSize + 1);
    // Placeholder at index 0, so letters.get(n) gives the nth letter.
    letters.add("0"); //$NON-NLS-1$
    for (int i = 0; i < alphabetSize; i++)
    {
      letters.add(Character.toString((char) (firstLetter + i)));
    }
  }

  /**
   * Indexed by the ErrorCodes constants.
   */
  public final String[] errorMessages =
  {
    "[PL0] There is no PageLabels Dictionary",
    "[PL1] PageLabels size is not equal to num of pages",
    "[PL2] The value associated \"/St\" key is not integer", "[PL3] The value associated \"/S\" key is invalid"
  };

  private final static class ErrorCodes
  {

    final static int PAGE_LABELS_NONEXISTENCE = 0;

    private static final int PAGE_LABELS_BROKEN = 1;

    private static final int PAGE_LABELS_ERROR_ST = 2;
  }
}
