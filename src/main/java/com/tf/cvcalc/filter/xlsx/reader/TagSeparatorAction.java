package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvchart.doc.ChartDataLabel;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.SeriesLabelGroup;
import com.tf.cvchart.doc.rec.CellPosition;
import com.tf.cvchart.doc.util.ChartStyleUtil;

import org.xml.sax.Attributes;

class TagSeparatorAction extends TagAction {
    private StringBuilder separator = new StringBuilder();
    private final DrawingMLChartImporter drawingMLChartImporter;
    
    TagSeparatorAction(DrawingMLChartImporter drawingMLChartImporter){
        this.drawingMLChartImporter = drawingMLChartImporter;
    }
    
    /**
     * The buffer is cleared at each separator start because text may come in several characters
     * calls.
     */
    public void start(String qName, Attributes attr) {
        if (separator == null)
            separator = new StringBuilder();
        else
            separator.delete(0, separator.length());
    }
    
    public void characters(char[] ch, int start, int length) {
        separator.append(ch, start, length);
    }
    
    /**
     * Pivot charts ignore separators. Under dLbl the separator applies to one point of the last
     * entry, and under a series dLbls it applies to the whole last entry, shown by -1.
     */
    public void end(String tag) {
        if(!drawingMLChartImporter.axisInformation.isPivot){
            if (drawingMLChartImporter.getParent().equals("dLbl")) {
                ChartStyleUtil.setText(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.countPlainEntries() - 1, drawingMLChartImporter.axisInformation.currentDataIdx, separator.toString());
            }
            else if (drawingMLChartImporter.getParent().equals("dLbls")) {
                if (drawingMLChartImporter.getAncestor().equals("ser")) {
                    ChartStyleUtil.setText(drawingMLChartImporter.chartDoc, drawingMLChartImporter.chartDoc.countPlainEntries() - 1, -1, separator.toString());
                
                } else if (drawingMLChartImporter.getAncestor().length() > 5 && drawingMLChartImporter.getAncestor().substring(drawingMLChartImporter.getAncestor().length() - 5).equals("Chart")) {
                    
                    // apply the separator to the whole chart and to every label already created
                    ChartDocument chartDoc = drawingMLChartImporter.chartDoc;
                    String sep = separator.toString();
                    ChartSeries defaultSeries = ChartStyleUtil.getChartSeries(chartDoc);
                    SeriesLabelGroup primary = defaultSeries.primaryLabels;
                    SeriesLabelGroup secondary = defaultSeries.secondaryLabels;
                    
                    if (primary != null && primary.labelFormat.textFormat != null && primary.labelFormat.textFormat.separatorInfo != null)
                        primary.labelFormat.textFormat.separatorInfo.setSeparator(sep);
                    if (secondary != null && secondary.labelFormat.textFormat != null && secondary.labelFormat.textFormat.separatorInfo != null)
                        secondary.labelFormat.textFormat.separatorInfo.setSeparator(sep);
                    
                    int seriesLabelCount = chartDoc.labelRegistry.seriesLabels.size();
                    for (int i = 0; i < seriesLabelCount; i++) {
                        CellPosition pos = chartDoc.getPlainEntry(i).position;
                        if (pos != null)
                            ChartStyleUtil.setText(chartDoc, pos.seriesIdx, pos.dataIdx, sep);
                    }
                    
                    int pointLabelCount = chartDoc.labelRegistry.pointLabels.size();
                    for (int i = 0; i < pointLabelCount; i++) {
                        ChartDataLabel dataLabel = chartDoc.getPointLabel(i).dataLabel;
                        if (dataLabel != null && dataLabel.labelPosition != null) {
                            CellPosition pos = dataLabel.labelPosition;
                            ChartStyleUtil.setText(chartDoc, pos.seriesIdx, pos.dataIdx, sep);
                        }
                    }
                }
            }
        }
    }
}
