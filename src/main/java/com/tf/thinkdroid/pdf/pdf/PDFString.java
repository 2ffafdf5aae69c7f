/*
 * Wraps a PDF string's text in value, built from a buffer, a char array prefix or a String;
 * toString puts it in parentheses.
 */
package com.tf.thinkdroid.pdf.pdf;

public final class PDFString
{

  public String value;

  PDFString(StringBuffer sb)
  {
    value = sb.toString();
  }

  PDFString(char[] c, int count)
  {
    value = new String(c, 0, count);
  }

  public PDFString(String string)
  {
    value = string;
  }

  public final String getValue()
  {
    return value;
  }

  public final String toString()
  {
    return "(" + value + ")";
  }
}
