/*
 * Prepares layout state when a manual layout element opens. When the element closes under a data
 * label, it makes sure a text document exists for that label.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartDocument;

import org.xml.sax.Attributes;

class TagManualLayoutAction extends TagAction {
  private final DrawingMLChartImporter drawingMLChartImporter;

  TagManualLayoutAction(final DrawingMLChartImporter drawingMLChartImporter) {
    this.drawingMLChartImporter = drawingMLChartImporter;
  }

  @Override
  public void start(String localName, Attributes attributes) {
    drawingMLChartImporter.axisInformation.initializeLayout();
  }

  @Override
  public void end(String localName) {
    ChartDocument chartDoc = drawingMLChartImporter.chartDoc;
    AxisInformation axisInformation = drawingMLChartImporter.axisInformation;

    if (getGreatgrandparent().equals("pivotFmt")) {
    } else if (drawingMLChartImporter.getAncestor().equals("dLbl")) {
      // The label belongs to the last plain entry, so three entries give ID 2. A text doc with
      // code 4 is made only when findAxis finds none for that entry and data index.
      int dataPartElemID = chartDoc.countPlainEntries() - 1;
      short nDataPointIdx = axisInformation.currentDataIdx;

      if (chartDoc.findAxis(dataPartElemID, nDataPointIdx) == null) {
        drawingMLChartImporter.makeDataLabelTextDoc((short) 4, (short) dataPartElemID, nDataPointIdx);
      }
    }
  }

  private String getGreatgrandparent() {
    // Fourth trace entry from the end, for example index 1 of five; null below four entries.
    return (drawingMLChartImporter.trace.size() < 4 ? null : (String) drawingMLChartImporter.trace.get(drawingMLChartImporter.trace.size() - 4));
  }
}
