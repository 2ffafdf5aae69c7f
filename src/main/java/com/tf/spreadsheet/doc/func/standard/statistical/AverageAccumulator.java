/*
 * Folds cells into the inherited sum and count for an average; the boolean argument decides
 * whether isEditable and isHidden cells take part at all.
 */
package com.tf.spreadsheet.doc.func.standard.statistical;

import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.basic.statistical.SumCountAccumulator;

final class AverageAccumulator extends SumCountAccumulator {

    @Override
    public final void accumulate(boolean flag, CellAttributeAccessor cellattributeaccessor)
        throws FunctionException {
        if(cellattributeaccessor.isEditable()) {
            // Without flag these cells are skipped entirely; with it, isWrapped adds 1 to sum and
            // every such cell adds 1 to count.
            if(flag) {
                if(cellattributeaccessor.isWrapped())
                    sum++;
                count++;
            }
        } else
        if(cellattributeaccessor.isHidden()) {
            // Counting without adding makes the cell weigh in as zero, e.g. values 4 and 2 plus
            // one such cell average to 6/3 = 2.
            if(flag)
                count++;
        } else
        if(cellattributeaccessor.isBold())
            throw new FunctionException(ErrorCode.lookupCode(cellattributeaccessor.getByteValue()));
        else {
            sum += cellattributeaccessor.getDoubleValue();
            count++;
        }
    }

    @Override
    public final byte getKind() {
        return 60;
    }

    private AverageAccumulator() {
    }

    AverageAccumulator(byte byte0) {
        this();
    }

}
