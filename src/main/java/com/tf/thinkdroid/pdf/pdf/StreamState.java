/*
 * Holds a stream position and a mark, both starting at zero.
 */
package com.tf.thinkdroid.pdf.pdf;

final class StreamState
{

  int position = 0;
  int mark = 0;
}
