/*
 * Passes fixed constructor arguments to FlateStringDecoder and adds no behavior.
 */
package com.tf.thinkdroid.pdf.fofi;

public final class FofiDefaultFont extends FlateStringDecoder {
  public FofiDefaultFont() {
    super(
"", 25224);
  }
}
