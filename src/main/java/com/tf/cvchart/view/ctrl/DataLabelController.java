/*
 * Builds the text-label children of one chart group's plot. The parent is a ChartController2 that
 * supplies the series data, and three levels up is an AxisInfo whose doc is a ChartGroup2. In mode
 * 0 each label's text is assembled by buildLabelText from per-point style flags: category name,
 * value, percentage and bubble size, joined by the point's separator. Format ids come from
 * getNumberFormatId, and label frames come from the fallback chain in getDataPoint. In mode 1 one
 * label is made per category. getMaxLabelWidth and getMaxLabelHeight read the children's bounds,
 * so they only reflect the most recent layout.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.ChartDataLabel;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartGroup;
import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.doc.ChartNode;
import com.tf.cvchart.doc.ChartPlot;
import com.tf.cvchart.doc.ChartPoint;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.DataSeries;
import com.tf.cvchart.doc.rec.ChartFlagsRecord;
import com.tf.cvchart.doc.rec.FormatRecord;
import com.tf.cvchart.doc.util.ChartStyleUtil;
import com.tf.cvchart.doc.util.ItemNameResources;
import com.tf.cvchart.view.ChartViewContext;
import com.tf.cvchart.view.ctrl.data.ChartData;
import com.tf.cvchart.view.ctrl.render.PieRenderer;
import com.tf.cvchart.view.util.ChartLabelUtil;
import com.tf.spreadsheet.doc.format.FormatCode;
import java.awt.Rectangle;

public final class DataLabelController extends BaseController 
{
    
    // 0: labels of the data points, 1: category labels
    public byte mode = 0;

    public DataLabelController(ChartBaseObject node, Bounds2 parent) 
    {
        super(node, parent);
    }

    /**
     * Clears all children first, so no label from an earlier layout survives; every call rebuilds
     * the full set.
     */
    @Override
    public final void layout() 
    {
        clearChildren();
        
        switch (mode) {
            case 0: {
                // An empty parent skips the whole mode-0 body and falls through to the break,
                // leaving no labels.
                if (!((ChartController2) parent).isEmpty()) {
                    ChartController2 parent = (ChartController2) this.parent;
                    ChartData data = parent.seriesData;
                    
                    int seriesCount = data.getSeriesCount();
                    if (seriesCount == 0) {
                        break; // no series, no labels
                    }
                    // The loop covers every series when the legend is visible, or when the chart
                    // is neither stacked nor has data markers; otherwise only series 0 is
                    // labelled. For example, a stacked chart with 3 series and no visible legend
                    // yields seriesCount 1.
                    seriesCount = (!((AxisInfo) parent.parent.parent).isStacked() &&
                                   !((AxisInfo) parent.parent.parent).getChartInfo().hasDataMarkers()) 
                                   || ((AxisInfo) parent.parent.parent).isLegendVisible() 
                                   ? seriesCount : 1;
                    // The extra total point (the "Other" slice of a bar or pie of pie) is labelled
                    // only when the group is drawn as one: a 3-D bar or pie of pie is drawn as a
                    // plain pie. It adds one slot past the last category.
                    boolean hasTotal = parent.hasSecondaryAxis() && 
                                      !parent.hasCategoryAxis() ? true : false;
                    // Set per point in the category loop below, and read when building each
                    // label's text.
                    boolean isTotal = false;

                    ChartSeries series = (ChartSeries)parent.doc;
                    DataSeries marker = series.marker;

                    ChartViewContext context = getOwnerView();
                    ChartDocument document = context.getDocument();

                    for (int i = 0; i < seriesCount; i++) {
                        DataSeries current = marker;
                        // With no series marker, the series is taken from the frame getDataPoint
                        // finds for column -1, which skips any per-point frame and starts the
                        // search at the per-series one.
                        if (current == null) {
                            // to check that the category label exist
                            ChartDataLabel label = getDataPoint(i, -1, true);
                            current = label.series;
                        }
                        
                        // The label extension's contents record shows the category name (bit 1).
                        boolean hasCategory = current != null && current.positionRecord != null 
                            && current.positionRecord.isItalic();

                        // When the category-name flag is set and the parent has series data, one
                        // label per series is built at point (i, 0) instead of one per category.
                        if (parent.hasSeriesData() && hasCategory) {

                            String text = buildLabelText(context, parent, i, 0, isTotal);
                            if (text != null && !text.equals("")) {
                                ((ChartController2) this.parent).setCurrentPoint(i, 0);
                                // addLabel adds nothing when the frame is deleted, so the child
                                // count is compared to reset lineHeight only on a child added by
                                // this call.
                                int countBefore = childCount();
                                addLabel(i, 0, text, document, false);
                                if (childCount() > countBefore) {
                                    ((WrappedTextCtrl) getChild( childCount() - 1 )).lineHeight = -1;
                                }
                            }

                        } else {

                            // Value set 0 for series i; a null array gives zero category slots,
                            // apart from the total slot.
                            Double[] refVal = data.getValues((byte)0, i, false);
                            // One slot past the values is added for the total. For example, 4
                            // values with hasTotal give slots 0..4, and slot 4 is the total.
                            int categoryCount = (refVal == null ? 0 : refVal.length) + (hasTotal ? 1 : 0);

                            for (int j = 0; j < categoryCount; j++) {
                                // Points holding a null value get no label, while slots past the
                                // array end (the total) or with no array are always processed.
                                if (refVal == null || j > refVal.length - 1 || refVal[j] != null) {
                                    parent.setCurrentPoint(i, j);
                                    // The slot counts as the total once j reaches the category
                                    // count; with 4 categories only j = 4 qualifies.
                                    isTotal = hasTotal & (j >= data.getCategoryCount());

                                    // Only points that have a style entry keyed by the series'
                                    // index and the point get a label.
                                    if (ChartStyleUtil.hasStyle( document,
                                            parent.getSeriesAt(i).index, j))
                                    {
                                        String text = buildLabelText(context, parent, i, j, isTotal);
                                        // Empty or null text produces no label for this point.
                                        if (text != null && !text.equals("")) {
                                            addLabel(i, j, text, document, false);
                                        }
                                    }
                                    
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 1: {
                ChartController2 parent = (ChartController2) this.parent;
                // Mode 1 needs at least one series; with none, no category labels are made even if
                // categories exist.
                int categoryCount = parent.seriesData.getCategoryCount();
                int seriesCount = parent.seriesData.getSeriesCount();
                if (seriesCount == 0) 
                {
                    break;
                }
                ChartFlagsRecord rec = new ChartFlagsRecord();
                rec.setBordered(true);
                
                ChartViewContext context = getOwnerView();
                // get default category labels
                String[] values = context.getLabels(getFormatIndex(0), false);
                if (values == null) { 
                    values = defaultCategoryNames();
                }
                for (int i = 0; i < categoryCount; i++) 
                {
                    // An index past the end of the name array reuses the first name.
                    String text = i > values.length - 1 ? values[0] : values[i];
                    ChartDataLabel label_frame = null;
                    // The label frame comes from the category axis' tick labels (rotation) and font
                    // when present; otherwise the document's main-axes frame is shared.
                    ChartGroup2 group2 = (ChartGroup2) ((AxisInfo) parent.parent.parent).doc;
                    ChartGroup categoryAxis = group2.getLabel((byte) 0);
                    
                    // When the category axis has tick settings, a fresh frame is built per
                    // category, its shape is marked deleted, and it takes the tick rotation.
                    if (categoryAxis != null && categoryAxis.tick != null) {
                        ChartDocument document = getSheetData();
                        label_frame = new ChartDataLabel(document);
                        label_frame.shape.deleted = true;
                        label_frame.shape.rotation = categoryAxis.tick.rotation;
                    }
                    
                    // The axis frame format is copied into the label frame's valueData, creating
                    // the frame if the tick step did not.
                    if (categoryAxis != null && categoryAxis.frameFormat != null) {
                        if (label_frame == null) {
                            ChartDocument document = getSheetData();
                            label_frame = new ChartDataLabel(document);
                        }
                        label_frame.valueData = categoryAxis.frameFormat;
                    }
                    
                    // Without axis settings, every category label shares the same main-axes frame
                    // object rather than a per-label frame.
                    if (label_frame == null) {
                        ChartDocument document = getSheetData();
                        label_frame = document.mainAxes.dataLabel;
                    }
                    
                    WrappedTextCtrl item = new WrappedTextCtrl(label_frame, this);
                    item.setText(text);
                    // Category labels use type 12, while data labels from addLabel use type 8.
                    item.labelType = 12;
                    item.updateLabel();
                    addChild(item);
                }
                break;
            }
        }
    }

    /**
     * Creates one data label for series position index and point inner, unless its frame is
     * deleted. maxWidth and lineHeight are reused to hold the series position and point index, and
     * the truncated path reads them back.
     */
    private void addLabel(int index, int inner, String text, ChartDocument document, boolean total) {
        int format = getFormatIndex(index);

        ChartDataLabel item_frame = getDataPoint(index, inner, true);
        if(!item_frame.shape.deleted) {
            WrappedTextCtrl item = new WrappedTextCtrl(item_frame, this);
            
            // The shadow style of the point decides whether the label is truncated and gets its
            // own ItemLabel layout below.
            item.truncated = ChartStyleUtil.isShadow(document, format, inner);
            item.setText(text);
            item.labelType = 8;
            item.maxWidth = index;
            item.lineHeight = inner;
            item.updateLabel();
            // Text containing a line break marks the created label as wrapped; this needs
            // updateLabel to have produced a label.
            boolean contains = item.label != null && text.contains("\n");
            if(contains) {
                item.label.wrapped = true;
            }
            if (item.truncated) {
                // item.parent is this controller, so item.parent.parent is the same
                // ChartController2 that owns the series data.
                ChartController2 parent = (ChartController2) item.parent.parent;
                // The ChartPoint is indexed by point number when the parent needs a redraw, and by
                // series position otherwise.
                int category = parent.needsRedraw() ? item.lineHeight : item.maxWidth;
                ChartPlot plotObject = parent.getSeriesAt(item.maxWidth).styleRecord;
                ChartPoint plotPoint = new ChartPoint(item.getOwnerView().getDocument(), category, plotObject);
                
                item.layout = new ItemLabel(plotPoint, item);
                item.layout.valueIndex =  category;
                item.layout.hasCustom = parent.needsRedraw();
                item.layout.kind = 2;
                // the total point of the series gets a fixed style
                if (parent.hasSecondaryAxis() && item.lineHeight >= parent.seriesData.getCategoryCount()) {
                    // A point past the last category is the total slot, so it gets kind 4 instead
                    // of the computed flag.
                    item.layout.kind = 4;
                } else {
                    item.layout.kind = ChartLabelUtil.computeLabelFlag(
                            item.getOwnerView(),
                            (ChartSeries) parent.doc,
                            parent.seriesData.getSeriesCount(),
                            false);
                }
                // Truncated labels start with an empty rectangle as their bounds.
                item.bounds = new Rectangle();
            }
            addChild(item);
        }
    }

    /**
     * Maps a series position to that series' index, which is the key for all style and frame
     * lookups.
     */
    private int getFormatIndex(int index) {
        return ((ChartController2) parent).getSeriesAt(index).index;
    }

    /**
     * Builds the text of point (row, col) by appending, in order, the parts whose style flags are
     * set, each after the separator if text is already present. For example, with separator ", "
     * and the second and third flags set, this gives "Q1, 25".
     */
    private String buildLabelText(ChartViewContext context, ChartController2 parent, int row, int col, boolean total) 
    {
        ChartDocument document = context.getDocument();
        String text = "";

        int format = getFormatIndex(row);
        ChartDataLabel label_frame = document.findAxis(format, col);
        
        // if this label has its own text, that text is used as is
        if (label_frame != null && label_frame.textFormat != null) {
            text = label_frame.textFormat.text;
            return text;
        }

        int valueType = getNumberFormatId(context, row, col, false);
        ChartData data = parent.seriesData;
        String[] values = context.getLabels(format, false);
         
        boolean category = ChartStyleUtil.isBold(document, format, col);
        boolean series = ChartStyleUtil.isItalic(document, format, col);
        boolean value = ChartStyleUtil.isUnderline(document, format, col);
        boolean percent = ChartStyleUtil.isStrike(document, format, col);
        boolean bubble = ChartStyleUtil.isShowBubble(document, format, col);

        // Without labels for this series, the first series' labels are tried when row > 0, then
        // the numbered default names.
        if (values == null) {
            values = row > 0 ? context.getLabels(parent.getSeriesAt(0).index, false) : null;
            if (values == null) {
                values = defaultCategoryNames();
            }
        }
        
        String separator = ChartStyleUtil.getText(document, format, col);

        // This part replaces the text rather than appending, which is safe only because it always
        // comes first.
        if (category) {
            text = context.formatValue(format, true);
        }
        if (series) {
            text = !text.equals("") ? text + separator : text;
            // The total slot shows the resource name instead of a category label; a col past the
            // label array reuses the first label.
            if (total) {
                text += ItemNameResources.resourceBundle.getString("BOPPOP_OTHER_NAME");
            } else {
                text += col > values.length - 1 ? values[0] : values[col];
            }
        }
        if (value) {
            double v;
            // The total slot takes its value from the pie renderer's slice total; a missing point
            // value counts as 0.
            if (total) {
                v = PieRenderer.getSliceTotal(parent);
            } else {
                Double valD = data.getValue((byte) 0, row, col, false);
                v = valD == null ? 0.0 : valD;
            }
            text = !text.equals("") ? text + separator : text;
            // With the percent flag also set, the value is formatted with the format id found by
            // the bubble-size lookup.
            if (percent) {
                text += formatValue(context, 
                        getNumberFormatId(context, row, col, true), v, false);
            } else {
                text += formatValue(context, valueType, v, false);
            }
        }
        // The percentage part only appears for doughnut charts; it is the point value over its
        // column total. For example, 25 / 200 = 0.125 is shown as "13%".
        if (percent && ((ChartSeries) parent.doc).isDoughnutChart()) {
            double v;
            if (total) {
                v = PieRenderer.getSliceTotal(parent);
            } else {
                Double valD = data.getValue((byte) 0, row, col, false);
                v = valD == null ? 0.0 : valD;
            }
            double total_value = data.getColumnTotal(row);
            double percentage = v / total_value;
            text = !text.equals("") ? text + separator : text;
            
            ChartDataLabel labelFrame = getDataPoint(row, col, true);
            // The frame's own format id is used only for position state 4 with flags present but
            // not visible; otherwise id 0 is used.
            text += formatValue(context, 
                    labelFrame.position != null
                            && labelFrame.position.state == 4
                            && labelFrame.flags != null
                            && !labelFrame.flags.visible 
                            ? labelFrame.flags.startIndex : 0, percentage, true);
        }

        // Bubble sizes come from value set 2 and are shown only when the parent has legend
        // entries.
        if (bubble && parent.hasLegendEntries()) {
            Double bubble_sizeD = data.getValue((byte) 2, row, col, false);
            double bubbleSize = bubble_sizeD == null ? 0.0 : bubble_sizeD;
            text = !text.equals("") ? text + separator : text;
            if (ChartStyleUtil.isDefaultStrike(document)) {
                text += formatValue(context, 
                        getNumberFormatId(context, row, col, true), bubbleSize, false);
            } else {
                text += formatValue(context, valueType, bubbleSize, false);
            }
        }
        return text;
    }

    /**
     * Returns "1" … "n" for n categories, or an empty array when there are none.
     */
    private String[] defaultCategoryNames() {
        int categoryCount = ((ChartController2) parent).seriesData.getCategoryCount();
        String[] values = new String[categoryCount];
        for (int i = 0; i < categoryCount; i++) {
            values[i] = String.valueOf(i + 1);
        }
        return values;
    }

    /**
     * Formats a number with cell format fmt; an id past the end of the format list falls back to
     * 0. With bpps set, ids below 61 other than 9 and 10 bypass the format and round to a whole
     * percent, so 0.125 becomes "13%".
     */
    private static String formatValue(ChartViewContext context, int fmt, double value, boolean bpps) 
    {
        String str;

        if (context.getCellFormat().size() - 1 < fmt) {
            fmt = 0;
        }
        
        if(bpps
                && fmt < 61
                && fmt != 9 && fmt != 10) {
            str = Math.round(100 * value) + "%";
        } else {
            FormatCode code = (FormatCode) context.getCellFormat().getFormat(fmt);
            boolean isCustom = context.isEnabled();
            str = String.valueOf(context.getFormat().formatNumber(code.bytes, value, isCustom, true));
        }
        return str;
    }

    /**
     * For position state 4 with flags, the id comes from the series' fill format when the flags
     * are visible or a bubble format is asked for: the per-column short when there is data,
     * otherwise startIndex. Otherwise the flags' startIndex is used. Other states use the row's
     * plain-entry line format. The default is 0.
     */
    private int getNumberFormatId(ChartViewContext context, int row, int col, boolean bubbleSizeVisible) 
    {
        int id = 0;
        ChartDataLabel label_frame = getDataPoint(row, col, true);
        
        if (label_frame.position != null &&
            label_frame.position.state == 4) 
        {
            if (label_frame.flags != null) {
                if (!!label_frame.flags.visible || bubbleSizeVisible) {
                    FormatRecord frame = ((ChartController2) this.parent).getSeriesAt(row).styleRecord.formatFill;
                    byte[] data = frame.data;
                    id = data == null ? frame.startIndex : context.readShort(data, col);
                } else {
                    id = label_frame.flags.startIndex;
                }
            }
        } else {
            if(this.doc instanceof ChartSeries) {
                ChartSeries series = (ChartSeries) this.doc;
                ChartDocument document = series.context;
                
                if (document.getPlainEntry(row).formatLine != null) {
                    id = document.getPlainEntry(row).formatLine.startIndex;
                }
            }
        }
        return id;
    }

    /**
     * Falls back in order through the per-point frame, the per-series frame, the group's first
     * data labels, the first value labels, and then the main-axes frame.
     */
    private ChartDataLabel getDataPoint(int row, int col, boolean create) 
    {
        ChartDataLabel label_frame = null;
        ChartDocument document = getSheetData();

        // search data point
        ChartController2 parent = (ChartController2) this.parent;
        int format = parent.getSeriesAt(row).index;
        label_frame = document.findAxis(format, col);
        if (label_frame == null) {
            label_frame = document.getAxisAt(format);
        }
        
        // try to find first label
        if (label_frame == null && ((com.tf.cvchart.doc.ChartGroup2) parent.parent.parent.doc).findFirstDataLabels() != null) {
            label_frame = ((com.tf.cvchart.doc.ChartGroup2) this.parent.parent.parent.doc).findFirstDataLabels().dataLabel;
        }
        if (label_frame == null && ((com.tf.cvchart.doc.ChartGroup2) parent.parent.parent.doc).findFirstValueLabels() != null) {
            label_frame = ((com.tf.cvchart.doc.ChartGroup2) this.parent.parent.parent.doc).findFirstValueLabels().dataLabel;
        }
        if (label_frame == null) {
            label_frame = document.mainAxes.dataLabel;
        }
        
        return label_frame;
    }

    /**
     * The document is the context of this controller's own doc node, which must be a ChartNode.
     */
    private ChartDocument getSheetData()
    {
        ChartNode thisNode = (ChartNode)this.doc;
        return thisNode.context;        
    }

    /**
     * Returns the widest child, or 0 with no children; every child must be a WrappedTextCtrl with
     * bounds set.
     */
    public final int getMaxLabelWidth() {
        int retWidth = 0;

        int count = childCount();

        for (int i = 0; i < count; i++) {
            WrappedTextCtrl textLabel = (WrappedTextCtrl) getChild(i);
            retWidth = textLabel.bounds.width > retWidth ? textLabel.bounds.width : retWidth;
        }

        return retWidth;
    }

    /**
     * Returns the tallest child, or 0 with no children, under the same child rules as the width
     * method.
     */
    public final int getMaxLabelHeight() {
        int retHeight = 0;

        int count = childCount();

        for (int i = 0; i < count; i++) {
            WrappedTextCtrl textLabel = (WrappedTextCtrl) getChild(i);
            retHeight = textLabel.bounds.height > retHeight ? textLabel.bounds.height : retHeight;
        }

        return retHeight;
    }
}
