/*
 * Keeps merged cell blocks in ranges, with count as the number of slots in use, and answers which
 * block covers a cell or overlaps a range. mergeOverlap grows a given range until it absorbs every
 * block it touches, reusing one scratch range between passes. expand adds empty slots that the
 * caller must fill before findIndex, mergeOverlap or clone run, because those read entries without
 * null checks.
 */
package com.tf.spreadsheet.doc;

public final class MergedCells implements Cloneable
{
    public CellRange[]   ranges;
    public int           count;
    /**
     * Reused by every mergeOverlap call to hold the range as it was before the current pass.
     */
    private CellRange    scratch = new CellRange();
    
    private MergedCells( int numRanges )
    {
        ranges = new CellRange[0];
        count = 0;
    }
    
    private MergedCells( CellRange[] ranges )
    {
        this.ranges = ranges;
        count = ranges.length;
    }
    
    public MergedCells( )
    {
        this( 0 );
    }
    
    public final void expand( int additionalRanges )
    {
        // The new slots are null and count becomes the full new length, so count includes them.
        int attempts = count + additionalRanges;
        CellRange[] newRanges = new CellRange[attempts];        
        System.arraycopy( ranges, 0, newRanges, 0, count );
        ranges = newRanges;
        count = attempts;
    }
    
    public final CellRange[] nonNullRanges( )
    {
        // Counts the entries first so the result array is exact. When there are no entries the
        // method returns null rather than an empty array.
        int nonNullCount = 0;
        
        for (int i=0; i < ranges.length; i++) if (ranges[i] != null) nonNullCount++;
       
        CellRange[] nonNullRanges = new CellRange[nonNullCount];
        
        int pos = 0;
        for (int i=0; i < ranges.length; i++)
        {
            if (ranges[i] != null)
            {
                try 
                {
                    nonNullRanges[pos++] = ranges[i];
                } catch (ArrayIndexOutOfBoundsException e)
                {
                    break;
                }
            }
        }
        return nonNullRanges.length == 0 ? null : nonNullRanges;
    }

    public final CellRange findRange( int row, int col )
    {
        int idx = findIndex( row, col );
        return idx == -1 ? null : ranges[idx];
    }
    
    public final int findIndex( int row, int col )
    {
        // Returns the first block in slot order that holds the cell, or -1 when none does.
        int idx = -1;
        for (int i=0; i < count; i++)
        {
            if (ranges[i].contains( row, col ))
            {
                idx = i;
                break;
            }
        }
        return idx;
    }
    
    public final CellRange findOverlap( CellRange range )
    {
        // Skips null slots and returns the first block that shares at least one cell with range.
        if (range == null || ranges == null) return null;
        
        for (int i=0; i < count; i++)
        {
            if (ranges[i] != null)
            {
                if (ranges[i].intersects( range )) return ranges[i];
            }
        }
        return null;
    }
    
    public final CellRange mergeOverlap( CellRange range )
    {
        // With no blocks the range is returned untouched. Otherwise the passed range itself is
        // grown in place and returned.
        if( count==0 )
        {
        	return range;
        }
        
        do 
        {
            // Snapshots the bounds, then absorbs every block the range meets. Passes repeat until
            // one leaves the bounds unchanged. Example with blocks rows1..3/cols1..2 then
            // rows0..1/cols0..1 and range A1 (0,0): pass 1 meets only the second block and gives
            // 0..1/0..1; pass 2 then meets the first and gives 0..3/0..2; pass 3 changes nothing.
            scratch.copyFrom( range );
            for (int i=0; i < count; i++)
            {
                if (ranges[i].intersects( range )) range.expandToInclude( ranges[i] );
            }
        }
        // merging expanded the range, so we have to go through all ranges again
        while( range.equals( scratch ) == false );
        
        return range;
    }
    
    @Override
    public final Object clone( )
    {
        // Deep-copies every slot through copy(), and the new object's count is the full array
        // length.
        CellRange[] newRanges = new CellRange[ranges.length];
        for (int i=0; i < ranges.length; i++)
        {
            newRanges[i] = ranges[i].copy();
        }
        return new MergedCells( newRanges );
    }
    
    @Override
    public final String toString( )
    {
        String newline = System.getProperty( "line.separator" );
        StringBuffer buf = new StringBuffer( "[CVMergedCells] Count : " );
        buf.append( count ).append( newline );
        for (int i=0; i < count; i++)
        {
            buf.append( '[' ).append( i ).append( "] " );
            buf.append( ranges[i] );
        }
        return buf.toString( );
    }
    

}
