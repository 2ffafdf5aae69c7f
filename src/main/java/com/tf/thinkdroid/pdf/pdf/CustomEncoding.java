/*
 * Named encoding that copies the given font ranges, in their order, into its differences list when
 * it is built, and leaves nothing pending afterwards.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

final class CustomEncoding extends NamedEncoding
{
    private boolean hasToUnicode = false;

    private Vector differences = new Vector();

    private Vector pending;

    CustomEncoding(String name, boolean hasToUnicode, FontRange[] codesArray)
    {
        super(name);

        for (int i = 0; i < codesArray.length; i++)
        {
            differences.add(codesArray[i]);
        }
        pending = null;
    }
}
