package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartBaseObject;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartGroup2;
import com.tf.cvchart.doc.ChartPlot;
import com.tf.cvchart.doc.ChartPoint;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.ChartSeriesRef;
import com.tf.cvchart.doc.rec.charttype.ChartTypeAxisRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeSeriesRecord;
import com.tf.cvchart.view.ChartViewContext;
import com.tf.cvchart.view.ctrl.data.ChartData;

import java.util.ArrayList;

/**
 * This controller will control a series of chart object of the chart group.
 */
public final class ChartController2 extends BaseController {
    
	//////////////////////////////////////////////////////////////////////////////////////////////
	/// FIELDS

	private int labelsIndex = -1;
    /**
     * Each index below is a position in children, or -1 while that child is not built. getChild
     * maps -1 to null, so the getters return null for absent children. onReset sets all of them
     * back to -1.
     */
    private int barsIndex = -1;
    private int linesIndex = -1;
    private int lineIndex = -1;
    private int areaIndex = -1;
    private int axisIndex = -1;
    private int legendIndex = -1;
    public int dataLabelsIndex = -1;
    private int plotAreaIndex = -1;
    private int secondaryIndex = -1;
    int trendIndex = -1;

    /**
     * Holds one ChartPoint per plain entry whose area type equals getRecordType(). A position in
     * this list is the pos handed to each ChartSeriesRef, not the document index p.
     */
    ArrayList seriesList = new ArrayList();
    private ArrayList barItems = new ArrayList();
    private ArrayList lineItems = new ArrayList();
    public ChartData seriesData;
    /**
     * Holds the first two bytes of the first series' fill data, read with readShort. Stays 0 when
     * there is no series or no fill data.
     */
    short firstValueFlags = 0;    
    /**
     * Holds the first two bytes of the first series' line data. Stays 0 when there is no series or
     * no line data.
     */
    public short secondValueFlags = 0;
    /** The series and point whose data label DataLabelController is building; -1 before any. */
    public int currentSeries = -1;
    public int currentPoint = -1;
    
	//////////////////////////////////////////////////////////////////////////////////////////////
	/// CONSTRUCTOR
	
    public ChartController2(ChartBaseObject doc, Bounds2 par) {
    	super(doc, par);
    }

	//////////////////////////////////////////////////////////////////////////////////////////////
	/// METHODS

