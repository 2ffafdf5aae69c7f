package com.tf.spreadsheet.doc.format;

/**
 * Per-locale era table built by LocaleFormats.parseYearTable. All five arrays have the same
 * length, and index i describes the same period in each.
 */
public final class YearTable {
    
    /** start dates */
    long[] startTimes = null;
    /** end dates */
    long[] endTimes = null;
    /** full names */
    String[] fullNames =null;
    /** short names */
    String[] shortNames = null;
    /** year names */
    String[] yearNames = null;
    
    /**
     * returns names of this table of given typeInt
     * @param typeInt type selector: 1 full names, 2 short names, 3 year names
     * @return matching names String array
     */
    public final String[] getNames(int typeInt) {
        // Any selector other than 2 or 3 returns the full names, as 1 does. The stored array is
        // returned without a copy.
        String[] names;
        
        switch (typeInt) {
            case 1:
                names = fullNames;
                break;
            case 2:
                names = shortNames;
                break;
            case 3:
                names = yearNames;
                break;
            default:
                names = fullNames;
                break;
        }
        
        return names;
        
    }
    
    /**
     * delivers start or end dates of year periods.
     * @param end boolean end days
     * @return start dates if {@code end} is false or end dates when end is true
     */
    public final long[] getDates(boolean end) {
            
        // Returns the stored array without a copy, so a caller that writes to it changes the
        // cached table.
        if (end) {
            return endTimes;
        } else {
            return startTimes;
        }
        
    }
    
}
