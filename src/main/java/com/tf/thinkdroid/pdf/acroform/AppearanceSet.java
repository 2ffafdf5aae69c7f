/*
 * Reads the /N, /R and /D entries of an annotation's appearance dictionary and wraps each one it
 * finds as a PdfObject. write serializes them back as a dictionary. A null dictionary, or a
 * missing key, leaves the matching field null, and write then skips that entry.
 */
package com.tf.thinkdroid.pdf.acroform;

import com.tf.thinkdroid.pdf.pdf.PDFDict;

import java.io.DataOutput;
import java.io.IOException;

/**
  Appearance dictionary of an Annotation.  Describes up to 3 forms representing
  the various possible appearances of this annotation.
*/
public class AppearanceSet
{
    /**
     * Holds the dictionary exactly as given; it stays null when the constructor receives null.
     */
    PDFDict dict;

    public AppearanceSet(PDFDict dict)
    {
        if (dict != null)
        {
            this.dict = dict;
        }
        if (dict != null)
        {
            Object obj = dict.get("/N");
            if (obj != null)
            {
                normal = PdfObject.wrap(obj);
            }
        }
        if (dict != null)
        {
            Object obj = dict.get("/R");
            if (obj != null)
            {
                rollover = PdfObject.wrap(obj);
            }
        }
        if (dict != null)
        {
            Object obj = dict.get("/D");
            if (obj != null)
            {
                down = PdfObject.wrap(obj);
            }
        }
    }

    /**
     * These are the normal, rollover and down appearances; each is null unless its key was found.
     */
    PdfObject normal, rollover, down;

    final void write(DataOutput o, PdfStringWriter v) throws IOException
    {
        if (normal != null)
        {
            o.writeBytes("<</N ");
            normal.write(o, v);
        }
        if (rollover != null)
        {
            o.writeBytes(" /R ");
            rollover.write(o, v);
        }
        if (down != null)
        {
            o.writeBytes(" /D ");
            down.write(o, v);
        }
        o.writeBytes(" >>");
    }
}