    /**
     * Rebuilds the child controllers and the series data of this chart group.
     */
    @Override
	public final void layout() {
        // clearChildren ends in onReset, so every index restarts at -1 and both value flags at 0.
        // The lists are cleared as well, because this method can run again on the same controller.
        clearChildren();

        seriesList.clear();
        barItems.clear();
        lineItems.clear();

        ChartSeries grp = (ChartSeries) doc;
        RenderContext ic = new RenderContext(grp, this);
        ItemSeries ivc = new ItemSeries(grp, this);
        FormatList lvc = new FormatList(grp, this);

        DataLabelController plotAreaCtrl = new DataLabelController(grp, this);
        DataLabelController seriesLabels = null;

        ChartDocument doc = grp.context;

        // The extra label controller is built only for line or scatter groups that hold cached
        // labels or values. Otherwise secondaryIndex stays -1.
        if (((ChartSeries) this.doc).isLineOrScatter()
        	&& (grp.hasCachedLabels() || grp.hasCachedValues())) {
            seriesLabels = new DataLabelController(grp, this);
            seriesLabels.mode = 1;
        }
        // This child is added first, so labelsIndex is always 0 after the clear. The ItemSeries,
        // FormatList and plot area controllers are added near the end, so their indexes shift with
        // whichever optional children come before them.
        labelsIndex = this.addChild(ic);

        for (int p = 0, cnt = doc.countPlainEntries(); p < cnt; p++) {
            ChartPlot ss = doc.getPlainEntry(p);
            
            // Only entries of this group's record type are taken; all others are skipped.
            if (ss.areaInfo.index == getRecordType()) {
                ChartPoint sc = new ChartPoint(doc, p, ss);
                seriesList.add(sc);
                // pos is the index of sc in seriesList. Example: if entries 1 and 4 match, their
                // refs get pos 0 and 1.
                int pos = seriesList.size() - 1;
                // A null result from getExtraEntries or getLabeledEntries is treated as an empty
                // list by the loop guard.
                ArrayList others = doc.getExtraEntries(p);
                for (int i = 0; others != null && i < others.size(); i++) {
                    ss = (ChartPlot) others.get(i);
                    lineItems.add(new ChartSeriesRef(doc, pos, i, ss));
                }
                others = doc.getLabeledEntries(p);
                for (int i = 0; others != null && i < others.size(); i++) {
                    ss = (ChartPlot) others.get(i);
                    barItems.add(new ChartSeriesRef(doc, pos, i, ss));
                }
            }
        }
        
        int c = lineItems.size();
        int vc = barItems.size();
        
        // Extra-entry refs go to the ItemSeries, which is later stored at barsIndex. Labeled-entry
        // refs go to the FormatList at linesIndex.
        for (int i = 0; i < c; i++) {
            ChartPoint sb = (ChartPoint)lineItems.get(i);
            ivc.series.add(sb);
        }
        
        for (int i = 0; i < vc; i++) {
            ChartPoint ss = (ChartPoint)barItems.get(i);
            lvc.items.add(ss);
        }
        
        ChartViewContext ctx = getOwnerView();
        c = seriesList.size();
        
        int cnt = c;
        
        seriesData = new ChartData(cnt);

        ChartData sd = seriesData;
        // Bit layout of sd.flags: 0x01 for type code 1, 3 or 7; 0x02 for data markers; 0x04 for
        // bar family; 0x08 for an area chart with a category axis; 0x10 for smooth line; 0x20 for
        // a visible legend with at least one series. Example: type 3 with markers and a visible
        // legend gives 0x23.
        int flags = isBarType() ? 1 : 0;
        if (((ChartSeries)this.doc).hasDataMarkers()) {
            flags |= 2;
        }
        if (isShowingValues()) {
            flags |= 8;
        }
        if (((ChartSeries)this.doc).isBarFamily()) {
            flags |= 4;
        }
        if (((ChartSeries)this.doc).isSmoothLine()) {
            flags |= 0x10;
        }
        AxisInfo ax = (getChartModel());
        // The empty check comes first, so getSubAxis(1) is only called when the grandparent holds
        // series.
        boolean hasLegendEntries = !ax.getSeriesList().isEmpty() &&
			ax.getAxis((byte) 1).isLogScale();
        sd.flags = (byte) (hasLegendEntries ? flags | 0x20 : flags);
        
        if (((ChartSeries)this.doc).isSmoothLine()) {
            // Smooth-line groups must carry a ChartTypeAxisRecord, or the cast throws. The scale
            // is the square root of first taken as a percent: first 25 gives 0.25 and a scale of
            // 0.5, and first 100 gives 1.0. Only a second of exactly 1 sets secondary.
            ChartTypeAxisRecord rt = (ChartTypeAxisRecord) grp.chartType;
            seriesData.reversed = rt.reversed;
            double scale = rt.first / 100.0;
            seriesData.scale = Math.sqrt(scale);
            seriesData.secondary = rt.second == 1;
        }
        
        boolean numbered = ((ChartSeries)this.doc).isSurfaceChart();
        AxisInfo ams = getChartModel();
        // Sub axis 0 may be null. In that case x values are the plain 1..n sequence unless the
        // group is a surface chart.
        boolean values = ams.getAxis((byte) 0) != null && ams.getAxis((byte) 0).hasAxisOverride();
        
        for (int i = 0; i < c; i++)	{
            ChartPoint ks = (ChartPoint)seriesList.get(i);
            ChartController cc = ctx.getController();
			Double[] value = cc.getValues(ks.index);
			int series = ks.index;
			Double[] second = ((ChartDocument)cc.doc).getSecondaryValues(series);
            int sgc = ks.styleRecord.info.valueCount;
            Double[] chartValues;
            // Values are fitted to the stored data range sgc. When sgc is 0, the value count is
            // adopted and written back into the style record. Otherwise a new array of length sgc
            // is filled, dropping extra values or leaving the tail null. Example: sgc 5 with 3
            // values gives v0, v1, v2, null, null. Null arrays and arrays of equal length pass
            // through unchanged.
            if (value != null && value.length != sgc) {
                if (sgc == 0) {
                    // This write must come before the x value step, which sizes its sequence from
                    // dataRange.
                    ks.styleRecord.info.valueCount = (short) value.length;
                    chartValues = value;
                }
                else {
                    chartValues = new Double[sgc];
                    // The copy count is the smaller of the two lengths.
                    int previous = value.length > sgc ? chartValues.length : value.length;
                    for (int j = 0; j < previous; j++) {
                        chartValues[j] = value[j];
                    }
                }
            }
            else {
                chartValues = value;
            }

            Double[] xValues;
            // X values are the series' numbers only for surface charts or when sub axis 0 reports
            // chart info; otherwise they are 1..dataRange. A short number array is padded with the
            // sequence: numbers 10, 20 with dataRange 4 give 10, 20, 3, 4. Longer arrays are used
            // as they are.
            if (numbered || values) {
                Double[] numbers = ctx.getNumbers(ks.index, true);
                if (numbers != null) {
                    if (numbers.length < ks.styleRecord.info.valueCount) {
                        xValues = createSequence(ks.styleRecord.info.valueCount);
                        for (int j = 0; j < numbers.length; j++) {
                            xValues[j] = numbers[j];
                        }
                    }
                    else {
                        xValues = numbers;
                    }
                }
                else {
                    xValues = createSequence(ks.styleRecord.info.valueCount);
                }
            }
            else {
                xValues = createSequence(ks.styleRecord.info.valueCount);
            }
            seriesData.setValues((byte) 0, chartValues);
            seriesData.setValues((byte) 1, xValues);
            seriesData.setValues((byte) 2, second);
        }
        // compute runs once, after every series has set its values.
        sd.compute();

        // With no series, both value flags keep the 0 set by onReset.
        if (seriesData.size() > 0) {
            ChartPoint csc = getSeriesAt(0);

            byte[]pattern = csc.styleRecord.formatFill.data;
            byte[] plot = csc.styleRecord.formatLine.data;
            ctx = getOwnerView();
            if (pattern != null) {
                firstValueFlags = ctx.readShort(pattern, 0);
            }
            if (plot != null) {
                secondValueFlags = ctx.readShort(plot, 0);
            }
        }
        
        // Sub controllers are laid out only after seriesData and the value flags are set.
        ic.layout();
        ivc.layout();
        lvc.layout();

        plotAreaCtrl.layout();
        if (seriesLabels != null) {
            secondaryIndex = addChild(seriesLabels);
            seriesLabels.mode = 1;
            seriesLabels.layout();
        }

        // needsDataLabels is reused below. The second switch assigns it on every path, so this
        // result only decides the DataLabelsCtrl.
        boolean needsDataLabels = false;
        switch (grp.typeCode) {
        case 2:
        case 3:
        case 6:
        case 7:
            if (grp.valueKey != null) {
                needsDataLabels = true;
            }
            break;
        }
        if (needsDataLabels) {
            lineIndex = addChild(new DataLabelsCtrl(grp, this));
        }

        if (grp.isStackedType()) {
            areaIndex = addChild(new PointListNode(grp, this));
        }
				
        boolean hasUpDown = false;
        // Up-down bars need all of these: no category axis, more than one entry in seriesData,
        // type code 2 or 3, and both an x and a y axis.
        if (!hasCategoryAxis() && seriesData.size() > 1) {
            switch (((ChartSeries)this.doc).typeCode) {
            case 2:
            case 3:
                if (((ChartSeries)this.doc).xAxis != null
                    && ((ChartSeries)this.doc).yAxis != null) {
                    hasUpDown = true;
                }
            }
        }
        if (hasUpDown) {
            axisIndex = addGroup(new UpDownBarController(grp, this));
        }

        boolean hasLegend = false;
        switch (grp.typeCode) {
        case 1:
        case 15:
            if (grp.nameKey != null) {
                hasLegend = true;
            }
        }
        if (hasLegend) {
            legendIndex = addChild(new SeriesPointsCtrl(grp, this));
        }

        // Type 4 tries the flag2 check, then falls to the surface check. Type 15 tries only the
        // surface check. Every path that does not break reaches default and sets false.
        switch (grp.typeCode) {
        case 4:
            if (grp.chartType instanceof ChartTypeSeriesRecord
                && ((ChartTypeSeriesRecord) grp.chartType).isFlag2()) {
                needsDataLabels = true;
                break;
            }
            // falls through to the surface check
        case 15:
            if (grp.labelKey != null) {
                needsDataLabels = true;
                break;
            }
            // falls through
        default:
            needsDataLabels = false;
        }
        
        
        if (needsDataLabels) {
            dataLabelsIndex = addChild(new LineController(grp, this));
        }

        // These are stored after all optional children, so their indexes depend on which of those
        // were built.
        barsIndex = addChild(ivc);
        linesIndex = addChild(lvc);
        plotAreaIndex = addChild(plotAreaCtrl);
        
        boolean showTrend = false;
        // The PatternCtrl is added only while the group is not ready, and only for type codes 2,
        // 3, 5 and 9.
        if (!grp.ready) {
            switch (grp.typeCode) {
            case 2:
            case 3:
            case 5:
            case 9:
                showTrend = true;
            }
        }
        if (showTrend) {
            trendIndex = addChild(new PatternCtrl(grp, this));
        }
    }
    
