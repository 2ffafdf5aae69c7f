/*
 * Shares the first two Argument.names entries as prefix strings for VML path text.
 */
package com.tf.drawing.vml.util;

import com.tf.drawing.Argument;

public interface VmlPathConstants {

  public static final String PREFIX_FIRST  = Argument.names[0];
  public static final String PREFIX_SECOND = Argument.names[1];
}
