/*
 * An encoding whose name is always UTF-8, with nothing else.
 */
package com.tf.thinkdroid.pdf.pdf;

final class Utf8Encoding extends NamedEncoding
{
    Utf8Encoding()
    {
        super("UTF-8");
    }
}