    /**
     * @return the axis controller that owns the parent of this controller
     */
    private AxisInfo getChartModel() {
    	return (AxisInfo) this.parent.parent;
    }
    
    /**
     * Return the <code>maxValue</code> of the sub controller
     * in the child list ( trendlineCtrls and barCtrls ) with given <code>dimension.</code>.
     * 
     * @param dim dimension
     * @return the <code>maxValue</code> of the sub controller
     */
	public final double getMax(byte dim) {
        // Call only after layout; before it, seriesData is null and getLines() returns
        // null. The result is never below the series data maximum. Every FormatList child must be
        // a TrendlineCtrl and every ItemSeries child an ErrorBarController, or the casts throw.
        double result = seriesData.getMaxValue(dim);
        // trendlineCtrls for getting the max value.
        int cLength = this.getLines().childCount();
        for (int i = 0; i < cLength; i++) {
            TrendlineCtrl cs = (TrendlineCtrl)this.getLines().getChild(i);
            double maxValue = 0.0D;
            // Dimension 1 reads maxY; 0 and any other value read maxX.
            switch(dim) {
            case 0:
            	maxValue = cs.maxX;
            	break;
            case 1:
            	maxValue = cs.maxY;
            	break;
            default:
            	maxValue = cs.maxX;
            }
            result = Math.max(result, maxValue);
        }
        
        // barCtrls for getting the max value
        cLength = this.getBars().childCount();
        for (int i = 0; i < cLength; i++) {
            ErrorBarController cs = (ErrorBarController)this.getBars().getChild(i);
            double maxValue = 0.0D;
            // Dimension 1 reads maxBase; 0 and any other value read maxValue.
            switch(dim) {
            case 0:
            	maxValue = cs.maxValue;
            	break;
            case 1:
            	maxValue = cs.maxBase;
            	break;
            default:
            	maxValue = cs.maxValue;
            }
            result = Math.max(result, maxValue);
        }
        
        return result;
    }

