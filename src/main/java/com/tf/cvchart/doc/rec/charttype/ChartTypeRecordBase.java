/*
 * Shared abstract parent of chart type records, adding no members.
 */
package com.tf.cvchart.doc.rec.charttype;

import com.tf.cvchart.doc.ChartBaseObject;

public abstract class ChartTypeRecordBase extends ChartBaseObject {

}
