/*
 * Converts a binary number given as text into its decimal value. The first argument is turned into
 * a string by the text converter, and BaseConverter.parseBinary parses that string into a double,
 * which is returned as a Double. A FunctionException raised while reading or parsing becomes its
 * error code, and any other throwable is logged and becomes code 2.
 */
package com.tf.spreadsheet.doc.func.extended.eng;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.formula.ErrorCode;
import com.tf.spreadsheet.doc.func.BaseFunction;
import com.tf.spreadsheet.doc.func.FunctionException;
import com.tf.spreadsheet.doc.func.SingleValueFunction;

public class BIN2DEC extends BaseFunction {
    /**
     * Argument types for this function.
     */
    private static final int[] paramTypes = new int[] { 3 };

    /**
     * Return & operation types for this function.
     */
    private static final int[] resultTypes = new int[] { 1 };

    /**
     * Constructs function.
     */
    public BIN2DEC() {
        tableIndex = 11;
        argIndex = 1;
    }

    /**
     * Gets argument types.
     */
    @Override
    public final int[] getArgTypes() {
        return paramTypes;
    }

    /**
     * Gets return & operation types.
     */
    @Override
    public final int[] getParamTypes() {
        return resultTypes;
    }

    /**
     * Gets minimum argument count.
     */
    @Override
    public final int getMinArgs() {
        return 1;
    }

    /**
     * Invokes the function.
     */
    @Override
    protected final Object invoke(WorkbookDocument doc, Object[] params, final int rb, final int cb,
            final int re, final int ce, final int rowStart, final byte addrType, final boolean diffRel) {
        Object result;

        try {
            SingleValueFunction sfunc = getTextConverter(doc);

            // The text converter is positioned at the formula's range, and its flag is set before
            // conversion, because toText reads the argument under those settings.
            sfunc.setArguments(rb, cb, re, 0, 0);
            sfunc.setFlag(true);
            String sint = sfunc.toText(params[0]);
            // Parsing is left entirely to parseBinary, so what counts as valid binary text is
            // decided there.
            double r = BaseConverter.parseBinary(sint);
            result = new Double(r);
        } catch (FunctionException fe) {
            result = new ErrorCode(fe.m_error);
        } catch (Throwable t) {
            TFLog.trace(TFLog.Category.CALC, t.getMessage(), t);
            result = new ErrorCode((byte) 2);
        }
        return result;
    }
}
