/*
 * Decides the boolean result of one criteria argument from its runtime type. matches unwraps a
 * RangeValue, then checks a pair of bits in the inherited argFlags for each type. One bit of the
 * pair lets the value be evaluated and the other turns it into a FunctionException; with neither
 * bit set, an IllegalArgumentException is thrown. Arrays, cell ranges and areas are reduced to
 * their top-left value, which matchesValue then checks against flags. Unknown and blank values
 * return the unknownResult and blankResult stored in ConditionalFunction.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.formula.FormulaConstants;
import com.tf.spreadsheet.doc.formula.FormulaValues;
import com.tf.spreadsheet.doc.formula.LogicalValues;
import com.tf.spreadsheet.doc.formula.RangeValue;

public final class CriteriaMatcher extends ConditionalFunction
{

    private int startRow;
    private int startCol;

    /**
     * Like CountIfFunction, passes the fixed code 303120930 and false as the last flag, ignoring j
     * and flag2.
     */
    public CriteriaMatcher( WorkbookDocument wd, int i, int j, boolean flag, boolean flag1, boolean flag2 )
    {
        super(wd, i, 303120930, flag, flag1, false);
    }

    /**
     * setReference receives i with zero offsets, and the start row and column are stored in this
     * object.
     */
    public final void setRange( int i, int startRow, int startCol )
    {
        super.setReference( i, 0, 0 );
        this.startRow = startRow;
        this.startCol = startCol;
    }

    // The flag bits decide per value type whether the value is evaluated or raises an error
    public final boolean matches( Object obj )
        throws FunctionException
    {
        if( obj instanceof RangeValue )
            obj = ((RangeValue)obj).getArray();
        // Bit pairs (evaluate / error): Boolean 0x200/0x400, String 2/4, Number 0x20/0x40,
        // ErrorValue 0x2000/0x4000, FormulaConstants 0x20000000/0x40000000, null
        // 0x2000000/0x4000000, Object[][] 0x200000/0x400000, CellRange 0x20000/0x40000.
        boolean flag = false;
        if( obj instanceof Boolean )
            flag = matchesBoolean( argFlags, (Boolean)obj );
        else
        if( obj instanceof String )
            flag = matchesString( argFlags, (String)obj );
        else
        if( obj instanceof Number )
            flag = matchesNumber( argFlags, (Number)obj );
        else
        if( obj instanceof ErrorValue )
            flag = matchesError( argFlags, (ErrorValue)obj );
        else
        if( obj instanceof FormulaConstants )
        {
            // FormulaConstants values count as unknown: when evaluated they yield unknownResult,
            // otherwise they raise typeError.
            if( (argFlags & 0x20000000) != 0 )
                flag = unknownResult;
            else
            if( (argFlags & 0x40000000) != 0 )
                throw new FunctionException( typeError );
            else
                throw new IllegalArgumentException();
        } else
        if( obj == null )
        {
            flag = matchesBlank( argFlags );
        } else
        {
            if( obj instanceof Object[][] )
            {
                Object aobj[][] = (Object[][]) obj;
                // Only element [0][0] of an array is tested, read through getValueAt on this
                // function's book and sheet; for example, {{0, 5}} with the number bit set in
                // flags gives false.
                if( (argFlags & 0x200000) != 0 )
                    flag = matchesValue( FormulaValues.getValueAt( book, sheetIndex, aobj, 0, 0 ) );
                else
                if( (argFlags & 0x400000) != 0 )
                    throw new FunctionException( rangeError );
                else
                    throw new IllegalArgumentException();
            } else
            if( obj instanceof SheetRegion )
            {
                // A region is a rangeError unless areaAllowed is set; otherwise only its first
                // area, getRaw(0), is tested.
                if( !areaAllowed )
                    throw new FunctionException( rangeError );
                int i = 0;
                flag = matchesCell( ((SheetRegion)obj).getRaw( i ) );
            } else
            if( obj instanceof CellRange )
                flag = matchesCell( (CellRange)obj );
        }
        // Any other object type falls through every branch and returns false.
        return flag;
    }

    private boolean matchesCell( CellRange cellrange )
        throws FunctionException
    {
        if( (argFlags & 0x20000) != 0 )
        {
            // With singleCellOnly set, a range of more than one cell raises rangeError; otherwise
            // its top-left cell is read.
            if( singleCellOnly && !cellrange.isSingleCell() )
                throw new FunctionException( rangeError );
            else
                return matchesValue( FormulaValues.getValueAt( book, sheetIndex, cellrange, 0, 0 ) );
        }
        if( (argFlags & 0x40000) != 0 )
            throw new FunctionException( rangeError );
        else
            throw new IllegalArgumentException();
    }

    /**
     * Cell values are checked against flags, not argFlags, so direct and referenced values can
     * be treated differently.
     */
    private boolean matchesValue( Object obj )
        throws FunctionException
    {
        boolean flag = false;
        if( obj instanceof Boolean )
            flag = matchesBoolean( flags, (Boolean)obj );
        else
        if( obj instanceof String )
            flag = matchesString( flags, (String)obj );
        else
        if( obj instanceof Number )
            flag = matchesNumber( flags, (Number)obj );
        else
        if( obj instanceof ErrorValue )
            flag = matchesError( flags, (ErrorValue)obj );
        else
        if( obj == null )
            flag = matchesBlank( flags );
        return flag;
    }

    private boolean matchesBlank( int i )
        throws FunctionException
    {
        // Blank values return the stored blankResult rather than being converted.
        if( (i & 0x2000000) != 0 )
            return blankResult;
        if( (i & 0x4000000) != 0 )
            throw new FunctionException( blankError );
        else
            throw new IllegalArgumentException();
    }

    private boolean matchesError( int i, ErrorValue errorvalue )
        throws FunctionException
    {
        if( (i & 0x2000) != 0 )
            return errorResult;
        // The error's own code is rethrown, so an error value comes out of the function unchanged.
        if( (i & 0x4000) != 0 )
            throw new FunctionException( errorvalue.getCode() );
        else
            throw new IllegalArgumentException();
    }

    private boolean matchesNumber( int i, Number number )
        throws FunctionException
    {
        // A number matches only when it is nonzero.
        if( (i & 0x20) != 0 )
            return number.doubleValue() != 0.0D;
        if( (i & 0x40) != 0 )
            throw new FunctionException( numberError );
        else
            throw new IllegalArgumentException();
    }

    private boolean matchesString( int i, String s )
        throws FunctionException
    {
        boolean flag = false;
        // With bit 2 set, only text equal, ignoring case, to the logical TRUE or FALSE words
        // converts; any other text, numeric text included, raises textError.
        if( (i & 2) != 0 )
        {
            if( s.equalsIgnoreCase( LogicalValues.trueString() ) )
                flag = true;
            else
            if( s.equalsIgnoreCase( LogicalValues.falseString() ) )
                flag = false;
            else
                throw new FunctionException( textError );
        } else
        if( (i & 4) != 0 )
            throw new FunctionException( textError );
        else
            throw new IllegalArgumentException();
        return flag;
    }

    private boolean matchesBoolean( int i, Boolean boolean1 )
        throws FunctionException
    {
        // A Boolean yields its own value.
        if( (i & 0x200) != 0 )
            return boolean1.booleanValue();
        if( (i & 0x400) != 0 )
            throw new FunctionException( booleanError );
        else
            throw new IllegalArgumentException();
    }
}
