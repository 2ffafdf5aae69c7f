/*
 * Builds a ConditionalFunction with the fixed code 303120930 and false as the last flag, whatever
 * j and flag2 are passed.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.WorkbookDocument;

public final class CountIfFunction extends ConditionalFunction
{

    public CountIfFunction( WorkbookDocument wd, int i, int j, boolean flag, boolean flag1, boolean flag2 )
    {
        super(wd, i, 303120930, flag, flag1, false);
    }
}
