/*
 * Base for number-valued expression tokens. It reports itself numeric and locked with token class
 * 1, and turns its number into display text chosen by the cell's format type. Date-type formats
 * are narrowed by the shape of the value before the date formatters run; other formats go through
 * FormatCode.formatNumber, with full precision only for number types marked full precision. clone
 * and toChars return null here.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.format.CellFormatTable;
import com.tf.spreadsheet.doc.format.FormatCode;
import com.tf.spreadsheet.doc.format.SpreadsheetDateConverter;

public abstract class NumericValue extends ExpressionToken
{
    public NumericValue( WorkbookDocument info, short option ) { super( info, option ); }
    
    public NumericValue( ExpressionToken from ) { super( from ); }
                
    @Override
    public short getTokenClass( ) { return 1; }
    
    @Override
    public Object clone( ) { return null; }

    @Override
    public char[] toChars( WorkbookDocument info ) { return null; }
    
    @Override
    public final boolean isNumeric( ) { return true; }

    /** A number cell: the accessors' number test (CellAttributeAccessor.isLocked) is isNumeric here. */
    @Override
    public final boolean isLocked( ) { return isNumeric( ); }

	@Override
	public final String formatValue( WorkbookDocument book )
	{
		short style = getCellFormatIndex( book );
		
	    // Maps the cell's style to its format code bytes and then to a format type, which picks
	    // the branch below.
	    int format = book.cellFormats.typeOf(((FormatCode) book.xfTable.getFormat( style )).bytes);
	    
        double num = getNumber( );
        String value = null;
        
        if (CellFormatTable.isDateCode( format ))
        {
            // A serial that is invalid under the workbook's 1900 or 1904 date system is printed as
            // a plain number.
            if (SpreadsheetDateConverter.isValidSerial( book.getFunctionTable().isDate1904(), num ))
            {
                // Zero keeps the cell's format. A nonzero fraction between -1 and 1 keeps it only
                // for a secondary code, a whole number only for a primary code, and anything else,
                // such as 1.25, always becomes type 4. For example, 0.5 with a primary-only code
                // switches to 4.
                if (num == 0) 
                {
                    // zero keeps the cell's own format
                } else if (num < 1 && num > -1) 
                {
                    if (!CellFormatTable.isSecondaryCode( format ))
                    {
                        format = 4;
                    }
                } else if (num == ((long) num)) 
                {
                    if (!CellFormatTable.isPrimaryCode( format ))
                    {
                        format = 4;
                    }
                } else
                {
                    format = 4;
                }
                
                // When the final type is none of the three date kinds, value stays null and null
                // is returned.
                if (CellFormatTable.isPrimaryCode( format ))
                {
                    value = book.cellFormats.formatShortDate( num, book.getFunctionTable().isDate1904() );
                }else if( CellFormatTable.isSecondaryCode(format))
                {
                	value=book.cellFormats.formatLongDate(num,book.getFunctionTable().isDate1904());
                }else if ( CellFormatTable.isTertiaryCode( format ) )
                {
                    value = book.cellFormats.formatMediumDate( num, book.getFunctionTable().isDate1904() );
                }
            } else
            {
                value = FormatCode.formatNumber( num, false );
            }
        } else
        {
            // Full precision is passed as true only when the type is both a number code and marked
            // full precision.
            if (CellFormatTable.isNumberCode( format ) && 
            	CellFormatTable.isFullPrecision( format ))
            {
                value = FormatCode.formatNumber( num, true );
            } else
            {
                value = FormatCode.formatNumber( num, false );
            }
        }
        return value;
	}
}