	/**
     * Return the <code>minValue</code> of the sub controller
     * in the child list ( trendlineCtrls and barCtrls ) with given <code>dimension.</code>.
     * 
     * @param dim dimension( default:0 )
     * @return the <code>minValue</code> of the sub controller
     */
    public final double getMin(byte dim) {
        // Mirrors getMax: the result is never above the series data minimum, with the same
        // precondition and casts.
        double result = seriesData.getMinValue(dim);
        
        // trendlineCtrls for getting the min value.
        int cLength = this.getLines().childCount();
        for (int i = 0; i < cLength; i++) {
            TrendlineCtrl cs = (TrendlineCtrl)this.getLines().getChild(i);
            double minvalue = 0.0D;
            // Dimension 1 reads minY; 0 and any other value read minX.
            switch(dim) {
            case 0:
            	minvalue = cs.minX;
            	break;
            case 1:
            	minvalue = cs.minY;
            	break;
            default:
            	minvalue = cs.minX;
            }
            result = Math.min(result, minvalue);
        }
        
        // barCtrls for getting the min value.
        cLength = this.getBars().childCount();
        for (int i = 0; i < cLength; i++) {
            ErrorBarController cs = (ErrorBarController)this.getBars().getChild(i);
            double minvalue = 0.0D;
            switch(dim) {
            case 0:
            	minvalue = cs.minValue;
            	break;
            case 1:
            	minvalue = cs.minBase;
            	break;
            default:
            	minvalue = cs.minValue;
            }
            result = Math.min(result, minvalue);
        }
        
        return result;
    }

