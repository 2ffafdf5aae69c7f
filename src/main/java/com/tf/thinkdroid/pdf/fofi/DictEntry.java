/*
 * Plain record of an index, binary and required flags, and a scale factor.
 */
package com.tf.thinkdroid.pdf.fofi;

final class DictEntry {
    int index;
    boolean isBinary;
    boolean isRequired;
    float scale;
}
