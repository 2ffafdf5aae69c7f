/*
 * Tracks the largest value seen across a sequence of cells, starting from the most negative finite
 * double so any value replaces it; the boolean argument decides whether isEditable and isHidden
 * cells take part, and an isBold cell aborts with the error code lookupCode gives for its byte
 * value.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.Accumulator;
import com.tf.spreadsheet.doc.func.FunctionException;

final class MaxAccumulator implements Accumulator {

    @Override
    public final void accumulate(boolean flag, CellAttributeAccessor cellattributeaccessor)
        throws FunctionException {
        if(cellattributeaccessor.isEditable()) {
            // Such a cell counts as 1 when isWrapped holds and 0 otherwise, and only when flag is
            // set.
            if(flag)
                max = Math.max(max, ((double) (cellattributeaccessor.isWrapped() ? 1 : 0)));
        } else
        if(cellattributeaccessor.isHidden()) {
            if(flag)
                max = Math.max(max, 0.0D);
        } else
        if(cellattributeaccessor.isBold())
            throw new FunctionException(ErrorCode.lookupCode(cellattributeaccessor.getByteValue()));
        else
            max = Math.max(max, cellattributeaccessor.getDoubleValue());
    }

    @Override
    public final byte getKind() {
        return 60;
    }

    /**
     * Stays at -Double.MAX_VALUE if no cell ever updates it.
     */
    double max;

    private MaxAccumulator() {
        max = -1.7976931348623157E+308D;
    }

    MaxAccumulator(byte byte0) {
        this();
    }

}
