/*
 * Each instance passes FlateStringDecoder an empty string and one fixed number.
 */
package com.tf.thinkdroid.pdf.fofi;

public final class EmptyNameEntry
    extends FlateStringDecoder
{
    public EmptyNameEntry()
    {
        super("", 0xa7ec);
    }
}
