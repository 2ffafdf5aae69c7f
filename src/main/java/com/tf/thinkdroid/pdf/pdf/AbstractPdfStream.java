package com.tf.thinkdroid.pdf.pdf;

/**
 * Base stream that can be repositioned and can open sub-streams.
 */
abstract class AbstractPdfStream extends PdfStream{
    /**
     * Constructor that associates this stream with a dictionary.
     * 
     * @param dict the dictionary used for the stream
     */
    AbstractPdfStream(PDFDict dict){
        // The dictionary is stored as given; getDictionary returns it, and subclasses can override
        // that.
        this.dict=dict;
    }
    
    /**
     * Opens a stream on this stream's data.
     *
     * @param newMark the position at which the new stream starts
     * @param decrypt  flag passed on to the new stream
     * @param keySize value passed on to the new stream
     * @param dict the dictionary for the new stream
     * @return the new stream
     */
    abstract PdfStream openStream(int newMark, boolean decrypt, int keySize, PDFDict dict);

    /**
     * <p>Sets the stream position to the specified byte offset.</p>
     *
     * @param mark  the position of where to read from the stream
     */
    abstract void seek(int mark);
    
    /**
     * <p>Gets the instance of a class that extends {@link com.tf.thinkdroid.pdf.pdf.AbstractPdfStream AbstractPdfStream}.</p>
     *
     * @return  the instance of the class
     */
    @Override
    final AbstractPdfStream getSource(){
        // Concrete streams return themselves, ending the getSelf chain that wrapper streams
        // forward along.
        return this;
    }//end getSource()
    
    /* (non-Javadoc)
     * @see com.tf.thinkdroid.pdf.pdf.PdfStream#getDictionary()
     */
    @Override
    public PDFDict getDictionary(){
        return this.dict;
    }//end getDictionary()
    
    /**
     * <p>Returns the offset at which the stream's data starts.</p>
     *
     * @return  the start offset
     */
    abstract int getStart();

    /**
     * <p>Returns the length of the stream's data, or -1 where it runs to the end.</p>
     *
     * @return  the length
     */
    abstract int getLength();
    
    /**
     * The dictionary of this stream.
     */
    private PDFDict dict;
}//end abstract class AbstractPdfStream
