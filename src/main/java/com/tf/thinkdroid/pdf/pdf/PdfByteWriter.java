package com.tf.thinkdroid.pdf.pdf;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Creates a buffer to simplify writing information to an output stream.
 */
final class PdfByteWriter{
    /**
     * Initializes the buffer and the writers on which the output stream depends.
     *
     * @param writer  the writer for which this is a buffer
     */
    PdfByteWriter(AnnotObjWriter writer){
        this.writer=writer;
        this.buffer=new ByteArrayOutputStream();
        // All writes pass through this DataOutputStream into buffer; count is tracked separately
        // and is not derived from buffer.size().
        this.out=new DataOutputStream(this.buffer);
        this.count=0;
        
    }//end constructor

    /**
     * Writes a single byte of data to the buffer.
     *
     * @param b  the byte to write
     */
    final void writeByte(int b) throws IOException{
        this.out.writeByte(b);
        this.count++;
    }//end writeByte(int)

    /**
     * Writes a sequence of characters representing a string to the buffer.
     *
     * @param s  the string to write
     */
    final void writeString(String s)throws IOException{
        // writeBytes keeps only the low byte of each char, so count, which adds s.length(),
        // matches the bytes written one for one.
        this.out.writeBytes(s);
        this.count+=s.length();
    }//end writeString(String)

    /**
     * Writes an array of bytes representing a string to the buffer.
     *
     * @param s  the byte array of the string to write
     */
    final void writeBytes(byte[] s)throws IOException{
        this.out.write(s);
        this.count+=s.length;
    }//end writeBytes(byte[])

    /**
     * Writes an integer to the buffer.
     *
     * @param k  the integer to convert to a string and write to the buffer
     */
    final void writeInt(int k)throws IOException{
        // The decimal text is written, not binary: -42 writes the three bytes '-','4','2' and adds
        // 3 to count.
        String numberString=Integer.toString(k);
        this.out.writeBytes(numberString);
        this.count=this.count+numberString.length();
    }//end writeInt(int)
    
    /**
     * The writer associated with this buffer.
     */
    final AnnotObjWriter writer;

    /**
     * The scratch pad memory for the current item.
     */
    ByteArrayOutputStream buffer;

    /**
     * The output stream to which the current item is written into the scratch pad memory contained
     * in buffer.
     */
    DataOutputStream out;

    /**
     * A count of the number of bytes that have been written to the buffer.
     */
    int count;
}// end class PdfByteWriter
