package com.tf.thinkdroid.pdf.pdf;

/**
 * <p>A stream that delegates all calls to another stream.</p>
 */
public final class DelegatingPdfStream extends PdfStream{
    /**
     * Sets an underlying PDF stream that this stream delegates to, and resets it.
     *
     * @param source the stream that is being delegated to
     */
    public DelegatingPdfStream(CryptoUtil source){
        // The source must be non-null, or construction fails here. The reset rewinds the source so
        // this wrapper starts reading from the source's beginning rather than wherever the source
        // was left.
        this.source=source;
        this.source.reset();
    }
    
    /* (non-Javadoc)
     * @see com.tf.thinkdroid.pdf.pdf.PdfStream#read(byte[], int, int)
     */
    @Override
    public final int read(byte[] b, int off, int len){
        // Every call is forwarded unchanged, so position, mark and length always reflect the
        // shared source stream; other holders of the same source see these reads too.
        return this.source.read(b, off, len);
    }//end read(byte[], int, int)
    
    /* (non-Javadoc)
     * @see com.tf.thinkdroid.pdf.pdf.PdfStream#reset()
     */
    @Override
    public final void reset(){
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
        // Returns the source's underlying stream, not this wrapper, so seeking through it bypasses
        // the delegate.
        return this.source.getSource();
    }//end getSource()
    
    /* (non-Javadoc)
     * @see com.tf.thinkdroid.pdf.pdf.PdfStream#getDictionary()
     */
    @Override
    public final PDFDict getDictionary(){
        return this.source.getDictionary();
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
        return this.source.getLength();
    }//end getLength()
    
    /**
     * The stream to delegate to
     */
    CryptoUtil source;

    @Override
    final int getPosition(){
        return this.source.getPosition();
    }
}
