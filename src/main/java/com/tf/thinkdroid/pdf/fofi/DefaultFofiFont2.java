/*
 * Gives FlateStringDecoder one fixed pair of constructor arguments and adds no other behavior.
 */
package com.tf.thinkdroid.pdf.fofi;

public final class DefaultFofiFont2 extends FlateStringDecoder
{

  public DefaultFofiFont2()
  {
    super("", 27104);
  }
}
