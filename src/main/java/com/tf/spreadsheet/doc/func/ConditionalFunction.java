/*
 * Base for criteria-style functions: holds the results CriteriaMatcher returns for error, unknown
 * and blank values, and setters that mark the function modified and switch a result on.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.WorkbookDocument;

public class ConditionalFunction extends FunctionBase
{

    protected boolean errorResult;
    protected boolean unknownResult;
    protected boolean blankResult;

    public ConditionalFunction( WorkbookDocument wd, int i, int j, boolean flag, boolean flag1, boolean flag2 )
    {
        super(wd, i, j, flag, flag1, flag2);
    }

    public final void setUnknownResult( boolean flag )
    {
        modified = true;
        unknownResult = true;
    }

    public final void setBlankResult( boolean flag )
    {
        modified = true;
        blankResult = true;
    }
}
