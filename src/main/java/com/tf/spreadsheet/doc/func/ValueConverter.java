package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.NumericValue;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorValue;
import com.tf.spreadsheet.doc.util.NumberInputParser;

public final class ValueConverter
{

    /**
     * One parser serves every call, and its result is read from its value field right after
     * parsing.
     */
    private static NumberInputParser parser = new NumberInputParser();

    public static final double toDouble( WorkbookDocument wd, boolean flag, boolean flag1, Object obj )
        throws FunctionException
    {
        if( obj instanceof Number )
        {
            return ((Number)obj).doubleValue();
        }
        if( obj instanceof NumericValue )
        {
            return ((NumericValue)obj).getNumber();
        }
        if( obj instanceof ErrorValue )
        {
            throw new FunctionException( ((ErrorValue)obj).getCode() );
        }
        if( obj instanceof String )
        {
            return parseNumber( wd, flag, (String)obj );
        }
        if( obj instanceof Boolean )
        {
            return ((Boolean)obj).booleanValue() ? 1.0D : 0.0D;
        } else
        {
            throw FunctionConstants.ERROR_CODE_2;
        }
    }

    /**
     * Text is not accepted here: a String, like null, throws ERROR_CODE_2, while a number is true
     * when nonzero, so 0.5 gives true.
     */
    public static final boolean toBoolean( boolean allWordsStartWithCapNotSure, Object obj )
        throws FunctionException
    {
        if( obj instanceof Boolean )
        {
            return ((Boolean)obj).booleanValue();
        }
        if( obj instanceof Number )
        {
            return ((Number)obj).doubleValue() != 0.0D;
        }
        if( obj instanceof ErrorValue )
        {
            throw new FunctionException( ((ErrorValue)obj).getCode() );
        } else
        {
            throw FunctionConstants.ERROR_CODE_2;
        }
    }

    public static final double parseNumber( WorkbookDocument wd, boolean allWordsStartWithCapNotSure, String s )
        throws FunctionException
    {
        try
        {
            double d = Double.parseDouble( s );
            return d;
        }
        catch( Exception e1 )
        {
            try
            {
                // Only a NumberFormatException from the parser moves on to date parsing; any other
                // failure in either step reaches the outer catch and becomes ERROR_CODE_2.
                try
                {
                    parser.parseWithFormat( null, s.toCharArray() );
                    return parser.value;
                }
                catch( NumberFormatException exception1 )
                {
                    double d1 = wd.styleOverride.parseDateInput( s, allWordsStartWithCapNotSure );
                    return d1;
                }
            }
            catch( Exception exception )
            {
                throw FunctionConstants.ERROR_CODE_2;
            }
        }
    }
}
