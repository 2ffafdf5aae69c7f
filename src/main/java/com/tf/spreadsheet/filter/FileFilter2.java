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
    */
    public boolean doFilter ();
    
    /** 
     * @param context
     */
    public void setFileFilterContext (FilterContext context);
}
