/*
 * Static helpers that read and write text styling for chart labels: bold, italic, underline,
 * strike, shadow, a legend-key toggle and a label text. Chart-wide defaults live on group 0's
 * first series, and per-item overrides are keyed by a (position, series) pair, where a negative
 * series means the whole plot entry. Getters resolve a value by precedence: a deleted label gives
 * false, then the legend record, then the chart item's flag bit, then the label itself, and
 * finally the chart default. Setters capture current state, create or edit label, legend and item
 * records, drop them when no style remains, and cascade from group-wide to per-series entries.
 */
package com.tf.cvchart.doc.util;

import com.tf.cvchart.doc.ChartAxisInfo;
import com.tf.cvchart.doc.ChartDataLabel;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.doc.ChartPlot;
import com.tf.cvchart.doc.ChartSeries;
import com.tf.cvchart.doc.DataSeries;
import com.tf.cvchart.doc.rec.FormatRecord2;
import com.tf.cvchart.doc.rec.TextFormatRecord;
import com.tf.cvchart.doc.rec.PointStyle;
import com.tf.cvchart.doc.rec.AxisFormatRec;
import com.tf.cvchart.doc.rec.SheetIdRec3;
import com.tf.cvchart.doc.rec.SheetIdRec4;
import com.tf.cvchart.doc.rec.SheetIdRec5;
import com.tf.cvchart.doc.rec.TextPropertiesRecord;
import com.tf.cvchart.doc.rec.ShapeRecord;
import com.tf.cvchart.doc.rec.ToggleRecord;
import com.tf.cvchart.doc.rec.BorderRecord;
import com.tf.cvchart.doc.rec.ChartFlagsRecord;
import com.tf.cvchart.doc.rec.FlagRec;
import com.tf.cvchart.doc.rec.SheetIdRec;
import com.tf.cvchart.doc.ChartAxisGroup;
import com.tf.cvchart.doc.rec.FormatRecord;
import com.tf.cvchart.doc.rec.SerAuxTrendRecord;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.DrawingContext;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.format.ColorPalette;

/**
 * Four styles are mirrored in three places. Italic maps to the flags record's bordered bit and the
 * shape's showCategory, underline to locked and showValue, strike to autoScale and showPercent,
 * and shadow to inverted and showBubble. Bold lives only in the text properties record, and
 * showSeriesName is set only when strike and italic are both on.
 */
public final class ChartStyleUtil
{
	/**
	 * Checks the first plot entry's range formula against its companion formulas and returns true
	 * when they disagree in the way tested below; any missing entry, formula or non-region result
	 * yields false.
	 */
	public static boolean hasInvalidSeriesRange( WorkbookDocument book, ChartDocument chartDoc )
	{
		// A chart with no plot entries has nothing to check, so it is never reported.
		if( chartDoc.countPlainEntries() == 0 )
		{
			return false;
		}
		
		// formatFill.data holds the compiled formula for the table range; a null array means no
		// formula was stored.
		byte[] fofmula = chartDoc.getPlainEntry( 0 ).formatFill.data;
		if( fofmula == null )
		{
			return false;
		}
		
		// Only a SheetRegion result can be measured; any other value from the evaluator, including
		// null, ends the check with false.
		Object rval = book.getFormulaEngine().getEvaluator().evaluate( fofmula );
		if( rval == null || !( rval instanceof SheetRegion ) )
		{
			return false;
		}
		
		// Only the first area of a multi-area region is examined; later areas never affect the
		// result.
		CellRange tableRange = ( (SheetRegion)rval ).get( 0 );
		// When the table range covers more than one cell, the answer is simply whether it lies in
		// one row, and the companion formulas are not evaluated.
		boolean columnType = tableRange.isSingleCell();
		if( !columnType )
		{
			return tableRange.isSingleRow();
		}
		
		// The companion range is optional: a null formula or a non-region result leaves it null,
		// which feeds the three-way decision below.
		CellRange horizontalRange = null;
		byte[] horizontalFormula = chartDoc.getPlainEntry( 0 ).defaultFormat.data;
		if( horizontalFormula != null )
		{
			Object hrval = book.getFormulaEngine().getEvaluator().evaluate( horizontalFormula );
			if( hrval != null && hrval instanceof SheetRegion )
			{
				horizontalRange = ( (SheetRegion)hrval ).get( 0 );
			}
		}
		
		// Evaluated the same way as the horizontal range, from the formatLine formula instead.
		CellRange verticalRange = null;
		byte[] verticalFormula = chartDoc.getPlainEntry( 0 ).formatLine.data;
		if( verticalFormula != null )
		{
			Object vrval = book.getFormulaEngine().getEvaluator().evaluate( verticalFormula );
			if( vrval != null && vrval instanceof SheetRegion )
			{
				verticalRange = ( (SheetRegion)vrval ).get( 0 );
			}
		}
		
		// A single-cell table range with neither companion range is reported as invalid.
		if( horizontalRange == null && verticalRange == null )
		{
			return true;
		}
		else if( horizontalRange != null )
		{
			// A horizontal range takes precedence over any vertical range. It passes the test when
			// it starts exactly one column left of the table: table firstCol 5 and horizontal
			// firstCol 4 gives true, firstCol 3 gives false.
			return ( tableRange.firstCol - 1 == horizontalRange.firstCol );
		}
	    // Reached only when the vertical range alone exists, and the comparison is inverted: table
	    // firstCol 5 with vertical firstCol 4 gives false, vertical firstCol 2 gives true.
	    return ( tableRange.firstCol - 1 != verticalRange.firstCol );	
	}
	
	/**
	 * Maps placement codes 0 to 5 onto a (trendLineType, order) pair, for example code 3 gives
	 * type 3 and order 1, and code 1 gives type 2 and order 2. Any other code leaves the record
	 * exactly as it was.
	 */
	public static void applyAxisPlacement(SerAuxTrendRecord lineFormat, byte placement) {
		switch(placement) {
		case 0:
			lineFormat.trendLineType = 0;
			lineFormat.order = 0x01;
			break;
		case 1:
			lineFormat.trendLineType = 0x02;
			lineFormat.order = 0x02;
			break;
		case 2:
			lineFormat.trendLineType = 0;
			lineFormat.order = 0x03;
			break;
		case 3:
			lineFormat.trendLineType = 0x03;
			lineFormat.order = 0x01;
			break;
		case 4:
			lineFormat.trendLineType = 0x01;
			lineFormat.order = 0x01;
			break;
		case 5:
			lineFormat.trendLineType = 0x04;
			lineFormat.order = 0x02;
			break;
		default:
			break;
		}
	}
	
	/**
	 * Builds an empty axis group whose link value is -1, whereas createSeriesItem stores its index
	 * (0 or 1) in the same field; the kind argument does not change the result.
	 */
	public static ChartAxisGroup createDefaultTitle( ChartDocument ctx, int kind )
	{
		ChartAxisGroup textEntry = new ChartAxisGroup( ctx );
		textEntry.axisLink.value = -1;
		return textEntry;
	}
	
	/**
	 * The kind value is written both as the series index and into position.seriesNumber, and index
	 * becomes the point index. The setters here pass the plot position as kind and the series as
	 * index, while the default setters pass -1 and 0 for the errorBars item.
	 */
	public static ChartAxisInfo createChartItem( ChartDocument ctx, short kind, short index )
	{
		ChartAxisInfo attachedItem = new ChartAxisInfo( ctx );
		attachedItem.position.pointIndex = index;
		attachedItem.setSeriesIndex( kind );
		attachedItem.position.seriesNumber = kind;
		return attachedItem;
	}
	
	/**
	 * Builds an item like createChartItem and fills its five sub-records from the template item.
	 * Each present template record is cloned, and each missing one gets a freshly constructed
	 * default.
	 */
	public static ChartAxisInfo cloneChartItem( ChartDocument ctx, ChartAxisInfo item, short kind, short index )
	{
		ChartAxisInfo attachedItem = createChartItem( ctx, kind, index );
		// The flags record is always new, so no flag bits from the template reach the new item.
		attachedItem.flags = new ChartFlagsRecord();
		
		FormatRecord2 formatRecord;
		BorderRecord border;
		PointStyle point;
		TextFormatRecord textFormat;
		ShapeRecord shape;
		
		if( item != null )
		{
			formatRecord = ( item.formatRecord == null ) ? new FormatRecord2( (short)0 ) : (FormatRecord2)item.formatRecord.clone();
			border = ( item.borderRecord == null ) ? new BorderRecord() : (BorderRecord)item.borderRecord.clone();
			point = ( item.pointStyle == null ) ? new PointStyle() : (PointStyle)item.pointStyle.clone();
			textFormat = ( item.textFormat == null ) ? new TextFormatRecord() : (TextFormatRecord)item.textFormat.clone();
			// The shape is the one sub-record that stays null when the template lacks it; only the
			// no-template path below builds a ShapeRecord.
			shape = ( item.shapeRecord == null ) ? null : (ShapeRecord)item.shapeRecord.clone();
		}
		else
		{
			
			formatRecord = new FormatRecord2( (short)0 );
			border = new BorderRecord();
			point = new PointStyle();
			textFormat = new TextFormatRecord();
			shape = new ShapeRecord();
			// With no template the shape record receives a DefaultShape, so a newly created
			// errorBars item never has a bare shape record.
			shape.shape = new DefaultShape(); 
		}
		attachedItem.formatRecord = formatRecord;
		attachedItem.borderRecord = border;
		attachedItem.pointStyle = point;
		attachedItem.textFormat = textFormat;
		attachedItem.shapeRecord = shape;
		return attachedItem;
	}
	
	/**
	 * Completes an existing item in place. The flags record is always replaced with a new one,
	 * while each of the other four sub-records is filled only if it is still null.
	 */
	public static void copyChartItemDefaults( ChartAxisInfo attachedItem, ChartAxisInfo item )
	{
		// Any flag bits the item already had are discarded here, so callers set their bit again
		// after calling this.
		attachedItem.flags = new ChartFlagsRecord();
		new FormatRecord2( (short)0 );
		new BorderRecord();
		new PointStyle();
		new TextFormatRecord();
		final FormatRecord2 formatRecord;
		final BorderRecord border;
		final PointStyle point;
		final TextFormatRecord textFormat;
		
		// Same template rule as cloneChartItem: a clone of a present template record, or a new
		// default one.
		if( item != null )
		{
			formatRecord = ( item.formatRecord == null ) ? new FormatRecord2( (short)0 ) : (FormatRecord2)item.formatRecord.clone();
			border = ( item.borderRecord == null ) ? new BorderRecord() : (BorderRecord)item.borderRecord.clone();
			point = ( item.pointStyle == null ) ? new PointStyle() : (PointStyle)item.pointStyle.clone();
			textFormat = ( item.textFormat == null ) ? new TextFormatRecord() : (TextFormatRecord)item.textFormat.clone();
		}
		else
		{
			formatRecord = new FormatRecord2( (short)0 );
			border = new BorderRecord();
			point = new PointStyle();
			textFormat = new TextFormatRecord();
		}
		
		// Existing sub-records on the target win; the template values only fill gaps.
		if( attachedItem.formatRecord == null ) 
		{ 
			attachedItem.formatRecord = formatRecord;
		}
		
		if( attachedItem.borderRecord == null ) 
		{    
			attachedItem.borderRecord = border;
		}
		
		if( attachedItem.pointStyle == null ) 
		{ 
			attachedItem.pointStyle = point;
		}
		
		if( attachedItem.textFormat == null ) 
		{ 
			attachedItem.textFormat = textFormat;
		}
	}
	
