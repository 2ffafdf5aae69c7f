/*
 * An encoding whose name is always UCS-2, with nothing else.
 */
package com.tf.thinkdroid.pdf.pdf;

final class Ucs2Encoding extends NamedEncoding
{
    Ucs2Encoding()
    {
        super("UCS-2");
    }
}
