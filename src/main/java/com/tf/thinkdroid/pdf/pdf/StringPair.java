/*
 * Holds a key and its value as a pair of strings.
 */
package com.tf.thinkdroid.pdf.pdf;

final class StringPair
{
  String key;
  String value;

  StringPair(String key, String value)
  {
    this.key = key;
    this.value = value;
  }
}