    // Returns 1, 2, ..., count.
    private static final Double[] createSequence(int count) {
        // A count of 0 gives an empty array, and a negative count throws
        // NegativeArraySizeException. Example: 3 gives 1.0, 2.0, 3.0.
        Double[] result = new Double[count];
        for (int i = 0; i < count; i++) {
            result[i] = new Double(i + 1);
        }
        return result;
    }
    
    public final boolean getDepth() {
        return ((ChartSeries)this.doc).isBarFamily();
    }

    public final boolean hasEditableData() {
        return ((ChartSeries)this.doc).isBarFilled();
    }

    /**
     * @return true if the chart type code is one of the bar types
     */
    public final boolean isBarType() {
        boolean result = false;
        
        switch (((ChartSeries)this.doc).typeCode) {
        case 1:
        case 3:
        case 7:
            result = true;
            break;
        }
        
        return result;
    }

    /**
     * @return true if the chart group is a stock chart
     */
    public final boolean hasLegend() {
        return ((ChartSeries)this.doc).isStockChart();
    }

    /**
     * @return true if the chart group has data markers
     */
    public final boolean hasTitle() {
        return ((ChartSeries)this.doc).hasDataMarkers();
    }

    /**
     * @return true if the chart group is a surface chart
     */
    public final boolean hasAxisLabels() {
        return ((ChartSeries)this.doc).isSurfaceChart();
    }
    
    /**
     * @return true if the chart group is a line or scatter chart
     */
    public final boolean hasDataTable() {
        return ((ChartSeries)this.doc).isLineOrScatter();
    }

    /**
     * @return true if the chart group is a pie chart
     */
    public final boolean hasGridLines() {
        return ((ChartSeries)this.doc).isPieChart();
    }

    /**
     * @return true if the chart group is a radar chart
     */
    public final boolean hasTrendLines() {
        return ((ChartSeries)this.doc).isRadarChart();
    }

    /**
     * @return true if the chart group is an area chart with a category axis
     */
    public final boolean isShowingValues() {
        return hasSeriesData() && hasCategoryAxis();
    }

    /**
     * @return true if the chart group is an area chart
     */
    public final boolean hasSeriesData() {
        return ((ChartSeries)this.doc).isAreaChart();
    }

    /**
     * @return true if the chart group is a smooth line chart
     */
    public final boolean hasLegendEntries() {
        return ((ChartSeries)this.doc).isSmoothLine();
    }

    /**
     * @return true if the chart group is a bubble chart
     */
    public final boolean hasSecondaryAxis() {
        return ((ChartSeries)this.doc).isBubbleChart();
    }

