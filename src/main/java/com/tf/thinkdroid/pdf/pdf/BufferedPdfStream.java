package com.tf.thinkdroid.pdf.pdf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * <p>A stream that holds data in a byte buffer.</p>
 */
public final class BufferedPdfStream extends PdfStream{
    /**
     * Sets the specified stream as the data source.
     *
     * @param source the FlateStream that we are buffering
     */
    public BufferedPdfStream(FlateStream source){
        // The dictionary is copied entry by entry so that fillBuffer can overwrite /Length here
        // without changing the source's dictionary.
        this.source=source;
        this.dict=new PDFDict(this.source.getDictionary().xref);
        for(Object key:this.source.getDictionary().keySet()){
            this.dict.put((String) key, this.source.getDictionary().get((String) key));
        }//end for()
    }//end constructor

    /**
     * Fills the byte array buffer with bytes from the source stream.
     */
    private void fillBuffer(){
        try{
            byte[] buf=new byte[64];
            ByteArrayOutputStream bout = new ByteArrayOutputStream();
            // Rewinding first means the buffer always holds the whole decoded data, whatever reads
            // happened earlier.
            this.source.reset();
            int n;
            // A read returning 0 or less ends the copy, so a source that returns 0 before its end
            // yields a short buffer.
            while((n=this.source.read(buf, 0, buf.length))>0){
                bout.write(buf, 0, n);
            }//end while()
            bout.flush();
            bout.close();
            
            this.bytes=new byte[bout.size()];
            System.arraycopy(bout.toByteArray(), 0, this.bytes, 0, bout.size());
            this.bufferedInput=new ByteArrayInputStream(this.bytes);
            
            // /Length is replaced with the decoded byte count, which may differ from the encoded
            // length the source dictionary declared.
            this.dict.put("/Length", this.bytes.length);
        }catch(IOException ioe){
            // the buffer stays unfilled
        }//end try/catch
    }//end fillBuffer()

    /* (non-Javadoc)
     * @see com.tf.thinkdroid.pdf.pdf.PdfStream#read(byte[], int, int)
     */
    @Override
    public final int read(byte[] b, int off, int len){
        // Buffering is lazy: the first call to read, getDictionary or getLength fills the buffer.
        // If filling fails, bytes stays null and read reports 0 bytes.
        if(this.bytes==null){
            fillBuffer();
        }//end if()
        return this.bytes==null?0:this.bufferedInput.read(b, off, len);
    }//end read(byte[], int, int)
    
    /* (non-Javadoc)
     * @see com.tf.thinkdroid.pdf.pdf.PdfStream#reset()
     */
    @Override
    public final void reset(){
        // Only the source is rewound; bufferedInput keeps its position, so later buffered reads
        // continue where they stopped.
        this.source.reset();
    }//end reset()
    
    /* (non-Javadoc)
     * @see com.tf.thinkdroid.pdf.pdf.PdfStream#seek(int, int)
     */
    @Override
    final void setPos(int refNum, int refGen){
        this.source.setPos(refNum, refGen);
    }//end seek(int, int)
    
    /* (non-Javadoc)
     * @see com.tf.thinkdroid.pdf.pdf.PdfStream#read()
     */
    @Override
    final int read(){
        // Single-byte reads and peeks go to the source, not the buffer, so they do not advance
        // bufferedInput.
        return this.source.read();
    }//end read()
    
    /* (non-Javadoc)
     * @see com.tf.thinkdroid.pdf.pdf.PdfStream#peek()
     */
    @Override
    final int peek(){
        return this.source.peek();
    }//end peek()
    
    /* (non-Javadoc)
     * @see com.tf.thinkdroid.pdf.pdf.PdfStream#getSource()
     */
    @Override
    final AbstractPdfStream getSource(){
        return this.source.getSource();
    }//end getSource()
    
    /* (non-Javadoc)
     * @see com.tf.thinkdroid.pdf.pdf.PdfStream#getDictionary()
     */
    @Override
    public final PDFDict getDictionary(){
        if(this.bytes==null){
            fillBuffer();
        }//end if()
        return this.dict;
    }//end getDictionary()

    /* (non-Javadoc)
     * @see com.tf.thinkdroid.pdf.pdf.PdfStream#getStart()
     */
    @Override
    final int getStart(){
        return this.source.getStart();
    }//end getStart()
    
    /* (non-Javadoc)
     * @see com.tf.thinkdroid.pdf.pdf.PdfStream#getLength()
     */
    @Override
    final int getLength(){
        if(this.bytes==null){
            fillBuffer();
        }//end if()
        return this.bytes==null?0:this.bytes.length;
    }//end getLength()

    /**
     * The wrapped stream.
     */
    FlateStream source;
    
    /**
     * The dictionary.
     */
    PDFDict dict;

    /**
     * The array used as a buffer of bytes read from the wrapped stream.
     */
    byte[] bytes;
    
    /**
     * The source stream for all the data we're buffering from the wrapped stream.
     */
    ByteArrayInputStream bufferedInput;

    @Override
    final int getPosition(){
        return this.source.getPosition();
    }
}
