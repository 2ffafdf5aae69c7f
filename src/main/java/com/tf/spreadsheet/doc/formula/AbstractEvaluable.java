package com.tf.spreadsheet.doc.formula;

abstract public class AbstractEvaluable implements NumberConverter {

    @Override
    public final double toDouble(Object obj, boolean filter) {
        return toDouble(obj);
    }
}
