/*
 * Holds four encoding slots, each empty until something assigns it.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Arrays;

final class EncodingTable
{

    
      NamedEncoding[] encodings = new NamedEncoding[4];
    EncodingTable() {
        Arrays.fill(encodings, null);
    }
}
