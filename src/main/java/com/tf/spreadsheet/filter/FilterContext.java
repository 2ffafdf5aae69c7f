/*
 * Carries the input for one filter run: the source file with its path and name, raw binary input,
 * a file type id, and a table of properties that filters share with each other.
 */
package com.tf.spreadsheet.filter;

import com.seltatec.io.RoBinary;
import com.tf.io.XFile;

import java.util.Hashtable;

public final class FilterContext {
    /**
     * XFile
     */
    public XFile source;

    /**
     * document file path
     */
    public String filePath;

    /**
     * document file name
     */
    public String fileName;

    public RoBinary binary;
    
    /**
     * Starts at -1, which lies outside the ids that FilterUtils.getFileFormatId returns.
     */
    public int fileType = -1;
    
    /**
     * Properties shared among filters.
     */
    protected Hashtable properties = new Hashtable(3);

    public FilterContext(){
    }

    public FilterContext(XFile xfile) {
        source = xfile;
    }

    /**
     * Returns an empty string when no source is set.
     */
    public final String getSourceName() {
        return (source != null) ? source.getAbsolutePath() : "";
    }
    
    /**
     * Hashtable throws NullPointerException for a null key or value.
     */
    public final void putProperty(Object key, Object value) {
        properties.put(key, value);
    }
    
    public final Object getProperty(Object key) {
        return properties.get(key);
    }
}
