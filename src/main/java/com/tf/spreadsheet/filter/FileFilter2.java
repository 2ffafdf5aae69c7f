package com.tf.spreadsheet.filter;

/**
 * FileFilter
 *
 */
public interface FileFilter2 {
   /**
    * Filter's conversion routines
    * 
    * @return if succeed conversion, it returns true.
    * @throws java.io.IOException when the file can't be read (a filter chain gives up with a
    *         ConversionException when no filter reads it)
    */
    public boolean doFilter () throws java.io.IOException;
    
    /** 
     * @param context
     */
    public void setFileFilterContext (FilterContext context);
}
