/*
 * Read-only access to a text frame's anchor, text flow and wrap mode, each as an int code.
 */
package com.tf.show.doc.text;

public interface TextFrameOptions
  {
    int getAnchor();
    int getTextFlow();
    int getWrapMode();
  }
