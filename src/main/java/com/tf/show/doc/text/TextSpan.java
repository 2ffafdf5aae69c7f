/*
 * A piece of text that exposes only its length; TextBuffer.getElementAt returns one for a
 * position.
 */
package com.tf.show.doc.text;

public interface TextSpan
  {
    public int getLength();
  }
