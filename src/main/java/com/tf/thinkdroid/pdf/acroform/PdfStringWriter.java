/*
 * Writes PDF literal strings in parentheses to a DataOutput, passing the text through the
 * PdfXrefTable's encryptString with the object and generation numbers fixed at construction.
 * writeNumber first formats a time as a PDF date in the US locale.
 */
package com.tf.thinkdroid.pdf.acroform;

import com.tf.thinkdroid.pdf.pdf.PdfXrefTable;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.IOException;
import java.util.Locale;

public final class PdfStringWriter {
  int generation;
  
  PdfXrefTable encryptor;
  
  int objectNumber;
  
  public final void writeNumber(long time, DataOutput output) throws IOException {
    // 40 and 41 are the ASCII '(' and ')' delimiters.
    byte[] parens = { 40, 41 };
    // The string is built in a buffer so output gets a single write; an IOException inside the try
    // makes the catch write just '()'.
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    try {
      String str = PdfUtils.formatPdfDate(time, Locale.US);
      byteArrayOutputStream.write(parens[0]);
      // Encrypts only when the table's encrypted flag is set, whereas writeString always calls
      // encryptString.
      if (this.encryptor.encrypted) {
        byteArrayOutputStream.write(this.encryptor.encryptString(str, this.objectNumber, this.generation));
      } else {
        byteArrayOutputStream.write(str.getBytes());
      } 
      byteArrayOutputStream.write(parens[1]);
      output.write(byteArrayOutputStream.toByteArray());
    } catch (IOException iOException) {
      output.write(parens);
    } 
  }
  
  public PdfStringWriter(PdfXrefTable encryptor, int objectNumber, int generation) {
    this.encryptor = encryptor;
    this.objectNumber = objectNumber;
    this.generation = generation;
  }
  
  public final void writeString(String value, DataOutput output) throws IOException {
    byte[] parens = { 40, 41 };
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    try {
      byteArrayOutputStream.write(parens[0]);
      byteArrayOutputStream.write(this.encryptor.encryptString(value, this.objectNumber, this.generation));
      byteArrayOutputStream.write(parens[1]);
      output.write(byteArrayOutputStream.toByteArray());
    } catch (IOException iOException) {
      output.write(parens);
    } 
  }
}
