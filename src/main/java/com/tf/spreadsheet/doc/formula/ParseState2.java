package com.tf.spreadsheet.doc.formula;

/**
 * State values kept while parsing.
 */
public final class ParseState2 {

    /**
     * Start of this state of parse
     */
    protected int startIndex;

    /**
     * End of this state of parse
     */
    protected int endIndex;

    /**
     * Raw bytes for this state; only the first dataLength bytes hold data.
     */
    byte[] dataBuffer;

    /**
     * Length of the data in dataBuffer
     */
    int dataLength;

    /**
     * Extra bytes; only the first extraLength bytes hold data.
     */
    byte[] extraBuffer;

    /**
     * Length of the data in extraBuffer
     */
    int extraLength;

    protected boolean isAbsoluteRow;

    protected boolean isAbsoluteColumn;

    protected boolean isRelative;
}
