/*
 * skipSpaces returns the first non-space index from index on, or -1 past the array's end; isDigit
 * accepts only ASCII digits.
 */
package com.tf.spreadsheet.doc.format;

public final class CharUtils
{
  public static final int skipSpaces(char[] chars, int index)
  {
    try
    {
      for (; chars[index] == ' '; index++) {}
      
      return index;
    }
    catch (Exception e) {}
    return -1;
  }
  
  public static final boolean isDigit(char c)
  {
    return (c <= '9') && (c >= '0');
  }
}
