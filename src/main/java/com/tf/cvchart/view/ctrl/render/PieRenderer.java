/*
 * Lays out a pie chart whose points can be split between the main pie and a second plot beside it.
 * Static helpers split the first series into major and minor slices according to the chart type
 * record, with a trailing aggregate slice standing for the moved points. layoutSeries stores that
 * split in majorSlices and minorSlices and sizes the pie and second-plot rectangles to fit the
 * area view. It then draws the main pie and either a small pie or a stacked bar. drawSlices reads
 * majorSlices to find its start angle, so the fields must be set before any drawing.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.rec.PointStyle;
import com.tf.cvchart.doc.rec.RawDataRecord;
import com.tf.cvchart.doc.rec.charttype.ChartTypeExtRecord;
import com.tf.cvchart.view.ctrl.AreaCtrl;
import com.tf.cvchart.view.ctrl.AxisInfo;
import com.tf.cvchart.view.ctrl.Bounds2;
import com.tf.cvchart.view.ctrl.ChartController2;
import com.tf.cvchart.view.ctrl.PieShapeCtrl;
import com.tf.cvchart.view.ctrl.RenderContext;
import com.tf.cvchart.view.ctrl.ShapeCtrl;
import com.tf.cvchart.view.ctrl.data.ChartData;
import com.tf.cvchart.view.ctrl.util.ArcPathData;
import com.tf.cvchart.view.ctrl.util.PieSliceLayout;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;

public final class PieRenderer extends ChartRenderer{
	private Slice[] majorSlices;
	private Slice[] minorSlices;
	private Rectangle pieBounds = new Rectangle();
	private Rectangle ringBounds = new Rectangle();

	public PieRenderer(RenderContext context) {
		super(context);
	}

	@Override
	public final void layoutSeries() {
		// A null set, which comes from an unknown split state, leaves the slices of any earlier
		// layout in place.
		SliceSet set = computeSlices(getChartState());
		if(set != null) {
			majorSlices = set.majorSlices;
			minorSlices = set.minorSlices;
		}
		Bounds2 bounds = getChart().getAreaView();
		ChartTypeExtRecord pie_group = computeMaxValue();
		// count sets the gap between the pie and the second plot, and offset sets the second
		// plot's size, both as percentages of the pie height; kind 2 draws the second plot as a
		// stacked bar.
		float scaleFactor = pie_group.count/100f;
		float sizeFactor = pie_group.offset/100f;
		boolean hasMinorSlices = pie_group.kind == 2;
		int pieWidth = bounds.width;
		int pieHeight = bounds.height;

		int length = 0;
		int margin = 0;
		if (hasMinorSlices) {
			length = (int) (pieHeight / 2.0f * sizeFactor);
			margin = (int) (pieHeight / 4.0f * scaleFactor);
		} else {
			length = (int) (pieHeight * sizeFactor);
			margin = (int) (pieHeight / 2.0f * scaleFactor);
		}
		int layoutWidth = pieHeight + margin + length;

		int pieLength; 	// pie
		int pieThick; // pie thickness
		
		// Example: height 200, width 300, no bar, offset 75 and count 100 give length 150, margin
		// 100 and layoutWidth 450, which exceeds 300. The pie then shrinks to (int)(300/450*200) =
		// 133, giving length 99 and margin 66 (133/2 is integer division). That yields layoutWidth
		// 298, layoutX 1 and layoutY 33.
		if (layoutWidth > pieWidth) { // cramped.
			 pieLength = (int) ((pieWidth/(float)layoutWidth)*pieHeight);
			 
			 if (hasMinorSlices) {
					length = (int) (pieLength / 2 * sizeFactor);
					margin = (int) (pieLength / 4 * scaleFactor);
				} else {
					length = (int) (pieLength * sizeFactor);
					margin = (int) (pieLength / 2 * scaleFactor);
				}
			
				layoutWidth = pieLength + margin + length;
				pieThick = pieLength;
		} else {
			pieLength = pieHeight;
			pieThick = pieHeight;
		}
		int layoutX = (pieWidth - layoutWidth) / 2;
		int layoutY = (pieHeight - pieLength) / 2;
		pieBounds.setBounds(0 + layoutX, 0 + layoutY, pieThick, pieThick);

		// the second pie or bar sits to the right of the main pie
		if (hasMinorSlices) {
			// The bar is twice as tall as it is wide, and the small pie is square; either way it
			// is centred vertically on the main pie.
			int ringY = (int) ((pieBounds.height - length * 2) / 2.0f);
			ringBounds.setBounds(layoutX + (pieThick + margin), ringY + layoutY, length, length * 2);
		} else {
			int ringY = (int) ((pieBounds.height - length) / 2.0f);
			ringBounds.setBounds(layoutX + (pieThick + margin), ringY + layoutY, length, length);
		}

		ChartTypeExtRecord pie = computeMaxValue();
		// The main pie includes the trailing aggregate slice, whose index equals the point count.
		drawSlices(majorSlices, pieBounds, false);

		if (pie.kind == 2) {
			Slice[] slices = minorSlices;
			// Bar segments share the bar height in proportion to their absolute values and stack
			// downward from the top. The int cast drops fractions, so the stack can end a few
			// pixels short of the bottom. The segments are added hidden, like the minor pie
			// slices.
			double coeff = ringBounds.height / sumValues(slices);
			int yPos = ringBounds.y;
			for (int i = 0; i < slices.length; i++) {
				int barHeight = (int) (Math.abs(slices[i].value) * coeff);
				Rectangle rectangle = new Rectangle(ringBounds.x, yPos, ringBounds.width, barHeight);
				int index = slices[i].index;
				ChartAxisInfo pointInfo = getChartState().getFormatAt(0, index);
				ShapeCtrl barShape = new ShapeCtrl(pointInfo, context);
				barShape.setShapeAt(0, index, rectangle);
				barShape.visible = false;
				context.addChild(barShape);
				yPos += barHeight;
			}
		} else {
			drawSlices(minorSlices, ringBounds, true);
		}
		// With no minor slices an empty placeholder second plot is added under point index
		// majorSlices.length, one past the aggregate slice; this relies on majorSlices having been
		// set.
		if (minorSlices == null || minorSlices.length == 0) {
			ChartController2 state = getChartState();
			AreaCtrl area;
			if (computeMaxValue().kind == 2) {
				area = new AreaCtrl(state.getFormatAt(0, majorSlices.length), context);
				area.setShape((Shape) ringBounds);
			} else {
				short markerSize = (getChartModel().errorBars != null && getChartModel().errorBars.pointStyle != null) ? getChartModel().errorBars.pointStyle.value : (short) 0;
				// The placeholder circle shrinks by the base explosion percentage: width 99 and
				// value 10 give 99/1.1 = 90, centred in ringBounds.
				float size = ringBounds.width / (markerSize / 100f + 1f);
				area = new AreaCtrl(state.getFormatAt(0, majorSlices.length), context);
				area.setShape(new Ellipse2D.Float(ringBounds.x + (ringBounds.width - size) / 2f,
						ringBounds.y + (ringBounds.height - size) / 2f, size, size));
			}
			area.seriesIndex = 0;
			area.pointIndex = majorSlices.length;
			
			context.addChild(area);
		}
	}

	/**
	 * Returns the pie chart type record of the chart model.
	 */
	private ChartTypeExtRecord computeMaxValue() {
		ChartTypeExtRecord ext = (ChartTypeExtRecord)getChartModel().chartType;
		return ext;
	}

	/**
	 * Returns the value of the trailing aggregate slice, which is the sum of the absolute minor
	 * values, or 0 when no split applies.
	 */
	public static double getSliceTotal(ChartController2 chartData){
		double retValue = 0;
		SliceSet set = computeSlices(chartData);
		if(set != null){
			Slice[] majorSplice = set.majorSlices;
			if(majorSplice != null && majorSplice.length != 0 ){
				retValue = majorSplice[majorSplice.length -1].value;
			}
		}
		return retValue;
	}
	
	/**
	 * Splits the first series' points into main-pie and second-plot slices. Every branch that
	 * builds a set appends one extra major slice, with index equal to the point count, holding the
	 * sum of the absolute minor values. Empty points count as 0.
	 */
	private static SliceSet computeSlices(ChartController2 chartData) {
		SliceSet set;
		final byte seriesIndex = 0;
		ChartTypeExtRecord pie_group = (ChartTypeExtRecord)(((ChartSeries)chartData.doc).chartType);
		if (pie_group.visible){
			// The visible flag overrides the split state and moves the last third of the points,
			// rounded up, to the second plot.
			set = buildSlices(chartData, (short) (int) Math.ceil(chartData.seriesData.getPointCount(0) / 3.0f));
		}else{
			switch(pie_group.state){
				case 0:{	// the last values go to the second plot
					 set = buildSlices(chartData, pie_group.width);
					 break;
				}
				case 1:{	// values below the split value
					double level = pie_group.value;
					ChartData seriesData = chartData.seriesData;
					int count = seriesData.getPointCount(seriesIndex);
					double otherValue = 0.0;
					int newMinorCount = 0;

					// This first pass only counts, so the arrays can be sized before the second
					// pass fills them in point order. With level 10 and values 5, 20 and 8, the
					// minor slices are points 0 and 2. The major slices are point 1 and the
					// aggregate 13.
					for (int i=0; i<count; ++i){
						double value = seriesData.isEmpty(seriesIndex, i) ? 0:seriesData.getValue((byte) 0, seriesIndex, i);
						if(level>value){
							newMinorCount++;
							otherValue += Math.abs(value);
						}
					}

					// create
					set = new SliceSet();
					

					set.majorSlices = new Slice[count - newMinorCount+1];
					set.minorSlices = new Slice[newMinorCount];

					int minorCount = 0;
					int majorCount = 0;
					for (int i=0; i<count; ++i){
						double value = seriesData.isEmpty(seriesIndex, i) ? 0:seriesData.getValue((byte) 0, seriesIndex, i);
						if(level>value){
							set.minorSlices[minorCount] = new Slice(i, value);
							minorCount++;
						}else{
							set.majorSlices[majorCount] = new Slice(i, value);
							majorCount++;
						}
					}
					set.majorSlices[set.majorSlices.length-1] = new Slice(count,otherValue); 
					break;
				}
				case 2:{ // values below the split percentage
					 short percent = pie_group.height;

					 ChartData records = chartData.seriesData;
					 int count = records.getPointCount(seriesIndex);
					 double overallTotal = records.getTotal(seriesIndex);
					 
					 int minorCount = 0;
					 double otherValue = 0.0;

					 for(int i=0; i<count;++i){
						 double value = records.isEmpty(seriesIndex,i) ? 0:records.getValue((byte) 0, seriesIndex, i); 
						 // With values 10, 60 and 30, a total of 100 and percent 15, only point 0
						 // goes to the second plot.
						 if (percent > value/overallTotal*100.0) {
							 minorCount++;
							 otherValue += Math.abs(value);
						 }
					 }

					 // create
					 set = new SliceSet();

					 set.majorSlices = new Slice[count - minorCount+1];
					 set.minorSlices = new Slice[minorCount];

					 minorCount = 0;
					 int majorCount = 0;
					 for(int i=0; i<count;++i){
						 double value = records.isEmpty(seriesIndex,i) ? 0:records.getValue((byte) 0, seriesIndex, i); 
						 if(percent > value/overallTotal*100.0){
							 set.minorSlices[minorCount] = new Slice(i, value);
							 minorCount++;
						 }else{
							 set.majorSlices[majorCount] = new Slice(i, value);
							 majorCount++;
						 }
					 }
					 set.majorSlices[set.majorSlices.length-1] = new Slice(count, otherValue); 
				break;
				}
				case 3:{ // points chosen by a bit mask
					 RawDataRecord pointInfo = ((ChartSeries)chartData.doc).seriesFormat;

					 ChartData records = chartData.seriesData;
					 int count = records.getPointCount(seriesIndex);
					 short dataCount = pointInfo.id;
					 byte[] data1 = pointInfo.data;
					 double otherTotal = 0.0;

					 int majorCount = 0;
					 int minorCount = 0;
					 // First it calculates the total virtual slices in the chart
					 // and the overall other total.

					 byte check = 1;
					 // dataCount 10 gives round(1.75) = 2 bytes, so the walk starts at the last
					 // byte, with byteIndex 1.
					 int sequence = (int)Math.round(dataCount/8.0f + 0.5);
					 int byteIndex = sequence-1;
					 byte cur = data1[byteIndex];

					 // Points are walked from last to first. The mask is shifted before each test,
					 // so the last point tests bit value 2. After bit 0x80 the previous byte is
					 // loaded and the mask restarts at 1, so the first byte read covers seven
					 // points and each earlier byte covers eight.
					 for (int i=count-1; i>=0; --i){
						 if (check == -0x80){  // highest bit
							 check = 1;
						 } else{
							 check = (byte)(check << 1);
						 }
						 // A set bit sends the point to the second plot.
						 if ((byte)(check & cur) == check) {
							 minorCount++;
							 otherTotal = Math.abs(records.isEmpty(seriesIndex, i) ? 0.0 : records.getValue((byte) 0, seriesIndex, i).doubleValue()) + otherTotal;
						 } else
							 majorCount++;
						 if (check == -0x80 && i > 0){  // highest bit
							 cur = data1[--byteIndex];
						 }
					}

					 // create
					 set = new SliceSet();

					 set.majorSlices = new Slice[majorCount+1];
					 set.minorSlices = new Slice[minorCount];


					 // Filling both arrays from their ends backward keeps them in ascending point
					 // order and leaves the last major slot for the aggregate.
					 majorCount =set.majorSlices.length-2; 
					 minorCount = set.minorSlices.length-1; 

					 check = 1;
					 byteIndex = sequence-1;
					 cur = data1[byteIndex];
					 for (int i=count-1; i>=0; --i){
						 if (check == -0x80){  // highest bit
							 check = 1;
						 } else{
							 check = (byte)(check << 1);
						 }
						 double value = records.isEmpty(seriesIndex, i) ? (0):records.getValue((byte) 0, seriesIndex, i); 

						 if ((byte)(check & cur) == check){
							 set.minorSlices[minorCount] = new Slice(i, value);
							 minorCount--;
						 }else
						 {
							 set.majorSlices[majorCount] = new Slice(i, value);
							 majorCount--;
						 }

						 if (check == -0x80 && i > 0){  // highest bit
							 cur = data1[--byteIndex];
						 }
					 }

					 set.majorSlices[set.majorSlices.length-1] = new Slice(count, otherTotal); 

					 break;
				}
				default:
					set = null;
					break;
			}

		}
		return set;

	}

	private static SliceSet buildSlices(ChartController2 chartData, short minorCount) {
		final byte seriesIndex = 0;
		ChartData records = chartData.seriesData;
		int count = records.getPointCount(seriesIndex);
		int newMinorCount = 0;
		double otherTotal = 0.0;
		// A requested count above the point count is clamped, which leaves only the aggregate
		// slice in the main pie.
		if((count - minorCount) < 0) {
			minorCount = (short)count;
		}
		newMinorCount = minorCount;
		int newMajorCount = count - minorCount;
		// create
		SliceSet set =new SliceSet();
		set.majorSlices = new Slice[newMajorCount+1];
		set.minorSlices = new Slice[newMinorCount];

		int minorCount1 = 0;
		// The last minorCount points go to the second plot. With 7 points and the visible flag,
		// points 4 to 6 become minor and the aggregate gets index 7.
		for (int i = newMajorCount; i < count; i++) {
			set.minorSlices[minorCount1++] = new Slice(i, (records.isEmpty(seriesIndex, i) ? 0 : records.getValue((byte) 0, seriesIndex, i)));
			otherTotal += Math.abs(records.isEmpty(seriesIndex, i) ? 0 : records.getValue((byte) 0, seriesIndex, i));
		}
		for (int i = 0; i < newMajorCount; i++) {
			set.majorSlices[i] = new Slice(i, (records.isEmpty(seriesIndex, i) ? 0 : records.getValue((byte) 0, seriesIndex, i)));
		}
		set.majorSlices[set.majorSlices.length - 1] = new Slice(count, otherTotal);
		return set;
	}
	
	/**
	 * Sums absolute values, so negative points still take positive area; a null array gives 0.
	 */
	private static double sumValues(Slice[] slices) {
		double result = 0;
		if (slices != null) {
			for (int i = 0; i < slices.length; i++) {
				result += Math.abs(slices[i].value);
			}
		}
		return result;
	}
	
	/**
	 * Adds one PieShapeCtrl per slice. Each slice sweeps its share of 360 degrees of the absolute
	 * total, and the start angle accumulates from slice to slice.
	 */
	private void drawSlices(Slice[] slices, Rectangle pieBounds, boolean isMinorSlices) {
		
		if (slices == null || slices.length == 0) {
			return;
		}

		//quadrantValue factor
		final double quadrantVal = 360.0 /sumValues(slices);

		short maxValue = getMaxValue();
		//pie base width.
		short basePie = (getChartModel().errorBars != null && getChartModel().errorBars.pointStyle!=null) ? getChartModel().errorBars.pointStyle.value : (short) 0;
		PieSliceLayout layout = new PieSliceLayout(pieBounds, maxValue);
		// Both pies start at 90 degrees plus half the aggregate slice's sweep in the main pie: a
		// major total of 200 with an aggregate of 50 gives 90 + 45 = 135.
		layout.startAngle = (majorSlices == null || majorSlices.length == 0)? (short) 90 : (short) (int) ( 90.0 + 360.0/sumValues(majorSlices)*majorSlices[majorSlices.length-1].value/2.0);		
		layout.layout(getChart().is3D()); 	
		double angle= 0.0;
		for(int idx = 0; idx < slices.length; idx++){
			ChartAxisInfo pInfo = getChartState().getFormatAt(0, slices[idx].index);
			PointStyle pointStyle = pInfo != null ? pInfo.pointStyle: null;
			short percentage;
			// A point's own explosion percentage overrides the chart-wide base value.
			if(pointStyle != null){
				percentage = pointStyle.value;
			}else{
				percentage = basePie;
			}
			double quadrant = quadrantVal * (Math.abs(slices[idx].value));
			ArcPathData pathData = layout.buildSlicePath(angle, quadrant, percentage, idx, false);
			
			int index = slices[idx].index;
			// Second-plot slices are added with visible set to false.
			boolean visible = !isMinorSlices;
			Shape data_shape2D = pathData.clipShape;
		
			// get the observing series info from view/ctrl layer
			ChartAxisInfo pointInfo =  getChartState().getFormatAt(0, index);
			PieShapeCtrl pie_shape = new PieShapeCtrl(pointInfo, context);
			pie_shape.setShapeAt(0, index, data_shape2D);
			pie_shape.sliceKind = 4;
			pie_shape.sliceBounds = pathData.points;
			// pieEnd and pieRadius receive the arc's start angle and its sweep, in the arc's
			// degrees.
			pie_shape.pieEnd = pathData.arc.getAngleStart();
			pie_shape.pieRadius = pathData.arc.getAngleExtent();
			pie_shape.visible = visible;
			context.addChild(pie_shape);
			angle += quadrant;
		}
	}
}