	/**
	 * Builds the axis group used as a default trend label. Callers pass index 0 when it becomes
	 * trendLine and 1 when it becomes trendLineExtra, and pass the main axes' label as the
	 * template when one exists.
	 */
	private static ChartAxisGroup createSeriesItem( ChartDocument ctx, short index, ChartDataLabel pos )
	{
		ChartAxisGroup attachedItem = new ChartAxisGroup( ctx );
		ChartDataLabel categoryStyle = attachedItem.dataLabel;
		AxisFormatRec shape = categoryStyle.shape;
		attachedItem.axisLink.value = index;
		
		// With a template, the new label takes its placement and auto flags, and a clone of its
		// value toggle, or a new toggle when the template has none. Without a template, the shape
		// keeps its constructor defaults.
		if( pos != null )
		{
			shape.x = pos.shape.x;
			shape.y = pos.shape.y;
			shape.generated = pos.shape.generated;
			shape.autoColor = pos.shape.autoColor;
			shape.autoText = pos.shape.autoText;
			
			if( pos.valueData != null )
			{
				categoryStyle.valueData = (ToggleRecord)pos.valueData.clone();
			}
			else
			{
				categoryStyle.valueData = new ToggleRecord();
			}
		}
		// Set for every created label, whether or not a template was given.
		categoryStyle.option.right = 2;
		
		// Only the index-1 label receives a position record, with state 4 and its parameters left
		// at their defaults.
		if( index == 1 )
		{
			FlagRec link = new FlagRec();
			link.state = 4;
			categoryStyle.position = link;
		}
		return attachedItem;
	}
	
	
	/**
	 * Decides chart-wide bold. A bold marker counts on its own, but only when the marker carries
	 * an axis group, which createLegendEntry supplies when asked for a group.
	 */
	private static boolean isDefaultBold( ChartDocument ctx )
	{
		ChartSeries catDef = getChartSeries(ctx);
		ChartAxisGroup dataLabel = catDef.trendLine;
		ChartAxisGroup lineLabel = catDef.trendLineExtra;
		
		if( catDef.marker != null && catDef.marker.axisGroup != null && catDef.marker.positionRecord != null && catDef.marker.positionRecord.isBold() )
		{
			return true;
		}
		else if( dataLabel != null && dataLabel.dataLabel.series != null && dataLabel.dataLabel.series.positionRecord != null && dataLabel.dataLabel.series.positionRecord.isBold() )
		{
      		// A bold trend label counts only when some other default style is also on. For
      		// example, trendLine bold with no shadow, italic, strike or underline gives false,
      		// which is why the default setters capture bold before moving labels around.
      		if( isDefaultShadow( ctx ) || isDefaultItalic( ctx ) || isDefaultStrike( ctx ) || isDefaultUnderline( ctx ) )
      		{
				return true;
      		}
    	}
    	else if( lineLabel != null && catDef.trendLineExtra.dataLabel.series != null && lineLabel.dataLabel.series.positionRecord != null && lineLabel.dataLabel.series.positionRecord.isBold() )
    	{
    		if( isDefaultShadow( ctx ) || isDefaultItalic( ctx ) || isDefaultStrike( ctx ) || isDefaultUnderline( ctx ) )
    		{
    			return true;
    		}
    	}
		return false;
	}
	
	/**
	 * Resolves bold for one item. Both lookups fall back to the group-wide entries, so a series
	 * without its own records inherits from its plot entry.
	 */
	public static boolean isBold( ChartDocument ctx, int position, int series )
	{
		boolean isWord = false;
		ChartDataLabel axisStyle = findDataLabel( ctx, position, series, true );
		DataSeries legend = findDataSeries( ctx, position, series, true );
		// A deleted label, whether found directly or owned by the legend record, hides every
		// style, and bold reads as off.
		if( ( axisStyle != null && axisStyle.shape.deleted ) || ( legend != null && legend.dataLabel != null && legend.dataLabel.shape.deleted ) )
		{
			return false;
		}
		else if( legend != null && legend.positionRecord != null )
		{
			// The legend's text properties take priority over the label's own.
			isWord = legend.positionRecord.isBold();
		}
		else if( axisStyle != null && axisStyle.series != null && axisStyle.series.positionRecord != null )
		{
			isWord = axisStyle.series.positionRecord.isBold();
		}
		else if( legend == null && axisStyle == null )
		{
	 		// Chart defaults apply only when neither a label nor a legend was found. A found entry
	 		// without text properties yields false rather than the default.
	 		isWord = isDefaultBold( ctx );
		}
		return isWord;
	}
	
