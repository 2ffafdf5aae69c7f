/*
 * Filters the cells of a range against a spreadsheet-style criterion such as ">=10", "<>x" or "*".
 * parseCriteria splits off the comparison operator, and coerceCriterion turns the operand text
 * into a number, boolean or string. applyCriteria then walks the range and clears entries of a
 * caller-owned boolean mask for cells that fail, choosing compareNumber, compareBoolean or
 * compareString by operand type. Entries are only ever cleared, never set, so applying several
 * criteria in turn to one mask leaves true only at positions that passed all of them. sameCell
 * checks that two ranges have the same shape.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.BlankValue;
import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellRangeCursor;
import com.tf.spreadsheet.doc.SheetRange;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.LogicalValues;
import com.tf.spreadsheet.doc.func.standard.text.Bounds2;
import com.tf.spreadsheet.doc.util.DocumentUtil;

public final class CriteriaHelper
{

    // Splits a criterion into an operator code (0 "=", 1 ">", 2 "<", 3 ">=", 4 "<=", 5 "<>") and its operand
    public static Object[] parseCriteria( Object obj )
    {
        // Non-string criteria keep code 0 (equality) and are returned unchanged.
        int i = 0;
        if( obj instanceof String )
        {
            String s = (String)obj;
            if( ((String)obj).length() == 0 )
            {
                obj = "";
                i = 0;
            } else
            {
                // Index in "=><" of the first character: 0 for '=', 1 for '>', 2 for '<', and -1
                // otherwise, which falls back to code 0 with the whole text as operand.
                i = "=><".indexOf( String.valueOf( s.charAt( 0 ) ) );
                if( i == 0 )
                {
                    obj = s.substring( 1 );
                } else
                if( i == 2 || i == 1 )
                {
                    // A one-character criterion such as ">" has no second character and keeps
                    // an empty operand.
                    int k = s.length() > 1 ? "=><".indexOf( String.valueOf( s.charAt( 1 ) ) ) : -1;
                    // With '=' as the second character, '>' becomes 3 and '<' becomes 4, e.g.
                    // "<=7" gives code 4 and operand "7", and ">=5" gives code 3 and operand "5".
                    if( k == 0 )
                    {
                        obj = s.substring( 2 );
                        if( i == 2 )
                            i = 4;
                        else
                        if( i == 1 )
                            i = 3;
                    } else
                    if( k == 1 )
                    {
                        // A second character of '>' gives code 5, e.g. "<>x" gives code 5 and
                        // operand "x".
                        i = 5;
                        obj = s.substring( 2 );
                    } else
                    {
                        // Any other second character keeps the one-character operator, so "<5"
                        // gives code 2 and operand "5".
                        obj = s.substring( 1 );
                    }
                } else
                {
                    // No leading operator: equality against the full text.
                    i = 0;
                }
            }
        }
        // Returned as {Integer code, operand}; applyCriteria reads them back in that order.
        return (new Object[] {
            new Integer( i ), obj
        });
    }

    /**
     * Converts criterion text to a Double when it looks numeric, otherwise to a Boolean when it
     * equals the logical TRUE or FALSE text ignoring case, otherwise returns the text itself; flag
     * is only passed on to the date parser.
     */
    public static Object coerceCriterion( WorkbookDocument wd, boolean flag, String s )
    {
        char ac[] = s.toCharArray();
        // flag1 stays true only if every character is a digit, one of $ + , - . E \ e (allowed
        // only when the text is longer than one character), or a '%' in the last position; "1e3"
        // passes, "abc" does not.
        boolean flag1 = true;
        for( int i = 0; i < ac.length; i++ )
            if( ac[i] <= '/' || ac[i] >= ':' )
                if( ac.length <= 1 || ac[i] != '$' && ac[i] != '+' && ac[i] != ',' && ac[i] != '-' && ac[i] != '.' && ac[i] != 'E' && ac[i] != '\\' && ac[i] != 'e' )
                    if( i != ac.length - 1 || ac[i] != '%' )
                    {
                        flag1 = false;
                        break;
                    }


        if( flag1 )
        {
            try
            {
                // Plain numeric text parses directly, e.g. "1e3" becomes 1000.0.
                Double double1 = new Double( Double.parseDouble( s ) );
                return double1;
            }
            catch( Exception exception )
            {
                // A trailing percent sign divides by 100, so "50%" becomes 0.5.
                if( s.endsWith( "%" ) )
                {
                    Double double2 = new Double( Double.parseDouble( s.substring( 0, s.length() - 1 ) ) / 100D );
                    return double2;
                }
                try
                {
                    // Text that passed the character check but is not a plain number, such as text
                    // containing ',' or '$', is offered to the workbook's date input parser; if
                    // that fails too, coercion falls through to the boolean and string checks.
                    double d = wd.styleOverride.parseDateInput( s, flag );
                    Double double3 = new Double( d );
                    return double3;
                }
                catch( Exception exception2 ) { }
            }
        }
        Object obj = s;
        try
        {
            // The logical words are matched ignoring case; anything else stays a String for
            // wildcard or ordering comparison.
            if( s.equalsIgnoreCase( LogicalValues.trueString() ) )
                obj = Boolean.TRUE;
            else
            if( s.equalsIgnoreCase( LogicalValues.falseString() ) )
                obj = Boolean.FALSE;
        }
        catch( Exception exception3 ) { }
        return obj;
    }

    /**
     * Clears aflag[n] for the n-th distinct cell of cellrange that fails the criterion. Entries
     * already false are skipped and never re-tested, so the mask needs at least one entry per cell
     * the cursor visits. The sheet is the SheetRange's own index when there is one, otherwise i.
     * Example: ">=10" over cells read as numbers 5, 12 and 20, with an all-true mask, leaves
     * {false, true, true}.
     */
    public static void applyCriteria( boolean flag, WorkbookDocument wd, int i, CellRange cellrange, Object obj, boolean aflag[] )
    {
        Object aobj[] = parseCriteria( obj );
        int j = ((Integer)aobj[0]).intValue();
        Object obj1 = aobj[1];
        if( obj1 instanceof String )
        {
            obj1 = coerceCriterion( wd, flag, (String)obj1 );
        }
        // Numeric operand: a cell with isLocked() true is read by getDoubleValue and one with
        // isHidden() true has its label parsed. Any other cell, or a label that won't parse,
        // fails.
        if( obj1 instanceof Number )
        {
            double d = ((Number)obj1).doubleValue();
            int j1 = j;
            CellRangeCursor cellrangecursor = wd.getSheet( cellrange instanceof SheetRange ? ((SheetRange)cellrange).index : i ).createRange((byte)127, cellrange.firstRow, cellrange.firstCol, cellrange.lastRow, cellrange.lastCol);
            int i1 = 0;
            int k1 = -1;
            short word0 = -1;
            while( cellrangecursor.next() )
            {
                com.tf.spreadsheet.doc.CellValue cellattributeaccessor = cellrangecursor.reader.currentCell();
                // The cursor can report the same cell several times in a row; comparing position
                // and row skips the repeats, so i1 advances once per cell and stays aligned with
                // the mask.
                if( k1 != cellrangecursor.position() || word0 != cellrangecursor.getRow() )
                {
                    k1 = cellrangecursor.position();
                    word0 = cellrangecursor.getRow();
                    if( aflag[i1] )
                    {
                        boolean flag1 = false;
                        double d1;
                        if( cellattributeaccessor.isLocked() )
                        {
                            d1 = cellattributeaccessor.getDoubleValue();
                        } else
                        if( cellattributeaccessor.isHidden() )
                        {
                            String s2 = cellattributeaccessor.getLabel( wd );
                            try
                            {
                                d1 = Double.parseDouble( s2 );
                            }
                            catch( Exception exception2 )
                            {
                                aflag[i1] = false;
                                i1++;
                                continue;
                            }
                        } else
                        {
                            aflag[i1] = false;
                            i1++;
                            continue;
                        }
                        // Cell value first, criterion last: a cell of 12 with code 3 and criterion
                        // 10 tests 12 >= 10 and keeps its entry.
                        if( compareNumber( d1, j1, d ) )
                            flag1 = true;
                        if( !flag1 )
                            aflag[i1] = false;
                    }
                    i1++;
                }
            }
        } else
        if( obj1 instanceof Boolean )
        {
            // Boolean operand: only cells with isEditable() true are compared, using isWrapped()
            // as the cell's value; all other cells fail.
            boolean flag2 = ((Boolean)obj1).booleanValue();
            int k1 = j;
            CellRangeCursor cellrangecursor1 = wd.getSheet( cellrange instanceof SheetRange ? ((SheetRange)cellrange).index : i ).createRange((byte)127, cellrange.firstRow, cellrange.firstCol, cellrange.lastRow, cellrange.lastCol);
            int j1 = 0;
            int l1 = -1;
            short word1 = -1;
            while( cellrangecursor1.next() )
            {
                com.tf.spreadsheet.doc.CellValue cellattributeaccessor1 = cellrangecursor1.reader.currentCell();
                if( l1 != cellrangecursor1.position() || word1 != cellrangecursor1.getRow() )
                {
                    l1 = cellrangecursor1.position();
                    word1 = cellrangecursor1.getRow();
                    if( aflag[j1] )
                    {
                        boolean flag3 = false;
                        if( cellattributeaccessor1.isEditable() )
                        {
                            if( compareBoolean( cellattributeaccessor1.isWrapped(), k1, flag2 ) )
                                flag3 = true;
                            if( !flag3 )
                                aflag[j1] = false;
                        } else
                        {
                            aflag[j1] = false;
                            j1++;
                            continue;
                        }
                    }
                    j1++;
                }
            }
        } else
        if( obj1 instanceof String )
        {
            String s = (String)obj1;
            int l1 = j;
            Worksheet worksheet = wd.getSheet( cellrange instanceof SheetRange ? ((SheetRange)cellrange).index : i );
            new Bounds2();
            // "*" tests only whether the label is empty: codes 0, 1 and 3 keep non-empty labels,
            // code 5 keeps empty ones, and codes 2 and 4 keep none.
            if( "*".equals( s ) )
            {
                CellRangeCursor cellrangecursor2 = worksheet.createRange((byte)127, cellrange.firstRow, cellrange.firstCol, cellrange.lastRow, cellrange.lastCol);
                int i2 = 0;
                int k2 = -1;
                short word2 = -1;
                while( cellrangecursor2.next() )
                {
                    com.tf.spreadsheet.doc.CellValue cellattributeaccessor2 = cellrangecursor2.reader.currentCell();
                    if( k2 == cellrangecursor2.position() && word2 == cellrangecursor2.getRow() )
                        continue;
                    k2 = cellrangecursor2.position();
                    word2 = cellrangecursor2.getRow();
                    if( aflag[i2] )
                    {
                        String s4 = cellattributeaccessor2.getLabel( wd );
                        boolean flag5 = false;
                        switch( l1 )
                        {
                        case 0: // '\0'
                        case 1: // '\001'
                        case 3: // '\003'
                            if( !"".equals( s4 ) )
                                flag5 = true;
                            // fall through

                        case 2: // '\002'
                        case 4: // '\004'
                        default:
                            break;

                        case 5: // '\005'
                            if( "".equals( s4 ) )
                                flag5 = true;
                            break;
                        }
                        if( !flag5 )
                            aflag[i2] = false;
                    }
                    i2++;
                }

            } else
            {
                // Any other text goes through compareString, which uses wildcard matching for
                // codes 0 and 5 and ordering for codes 1 to 4.
                CellRangeCursor cellrangecursor3 = worksheet.createRange((byte)127, cellrange.firstRow, cellrange.firstCol, cellrange.lastRow, cellrange.lastCol);
                int j2 = 0;
                int l2 = -1;
                short word3 = -1;
                while( cellrangecursor3.next() )
                {
                    com.tf.spreadsheet.doc.CellValue cellattributeaccessor3 = cellrangecursor3.reader.currentCell();
                    if( l2 == cellrangecursor3.position() && word3 == cellrangecursor3.getRow() )
                        continue;
                    l2 = cellrangecursor3.position();
                    word3 = cellrangecursor3.getRow();
                    if( aflag[j2] )
                    {
                        String s5 = cellattributeaccessor3.getLabel( wd );
                        boolean flag6 = false;
                        if( compareString( s5, l1, s, cellattributeaccessor3 ) )
                            flag6 = true;
                        if( !flag6 )
                            aflag[j2] = false;
                    }
                    j2++;
                }
            }

        }
    }

    /**
     * Codes follow parseCriteria: 0 ==, 1 >, 2 <, 3 >=, 4 <=, 5 !=, with the cell value on the
     * left; an unknown code returns false, and a NaN cell matches only code 5.
     */
    public static boolean compareNumber( double d, int i, double d1 )
    {
        return i != 0 ? i != 1 ? i != 2 ? i != 3 ? i != 4 ? i != 5 ? false : d != d1 : d <= d1 : d >= d1 : d < d1 : d > d1 : d == d1;
    }

    /**
     * Codes 1 to 4 order by String.compareTo, which is case-sensitive and compares char values, so
     * "b" > "a" holds. Code 0 matches when the label, minus one leading apostrophe, matches the
     * wildcard pattern, or when label and criterion are both empty and the cell is not a
     * BlankValue. Code 5 is the negated wildcard match on the raw label.
     */
    public static boolean compareString( String s, int i, String s1, CellAttributeAccessor cellattributeaccessor )
    {
        return i != 0 ? i != 1 ? i != 2 ? i != 3 ? i != 4 ? i != 5 ? false : !DocumentUtil.matchesWildcard( s, s1, true ) : s.compareTo( s1 ) <= 0 : s.compareTo( s1 ) >= 0 : s.compareTo( s1 ) < 0 : s.compareTo( s1 ) > 0 : !(cellattributeaccessor instanceof BlankValue) && s1.equals( "" ) && s.equals( "" ) || DocumentUtil.matchesWildcard( s.startsWith( "'" ) ? s.substring( 1 ) : s, s1, true );
    }

    public static boolean compareBoolean( boolean flag, int i, boolean flag1 )
    {
        // flag is the cell's value and flag1 the criterion's. Code 1 holds only for a TRUE cell
        // against FALSE and code 2 only for a FALSE cell against TRUE, so FALSE ranks below TRUE;
        // code 5 never matches.
        return i != 0 ? i != 1 ? i != 2 ? i != 3 ? i != 4 ? false : flag || !flag1 : !flag || flag1 : !flag && flag1 : flag && !flag1 : flag == flag1;
    }

    /**
     * True when both ranges have the same row and column counts, wherever they sit; A1:B3 and
     * D5:E7 are both 3 by 2 and compare equal.
     */
    public static boolean sameCell( CellRange cellrange, CellRange cellrange1 )
    {
        return cellrange.rowCount() != cellrange1.rowCount() || cellrange.colCount() != cellrange1.colCount() ? false : true;
    }
}
