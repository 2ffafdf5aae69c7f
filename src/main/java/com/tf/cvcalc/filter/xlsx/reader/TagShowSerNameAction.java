/*
 * Switches a data label setting on when the tag's val is true, through ChartStyleUtil.setBold. The
 * target is a single point, one series entry, each entry without its own flags, or the chart
 * default. The parent name decides the scope: dLbl selects one point and dLbls a set of labels.
 * Under dLbls, the ancestor separates a series (ser) from a chart element whose name ends in
 * Chart. Whenever a change reports a redraw, the default style font color is applied again to the
 * label found by findAxis. The importer's parent, ancestor, currentDataIdx and labelFlagSet have
 * to match the enclosing elements when start is called.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartDataLabel;
import com.tf.cvchart.doc.util.ChartStyleUtil;

import org.xml.sax.Attributes;

/*
 *  <c:showSerName val="1"/>
 */
class TagShowSerNameAction extends TagAction {
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    TagShowSerNameAction(DrawingMLChartImporter drawingMLChartImporter){
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    /**
     * Runs only for non-pivot charts and only when val is true, so a false value never clears the
     * setting.
     */
    public void start(String qName, Attributes attr) {
        // For a pivot chart the whole tag is skipped, whatever val holds.
        if(!drawingMLChartImporter.axisInformation.isPivot){
            boolean isShow = XlsxReadUtil.isTrue(attr.getValue("val"));
            
            if (isShow) {
                boolean isRedrawn;
                ChartDataLabel dataLabel;
                
                // Under dLbl the setting applies to the current point of the last entry. Under a
                // series dLbls it applies to the whole entry, shown by -1, and the font color is
                // reapplied only when the label was redrawn.
                if (drawingMLChartImporter.getParent().equals("dLbl")) {
                    // countPlainEntries() - 1 is the series opened last: with five entries that is
                    // 4, and currentDataIdx picks the point inside it.
                    isRedrawn = ChartStyleUtil.setBold(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.countPlainEntries() - 1, drawingMLChartImporter.axisInformation.currentDataIdx, isShow);
                    dataLabel = drawingMLChartImporter.chartDoc.findAxis(drawingMLChartImporter.chartDoc.countPlainEntries() - 1, drawingMLChartImporter.axisInformation.currentDataIdx);
                    
                    // Because findAxis can give null, the color is reapplied only when there is
                    // both a redraw and a label.
                    if (isRedrawn && dataLabel != null)
                        drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(dataLabel);
                    
                }  else if (drawingMLChartImporter.getParent().equals("dLbls")) {
                    // Only an exact ser ancestor is taken here. The following test catches names
                    // such as barChart, whose length 8 exceeds 5 and whose substring(3) equals
                    // Chart; a bare Chart of length 5 fails it.
                    if (drawingMLChartImporter.getAncestor().equals("ser")) {
                        isRedrawn = ChartStyleUtil.setBold(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.countPlainEntries() - 1, -1, isShow);
                        dataLabel = drawingMLChartImporter.chartDoc.findAxis(drawingMLChartImporter.chartDoc.countPlainEntries() - 1, -1);
                        
                        if (isRedrawn && dataLabel != null)
                            drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(dataLabel);

                    } else if (drawingMLChartImporter.getAncestor().length() > 5 && drawingMLChartImporter.getAncestor().substring(drawingMLChartImporter.getAncestor().length() - 5).equals("Chart")) {
                        // At chart level, if no series has its own label flags, the chart default
                        // changes. Otherwise only series not in labelFlagSet change, so settings
                        // made per series stay as they are.
                        if (drawingMLChartImporter.axisInformation.labelFlagSet.isEmpty()) {
                            ChartStyleUtil.setDefaultBold(drawingMLChartImporter.chartDoc, isShow);
                            // The default font color is set through the first series of group 0,
                            // which therefore has to be present.
                            drawingMLChartImporter.applyDefaultStyleFontColorToChartFormatDoc(drawingMLChartImporter.chartDoc.getGroup(0).getSeries(0));
                        } else {
                            // With three entries and labelFlagSet {0, 2}, only entry 1 changes;
                            // entries 0 and 2 keep their own settings.
                            for (int i = 0; i < drawingMLChartImporter.chartDoc.countPlainEntries(); i++) {
                                if (!drawingMLChartImporter.axisInformation.labelFlagSet.contains(i)) {
                                    isRedrawn = ChartStyleUtil.setBold(drawingMLChartImporter.chartDoc, i, -1, isShow);
                                    dataLabel = drawingMLChartImporter.chartDoc.findAxis(i, -1);

                                    if (isRedrawn && dataLabel != null)
                                        drawingMLChartImporter.applyDefaultStyleFontColorToTextDoc(dataLabel);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
