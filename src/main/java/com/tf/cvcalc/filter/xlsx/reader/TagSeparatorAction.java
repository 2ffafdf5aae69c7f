/*
 * Collects the text of a separator element and applies it to data labels when the element closes.
 * The enclosing element sets the level: one point, one series, or every series and point of the
 * chart. Pivot charts are skipped. A set of "series:point" keys records which labels got a
 * separator of their own, so that a chart-wide separator read later does not overwrite them; the
 * set belongs to the chart document it was filled for.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartDataLabel;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.FlagRec;

import java.util.ArrayList;
import java.util.HashSet;
import com.tf.cvchart.doc.util.ChartStyleUtil;

import org.xml.sax.Attributes;

class TagSeparatorAction extends TagAction {
    /**
     * Reused buffer for the element text: start empties it and characters appends to it, because
     * text may arrive in several chunks.
     */
    private StringBuilder separator = new StringBuilder();
    private final DrawingMLChartImporter drawingMLChartImporter;
    /**
     * Keys look like "2:5" for point 5 of series 2, or "2:-1" for series 2 as a whole.
     */
    private final HashSet<String> explicitSeparators = new HashSet<String>();
    private ChartDocument explicitDoc;
    
    private void markExplicit(int series, int point) {
        // Compared by identity: when a new chart document is being read, the marks from the
        // previous one are dropped before the new key is added.
        if (explicitDoc != drawingMLChartImporter.chartDoc) {
            explicitSeparators.clear();
            explicitDoc = drawingMLChartImporter.chartDoc;
        }
        explicitSeparators.add(series + ":" + point);
    }
    
    private boolean isExplicit(int series, int point) {
        // Returns false for keys recorded against another document, even before the set is
        // cleared.
        return explicitDoc == drawingMLChartImporter.chartDoc && explicitSeparators.contains(series + ":" + point);
    }
    
    TagSeparatorAction(DrawingMLChartImporter drawingMLChartImporter){
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    public void start(String qName, Attributes attr) {
        if (separator == null)
            separator = new StringBuilder();
        else
            separator.delete(0, separator.length());
    }
    
    public void characters(char[] ch, int start, int length) {
        separator.append(ch, start, length);
    }
    
    public void end(String tag) {
        if(!drawingMLChartImporter.axisInformation.isPivot){
            // countPlainEntries() - 1 addresses the last plain entry, taken as the series being
            // read, and currentDataIdx picks the point.
            if (drawingMLChartImporter.getParent().equals("dLbl")) {
                ChartStyleUtil.setText(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.countPlainEntries() - 1, drawingMLChartImporter.axisInformation.currentDataIdx, separator.toString());
                markExplicit(drawingMLChartImporter.chartDoc.countPlainEntries() - 1, drawingMLChartImporter.axisInformation.currentDataIdx);
            }
            else if (drawingMLChartImporter.getParent().equals("dLbls")) {
                if (drawingMLChartImporter.getAncestor().equals("ser")) {
                    ChartStyleUtil.setText(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.countPlainEntries() - 1, -1, separator.toString());
                    markExplicit(drawingMLChartImporter.chartDoc.countPlainEntries() - 1, -1);
                
                } else if (drawingMLChartImporter.getAncestor().length() > 5 && drawingMLChartImporter.getAncestor().substring(drawingMLChartImporter.getAncestor().length() - 5).equals("Chart")) {
                    
                    // apply the separator to the whole chart and to every label already created
                    // that has no separator of its own
                    ChartDocument chartDoc = drawingMLChartImporter.chartDoc;
                    // Reached only when the ancestor name is longer than five characters and ends
                    // in "Chart", such as "barChart"; a bare "Chart" does not qualify.
                    String sep = separator.toString();
                    // every series of the chart, as its whole-series labels take it
                    for (int i = 0; i < chartDoc.countPlainEntries(); i++) {
                        if (!isExplicit(i, -1))
                            ChartStyleUtil.setText(chartDoc, i, -1, sep);
                    }
                    
                    // and each point label already created (a TEXT linked to a point: state 4,
                    // param1 = series, param2 = point)
                    ArrayList labels = chartDoc.entries.labelList;
                    for (int i = 0; i < labels.size(); i++) {
                        FlagRec pos = ((ChartDataLabel) labels.get(i)).position;
                        // A point label changes only when neither the point nor its whole series
                        // was given a separator of its own; labels with param2 below 0 are left to
                        // the series loop above.
                        if (pos != null && pos.state == 4 && pos.param2 >= 0
                                && !isExplicit(pos.param1, pos.param2) && !isExplicit(pos.param1, -1))
                            ChartStyleUtil.setText(chartDoc, pos.param1, pos.param2, sep);
                    }
                }
            }
        }
    }
}
