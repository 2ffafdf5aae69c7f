/*
 * Base for numeric functions that keeps evaluation-state flags and eight double parameters between
 * calls. Each setter changes its field and raises the inherited modified flag. reset() runs the
 * base reset first. It then fills the parameters with NaN while needsInit is set. When modified is
 * set, it clears modified and restores the defaults: computed false, dirty and fullyDirty true,
 * and the three option flags false.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.WorkbookDocument;

public abstract class NumericFunction extends FunctionBase
{

    /**
     * True until the first reset(), which fills param1 to param8 with NaN; setParam sets it again.
     */
    private boolean needsInit = true;
    protected boolean computed;
    protected boolean dirty = true;
    protected boolean fullyDirty = true;
    protected boolean optionFlag;
    protected boolean auxiliaryFlag;
    protected boolean secondaryFlag;
    /**
     * param1 to param8 hold 0.0 until the first reset() sets them to NaN.
     */
    protected double param1;
    protected double param2;
    protected double param3;
    protected double param4;
    protected double param5;
    protected double param6;
    protected double param7;
    protected double param8;

    public NumericFunction( WorkbookDocument wd, int i, int j, boolean flag, boolean flag1, boolean flag2 )
    {
        super(wd, i, j, flag, flag1, flag2);
    }

    @Override
    protected void reset()
    {
        super.reset();
        if( needsInit )
        {
            needsInit = false;
            // 0.0/0.0 evaluates to Double.NaN.
            param1 = (0.0D / 0.0D);
            param2 = (0.0D / 0.0D);
            param3 = (0.0D / 0.0D);
            param4 = (0.0D / 0.0D);
            param5 = (0.0D / 0.0D);
            param6 = (0.0D / 0.0D);
            param7 = (0.0D / 0.0D);
            param8 = (0.0D / 0.0D);
        }
        // modified is consumed here, so the defaults are restored once for any number of setter
        // calls made since the last reset.
        if( modified )
        {
            modified = false;
            computed = false;
            dirty = true;
            fullyDirty = true;
            secondaryFlag = false;
            optionFlag = false;
            auxiliaryFlag = false;
        }
    }

    /**
     * Index 1 to 8 picks the parameter, and the byte is widened to double: setParam(3, (byte)-2)
     * sets param3 to -2.0. Any other index throws IllegalArgumentException, but needsInit has
     * already been set by then.
     */
    public final void setParam( int i, byte byte0 )
    {
        needsInit = true;
        switch( i )
        {
        case 1: // '\001'
            param1 = byte0;
            break;

        case 2: // '\002'
            param2 = byte0;
            break;

        case 3: // '\003'
            param3 = byte0;
            break;

        case 4: // '\004'
            param4 = byte0;
            break;

        case 5: // '\005'
            param5 = byte0;
            break;

        case 6: // '\006'
            param6 = byte0;
            break;

        case 7: // '\007'
            param7 = byte0;
            break;

        case 8: // '\b'
            param8 = byte0;
            break;

        default:
            throw new IllegalArgumentException();
        }
    }

    public final void clearComputed( boolean flag )
    {
        modified = true;
        computed = false;
    }

    public final void setDirty( boolean flag )
    {
        modified = true;
        dirty = true;
    }

    public final void setDirtyAll( boolean flag )
    {
        modified = true;
        dirty = true;
        fullyDirty = true;
    }

    public final void setOptionFlag( boolean flag )
    {
        modified = true;
        optionFlag = flag;
    }

    /** Blank cells read as 1 (true) or 0 where the blank-cell mask keeps them. */
    public final void setHFlag( boolean flag )
    {
        modified = true;
        auxiliaryFlag = flag;
    }

    public final void setCoerceDefault( boolean flag )
    {
        modified = true;
        secondaryFlag = flag;
    }

    /**
     * computed takes the passed value, and modified is raised as well.
     */
    public final void setFinalPass( boolean flag )
    {
        modified = true;
        computed = flag;
    }
}
