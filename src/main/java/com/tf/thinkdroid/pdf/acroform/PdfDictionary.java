/*
 * Holds a PDF dictionary as a HashMap from slash-less name strings to wrapped PdfObject values. It
 * is filled from a PDFDict on construction and written back as "<< ... >>". Every key path
 * (constructor, get, put and remove) goes through PdfName, so "/Type" and "Type" reach the same
 * entry, "Type". Pairs are written in HashMap iteration order, not insertion order.
 */
package com.tf.thinkdroid.pdf.acroform;

import com.tf.thinkdroid.pdf.pdf.PDFDict;

import java.io.DataOutput;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Wrap PDFDict class.
 * Dictionary class. It has bridge java.util.Map.
 */
public final class PdfDictionary extends PdfContainer {

    /**
     * Keys are PdfName.value strings without the leading slash, and values are PdfObject
     * instances.
     */
    Map entries = new HashMap();

    /**
     * Any argument other than a PDFDict gives an empty dictionary, which is how PdfStream builds
     * one from null.
     */
    PdfDictionary(Object ob) {
        super(ob);
        if (ob instanceof PDFDict) {
            PDFDict pdict = (PDFDict) ob;
            Iterator it = pdict.keySet().iterator();

            while (it.hasNext()) {
                String key = (String) it.next();
                Object val = pdict.get(key);
                // Each raw value is wrapped through PdfObject.wrap, and a key that repeats once
                // its slash is stripped replaces the earlier entry.
                add(new PdfName(key), PdfObject.wrap(val));
            }
        }
    }

    /**
     * Returns null when the key is absent.
     */
    final PdfObject get(String key) {
        PdfName kname = new PdfName(key);
        return (PdfObject) entries.get(kname.value);
    }

    @Override
    final void add(PdfName key, PdfObject val) {
        entries.put(key.value, val);
    }

    @Override
    public final void write(DataOutput out, PdfStringWriter encoder) throws IOException  {
        // Each pair is the name, one space and the value, with no separator between pairs, so a
        // single length entry of 12 comes out as "<</Length 12 >>".
        out.writeBytes("<<");
        Iterator it = entries.keySet().iterator();
        while (it.hasNext()) {
            String nkey = (String) it.next();
            new PdfName(nkey).write(out, encoder);
            out.writeBytes(" ");
            ((PdfObject) entries.get(nkey)).write(out, encoder);
        }
        out.writeBytes(" >>");
    }

    public final void put(String key, PdfObject ob) {
        PdfName kname = new PdfName(key);
        entries.put(kname.value, ob);
    }

    public final void remove(String key) {
        PdfName kname = new PdfName(key);
        entries.remove(kname.value);
    }

    @Override
    public final Iterator iterator() {
        return entries.values().iterator();
    }


    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer("{");
        DelimitedJoiner j = new DelimitedJoiner(", ");
        Iterator it = entries.keySet().iterator();
        while (it.hasNext()) {
            String nkey = (String) it.next();
            // The joiner is appended before every pair, and keys are shown without their slash.
            sb.append(j).append(nkey).append(":").append(((PdfObject) entries.get(nkey)).toString());
        }
        return sb.append("}").toString();
    }
}
