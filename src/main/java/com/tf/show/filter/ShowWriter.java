package com.tf.show.filter;

/**
 * Instances are created by ShowWriterFactory through a constructor that takes a DocumentSession.
 */
public
interface ShowWriter {

    /**
     * Checks whether we can write ShowDocument.
     * 
     * @return <code>true</code> if the document can be written, otherwise <code>false</code>.
     */
    boolean canWrite();
    
}
