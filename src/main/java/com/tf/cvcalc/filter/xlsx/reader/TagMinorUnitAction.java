/*
 * Applies an explicit minor unit, parsed from the val attribute, to a date axis or a value axis;
 * other parents are ignored.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.rec.ValueRangeRecord;

import org.xml.sax.Attributes;

class TagMinorUnitAction extends TagAction {
  private final DrawingMLChartImporter drawingMLChartImporter;

  TagMinorUnitAction(final DrawingMLChartImporter drawingMLChartImporter) {
    this.drawingMLChartImporter = drawingMLChartImporter;
  }

  @Override
  public void start(String localName, Attributes attributes) {
    double dblVal = 0;

    try {
      // A value that fails to parse is logged and the element is skipped.
      dblVal = Double.parseDouble(attributes.getValue("val"));
    } catch (NumberFormatException e) {
      TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
      return;
    }

    if (drawingMLChartImporter.getParent().equals("dateAx")) {
      // Narrowed through int to short, so 3.9 becomes 3 and 70000 wraps to 4464. The wall record
      // must already exist on this path.
      drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 0).wall.count = (short) (int) dblVal;
      drawingMLChartImporter.chartDoc.getGroup((int) drawingMLChartImporter.axisInformation.currentChartGroupIndex).getLabel((byte) 0).wall.shade = false;
    } else if (drawingMLChartImporter.getParent().equals("valAx")) {
      // Created if absent, so the unit always lands on a value range record.
      if (drawingMLChartImporter.axisInformation.currentAxisDoc.chartData == null) {
        drawingMLChartImporter.axisInformation.currentAxisDoc.chartData = new ValueRangeRecord();
      }
      drawingMLChartImporter.axisInformation.currentAxisDoc.chartData.minorUnit = dblVal;
      drawingMLChartImporter.axisInformation.currentAxisDoc.chartData.autoMinor = false;
    }
  }
}
