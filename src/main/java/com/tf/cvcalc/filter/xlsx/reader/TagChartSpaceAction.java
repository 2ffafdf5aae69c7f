/*
 * Marks the chartSpace element, which needs no setup on start and only logs a trace when it
 * closes.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;

import org.xml.sax.Attributes;

/**
 * tag action for ChartSpace object.
 */
class TagChartSpaceAction extends TagAction {

    TagChartSpaceAction() {

    }

    @Override
    public void start(String sName, Attributes a) {
    }

    @Override
    public void end(String sName) {
        // Logged at the close of chartSpace, once the chart's content has been handled.
        TFLog.trace(TFLog.Category.CALC, "breakpoint - chart parsing completed.");
    }
}