	/**
	 * Chart-wide italic. The errorBars flags record's bordered bit forces italic on unless a trend
	 * label's text properties say otherwise.
	 */
	private static boolean isDefaultItalic( ChartDocument ctx )
	{
		ChartSeries catDef = getChartSeries(ctx);
		ChartFlagsRecord header;
		header = ( catDef.errorBars == null ) ? null : catDef.errorBars.flags;
		ChartAxisGroup dataLabel = catDef.trendLine;
		ChartAxisGroup lineLabel = catDef.trendLineExtra;
		// With the bit set, trendLine is consulted first and then trendLineExtra. With neither
		// present the bit alone gives true, so a bordered bit with no trend labels still reads as
		// italic.
		if( header != null && header.isBordered() )
		{
			if( dataLabel != null && dataLabel.dataLabel.series != null && dataLabel.dataLabel.series.positionRecord != null )
			{
				return dataLabel.dataLabel.series.positionRecord.isItalic();
			}
			else if( lineLabel != null && lineLabel.dataLabel.series != null && lineLabel.dataLabel.series.positionRecord != null )
			{
				return lineLabel.dataLabel.series.positionRecord.isItalic();
			}
			return true;
		}
		else if( dataLabel != null && dataLabel.dataLabel.series != null && dataLabel.dataLabel.series.positionRecord != null && dataLabel.dataLabel.series.positionRecord.isItalic() )
    	{
			return true;
    	}
    	else if( lineLabel != null && lineLabel.dataLabel.series != null && lineLabel.dataLabel.series.positionRecord != null && lineLabel.dataLabel.series.positionRecord.isItalic() )
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Resolves italic for one item with a longer chain than bold: legend text properties, then the
	 * item's bordered bit, then the label's text properties, then the label's showCategory shape
	 * bit, and finally the chart default.
	 */
	public static boolean isItalic( ChartDocument ctx, int position, int series )
	{
		boolean isWord = false;
		// The chart item comes from findChartItem with fallback, so a series without its own item
		// reads the plot entry's flags.
		ChartAxisInfo box = findChartItem( ctx, position, series, true );
		ChartFlagsRecord header = box.flags;
		ChartDataLabel axisStyle = findDataLabel( ctx, position, series, true );
		DataSeries legend = findDataSeries( ctx, position, series, true );
		// Only the found label's deleted flag is checked here; unlike isBold, a deleted label
		// owned by the legend does not force false.
		if( axisStyle != null && axisStyle.shape.deleted )
		{
			return false;
		}
		else if( legend != null && legend.positionRecord != null )
		{
			isWord = legend.positionRecord.isItalic();
		}
		else if( header != null && header.isBordered() )
		{
			// The item's bordered bit outranks the label's own text properties, so a set bit makes
			// the item italic even if the label says otherwise.
			isWord = true;
		}
		else if( axisStyle != null && axisStyle.series != null && axisStyle.series.positionRecord != null )
		{
			isWord = axisStyle.series.positionRecord.isItalic();
		}
		else if( axisStyle != null && axisStyle.shape.showCategory )
		{
			// The shape bit is the last per-item sign; setItalic writes it even when no text
			// properties exist.
			isWord = true;
		}
		else if( axisStyle == null && legend == null )
		{
	 		// Defaults are consulted only when neither record exists; an existing label with every
	 		// sign off is not italic.
	 		isWord = isDefaultItalic( ctx );
		}
		return isWord;
	}
	
	/**
	 * Chart-wide underline; mirrors isDefaultItalic using the errorBars flags' locked bit.
	 */
	private static boolean isDefaultUnderline( ChartDocument ctx )
	{
		ChartSeries catDef = getChartSeries(ctx);
		ChartFlagsRecord header;
		header = ( catDef.errorBars == null ) ? null : catDef.errorBars.flags;
		ChartAxisGroup dataLabel = catDef.trendLine;
		ChartAxisGroup lineLabel = catDef.trendLineExtra;
		if( header != null && header.isLocked() )
		{
			if( dataLabel != null && dataLabel.dataLabel.series != null && dataLabel.dataLabel.series.positionRecord != null )
			{
				return dataLabel.dataLabel.series.positionRecord.isUnderline();
			}
			else if( lineLabel != null && lineLabel.dataLabel.series != null && lineLabel.dataLabel.series.positionRecord != null )
			{
				return lineLabel.dataLabel.series.positionRecord.isUnderline();
			}
			return true;
		}
		else if( dataLabel != null && dataLabel.dataLabel.series != null && dataLabel.dataLabel.series.positionRecord != null && dataLabel.dataLabel.series.positionRecord.isUnderline() )
    	{
			return true;
    	}
    	else if( lineLabel != null && lineLabel.dataLabel.series != null && lineLabel.dataLabel.series.positionRecord != null && lineLabel.dataLabel.series.positionRecord.isUnderline() )
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Per-item underline; mirrors isItalic, with the locked bit for the flag and showValue for the
	 * shape.
	 */
	public static boolean isUnderline( ChartDocument ctx, int position, int series )
	{
		boolean isWord = false;
		ChartAxisInfo box = findChartItem( ctx, position, series, true );
		ChartFlagsRecord header = box.flags;
		ChartDataLabel axisStyle = findDataLabel( ctx, position, series, true );
		DataSeries legend = findDataSeries( ctx, position, series, true );
		if( axisStyle != null && axisStyle.shape.deleted )
		{
			return false;
		}
		else if( legend != null && legend.positionRecord != null )
		{
			isWord = legend.positionRecord.isUnderline();
		}
		else if( header != null && header.isLocked() )
		{
			isWord = true;
		}
		else if( axisStyle != null && axisStyle.series != null && axisStyle.series.positionRecord != null )
		{
			isWord = axisStyle.series.positionRecord.isUnderline();
		}
		else if( axisStyle != null && axisStyle.shape.showValue )
		{
			isWord = true;
		}
		else if( axisStyle == null && legend == null )
		{
	 		isWord = isDefaultUnderline( ctx );
		}
		return isWord;
	}
	
	/**
	 * Chart-wide strike; mirrors isDefaultItalic using the autoScale bit. Unlike the other default
	 * getters it is public.
	 */
	public static boolean isDefaultStrike( ChartDocument ctx )
	{
  		ChartSeries attach = getChartSeries(ctx);
  		ChartFlagsRecord flags;
  		flags = ( attach.errorBars == null ) ? null : attach.errorBars.flags;
  		ChartAxisGroup trendLabel = attach.trendLine;
  		ChartAxisGroup trendLineLabel = attach.trendLineExtra;
  		
  		if( flags != null && flags.isAutoScale() )
  		{
  			if( trendLabel != null && trendLabel.dataLabel.series != null && trendLabel.dataLabel.series.positionRecord != null )
			{
				return trendLabel.dataLabel.series.positionRecord.isStrike();
			}
			else if( trendLineLabel != null && trendLineLabel.dataLabel.series != null && trendLineLabel.dataLabel.series.positionRecord != null )
			{
				return trendLineLabel.dataLabel.series.positionRecord.isStrike();
			}
			return true;
  		}
  		else if( trendLabel != null && trendLabel.dataLabel.series != null && trendLabel.dataLabel.series.positionRecord != null && trendLabel.dataLabel.series.positionRecord.isStrike() )
    	{
    		return true;
    	}
    	else if( trendLineLabel != null && trendLineLabel.dataLabel.series != null && trendLineLabel.dataLabel.series.positionRecord != null && trendLineLabel.dataLabel.series.positionRecord.isStrike() )
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Per-item strike; mirrors isItalic, with the autoScale bit for the flag and showPercent for
	 * the shape.
	 */
	public static boolean isStrike( ChartDocument ctx, int position, int series )
	{
		boolean isWord = false;
		ChartAxisInfo box = findChartItem( ctx, position, series, true );
		ChartFlagsRecord header = box.flags;
		ChartDataLabel axisStyle = findDataLabel( ctx, position, series, true );
		DataSeries legend = findDataSeries( ctx, position, series, true );
		if( axisStyle != null && axisStyle.shape.deleted )
		{
			return false;
		}
		else if( legend != null && legend.positionRecord != null )
		{
			isWord = legend.positionRecord.isStrike();
		}
		else if( header != null && header.isAutoScale() )
		{
			isWord = true;
		}
		else if( axisStyle != null && axisStyle.series != null && axisStyle.series.positionRecord != null )
		{
			isWord = axisStyle.series.positionRecord.isStrike();
		}
		else if( axisStyle != null && axisStyle.shape.showPercent )
		{
			isWord = true;
		}
		else if( axisStyle == null && legend == null )
		{
	 		isWord = isDefaultStrike( ctx );
		}
		return isWord;
	}
	
	/**
	 * Chart-wide shadow; mirrors isDefaultItalic using the inverted bit.
	 */
	private static boolean isDefaultShadow( ChartDocument ctx )
	{
		ChartSeries catDef = getChartSeries(ctx);
		ChartFlagsRecord header;
		header = ( catDef.errorBars == null ) ? null : catDef.errorBars.flags;
		ChartAxisGroup dataLabel = catDef.trendLine;
		ChartAxisGroup lineLabel = catDef.trendLineExtra;
		if( header != null && header.isInverted() )
		{
			if( dataLabel != null && dataLabel.dataLabel.series != null && dataLabel.dataLabel.series.positionRecord != null )
			{
				return dataLabel.dataLabel.series.positionRecord.isShadow();
			}
			else if( lineLabel != null && lineLabel.dataLabel.series != null && lineLabel.dataLabel.series.positionRecord != null )
			{
				return lineLabel.dataLabel.series.positionRecord.isShadow();
			}
			return true;
		}
		else if( dataLabel != null && dataLabel.dataLabel.series != null && dataLabel.dataLabel.series.positionRecord != null && dataLabel.dataLabel.series.positionRecord.isShadow() )
    	{
			return true;
    	}
    	else if( lineLabel != null && lineLabel.dataLabel.series != null && lineLabel.dataLabel.series.positionRecord != null && lineLabel.dataLabel.series.positionRecord.isShadow() )
		{
			return true;
		}
		return false;
	}
	
	/**
	 * Finds the standalone label for a (position, series) pair. skipCheck selects the reading
	 * mode, with fallback, or the exact mode used by the setters.
	 */
	private static ChartDataLabel findDataLabel( ChartDocument ctx, int position, int series, boolean skipCheck )
	{
 		ChartDataLabel axisStyle = ctx.findAxis( position, series );
 		DataSeries legend = ctx.findRecord( position, series );
 		
 		if( skipCheck && axisStyle == null )
 		{
 			// Reading mode falls back to the position's own label when the pair has none.
 			axisStyle = ctx.getAxisAt( position );
 		}
 		
 		// In exact mode, a label that is the very object held by the legend record, compared by
 		// identity, is not treated as standalone. This keeps the setters from editing or removing
 		// the legend's label as if it were an axis entry.
 		if( !skipCheck && legend != null && (legend.dataLabel == axisStyle)) 
 		{
 			axisStyle = null;
 		}
		
		return axisStyle;
	}
	
	/**
	 * Finds the legend record for the pair; in reading mode a missing series record falls back to
	 * the group-wide record stored with series -1.
	 */
	private static DataSeries findDataSeries( ChartDocument ctx, int position, int series, boolean skipCheck )
	{
 		DataSeries legend = ctx.findRecord( position, series );
 		if( skipCheck && legend == null )
 		{
 			legend = ctx.findRecord( position, -1 );
 		}
 		return legend;
	}
	
	// A negative series selects the group-wide item, otherwise the item of that series.
	private static ChartAxisInfo findChartItem( ChartDocument ctx, int position, int series, boolean skipCheck )
	{
		// The plot entry at this position supplies both the per-series items and the plotArea
		// fallback.
		ChartPlot group = ctx.getPlainEntry( position );
  		ChartAxisInfo attach;
  		if( series < 0 )
  		{
			attach = ctx.findSeries( group.areaInfo.index ).errorBars;
			// The errorBars item is kept only in reading mode, when it exists and has a format
			// record and plotArea has none. In every other case, including exact mode, the
			// group-wide item is plotArea.
			if( !skipCheck || attach == null || group.plotArea.formatRecord != null || attach.formatRecord == null )
			{
				attach = group.plotArea;
			}
		}
 		else
 		{
 			attach = group.findSeries( series );
 			// A missing per-series item becomes plotArea only in reading mode; exact mode returns
 			// null so the setters know to create one.
 			if( skipCheck && attach == null )
 			{
 				attach = group.plotArea;
 			}
 		}
 		
 		return attach;
	}
	
	/**
	 * Per-item shadow; mirrors isItalic, with the inverted bit for the flag and showBubble for the
	 * shape.
	 */
	public static boolean isShadow( ChartDocument ctx, int position, int series )
	{
		boolean isWord = false;
		ChartAxisInfo box = findChartItem( ctx, position, series, true );
		ChartFlagsRecord header = box.flags;
		ChartDataLabel axisStyle = findDataLabel( ctx, position, series, true );
		DataSeries legend = findDataSeries( ctx, position, series, true );
		if( axisStyle != null && axisStyle.shape.deleted )
		{
			return false;
		}
		else if( legend != null && legend.positionRecord != null )
		{
			isWord = legend.positionRecord.isShadow();
		}
		else if( header != null && header.isInverted() )
		{
			isWord = true;
		}
		else if( axisStyle != null && axisStyle.series != null && axisStyle.series.positionRecord != null )
		{
			isWord = axisStyle.series.positionRecord.isShadow();
		}
		else if( axisStyle != null && axisStyle.shape.showBubble )
		{
			isWord = true;
		}
		else if( axisStyle == null && legend == null )
		{
	 		isWord = isDefaultShadow( ctx );
		}
		return isWord;
	}
	
	/**
	 * Chart-wide legend-key visibility is on only when some default text style exists. Either
	 * trend label showing the key is enough; otherwise the marker's group decides, and a missing
	 * marker or group gives false.
	 */
	public static boolean isDefaultShowBubble( ChartDocument ctx )
	{
  		ChartSeries attach = getChartSeries(ctx);
  		ChartAxisGroup trendLabel = attach.trendLine;
  		ChartAxisGroup trendLineLabel = attach.trendLineExtra;
  		
  		if( hasDefaultStyle( ctx ) )
  		{
  			if( ( trendLabel != null && trendLabel.dataLabel.shape.showLegendKey ) || ( trendLineLabel != null && trendLineLabel.dataLabel.shape.showLegendKey ) )
  			{
  				return true;
  			}
			return ( attach.marker == null || attach.marker.axisGroup == null ) ? false : attach.marker.axisGroup.dataLabel.shape.showLegendKey; 
  		}
  		
  		return false;
	}
	
	
	/**
	 * Per-item legend-key visibility, resolved after the deleted check.
	 */
	public static boolean isShowBubble( ChartDocument ctx, int position, int series )
	{
		DataSeries legend = findDataSeries( ctx, position, series, true );
		ChartDataLabel axisStyle = findDataLabel( ctx, position, series, true );
		if( axisStyle != null && axisStyle.shape.deleted )
			
		{
			return false;
		}
		else if( hasStyle( ctx, position, series ) )
		{
			// With a per-item style, the legend's own label wins, then the found label. Only when
			// neither carries a label does the chart default apply.
			if( legend != null && legend.dataLabel != null)
			{
				return legend.dataLabel.shape.showLegendKey;
			}
			else if( axisStyle != null )
			{
				return axisStyle.shape.showLegendKey;
			}
			else
			{
				return isDefaultShowBubble( ctx );
			}
		}
		// Without any per-item style the chart default applies, even if the item's label records a
		// different value.
		return isDefaultShowBubble( ctx );
	}
	
	/**
	 * Chart-wide label text, searched in the marker's text properties, then the marker group's
	 * legend, then trendLine, then trendLineExtra.
	 */
	private static String getDefaultText( ChartDocument ctx )
	{
		ChartSeries attach = getChartSeries(ctx);
		ChartAxisGroup trendLabel = attach.trendLine;
		ChartAxisGroup trendLineLabel = attach.trendLineExtra;
		TextPropertiesRecord textProps = null;
		// The marker's own text properties win over its group's legend.
		if( attach.marker != null )
		{
			if( attach.marker.positionRecord != null )
			{
				textProps = attach.marker.positionRecord;
			}
			else if( attach.marker.axisGroup != null )
			{
				textProps = attach.marker.axisGroup.dataLabel.series.positionRecord;
			}
		}
		
		if( textProps == null )
		{
			if( trendLabel != null && trendLabel.dataLabel.series != null && trendLabel.dataLabel.series.positionRecord != null )
			{
				textProps = trendLabel.dataLabel.series.positionRecord;
			}
			else if( trendLineLabel != null && trendLineLabel.dataLabel.series != null && trendLineLabel.dataLabel.series.positionRecord != null )
			{
				textProps = trendLineLabel.dataLabel.series.positionRecord;
			}
		}
		
		// Null and empty text are treated the same and replaced by ",": a marker with text "" and
		// no trend labels yields ",".
		String text = ( textProps == null || textProps.text == null || textProps.text.equals( "" ) ) ? null : textProps.text;
		return ( text == null ) ? "," : text; 
	}
	
	/**
	 * Per-item text. The label's text properties override the legend's text when both exist, which
	 * is the reverse of the priority the style getters use.
	 */
	public static String getText( ChartDocument ctx, int position, int series )
	{
		DataSeries legend = findDataSeries( ctx, position, series, true );
 		ChartDataLabel axisStyle = findDataLabel( ctx, position, series, true );
 		String text = ( legend != null && legend.positionRecord != null ) ? legend.positionRecord.text : null;
		if( axisStyle != null && axisStyle.series != null && axisStyle.series.positionRecord != null )
		{
			text = axisStyle.series.positionRecord.text;
		}
		
		if( legend != null || axisStyle != null )
		{
			// A missing text for an item that reads as italic and strike, but neither bold nor
			// underline, becomes "\n". Any other missing text becomes ",".
			if( text == null && !isBold( ctx, position, series ) && isItalic( ctx, position, series ) && !isUnderline( ctx, position, series ) )
			{
				if( isStrike( ctx, position, series ) )
				{
					text = "\n";
				}
			}
			
			if( text == null )
			{
				text = ",";
			}
		}
		else
		{
			// With no per-item records at all, the chart-wide text applies.
			text = getDefaultText( ctx );
		}
		return text;
	}

	
	
	/**
	 * True when any default style is on. It runs all five default getters, so callers that invoke
	 * it repeatedly repeat that work.
	 */
	private static boolean hasDefaultStyle( ChartDocument ctx )
	{
		return isDefaultShadow( ctx ) || isDefaultItalic( ctx ) || isDefaultStrike( ctx ) || isDefaultBold( ctx ) || isDefaultUnderline( ctx );
	}
	
	/**
	 * True when any per-item style resolves to on, including values inherited through the
	 * fallbacks or the chart defaults.
	 */
	public static boolean hasStyle( ChartDocument ctx, int position, int series )
	{
		return isShadow( ctx, position, series ) || isItalic( ctx, position, series ) || isStrike( ctx, position, series ) || isBold( ctx, position, series ) || isUnderline( ctx, position, series ); 
	}
	
	
	/**
	 * Fills a text properties record and a label shape from the current chart defaults. The shape
	 * bits are then derived from the record, following the mapping described on the class.
	 */
	private static void applyDefaultStyle( ChartDocument ctx, TextPropertiesRecord textProps, AxisFormatRec shape )
	{
		textProps.setBold( isDefaultBold( ctx ) );
		textProps.setItalic( isDefaultItalic( ctx ) );
		textProps.setUnderline( isDefaultUnderline( ctx ) );
		textProps.setStrike( isDefaultStrike( ctx ) );
		textProps.setShadow( isDefaultShadow( ctx ) );
		textProps.setText( getDefaultText( ctx ) );
		shape.showCategory = textProps.isItalic();
		shape.showValue = textProps.isUnderline();
		shape.showSeriesName = textProps.isStrike() && textProps.isItalic();
		shape.showPercent = textProps.isStrike();
		shape.showBubble = textProps.isShadow();
 		// The legend-key bit comes from the chart default, not from the record just written.
 		shape.showLegendKey = isDefaultShowBubble( ctx );
	}
	
	/**
	 * Drops every chart-wide style carrier: the marker, both trend labels and the errorBars flag
	 * bits. Afterwards the default getters all read false.
	 */
	private static void clearDefaultStyle( ChartDocument ctx )
	{
		ChartSeries catDef = getChartSeries(ctx);
		catDef.marker = null;
		catDef.trendLine = null;
		catDef.trendLineExtra = null;
		if( catDef.errorBars != null )
		{
			catDef.errorBars.flags = null;
		}
	}
	
	/**
	 * Per-item counterpart of applyDefaultStyle. The getters are evaluated before the caller
	 * attaches the record, so the result reflects the state in place before the change.
	 */
	private static void applyStyle( ChartDocument ctx, int position, int series, TextPropertiesRecord textProps, AxisFormatRec shape )
	{
		textProps.setBold( isBold( ctx, position, series ) );
		textProps.setItalic( isItalic( ctx, position, series ) );
		textProps.setUnderline( isUnderline( ctx, position, series ) );
		textProps.setStrike( isStrike( ctx, position, series ) );
		textProps.setShadow( isShadow( ctx, position, series ) );
		textProps.setText( getText( ctx, position, series ) );
		shape.showCategory = textProps.isItalic();
		shape.showValue = textProps.isUnderline();
		shape.showSeriesName = textProps.isStrike() && textProps.isItalic();
		shape.showPercent = textProps.isStrike();
		shape.showBubble = textProps.isShadow();
		shape.showLegendKey = isShowBubble( ctx, position, series );
	}
	
	/**
	 * Removes or hides the exact records of one item, without using the fallbacks.
	 */
	private static void clearStyle( ChartDocument ctx, int position, int series )
	{
		DataSeries legend = findDataSeries( ctx, position, series, false );
 		ChartDataLabel axisStyle = findDataLabel( ctx, position, series, false );
		ChartAxisInfo axisGroupStyle = findChartItem( ctx, position, series, false );
		
		// When chart defaults exist, removing the records would let the per-item getters fall
		// through to those defaults. Marking the labels deleted instead makes every style read
		// false for this item.
		if( hasDefaultStyle( ctx ) )
		{
			if( legend != null && legend.dataLabel != null )
			{
				legend.dataLabel.shape.deleted = true;
			}
			if( axisStyle != null )
			{
				axisStyle.shape.deleted = true;
			}
		}
		else
		{
			// Without defaults, dropping the records leaves nothing to inherit, so they are
			// removed outright.
			if( legend != null )
			{
	  			ctx.removeRecord( legend );
			}
			if( axisStyle != null )
			{
				ctx.removeAxis( axisStyle );
			}
		}
		
		// The item's flag bits are cleared in both cases, so no bordered, locked, autoScale or
		// inverted bit keeps a style alive.
		if( axisGroupStyle != null )
		{
			axisGroupStyle.flags = null;
		}
	}
	
	/**
	 * All chart-wide defaults are stored on series 0 of group 0; this assumes both exist.
	 */
	public static ChartSeries getChartSeries( ChartDocument ctx )
	{
		return ctx.getGroup( 0 ).getSeries( 0 );
	}
	
	/**
	 * Sets chart-wide bold, then decides which carrier holds it: the marker, trendLine or
	 * trendLineExtra. Finally the same value is pushed to every positioned item.
	 */
	public static void setDefaultBold( ChartDocument ctx, boolean temp )
	{
		ChartSeries catDef = getChartSeries(ctx);
		ChartAxisGroup dataLabel = catDef.trendLine;
		ChartAxisGroup lineLabel = catDef.trendLineExtra;
		// Existing trend labels are updated first so that the placement checks below see the new
		// value.
		if( dataLabel != null && dataLabel.dataLabel.series != null && dataLabel.dataLabel.series.positionRecord != null )
		{
			dataLabel.dataLabel.series.positionRecord.setBold( temp );
		}
		if( lineLabel != null && lineLabel.dataLabel.series != null && lineLabel.dataLabel.series.positionRecord != null )
		{
			lineLabel.dataLabel.series.positionRecord.setBold( temp );
		}
		// With only italic among the other defaults, bold goes to trendLine. With no other default
		// at all, it goes on the marker. If shadow, strike or underline is on, it goes to
		// trendLineExtra.
		if( !isDefaultShadow( ctx ) && !isDefaultStrike( ctx ) && !isDefaultUnderline( ctx ) )
		{
			if( isDefaultItalic( ctx ) )
			{
				ChartAxisGroup target = ( dataLabel == null ) ? createSeriesItem( ctx, (short)0, ( ctx.mainAxes == null ) ? null : ctx.mainAxes.dataLabel ) : dataLabel;
				DataSeries legend = target.dataLabel.series;
				if( legend == null )
				{
					legend = createLegendDefault( ctx, 4 );
				}
				// applyDefaultStyle copies every current default, and then bold is overwritten,
				// since the default bold read here may not yet equal the requested value.
				applyDefaultStyle( ctx, legend.positionRecord, target.dataLabel.shape );
				legend.positionRecord.setBold( temp );
				if(catDef.trendLine == null)
				{
					catDef.trendLine = target;
				}
				if(catDef.trendLine.dataLabel.series == null)
				{
					catDef.trendLine.dataLabel.series = legend;
				}
				// Dropping the marker stops its own bold rule in isDefaultBold from overriding the
				// trend label.
				catDef.marker = null;
			}
			else
			{
				// Bold with no other default style is held by a marker legend that carries an axis
				// group, which isDefaultBold requires before it reads the marker's bold.
				DataSeries marker = createLegendEntry( ctx, (short)18, true, 3 );
				marker.positionRecord.setBold( temp );
				catDef.marker = marker;
			}
		}
		else
		{
			ChartAxisGroup target = ( lineLabel == null ) ? createSeriesItem( ctx, (short)1, ( ctx.mainAxes == null ) ? null : ctx.mainAxes.dataLabel ) : lineLabel;
			DataSeries legend = target.dataLabel.series;
			if( legend == null )
			{
				legend = createLegendDefault( ctx, 4 );
			}
			applyDefaultStyle( ctx, legend.positionRecord, target.dataLabel.shape );
			legend.positionRecord.setBold( temp );
			if(catDef.trendLineExtra == null)
			{
				catDef.trendLineExtra = target;
			}
			if(catDef.trendLineExtra.dataLabel.series == null)
			{
				catDef.trendLineExtra.dataLabel.series = legend;
			}
			// Only trendLineExtra remains as carrier, so a bold on trendLine or the marker cannot
			// override it.
			catDef.trendLine = null;
			catDef.marker = null;
		}
		
		// When the change left no default style at all, every carrier is removed.
		if( !hasDefaultStyle( ctx ) )
		{
			clearDefaultStyle( ctx );
		}
		// Clears shape bits that would otherwise duplicate styles already recorded on the trend
		// labels.
		resetDefaultFlags( ctx );
		
		// Each positioned label receives the same bold through setBold. Entries with a negative
		// series cascade to their own per-series entries in turn.
		for( int i = 0; i < ctx.entries.primaryList.size(); i++ )
 		{
			FlagRec l = ctx.getAxis(i).position;
			if( l == null ) continue;
			setBold( ctx, l.param1, l.param2, temp );
		}
		
		// Legend records are reached through their own labels; records without a label or position
		// are skipped.
		for( int i = 0; i < ctx.entries.secondaryList.size(); i++ )
		{
			ChartDataLabel item2 = ctx.getRecord(i).dataLabel;
			if( item2 == null ) continue;
			FlagRec l = item2.position;
			if( l == null ) continue;
			setBold( ctx, l.param1, l.param2, temp );
		}
	}
	
	/**
	 * Builds a legend record with empty text properties and a series list chosen by formatCode: 1
	 * gives [13], 2 gives [13, 2], 3 gives [13, 0, 5], and 4 gives [13, 0, 5, 2], as field1
	 * values. Any other code leaves the list empty.
	 */
	private static DataSeries createLegendDefault( ChartDocument ctx, int formatCode )
	{
		DataSeries legend = new DataSeries( ctx );
		legend.positionRecord = new TextPropertiesRecord();
		
		SheetIdRec text = new SheetIdRec();
		text.field1 = 13;
		SheetIdRec label = new SheetIdRec();
		label.field1 = 0;
		SheetIdRec pointTip = new SheetIdRec();
		pointTip.field1 = 5;
		SheetIdRec marker = new SheetIdRec();
		marker.field1 = 2;
		switch( formatCode )
		{
		case 1:
			legend.seriesList.add(text);
			break;
		case 2:
			legend.seriesList.add(text);
			legend.seriesList.add(marker);
			break;
		case 3:
			legend.seriesList.add(text);
			legend.seriesList.add(label);
			legend.seriesList.add(pointTip);
			break;
		case 4:
			legend.seriesList.add(text);
			legend.seriesList.add(label);
			legend.seriesList.add(pointTip);
			legend.seriesList.add(marker);
			break;
		}
		return legend;
	}
	
	/**
	 * model selects whether the legend carries a ChartAxisGroup (true) or a ChartDataLabel (false).
	 * Callers rely on the matching field being non-null.
	 */
	private static DataSeries createLegendEntry( ChartDocument ctx, short index, boolean model, int formatCode )
	{
		// Adds to a default legend record the three format records and either an axis group or a
		// label. The index argument does not affect the result.
		DataSeries legend = createLegendDefault( ctx, formatCode );
		legend.formatRecord = new SheetIdRec5();
		SheetIdRec3 rowFmt = new SheetIdRec3();
		rowFmt.field1 = 0x0012;
		legend.groupRecord = rowFmt;
		SheetIdRec4 markerFmt = new SheetIdRec4();
		markerFmt.field1 = 0x0012;
		legend.areaRecord = markerFmt;
		if(model)
		{
			legend.axisGroup = new ChartAxisGroup( ctx );
		}
		else
		{
			legend.dataLabel = new ChartDataLabel( ctx );
		}
		return legend;
	}
	
	/**
	 * Clears chart-wide shape bits that overlap with the active defaults. With italic on,
	 * trendLine's showBubble is cleared; with underline on, trendLineExtra loses showCategory and
	 * showBubble, and also showValue and showSeriesName when strike is on.
	 */
	private static void resetDefaultFlags( ChartDocument ctx )
	{
		ChartSeries catDef = getChartSeries(ctx);
		ChartAxisGroup dataLabel = catDef.trendLine;
		ChartAxisGroup lineLabel = catDef.trendLineExtra;
		boolean tv = isDefaultItalic( ctx );
		boolean td = isDefaultUnderline( ctx );
		boolean tl = isDefaultStrike( ctx );
		if(dataLabel != null && tv)
		{
			dataLabel.dataLabel.shape.showBubble = false;
		}
		if( lineLabel != null && td )
		{
			lineLabel.dataLabel.shape.showCategory = false;
			lineLabel.dataLabel.shape.showBubble = false;
			if( tl )
			{
				lineLabel.dataLabel.shape.showValue = false;
				lineLabel.dataLabel.shape.showSeriesName = false;
			}
		}
	}
	
	/**
	 * Reapplies a saved bold after other defaults changed. isDefaultBold depends on the other
	 * styles, so toggling one of them could silently flip bold.
	 */
	private static void restoreDefaultBold( ChartDocument ctx, boolean temp )
	{
		resetDefaultFlags( ctx );
		setDefaultBold( ctx, temp );
	}
	
	/**
	 * Per-item counterpart of resetDefaultFlags, acting only on the item's exact label; the styles
	 * are read before any bit is cleared.
	 */
	private static void resetFlags( ChartDocument ctx, int position, int series )
	{
		ChartDataLabel axisStyle = findDataLabel( ctx, position, series, false );
		boolean tv = isItalic( ctx, position, series );
		boolean td = isUnderline( ctx, position, series );
		boolean tl = isStrike( ctx, position, series );
		if(axisStyle != null )
		{
			if(tv)
			{
				axisStyle.shape.showBubble = false;
			}
			if( td )
			{
				axisStyle.shape.showCategory = false;
				axisStyle.shape.showBubble = false;
				if( tl )
				{
					axisStyle.shape.showValue = false;
					axisStyle.shape.showSeriesName = false;
				}
			}
		}
	}
	
	/**
	 * Per-item counterpart of restoreDefaultBold, run by the other setters with the bold value
	 * they captured first.
	 */
	private static void restoreBold( ChartDocument ctx, int position, int series, boolean temp )
	{
		resetFlags( ctx, position, series );
		setBold( ctx, position, series, temp );
	}
	
	/**
	 * Sets chart-wide italic on the trend labels and the errorBars bordered bit, moves the carrier
	 * if needed, then restores bold and cascades to every positioned item.
	 */
	public static void setDefaultItalic( ChartDocument ctx, boolean temp )
	{
		ChartSeries catDef = getChartSeries(ctx);
		ChartAxisGroup dataLabel = catDef.trendLine;
		ChartAxisGroup lineLabel = catDef.trendLineExtra;
		// Bold is captured before any change because moving carriers can alter what isDefaultBold
		// reports.
		boolean tl = isDefaultBold( ctx );
		if( dataLabel != null )
		{
      		// showSeriesName means strike and italic together, so it follows italic only while
      		// strike is on.
      		if(isDefaultStrike( ctx ))
      		{
      			dataLabel.dataLabel.shape.showSeriesName = temp;
      		}
      		dataLabel.dataLabel.shape.showCategory = temp;
			if( dataLabel.dataLabel.series != null && dataLabel.dataLabel.series.positionRecord != null )
			{
				dataLabel.dataLabel.series.positionRecord.setItalic( temp );
			}
		}
  		if(lineLabel != null)
		{
  			lineLabel.dataLabel.shape.showCategory = temp;
			if( lineLabel.dataLabel.series != null && lineLabel.dataLabel.series.positionRecord != null )
			{
				lineLabel.dataLabel.series.positionRecord.setItalic( temp );
			}
		}
		if( catDef.errorBars != null && catDef.errorBars.flags != null )
		{
			catDef.errorBars.flags.setBordered(temp);
		}
		// Shadow or underline forces trendLineExtra as the carrier. Otherwise trendLine is used,
		// but only when strike or bold also needs a label; italic alone rests on the bordered bit.
		if( !isDefaultShadow( ctx ) && !isDefaultUnderline( ctx ) )
		{
 			if( isDefaultStrike( ctx ) || isDefaultBold( ctx ) )
  			{
  	    		ChartAxisGroup target = ( dataLabel == null ) ? createSeriesItem( ctx,(short)0, ( ctx.mainAxes == null ) ? null : ctx.mainAxes.dataLabel ) : dataLabel;
  	    		DataSeries legend = target.dataLabel.series;
  	    		if( legend == null )
  	    		{
  	    			legend = createLegendDefault(ctx, 4);
  	    		}
  	    		applyDefaultStyle( ctx, legend.positionRecord, target.dataLabel.shape);
  	    		// applyDefaultStyle derives showCategory from the current italic, which may not
  	    		// yet match the requested value, so it is written again.
  	    		target.dataLabel.shape.showCategory = temp;
  	    		legend.positionRecord.setItalic( temp );
  	    		if( isDefaultStrike( ctx ) )
  	    		{
  	    			target.dataLabel.shape.showSeriesName = true;
  	    		}
  				if(catDef.trendLine == null)
  				{
  					catDef.trendLine = target;
  				}
  				if(catDef.trendLine.dataLabel.series == null)
  				{
  					catDef.trendLine.dataLabel.series = legend;
  				}
  				catDef.trendLineExtra = null;
  				catDef.marker = null;
  			}
		}
		else
		{
			ChartAxisGroup target = ( lineLabel == null ) ? createSeriesItem( ctx, (short)1, ( ctx.mainAxes == null ) ? null : ctx.mainAxes.dataLabel ) : lineLabel;
			DataSeries legend = target.dataLabel.series;
			if( legend == null )
			{
				legend = createLegendDefault( ctx, 4 );
			}
			applyDefaultStyle( ctx, legend.positionRecord, target.dataLabel.shape );
			legend.positionRecord.setItalic( temp );
      		// On trendLineExtra the category bit stays off and italic is carried by the text
      		// properties only.
      		target.dataLabel.shape.showCategory = false;
			if(catDef.trendLineExtra == null)
			{
				catDef.trendLineExtra = target;
			}
			if(catDef.trendLineExtra.dataLabel.series == null)
			{
				catDef.trendLineExtra.dataLabel.series = legend;
			}
			catDef.trendLine = null;
			catDef.marker = null;
		}
		// The bordered bit must always be stored, so an errorBars item (-1, 0) is created when
		// missing and given a flags record when it has none.
		ChartAxisInfo item = catDef.errorBars;
		if( item == null)
		{
			item = cloneChartItem( ctx, null, (short)-1, (short)0 );
			catDef.errorBars = item;
		}
		ChartFlagsRecord anchor = item.flags;
		if(anchor == null)
		{
			copyChartItemDefaults(item, null);
			anchor = item.flags;
		}
		// The bit alone makes isDefaultItalic read the requested value even when no trend label
		// exists.
		anchor.setBordered(temp);
		
		if( !hasDefaultStyle( ctx ) )
		{
      		clearDefaultStyle( ctx );
		}
		// Bold is rewritten last so that the carrier changes above cannot change it.
		restoreDefaultBold( ctx, tl );
		
		for( int i = 0; i < ctx.entries.primaryList.size(); i++ )
 		{
			FlagRec l = ctx.getAxis(i).position;
			if( l == null ) continue;
			setItalic( ctx, l.param1, l.param2, temp );
		}
  		
		for( int i = 0; i < ctx.entries.secondaryList.size(); i++ )
		{
			ChartDataLabel item2 = ctx.getRecord(i).dataLabel;
			if( item2 == null ) continue;
			FlagRec l = item2.position;
			if( l == null ) continue;
  			setItalic( ctx, l.param1, l.param2, temp );
		}
	}
	
	/**
	 * Sets chart-wide underline, which is stored on trendLineExtra and the errorBars locked bit.
	 */
	public static void setDefaultUnderline( ChartDocument ctx, boolean temp )
	{
		ChartSeries catDef = getChartSeries(ctx);
		ChartAxisGroup dataLabel = catDef.trendLine;
		ChartAxisGroup lineLabel = catDef.trendLineExtra;
		boolean tl = isDefaultBold( ctx );
		if( dataLabel != null )
		{
			dataLabel.dataLabel.shape.showValue = temp;
			if( dataLabel.dataLabel.series != null && dataLabel.dataLabel.series.positionRecord != null )
			{
				dataLabel.dataLabel.series.positionRecord.setUnderline( temp );
			}
		}
		if( lineLabel != null)
		{
			lineLabel.dataLabel.shape.showValue = temp;
			if( lineLabel.dataLabel.series != null && lineLabel.dataLabel.series.positionRecord != null )
			{
				lineLabel.dataLabel.series.positionRecord.setUnderline( temp );
			}
		}
		if( catDef.errorBars != null && catDef.errorBars.flags != null )
		{
			catDef.errorBars.flags.setLocked(temp);
		}
		// Underline moves to trendLineExtra only when another default style exists; alone, it
		// rests on the locked bit. Unlike the italic path, trendLine is not cleared here.
		if(isDefaultShadow( ctx ) || isDefaultItalic( ctx ) || isDefaultStrike( ctx ) || isDefaultBold( ctx ))
		{
			ChartAxisGroup target = ( lineLabel == null ) ? createSeriesItem( ctx,(short)1, ( ctx.mainAxes == null ) ? null : ctx.mainAxes.dataLabel ) : lineLabel;
			DataSeries legend = target.dataLabel.series;
			if( legend == null )
			{
				legend = createLegendDefault(ctx, 4);
			}
			applyDefaultStyle( ctx, legend.positionRecord, target.dataLabel.shape);
			legend.positionRecord.setUnderline( temp );
			target.dataLabel.shape.showValue = temp;
			target.dataLabel.shape.showCategory = false;
			if(catDef.trendLineExtra == null)
			{
				catDef.trendLineExtra = target;
			}
			// The legend is attached to the target itself; when an existing trendLineExtra is
			// reused, the target is the same object.
			if(target.dataLabel.series == null)
			{
				target.dataLabel.series = legend;
			}
			catDef.marker = null;
		}
		ChartAxisInfo item = catDef.errorBars;
		if( item == null )
		{
			item = cloneChartItem( ctx, null, (short)-1, (short)0 );
			catDef.errorBars = item;
		}
		ChartFlagsRecord lineFilePath = item.flags;
		if( lineFilePath == null )
		{
			copyChartItemDefaults( item, null );
			lineFilePath = item.flags;
		}
		// Sets the locked bit that isDefaultUnderline reads first.
		lineFilePath.setLocked(temp);
		
		if( !hasDefaultStyle( ctx ))
		{
      		clearDefaultStyle( ctx );
		}
		restoreDefaultBold( ctx, tl );
		
		for( int i = 0; i < ctx.entries.primaryList.size(); i++ )
 		{
			FlagRec l = ctx.getAxis(i).position;
			if(l==null) continue;
			setUnderline( ctx, l.param1, l.param2, temp );
		}
		
		for( int i = 0; i < ctx.entries.secondaryList.size(); i++ )
		{
			ChartDataLabel item2 = ctx.getRecord(i).dataLabel;
			if( item2 == null ) continue;
			FlagRec l = item2.position;
			if( l == null ) continue;
			setUnderline( ctx, l.param1, l.param2, temp );
		}
	}
	
	/**
	 * Sets chart-wide strike on the trend labels and the errorBars autoScale bit, then moves the
	 * carrier as needed.
	 */
	public static void setDefaultStrike( ChartDocument ctx, boolean temp )
	{
		ChartSeries catDef = getChartSeries(ctx);
		ChartAxisGroup dataLabel = catDef.trendLine;
		ChartAxisGroup lineLabel = catDef.trendLineExtra;
		boolean tl = isDefaultBold( ctx );
		if( dataLabel != null )
		{
			// As with italic, showSeriesName tracks strike only while italic is on.
			dataLabel.dataLabel.shape.showPercent = temp;
	      	if( isDefaultItalic( ctx ) )
	      	{
	      		dataLabel.dataLabel.shape.showSeriesName = temp;
	      	}
			if( dataLabel.dataLabel.series != null && dataLabel.dataLabel.series.positionRecord != null )
			{
				dataLabel.dataLabel.series.positionRecord.setStrike( temp );
			}
		}
		if( lineLabel != null )
		{
			lineLabel.dataLabel.shape.showPercent = temp;
			if( lineLabel.dataLabel.series != null && lineLabel.dataLabel.series.positionRecord != null )
			{
				lineLabel.dataLabel.series.positionRecord.setStrike( temp );
			}
		}
		if( catDef.errorBars != null && catDef.errorBars.flags != null )
		{
			catDef.errorBars.flags.setAutoScale(temp);
		}
		
		// With bold or underline on, trendLineExtra carries strike. With italic alone, trendLine
		// does. With no other default, an extra label with showPercent is created without a
		// legend.
		if( !isDefaultBold( ctx ) && !isDefaultUnderline( ctx ) )
		{
			if( isDefaultItalic( ctx ) )
			{
				ChartAxisGroup target = ( dataLabel == null ) ? createSeriesItem( ctx,(short)0, ( ctx.mainAxes == null ) ? null : ctx.mainAxes.dataLabel ) : dataLabel;
				DataSeries legend = target.dataLabel.series;
				if( legend == null )
				{
					legend = createLegendDefault( ctx, 4 );
				}
				applyDefaultStyle( ctx, legend.positionRecord, target.dataLabel.shape );
				legend.positionRecord.setStrike( temp );
      			// The three shape bits are set together because strike with italic implies
      			// showSeriesName.
      			target.dataLabel.shape.showCategory = temp;
      			target.dataLabel.shape.showSeriesName = temp;
      			target.dataLabel.shape.showPercent = temp;
				if(catDef.trendLine == null)
				{
					catDef.trendLine = target;
				}
				if(catDef.trendLine.dataLabel.series == null)
				{
					catDef.trendLine.dataLabel.series = legend;
				}
				catDef.marker = null;
			}
			else
			{
				ChartAxisGroup target = ( lineLabel == null ) ? createSeriesItem( ctx,(short)1, ( ctx.mainAxes == null ) ? null : ctx.mainAxes.dataLabel ) : lineLabel;
      			// This label has no legend record, so only the shape bit and the autoScale bit
      			// record strike here.
      			target.dataLabel.shape.showPercent = true;
				if(catDef.trendLineExtra == null)
				{
					catDef.trendLineExtra = target;
				}
			}
		}
		else
		{
			ChartAxisGroup target = ( lineLabel == null ) ? createSeriesItem( ctx,(short)1, ( ctx.mainAxes == null ) ? null : ctx.mainAxes.dataLabel ) : lineLabel;
			DataSeries legend = target.dataLabel.series;
			if( legend == null )
			{
				legend = createLegendDefault(ctx, 4);
			}
			applyDefaultStyle( ctx, legend.positionRecord, target.dataLabel.shape);
			legend.positionRecord.setStrike( temp );
      		target.dataLabel.shape.showCategory = false;
			target.dataLabel.shape.showPercent = temp;
			if(catDef.trendLineExtra == null)
			{
				catDef.trendLineExtra = target;
			}
			if(catDef.trendLineExtra.dataLabel.series == null)
			{
				catDef.trendLineExtra.dataLabel.series = legend;
			}
			catDef.trendLine = null;
			catDef.marker = null;
		}
		ChartAxisInfo item = catDef.errorBars;
		if(item == null)
		{
			item = cloneChartItem( ctx, null, (short)-1, (short)0 );
			catDef.errorBars = item;
		}
		ChartFlagsRecord record = item.flags;
		if(record == null)
		{
			copyChartItemDefaults(item, null);
			record = item.flags;
		}
		// Sets the autoScale bit that isDefaultStrike reads first.
		record.setAutoScale(temp);
		
		if( !hasDefaultStyle( ctx ) )
		{
      		clearDefaultStyle( ctx );
		}
		restoreDefaultBold( ctx, tl );
		
		for( int i = 0; i < ctx.entries.primaryList.size(); i++ )
 		{
			FlagRec l = ctx.getAxis(i).position;
			if( l == null ) continue;
			setStrike( ctx, l.param1, l.param2, temp );
		}
		
		for( int i = 0; i < ctx.entries.secondaryList.size(); i++ )
		{
			ChartDataLabel item2 = ctx.getRecord(i).dataLabel;
			if( item2 == null ) continue;
			FlagRec l = item2.position;
			if( l == null ) continue;
			setStrike( ctx, l.param1, l.param2, temp );
		}
	}
	
	/**
	 * Sets chart-wide shadow; follows setDefaultStrike with showBubble and the inverted bit.
	 */
	public static void setDefaultShadow( ChartDocument ctx, boolean temp )
	{
		ChartSeries catDef = getChartSeries(ctx);
		ChartAxisGroup dataLabel = catDef.trendLine;
		ChartAxisGroup lineLabel = catDef.trendLineExtra;
		boolean tl = isDefaultBold( ctx );
		if( dataLabel != null )
		{
			dataLabel.dataLabel.shape.showBubble = temp;
			if( dataLabel.dataLabel.series != null && dataLabel.dataLabel.series.positionRecord != null )
			{
				dataLabel.dataLabel.series.positionRecord.setShadow( temp );
			}
		}
		if( lineLabel != null )
		{
			lineLabel.dataLabel.shape.showBubble = temp;
			if( lineLabel.dataLabel.series != null && lineLabel.dataLabel.series.positionRecord != null )
			{
				lineLabel.dataLabel.series.positionRecord.setShadow( temp );
			}
		}
		if( catDef.errorBars != null && catDef.errorBars.flags != null )
		{
			catDef.errorBars.flags.setInverted(temp);
		}
		
		if( !isDefaultBold( ctx ) && !isDefaultUnderline( ctx ) )
		{
			if( isDefaultItalic( ctx ) )
			{
				ChartAxisGroup target = ( dataLabel == null ) ? createSeriesItem( ctx,(short)0, ( ctx.mainAxes == null ) ? null : ctx.mainAxes.dataLabel ) : dataLabel;
				DataSeries legend = target.dataLabel.series;
				if( legend == null )
				{
					legend = createLegendDefault( ctx, 4 );
				}
				applyDefaultStyle( ctx, legend.positionRecord, target.dataLabel.shape );
				legend.positionRecord.setShadow( temp );
      			target.dataLabel.shape.showCategory = temp;
				if(catDef.trendLine == null)
				{
					catDef.trendLine = target;
				}
				if(catDef.trendLine.dataLabel.series == null)
				{
					catDef.trendLine.dataLabel.series = legend;
				}
				catDef.marker = null;
			}
			else
			{
				ChartAxisGroup target = ( lineLabel == null ) ? createSeriesItem( ctx,(short)1, ( ctx.mainAxes == null ) ? null : ctx.mainAxes.dataLabel ) : lineLabel;
      			// The created label carries no legend, so the shape bit and the inverted bit alone
      			// record shadow.
      			target.dataLabel.shape.showBubble = true;
				if(catDef.trendLineExtra == null)
				{
					catDef.trendLineExtra = target;
				}
			}
		}
		else
		{
			ChartAxisGroup target = ( lineLabel == null ) ? createSeriesItem( ctx,(short)1, ( ctx.mainAxes == null ) ? null : ctx.mainAxes.dataLabel ) : lineLabel;
			DataSeries legend = target.dataLabel.series;
			if( legend == null )
			{
				legend = createLegendDefault(ctx, 4);
			}
			applyDefaultStyle( ctx, legend.positionRecord, target.dataLabel.shape);
			legend.positionRecord.setShadow( temp );
			target.dataLabel.shape.showBubble = temp;
			if(catDef.trendLineExtra == null)
			{
				catDef.trendLineExtra = target;
			}
			if(catDef.trendLineExtra.dataLabel.series == null)
			{
				catDef.trendLineExtra.dataLabel.series = legend;
			}
			catDef.trendLine = null;
			catDef.marker = null;
		}
		ChartAxisInfo item = catDef.errorBars;
		if( item == null )
		{
			item = cloneChartItem( ctx, null, (short)-1, (short)0 );
			catDef.errorBars = item;
		}
		ChartFlagsRecord record = item.flags;
		if(record == null)
		{
			copyChartItemDefaults(item, null);
			record = item.flags;
		}
		record.setInverted(temp);
		
		if( !hasDefaultStyle( ctx ) )
		{
      		clearDefaultStyle( ctx );
		}
		restoreDefaultBold( ctx, tl );
		
		for( int i = 0; i < ctx.entries.primaryList.size(); i++ )
 		{
			FlagRec l = ctx.getAxis(i).position;
			if( l==null ) continue;
			setShadow( ctx, l.param1, l.param2, temp );
		}
		
		for( int i = 0; i < ctx.entries.secondaryList.size(); i++ )
		{
			ChartDataLabel item2 = ctx.getRecord(i).dataLabel;
			if( item2 == null ) continue;
			FlagRec l = item2.position;
			if( l==null ) continue;
			setShadow( ctx, l.param1, l.param2, temp );
		}
	}
	
	/**
	 * Turns on the legend-key bit on every chart-wide carrier. The value is applied only when some
	 * default text style exists, and the temp argument is not read.
	 */
	public static void setDefaultShowBubble( ChartDocument ctx, boolean temp )
	{
		ChartSeries catDef = getChartSeries(ctx);
		ChartAxisGroup dataLabel = catDef.trendLine;
		ChartAxisGroup lineLabel = catDef.trendLineExtra;
		if( hasDefaultStyle( ctx ) )
		{
			if(catDef.marker != null && catDef.marker.axisGroup != null )
			{
				catDef.marker.axisGroup.dataLabel.shape.showLegendKey = true;
			}
      		if( dataLabel != null )
      		{
		  		dataLabel.dataLabel.shape.showLegendKey = true;
			}
      		if( lineLabel != null)
      		{
				lineLabel.dataLabel.shape.showLegendKey = true;
			}
      		// Exactly one style active, italic or underline, is the case in which trendLine is
      		// created to hold the key.
      		boolean onlyItalic = (isDefaultItalic( ctx ) && !isDefaultShadow( ctx ) && !isDefaultStrike( ctx ) && !isDefaultBold( ctx ) && !isDefaultUnderline( ctx ));
      		boolean onlyUnderline = (isDefaultUnderline( ctx ) && !isDefaultShadow( ctx ) && !isDefaultStrike( ctx ) && !isDefaultBold( ctx ) && !isDefaultItalic( ctx ));
			
    		if( dataLabel == null && ( onlyItalic || onlyUnderline ) )
    		{
    			dataLabel = createSeriesItem(ctx, (short)0, ( ctx.mainAxes == null ) ? null : ctx.mainAxes.dataLabel);
    			dataLabel.dataLabel.shape.showCategory = true;
    			dataLabel.dataLabel.shape.showLegendKey = true;
    			catDef.trendLine = dataLabel;
    		}      		
    		// trendLineExtra is created whenever missing, copying the current shadow and strike
    		// defaults into its shape.
    		if( lineLabel == null )
    		{
    			lineLabel = createSeriesItem(ctx, (short)1, ( ctx.mainAxes == null ) ? null : ctx.mainAxes.dataLabel);
    			lineLabel.dataLabel.shape.showValue = true;
    			lineLabel.dataLabel.shape.showLegendKey = true;
    			lineLabel.dataLabel.shape.showBubble = isDefaultShadow( ctx );
    			lineLabel.dataLabel.shape.showPercent = isDefaultStrike( ctx );
				catDef.trendLineExtra = lineLabel;
			}
			
    	    // Each positioned item receives the key through setShowBubble with true.
    	    for( int i = 0; i < ctx.entries.primaryList.size(); i++ )
    	 	{
				FlagRec l = ctx.getAxis(i).position;
				if( l == null ) continue;
				setShowBubble( ctx, l.param1, l.param2, true );
			}
    		
    		for( int i = 0; i < ctx.entries.secondaryList.size(); i++ )
    		{
				ChartDataLabel item2 = ctx.getRecord(i).dataLabel;
				if( item2 == null ) continue;
				FlagRec l = item2.position;
				if( l == null ) continue;
				setShowBubble( ctx, l.param1, l.param2, true );
			}
		}
	}
	
	
	/**
	 * Sets bold for one item. It returns true only when a new standalone label was added to the
	 * document, and false when existing records were edited or a legend record was created
	 * instead.
	 */
	public static boolean setBold( ChartDocument ctx, int position, int series, boolean value )
	{
		boolean isShowPoint = true;
		// hasStyle is read before any change, so it reports whether the item already had a style.
		boolean included = hasStyle( ctx, position, series );
  		// The exact lookups return null instead of falling back, which tells this method which
  		// records it must create.
  		ChartDataLabel axisStyle = findDataLabel( ctx, position, series, false );
  		boolean clear = ( axisStyle == null );
		ChartAxisInfo axisGroupStyle = findChartItem( ctx, position, series, false );
		// The group-wide item, with fallback, serves as the template for any chart item created
		// for this series.
		ChartAxisInfo markerCatDef = findChartItem( ctx, position, -1, true );
  		if( axisStyle != null && axisStyle.series != null && axisStyle.series.positionRecord != null )
  		{
  			axisStyle.series.positionRecord.setBold( value );
  		}
		// Turning bold on revives a label that clearStyle had marked deleted; turning it off
		// leaves the deleted state unchanged.
		if( value && axisStyle != null )
		{
			axisStyle.shape.deleted = false;
		}
		// An item that already had a style keeps it on a standalone label, with a full text
		// properties legend built from the current styles.
		if(included)
  		{
			if( axisStyle == null )
			{
				// New labels point at (position, series), and per-series labels copy the plot
				// entry's label format.
				axisStyle = createCellItem( ctx, null, (short)4, (short)position, (short)series );
				if( series >= 0 )
				{
					copyLabelFormat( ctx, position, axisStyle, null );
				}
			}
			DataSeries legend = axisStyle.series;
			if( legend == null )
			{
				legend = createLegendDefault( ctx, 2 );
			}
			// applyStyle records the resolved styles first, and then bold is forced to the
			// requested value.
			applyStyle( ctx, position, series, legend.positionRecord, axisStyle.shape );
			legend.positionRecord.setBold( value );
			if( axisStyle.series == null )
			{
				axisStyle.series = legend;
			}
			// Only a label created in this call is added, which is what makes the return value
			// true.
			if( ( clear ) )
			{
				ctx.addAxis( axisStyle );
			}
			else
			{
				isShowPoint = false;
			}
  		}
		else
		{
			// An item with no style so far gets a legend record carrying bold, with its own label
			// positioned at (position, series) with state 4, instead of a standalone label.
			DataSeries legend = createLegendEntry( ctx, (short)18, false, 1 );
			legend.positionRecord.setBold( value );
			FlagRec pos = new FlagRec();
			pos.state = 4;
			pos.param1 = (short)position;
			pos.param2 = (short)series;
			legend.dataLabel.position = pos;
			if( series >= 0 )
			{
  				copyLabelFormat( ctx, position, null, legend );
			}
			ctx.addRecord( legend );
			// The chart item is created from the group template when missing and registered on the
			// plot entry.
			if( axisGroupStyle == null )
			{
				axisGroupStyle = cloneChartItem( ctx, markerCatDef, (short)position, (short)series );
				ctx.getPlainEntry(position).addSeries( axisGroupStyle );
			}
			if( axisGroupStyle.flags == null )
			{
				// Filling the defaults replaces the flags, so they are nulled again: the item gets
				// its sub-records but no flag bits.
				copyChartItemDefaults( axisGroupStyle, markerCatDef );
				axisGroupStyle.flags = null;
			}
			isShowPoint = false;
		}
		// Turning off the last style removes or hides the records, as clearStyle decides.
		if( !hasStyle( ctx, position, series ) )
		{
      		clearStyle( ctx, position, series );
		}
		resetFlags( ctx, position, series );
		
    	// A group-wide call repeats the change on every label or legend at the same position that
    	// has a non-negative series.
    	if( series < 0 )
    	{
    		for( int i = 0; i < ctx.entries.primaryList.size(); i++ )
    	 	{
				FlagRec l = ctx.getAxis(i).position;
				if( (l == null) || !(l.param1 == position && l.param2 >= 0) ) continue;
				setBold( ctx, position, l.param2, value );
			}
    		
    		for( int i = 0; i < ctx.entries.secondaryList.size(); i++ )
    		{
				ChartDataLabel item2 = ctx.getRecord(i).dataLabel;
				FlagRec l = (item2 == null) ? null : item2.position;
				if( (l == null) || !(l.param1 == position && l.param2 >= 0) ) continue;
				setBold( ctx, position, l.param2, value );
			}
    	}
    	return isShowPoint;
	}
	
	/**
	 * Sets italic for one item. It writes showCategory and the bordered bit, creates the missing
	 * records, restores bold and cascades for a negative series. It returns true when a new label
	 * was added.
	 */
	public static boolean setItalic( ChartDocument ctx, int position, int series, boolean temp )
	{
  		boolean included = hasStyle( ctx, position, series );
  		ChartDataLabel axisStyle = findDataLabel( ctx, position, series, false );
		ChartAxisInfo box = findChartItem( ctx, position, series, false );
 		ChartAxisInfo markerCatDef = findChartItem( ctx, position, -1, true );
		boolean clear = (axisStyle == null);
  		// Bold is captured first because the writes below can change what isBold resolves to.
  		boolean tl = isBold( ctx, position, series );
  		if(axisStyle != null)
  		{
  			axisStyle.shape.showCategory = temp;
  			if(temp)
  			{
  				axisStyle.shape.deleted = false;
  			}
  			
  			if(axisStyle.series != null && axisStyle.series.positionRecord != null)
  			{
  				axisStyle.series.positionRecord.setItalic( temp );
  			}
  		}
		// An existing item's bordered bit is updated right away; a missing item is created further
		// down.
		if(box != null && box.flags != null)
		{
			box.flags.setBordered(temp);
		}
		
  		// A missing label is created holding only the category bit, enough for isItalic to read
  		// the value.
  		if(axisStyle == null)
  		{
			axisStyle = createCellItem( ctx,null, (short)4, (short)position, (short)series );
      		axisStyle.shape.showCategory = temp;
			if(series >= 0)copyLabelFormat(ctx, position, axisStyle, null);
		}
		// An item that already had a style gains a full legend on its label. Any separate legend
		// record for the same pair is then removed, so only one record carries the styles.
		if( included && axisStyle.series == null )
  		{
    		DataSeries legend = createLegendDefault( ctx, 2 );
      		applyStyle( ctx, position, series, legend.positionRecord, axisStyle.shape );
      		// Written again because applyStyle derived showCategory from the italic in force
      		// before this call.
      		axisStyle.shape.showCategory = temp;
      		legend.positionRecord.setItalic( temp );
			axisStyle.series = legend;
      		DataSeries oldLegend = ctx.findRecord( position, series );
      		if(oldLegend!=null)
      		{
      			ctx.removeRecord( oldLegend );
      		}
  		}
		boolean isShowPoint;
		if( clear )
		{
			ctx.addAxis( axisStyle );
			isShowPoint = true;
		}
		else
		{
			isShowPoint = false;
		}
		// A missing chart item is cloned from the group template and registered, so the bordered
		// bit has a place to live.
		if(box == null)
		{
			box = cloneChartItem( ctx, markerCatDef, (short)position, (short)series );
  			ctx.getPlainEntry(position).addSeries( box );
		}
		ChartFlagsRecord flags = box.flags;
		if(flags == null)
  		{
			copyChartItemDefaults( box, markerCatDef );
	   		flags = box.flags;
  		}
		// The bordered bit is written to the item in every case, after its flags record was
		// created if needed.
		flags.setBordered(temp);
  		if(!hasStyle( ctx, position, series ))
  		{
  			clearStyle( ctx, position, series );
  		}
  		// Resets the overlapping shape bits and reapplies the captured bold.
  		restoreBold( ctx, position, series, tl );
  		
		if(series < 0)
  		{
			int size = ctx.entries.primaryList.size();
			for( int i=0; i<size; i++ )
 			{
				FlagRec l = ctx.getAxis(i).position;
				if( (l == null) || !(l.param1 == position && l.param2 >= 0) ) continue; 
				setItalic( ctx, position, l.param2, temp );
  			}
			int size2 = ctx.entries.secondaryList.size();
  			for( int i=0; i<size2; i++ )
    		{
				ChartDataLabel item2 = ctx.getRecord(i).dataLabel;
				FlagRec l = (item2 == null) ? null : item2.position;
				if( (l == null) || !(l.param1 == position && l.param2 >= 0) ) continue;
				setItalic( ctx, position, l.param2, temp );
    		}
  		}
  		return isShowPoint;
	}	
		
	/**
	 * Sets underline for one item; follows setItalic with showValue and the locked bit.
	 */
	public static boolean setUnderline( ChartDocument ctx, int position, int series, boolean temp )
	{
		boolean included = hasStyle( ctx, position, series );
  		ChartDataLabel axisStyle = findDataLabel( ctx, position, series, false );
		boolean clear = (axisStyle == null);
		ChartAxisInfo attachItem = findChartItem( ctx, position, series, false );
 		ChartAxisInfo markerCatDef = findChartItem( ctx, position, -1, true );
  		boolean tl = isBold( ctx, position, series );
  		if(axisStyle != null)
  		{
  			axisStyle.shape.showValue = temp;
  			if(temp)
  			{
  				axisStyle.shape.deleted = false;
  			}
			if(axisStyle.series != null && axisStyle.series.positionRecord != null)
  			{
  				axisStyle.series.positionRecord.setUnderline( temp );
  			}
  		}
  		if(attachItem != null && attachItem.flags != null)
		{
			attachItem.flags.setLocked(temp);
		}
  		if(axisStyle == null)
  		{
			axisStyle = createCellItem( ctx,null, (short)4, (short)position, (short)series );
      		axisStyle.shape.showValue = temp;
      		if(series >= 0)copyLabelFormat(ctx, position, axisStyle, null);
		}
		if( included && axisStyle.series == null )
		{
			DataSeries legend = createLegendDefault(ctx, 2);
  			applyStyle( ctx, position, series, legend.positionRecord, axisStyle.shape );
      		axisStyle.shape.showValue = temp;
  			legend.positionRecord.setUnderline( temp );
			axisStyle.series = legend;
			DataSeries oldLegend = ctx.findRecord( position, series );
			if(oldLegend!=null)
  			{
				ctx.removeRecord( oldLegend );
			}
  		}
		boolean isShowPoint;
		if( clear )
		{
			ctx.addAxis( axisStyle );
			isShowPoint = true;
		}
		else
		{
			isShowPoint = false;
		}
		if(attachItem == null)
		{
			attachItem = cloneChartItem( ctx, markerCatDef, (short)position, (short)series );
  			ctx.getPlainEntry(position).addSeries( attachItem );
		}
		ChartFlagsRecord flags = attachItem.flags;
		if(flags == null)
  		{
			copyChartItemDefaults( attachItem, markerCatDef );
      		flags = attachItem.flags;
  		}
		flags.setLocked(temp);
  		if( !hasStyle( ctx, position, series ) )
  		{
  			clearStyle( ctx, position, series );
  		}
  		restoreBold( ctx, position, series, tl );

		if(series < 0)
  		{
			int size = ctx.entries.primaryList.size();
			for( int i=0; i<size; i++ )
 			{
				FlagRec l = ctx.getAxis(i).position;
  				if( (l == null) || !(l.param1 == position && l.param2 >= 0) ) continue;
  				setUnderline( ctx, position, l.param2, temp );
  			}
			int size2 = ctx.entries.secondaryList.size();
  			for( int i=0; i<size2; i++ )
 			{
				ChartDataLabel item2 = ctx.getRecord(i).dataLabel;
				FlagRec l = (item2 == null) ? null : item2.position;
				if( (l == null) || !(l.param1 == position && l.param2 >= 0) ) continue;
  				setUnderline( ctx, position, l.param2, temp );
  			}
  		}
	    return isShowPoint;
	}
	
	/**
	 * Sets strike for one item; follows setItalic with showPercent and the autoScale bit.
	 */
	public static boolean setStrike( ChartDocument ctx, int position, int series, boolean temp )
	{
  		boolean included = hasStyle( ctx, position, series );
 		ChartDataLabel axisStyle = findDataLabel( ctx, position, series, false );
		boolean clear = (axisStyle == null);
		ChartAxisInfo attachItem = findChartItem( ctx, position, series, false );
 		ChartAxisInfo markerCatDef = findChartItem( ctx, position, -1, true );
  		boolean tl = isBold( ctx, position, series );
  		if(axisStyle != null)
  		{
  			axisStyle.shape.showPercent = temp;
  			if(temp)
  			{
  				axisStyle.shape.deleted = false;
  			}
			if(axisStyle.series != null && axisStyle.series.positionRecord != null)
  			{
  				axisStyle.series.positionRecord.setStrike( temp );
  			}
  		}
  		if(attachItem != null && attachItem.flags != null)
		{
			attachItem.flags.setAutoScale(temp);
		}
  		if(axisStyle == null)
  		{
    		axisStyle = createCellItem( ctx,null, (short)4, (short)position, (short)series );
      		axisStyle.shape.showPercent = temp;
			if(series >= 0)copyLabelFormat(ctx, position, axisStyle, null);
		}
		if( included && axisStyle.series == null )
		{
			DataSeries legend = createLegendDefault(ctx, 2);
  			applyStyle( ctx, position, series, legend.positionRecord, axisStyle.shape );
			axisStyle.shape.showPercent = temp;
  			legend.positionRecord.setStrike( temp );
			axisStyle.series = legend;
			DataSeries oldLegend = ctx.findRecord( position, series );
			if(oldLegend!=null)
  			{
				ctx.removeRecord( oldLegend );
			}
  		}
		boolean isShowPoint;
		if( clear )
		{
			ctx.addAxis( axisStyle );
			isShowPoint = true;
		}
		else
		{
			isShowPoint = false;
		}
		if(attachItem == null)
		{
			attachItem = cloneChartItem( ctx, markerCatDef, (short)position, (short)series );
  			ctx.getPlainEntry(position).addSeries( attachItem );
		}
		ChartFlagsRecord flags = attachItem.flags;
		if(flags == null)
  		{
			copyChartItemDefaults( attachItem, markerCatDef );
      		flags = attachItem.flags;
  		}
		flags.setAutoScale(temp);
  		if( !hasStyle( ctx, position, series ) )
  		{
  			clearStyle( ctx, position, series );
  		}
  		restoreBold( ctx, position, series, tl );
  		
		if(series < 0)
  		{
			int size = ctx.entries.primaryList.size();
			for( int i=0; i<size; i++ )
 			{
				FlagRec l = ctx.getAxis(i).position;
  				if( (l == null) || !(l.param1 == position && l.param2 >= 0) ) continue;
  				setStrike( ctx, position, l.param2, temp );
  			}
			int size2 = ctx.entries.secondaryList.size();
  			for( int i=0; i<size2; i++ )
 			{
				ChartDataLabel item2 = ctx.getRecord(i).dataLabel;
				FlagRec l = (item2 == null) ? null : item2.position;
  				if( (l == null) || !(l.param1 == position && l.param2 >= 0) ) continue;
  				setStrike( ctx, position, l.param2, temp );
  			}
  		}
  		return isShowPoint;
	}
	
	/**
	 * Sets shadow for one item; follows setItalic with showBubble and the inverted bit.
	 */
	public static boolean setShadow( ChartDocument ctx, int position, int series, boolean temp )
	{
  		boolean included = hasStyle( ctx, position, series );
  		ChartDataLabel axisStyle = findDataLabel( ctx, position, series, false );
		boolean clear = (axisStyle == null);
		ChartAxisInfo attachItem = findChartItem( ctx, position, series, false );
 		ChartAxisInfo markerCatDef = findChartItem( ctx, position, -1, true );
  		boolean tl = isBold( ctx, position, series );
  		if(axisStyle != null)
  		{
  			axisStyle.shape.showBubble = temp;
			if(temp)
  			{
  				axisStyle.shape.deleted = false;
  			}
  			if(axisStyle.series != null && axisStyle.series.positionRecord != null)
  			{
  				axisStyle.series.positionRecord.setShadow( temp );
  			}
  		}
  		if(attachItem != null && attachItem.flags != null)
		{
			attachItem.flags.setInverted(temp);
		}
  		if(axisStyle == null)
  		{
			axisStyle = createCellItem( ctx,null, (short)4, (short)position, (short)series );
      		axisStyle.shape.showBubble = temp;
			if(series >= 0)copyLabelFormat(ctx, position, axisStyle, null);
  		}
		if( included && axisStyle.series == null )
		{
			DataSeries legend = createLegendDefault( ctx, 2 );
  			applyStyle( ctx, position, series, legend.positionRecord, axisStyle.shape );
			axisStyle.shape.showBubble = temp;
  			legend.positionRecord.setShadow( temp );
			axisStyle.series = legend;
  			DataSeries oldLegend = ctx.findRecord( position, series );
  			if(oldLegend!=null)
  			{
  				ctx.removeRecord( oldLegend );
  			}
  		}
		boolean isShowPoint;
		if( clear )
		{
			ctx.addAxis( axisStyle );
			isShowPoint = true;
		}
		else
		{
			isShowPoint = false;
		}
		if(attachItem == null)
		{
			attachItem = cloneChartItem( ctx, markerCatDef, (short)position, (short)series );
  			ctx.getPlainEntry(position).addSeries( attachItem );
		}
		ChartFlagsRecord flags = attachItem.flags;
		if(flags == null)
  		{
			// Unlike the other setters, a new flags record is created first. Template defaults are
			// filled only when the border record is missing, which replaces flags again and so
			// requires the re-read.
			flags = attachItem.flags = new ChartFlagsRecord();
			if(attachItem.borderRecord == null)
			{
				copyChartItemDefaults( attachItem, markerCatDef );
				flags = attachItem.flags;
			}
  		}
		flags.setInverted(temp);
  		if( !hasStyle( ctx, position, series ) )
  		{
  			clearStyle( ctx, position, series );
  		}
		restoreBold( ctx, position, series, tl );
		
		if(series < 0)
  		{
			int size = ctx.entries.primaryList.size();
			for( int i=0; i<size; i++ )
 			{
				FlagRec l = ctx.getAxis(i).position;
				if( (l==null) || !(l.param1 == position && l.param2 >= 0) ) continue;
  				setShadow( ctx, position, l.param2, temp );
  			}
			int size2 = ctx.entries.secondaryList.size();
  			for( int i=0; i<size2; i++ )
 			{
				ChartDataLabel item2 = ctx.getRecord(i).dataLabel;
				FlagRec l = (item2 == null) ? null : item2.position;
				if( (l==null) || !(l.param1 == position && l.param2 >= 0) ) continue;
  				setShadow( ctx, position, l.param2, temp );
  			}
  		}
  		return isShowPoint;
	}
	
	/**
	 * Sets the legend-key bit for one item, and only when the item already has a style; otherwise
	 * nothing changes.
	 */
	public static void setShowBubble( ChartDocument ctx, int position, int series, boolean temp )
	{
  		boolean included = hasStyle( ctx, position, series );
		if(included)
		{
  			ChartDataLabel axisStyle = findDataLabel( ctx, position, series, false );
			DataSeries legend = findDataSeries( ctx, position, series, false );
			// A standalone label is preferred. The legend's own label is used when no standalone
			// label exists.
			if(axisStyle != null)
			{
				axisStyle.shape.showLegendKey = temp;
			}
			else if(legend != null && legend.dataLabel != null)
  			{
				legend.dataLabel.shape.showLegendKey = temp;
			}
			else
			{
				// With neither record present, each style is read and written back through its
				// setter. This creates the item's label and legend records without changing any
				// resolved style, so the bit can be stored on them.
				boolean tv = isShadow( ctx, position, series );
				boolean td = isItalic( ctx, position, series );
				boolean tl = isStrike( ctx, position, series );
				boolean tf = isBold( ctx, position, series );
				boolean tb = isUnderline( ctx, position, series );
				setShadow(ctx, position, series, tv);
				setItalic(ctx, position, series, td);
				setStrike(ctx, position, series, tl);
				setBold(ctx, position, series, tf);
				setUnderline(ctx, position, series, tb);
				// The records are looked up again because the setters above just created them.
				axisStyle = findDataLabel( ctx, position, series, false );
				legend = findDataSeries( ctx, position, series, false );
				if(axisStyle != null)
  				{
					axisStyle.shape.showLegendKey = temp;
				}
				else if(legend != null)
				{
					legend.dataLabel.shape.showLegendKey = temp;
				}
				if( series >= 0 )
 				{
					copyLabelFormat( ctx, position, axisStyle, legend );
				}
  			}
			// A group-wide call cascades to each per-series entry at the same position.
			if( series < 0 )
  			{
				int size = ctx.entries.primaryList.size();
				for( int i=0; i<size; i++ )
     			{
					FlagRec l = ctx.getAxis(i).position;
					if( (l==null) || !(l.param1 == position && l.param2 >= 0) ) continue;
      				setShowBubble( ctx, position, l.param2, temp );
      			}
				int size2 = ctx.entries.secondaryList.size();
      			for( int i=0; i<size2; i++ )
     			{
					ChartDataLabel item2 = ctx.getRecord(i).dataLabel;
					FlagRec l = (item2 == null) ? null : item2.position;
					if( (l==null) || !(l.param1 == position && l.param2 >= 0) ) continue;
      				setShowBubble( ctx, position, l.param2, temp );
      			}
      		}
  		}
	}
	
	/**
	 * Sets the label text for one item, following the same record-creation pattern as
	 * setShowBubble; an item with no style is left unchanged.
	 */
	public static void setText( ChartDocument ctx, int position, int series, String temp )
	{
		boolean included = hasStyle( ctx, position, series );
		if(included)
		{
  			ChartDataLabel axisStyle = findDataLabel( ctx, position, series, false );
			DataSeries legend = findDataSeries( ctx, position, series, false );
			// The label's text properties are written first, matching the priority getText uses
			// when reading.
			if(axisStyle != null && axisStyle.series != null && axisStyle.series.positionRecord != null)
			{
				axisStyle.series.positionRecord.setText( temp );
			}
			else if(legend != null && legend.positionRecord != null)
  			{
				legend.positionRecord.setText( temp );
			}
			else
			{
				boolean tv = isShadow( ctx, position, series );
				boolean td = isItalic( ctx, position, series );
				boolean tl = isStrike( ctx, position, series );
				boolean tf = isBold( ctx, position, series );
				boolean tb = isUnderline( ctx, position, series );
				setShadow(ctx, position, series, tv);
				setItalic(ctx, position, series, td);
				setStrike(ctx, position, series, tl);
				setBold(ctx, position, series, tf);
				setUnderline(ctx, position, series, tb);
				axisStyle = findDataLabel( ctx, position, series, false );
				legend = findDataSeries( ctx, position, series, false );
				if(axisStyle != null && axisStyle.series != null && axisStyle.series.positionRecord != null)
  				{
					axisStyle.series.positionRecord.setText( temp );
				}
				else if(legend != null && legend.positionRecord != null)
				{
					legend.positionRecord.setText( temp );
				}
				if( series >= 0 )
 				{
					copyLabelFormat( ctx, position, axisStyle, legend );
				}
  			}
			if( series < 0 )
  			{
				int size = ctx.entries.primaryList.size();
				for( int i=0; i<size; i++ )
     			{
					FlagRec l = ctx.getAxis(i).position;
					if( (l==null) || !(l.param1 == position && l.param2 >= 0) ) continue;
      				setText( ctx, position, l.param2, temp );
      			}
				int size2 = ctx.entries.secondaryList.size();
      			for( int i=0; i<size2; i++ )
     			{
					ChartDataLabel item2 = ctx.getRecord(i).dataLabel;
					FlagRec l = (item2 == null) ? null : item2.position;
					if( (l == null) || !(l.param1 == position && l.param2 >= 0) ) continue;
      				setText( ctx, position, l.param2, temp );
      			}
      		}
  		}
	}
	
	/**
	 * Copies the plot entry's label format onto a per-series label, its legend's label, or both.
	 */
	private static void copyLabelFormat( ChartDocument ctx, int position, ChartDataLabel axisStyle, DataSeries legend )
	{
		ChartDataLabel attach = findDataLabel( ctx, position, -1, false );
		DataSeries catLegend = findDataSeries( ctx, position, -1, false );
		if(attach != null && attach.flags != null)
		{
			if(axisStyle != null)
			{
				axisStyle.flags = (FormatRecord)attach.flags.clone();
			}
			if(legend != null && legend.dataLabel != null)
			{
				legend.dataLabel.flags = (FormatRecord)attach.flags.clone();
			}
		}
  		// The group legend's label format is applied after the group label's format, so it wins
  		// when both exist.
  		if(catLegend != null && catLegend.dataLabel != null && catLegend.dataLabel.flags != null)
  		{
			if(axisStyle != null)
			{
				axisStyle.flags = (FormatRecord)catLegend.dataLabel.flags.clone();
			}
  			if(legend != null && legend.dataLabel != null)
			{
				legend.dataLabel.flags = (FormatRecord)catLegend.dataLabel.flags.clone();
			}
  		}
	}
	
	/**
	 * Creates an unattached label. A non-negative range gives it a position record with state 4
	 * pointing at (range, column); the text and type arguments do not affect it.
	 */
	private static ChartDataLabel createCellItem( ChartDocument ctx, String text, short type, short range, short column )
	{
    	ChartDataLabel attachElement = new ChartDataLabel( ctx );
		if(range >= 0)
		{
  			FlagRec point = new FlagRec();
    		point.state = 4;
    		point.param1 = range;
	    	point.param2 = column;
	    	attachElement.position = point;
		}
    	return attachElement;
	}
	
	public static void setFormatColor(FormatRecord2 itemStyle, MSOColor itemColor, ColorPalette color, DrawingContext context)
	{
		// The colour is resolved with full alpha (0xff) through the drawing context, and the
		// palette index is looked up from its RGB value.
		byte index = color.findIndexByRgb(itemColor.resolveColorWithAlpha(context, 0xff).getRGB());
		itemStyle.lineColorIndex = index;
		// The stored RGB is the palette's value for the found index, not the resolved colour, and
		// the original MSOColor is kept alongside it.
		itemStyle.color = color.getRgb(index);
		itemStyle.lineColor = itemColor;
	}
	
	/**
	 * Same palette lookup as setFormatColor, with isForeground choosing the foreground or
	 * background triple of fields.
	 */
	public static void setTextFormatColor(TextFormatRecord itemStyle, MSOColor itemColor, ColorPalette color, DrawingContext context, boolean isForeground)
	{
		byte index = color.findIndexByRgb(itemColor.resolveColorWithAlpha(context, 0xff).getRGB());
		if(isForeground)
		{
			itemStyle.foreColorIndex = index;
			itemStyle.foreColor = color.getRgb(index);
			itemStyle.foreMSOColor = itemColor;
		}
		else
		{
			itemStyle.backColorIndex = index;
			itemStyle.backColor = color.getRgb(index);
			itemStyle.backMSOColor = itemColor;
		}
	}
}
