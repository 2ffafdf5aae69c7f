/*
 * Wraps one RecordStream so that ChartFilterReader and every RecordGroup read the same current
 * record.
 */
package com.tf.cvchart.filter;

import com.tf.spreadsheet.filter.biff.RecordStream;

public final class BiffReaderHolder
{

    RecordStream biffReader;

    public BiffReaderHolder(RecordStream RecordStream)
    {
        biffReader = RecordStream;
    }
}
