/*
 * Holds a PDF stream as a PdfDictionary plus raw bytes copied from a
 * com.tf.thinkdroid.pdf.pdf.PdfStream. It writes the dictionary, "stream", the data and
 * "endstream" in that order. When the encoder's encryptor reports encryption, write first passes
 * the data through decryptBytes with the encoder's object and generation numbers and resets
 * /Length to match.
 */
package com.tf.thinkdroid.pdf.acroform;


import java.io.DataOutput;
import java.io.IOException;

/**
 * Wrap com.tf.thinkdroid.pdf.pdf.PdfStream class.
 */
public final class PdfStream extends PdfObject {
    
    PdfDictionary dictionary;
    /**
     * Starts empty, so write and toString work when no data was read.
     */
    byte[]        data = new byte[0];
    long          offset = 0;
    
    @Override
    public final void write(DataOutput out, PdfStringWriter encoder) throws IOException {
        // Need Cipher for encryption.
        if (encoder.encryptor.encrypted) {
            byte[] d = data;
            data = encoder.encryptor.decryptBytes(d, encoder.objectNumber, encoder.generation);
            // Must run before dictionary.write so the written /Length equals the byte count that
            // follows. PdfName stores the key as "Length".
            dictionary.put("/Length", new PdfInteger(data.length));
        }
        
        dictionary.write(out, encoder);
        out.writeBytes("\nstream\n");
        out.write(data, 0, data.length);
        out.writeBytes("\nendstream\n");
    }

    PdfStream(Object _stream) {
        super(_stream);
        
        // A null source gives an empty dictionary and no data.
        if (_stream == null) {
            dictionary = new PdfDictionary(null);
        } else if (_stream instanceof com.tf.thinkdroid.pdf.pdf.PdfStream) {
            com.tf.thinkdroid.pdf.pdf.PdfStream xstream = (com.tf.thinkdroid.pdf.pdf.PdfStream) _stream;
            dictionary = new PdfDictionary(xstream.getDictionary());
            Object lengthO = xstream.getDictionary().lookup("/Length");
            // Only an Integer /Length is used; any other or missing length leaves data empty.
            int len = (lengthO instanceof Integer)? (Integer) lengthO : 0;
            if (len > 0) {
                data = new byte[len];
                try {
                    // If read throws, the exception is dropped, and data keeps whatever was filled
                    // with zeros elsewhere.
                    xstream.read(data, 0, len);
                } catch (IOException e) {
                    // do nothing ...
                }
            }
        }
    }
    
    @Override
    public final String toString() {
        // Returns null for empty data or when decoding fails; otherwise the bytes are decoded as
        // UTF-8.
        if (data != null && data.length > 0) {
            try {
                return new String(data, "UTF-8").toString();
            } catch (Exception e) {
            }
        }
        return null;
    }
}
