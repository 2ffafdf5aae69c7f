/*
 * Maps the splitType val to the state of the ChartTypeExtRecord on the last series of the current
 * chart group, and sets its visible flag for the auto case. The value val gives state 1, percent
 * gives 2 and cust gives 3; pos, auto, a missing value or anything else gives 0.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.charttype.ChartTypeExtRecord;

import org.xml.sax.Attributes;

/**
 * {@link TagAction} of &lt;splitType&gt;: how a pie-of-pie chart splits its points (BOPPOP split: 0 position, 1 value, 2 percent, 3 custom; fAutoSplit for auto).
 */
class TagSplitTypeAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;

    TagSplitTypeAction(DrawingMLChartImporter drawingMLChartImporter) {
        this.drawingMLChartImporter = drawingMLChartImporter;
    }

    @Override
    public void start(String name, Attributes attrs) {
        ChartGroup2 group = drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex);
        if (group.series.size() == 0) {
            return;
        }
        ChartSeries series = group.getSeries(group.series.size() - 1);
        if (!(series.chartType instanceof ChartTypeExtRecord)) {
            return;
        }
        ChartTypeExtRecord ofPie = (ChartTypeExtRecord) series.chartType;
        String val = attrs.getValue("val");
        // visible is true for auto and also when val is absent; val pos, for example, sets it
        // false with state 0.
        ofPie.visible = val == null || "auto".equals(val);
        // The state set here is what splitPos later reads to choose between value, height and
        // width.
        if ("val".equals(val)) {
            ofPie.setState((short) 1);
        } else if ("percent".equals(val)) {
            ofPie.setState((short) 2);
        } else if ("cust".equals(val)) {
            ofPie.setState((short) 3);
        } else {
            ofPie.setState((short) 0);
        }
    }
}