    /**
     * Returns the format of a point of a series, or the series' own format
     * when the point has none.
     * @param series index of the series
     * @param format index of the point, or a negative value for the series format
     * @return the matching format
     */
    public final ChartAxisInfo getFormatAt(int series, int format) {
        ChartPoint ss = getSeriesAt(series);
        ChartPlot grp = ss.styleRecord;
        
        return (format < 0) ? grp.plotArea
            : 
            	(grp.findSeries(format) == null)?grp.plotArea:grp.findSeries(format);
    }
    
    /**
     * Return the ChartPoint object which corresponds to the <code>index<code>
     * @param index index of series list(seriesList)
     * @return the ChartPoint object which corresponds to the <code>index<code>
     */
    public final ChartPoint getSeriesAt(int index) {
        // Unlike getChild, a bad index here throws IndexOutOfBoundsException instead of returning
        // null.
        return (ChartPoint) seriesList.get(index);
    }

    /**
     * @return the type of this series
     */
    public final short getRecordType() {
        return ((ChartSeries)this.doc).seriesRecord.second;
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    /// getter

    public final RenderContext getLabels() {
    	// Returns null before the first layout and after onReset.
    	return (RenderContext)this.getChild(labelsIndex);
    }

    public final ItemSeries getBars() {
    	return (ItemSeries)this.getChild(barsIndex);
    }

    public final FormatList getLines() {
    	return (FormatList)this.getChild(linesIndex);
    }

    public final DataLabelController getPlotArea() {
        return (DataLabelController)getChild(plotAreaIndex);
    }

    /**
     * Returns null unless the line or scatter label controller was built.
     */
    public final DataLabelController getSecondary() {
        return (DataLabelController)getChild(secondaryIndex);
    }

    /**
     * Marks the point whose data label is being built.
     */
    public final void setCurrentPoint(int series, int point) {
        currentSeries = series;
        currentPoint = point;
    }

    public final boolean hasCategoryAxis() {
    	// A non-null dataRange counts as a category axis. It enables flag 0x08 and rules out
    	// up-down bars.
    	return ((ChartSeries)this.doc).dataRange != null;
    }

    public final boolean hasLegendTitle() {
        return ((ChartGroup2)parent.doc).getLabel((byte) 2) != null;
    }

    public final boolean hasItems() {
        return !getChartModel().getSeriesList().isEmpty();
    }

    /**
     * True when the series record is ready or the group is a stock chart.
     */
    public final boolean needsRedraw() {
        boolean result = 
        	(
        		(((ChartSeries)this.doc).seriesRecord.isEnabled())
        			||
        		(this.hasLegend())
        	);
        
        return result;
    }

    public final SeriesPointsCtrl getLegend() {
    	// Returns null unless the type code is 1 or 15 and a legendRef exists.
    	return (SeriesPointsCtrl)this.getChild(legendIndex);
    }

    public final byte getChartType() {
        return ((ChartSeries)this.doc).typeCode;
    }

    public final UpDownBarController getAxis() {
        // Returns null unless up-down bars were built.
        return (getChild(axisIndex) == null) ? null : (UpDownBarController)getChild(axisIndex);
    }

    public final PointListNode getArea() {
    	// Returns null unless the group is stacked.
    	return (PointListNode)this.getChild(areaIndex);
    }

    public final DataLabelsCtrl getLine() {
    	// Returns null unless the type code is 2, 3, 6 or 7 and a data table exists.
    	return (DataLabelsCtrl)this.getChild(lineIndex);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////
    /// Methods
    
    /**
     * Call this method if the children elements are cleared.
     */
    @Override
    public final void onReset() {
        // Init Indexes.
        labelsIndex = -1;
        // Runs from clearChildren, so no index keeps pointing into the emptied list. seriesList,
        // barItems, lineItems and seriesData are left for layout to replace.
        barsIndex = -1;
        linesIndex = -1;
        lineIndex = -1;
        areaIndex = -1;
        axisIndex = -1;
        legendIndex = -1;
        dataLabelsIndex = -1;
        plotAreaIndex = -1;
        secondaryIndex = -1;
        trendIndex = -1;
        
        // Clear flags.
        firstValueFlags = 0;
        secondValueFlags = 0;
    }
}
