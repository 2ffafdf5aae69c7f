/*
 * Holds a chart's object tree and answers data queries about it. Plot entries are filed by
 * addEntry into the primary, secondary or tertiary lists of the shared entries object. Groups hold
 * ChartGroup2 nodes whose series are searched by index or by formula. Value, label and name
 * lookups read a plain entry's FormatRecord, then either take numbers or texts from valueCache or
 * evaluate the record's data through formulaEvaluator, falling back to the cache when evaluation
 * fails with error code 4. clone rebuilds the tree by copying each node against the new document,
 * while the evaluator, chart settings, owner and drawing style are shared by reference.
 */
package com.tf.cvchart.doc;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.exception.ReferenceFunctionException;
import com.tf.cvchart.doc.rec.ChartOptions;
import com.tf.cvchart.doc.rec.FormatRecord;
import com.tf.cvchart.doc.rec.ToggleRecord;
import com.tf.cvchart.doc.rec.UnitRecord;
import com.tf.cvchart.doc.util.ChartStyleUtil;
import com.tf.cvchart.doc.util.ItemNameResources;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ShapeFormatProvider;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.format.FormatCode;
import com.tf.spreadsheet.doc.util.IndexedObjectTable;

import java.util.ArrayList;

/**
 * A root node which centralizes all other chart nodes and contains
 * additional settings.
 * The nodes inside forms a tree structure.
 */
public class ChartDocument extends ChartBaseObject {
	public byte flags = 0;

	public ChartAxisGroup mainAxes;

	/**
	 * Holds only ChartGroup2 nodes, added through addGroup and read back with a cast in getGroup.
	 */
	public ArrayList groups = new ArrayList(2);

	/**
	 * Shared store for the plot entries (primary, secondary and tertiary lists), axis labels, data
	 * series and overlay labels; the accessors below are thin views over it.
	 */
	public ChartElementList entries = new ChartElementList();
	public ChartDataLabel title;

	public ChartDataTable wall;

	/**
	 * Created bound to this document; clone replaces it with a copy bound to the new document.
	 */
	public ChartStyleSet dataLabels = new ChartStyleSet(this);
	public ChartOptions chartOptions = new ChartOptions();
	public UnitRecord dimensions = new UnitRecord();

	public ChartAxisGroup primaryAxisGroup;

	/**
	 * Supplies cached numbers and texts directly when a format record has flag value 1, and serves
	 * as the fallback when formula evaluation fails with error code 4; may be null.
	 */
	public CellTable valueCache;
	/**
	 * Evaluates the data held by format records into numbers or strings; clone shares this
	 * instance rather than copying it.
	 */
	public ReferenceEvaluator formulaEvaluator;
	public DrawingContext owner;
	/**
	 * Explicit drawing style; when null, getDrawingStyleOrDefault falls back to the owner's
	 * OpenXML context.
	 */
	public ShapeFormatProvider drawingStyle;

	public boolean valid;

	public ChartData chartSettings;
	/**
	 * Sets up the main axis group with a fresh toggle record and an axis link value of 2; the
	 * document starts valid, and the context may be null, which getDrawingStyleOrDefault allows
	 * for.
	 */
	public ChartDocument(DrawingContext context) {
		mainAxes = new ChartAxisGroup(this);
		mainAxes.dataLabel.valueData = new ToggleRecord();
		mainAxes.axisLink.value = 2;

		owner = context;

		valid = true;
	}

	public final void addGroup(ChartGroup2 grp2) {
		groups.add(grp2);
	}

	/**
	 * Searches the groups in order and returns the first series whose link record's second value
	 * equals idx, or null when no group has one.
	 */
	public final ChartSeries findSeries(short idx) {
		ArrayList grps = groups;
		for (int j = 0; j < grps.size(); ++j) {
			ChartGroup2 grp2 = getGroup(j);
			ChartSeries ser = grp2.findSeriesByIndex(idx);
			if (ser != null) {
				return ser;
			}
		}

		return null;
	}

	public final ChartGroup2 getGroup(int k) {
		return (ChartGroup2) groups.get(k);
	}

	/**
	 * Files the plot by its own fields: a non-null dataInfo wins and sends it to the secondary
	 * list, otherwise a non-null extraInfo sends it to the tertiary list, and a plot with neither
	 * goes to the primary list; clone relies on this routing to rebuild the lists.
	 */
	public final void addEntry(ChartPlot plot 
			) {

		ChartElementList list = this.entries;

		if (plot.dataInfo != null) {
			list.secondaryList.add(plot);

		} else if (plot.extraInfo != null) {
			list.tertiaryList.add(plot);

		} else {
			list.primaryList.add(plot);
		}
	}

	/**
	 * Returns null only when the primary list is empty; an index outside a non-empty list throws
	 * from ArrayList.get, so callers must stay below countPlainEntries.
	 */
	public final ChartPlot getPlainEntry(int i) {
		ChartElementList list = this.entries;
		if (list.primaryList.size() == 0) {
			return null;
		}

		return (ChartPlot) list.primaryList.get(i);
	}

	public final ChartPlot getLabeledEntry(int pos) {
		return (ChartPlot) entries.tertiaryList.get(pos);
	}

	/**
	 * Delegates to filterList on the tertiary list with pos and a selector byte of 1;
	 * getExtraEntries does the same on the secondary list, and getAxes uses 3 on the label list.
	 */
	public final ArrayList getLabeledEntries(int pos){
		ChartElementList list = this.entries;
		return list.filterList( list.tertiaryList, pos, (byte) 1);
	}
	
	public final ChartPlot getExtraEntry(int pos) {
		return (ChartPlot) entries.secondaryList.get(pos);
	}

	public final ArrayList getExtraEntries(int pos){
		ChartElementList list = this.entries;
		return list.filterList( list.secondaryList, pos, (byte) 1);
	}
	
	
	public final void addRecord(DataSeries rec) {
		entries.putSeries(rec);
	}

	public final DataSeries getRecord(int idx) {
		return entries.getSeries(idx);
	}

	public final DataSeries findRecord(int g, int pos) {
		return entries.findSeriesAt(g, pos);
	}

	/**
	 * ArrayList.remove drops only the first element equal to rec.
	 */
	public final void removeRecord(DataSeries rec) {
		entries.seriesList.remove(rec);
	}

	public final void addAxis(ChartDataLabel dlab) {
		entries.putLabel(dlab);
	}

	public final ChartDataLabel getAxis(int pos) {
        return entries.getLabel(pos);
	}

	public final ChartDataLabel getAxisAt(int pos) {
		return entries.findLabelFor(pos);
	}

	public final ArrayList getAxes(int pos){
		ChartElementList list = this.entries;
		return list.filterList( list.labelList, pos, (byte) 3);
	}
	
	public final ChartDataLabel findAxis(int g, int pos) {
		return entries.findLabelAt(g, pos);
	}

	public final void removeAxis(ChartDataLabel dlab) {
		entries.labelList.remove(dlab);
	}

	public final int countPlainEntries() {
		return entries.primaryList.size();
	}

	public final int countRecords() {
		return entries.count();
	}

	public final void addOverlay(ChartDataLabel dataLabel) {
		entries.unusedList.add(dataLabel);
	}

	// position in the tertiary list (-1 when absent), offset by the primary entry count
	public final int indexOfEntry(ChartPlot plot) {
		ChartElementList el = entries;
		int count = el.tertiaryList.size();
		int index = -1;

		// Matches with equals, so the first equal plot wins; example: with 2 primary entries and
		// the plot third in the tertiary list the result is 2 + 2 = 4, while an absent plot gives
		// -1 + 2 = 1.
		for (int i = 0; i < count; ++i) {
			if (plot.equals((ChartPlot) el.tertiaryList.get(i))) {
				index = i;
				break;
			}
		}

		return index + entries.primaryList.size();
	}

	/**
	 * Walks the groups and their series in order and returns the first non-null series that
	 * carries a formula; findFirstFormulaRef returns that series' formula, or null.
	 */
	public final ChartSeries findFirstSeriesWithFormula() {
		ChartSeries seri;

		int grps = groups.size();
		for (int i = 0; i < grps; i++) {
			for (int j = 0; j < getGroup(i).series.size(); j++) {
				seri = getGroup(i).getSeries(j);
				if ((seri != null) && (seri.formula != null)) {
					return seri;
				}
			}
		}

		return null;
	}

	public final ChartModel findFirstFormulaRef() {
		ChartSeries ser = findFirstSeriesWithFormula();
		ChartModel ref = null;
		if (ser != null) {
			ref = ser.formula;
		}

		return ref;
	}
	
	private static boolean hasFormulaRef(FormatRecord exref) {
		return (exref != null) && (exref.data != null);
	}
	
	/**
	 * Flag value 1 counts as cached only when a cache exists; the record's data is not checked, so
	 * a cached record wins over its formula.
	 */
	private boolean isCachedType1(FormatRecord exref){
		return (exref.flagValue == 1) && (valueCache != null);
	}
	
	/**
	 * Unlike flag value 1, flag value 2 also needs the record's data, since that data is what gets
	 * evaluated.
	 */
	private static boolean isCachedType2(FormatRecord exref){
		return (exref.flagValue == 2) && (exref.data != null);
	}
	
	private Double [] evaluateFormula(FormatRecord exref) throws ReferenceFunctionException{
		return formulaEvaluator.evaluateNumbers( exref.data, false );
	}

	/**
	 * Reads numbers for plain entry index from its formatLine, using 2 as the first cache argument
	 * where getPrimaryValues uses 1 and getSecondaryValues uses 3. When the entry's own formatLine
	 * has no data and index > 0, entry 0's formatLine stands in while index still selects the
	 * cache row; example: index 3 with empty data and entry 0 flagged 1 gives
	 * valueCache.getNumbers(2, 3). A cached record is read from the cache and a record with data
	 * is evaluated; error code 4 falls back to the cache, and any other failure leaves null.
	 */
	public final Double[] getValues( int index, boolean makeInteger ) {
		Double [] result = null;
		ChartPlot entry = getPlainEntry( index );
		FormatRecord exref = entry.formatLine;
		if ((exref.data == null) && (index > 0)) {
			entry = getPlainEntry( 0 );
			exref = entry.formatLine;
		}
		
		if( isCachedType1( exref ) ){
			result = valueCache.getNumbers( 2, index);
		}
		else if ( exref.data != null ) {
			try {
				result = formulaEvaluator.evaluateNumbers( exref.data, makeInteger );
			} catch (ReferenceFunctionException e) {
				if (e.err.getCode() == 4 && valueCache != null) {
					result = valueCache.getNumbers( 2, index);
				}
			}
		}
		else {
			// Neither cached nor evaluable: entry index is fetched again because entry may now be
			// entry 0, and the numbers are borrowed from the first earlier plain entry with the
			// same areaInfo index whose formatLine evaluates; failures are logged and the search
			// goes on, and index 0 gives null because the loop is empty.
			short type = getPlainEntry( index ).areaInfo.index;
			for (int j = 0; j < index; ++j) {
				entry = getPlainEntry( j );
				if (type == entry.areaInfo.index) {
					if( entry.formatLine != null){
						try {
							result = formulaEvaluator.evaluateNumbers( entry.formatLine.data, makeInteger );
							break;
						} catch (ReferenceFunctionException e) {
							TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * Labels come from the entry's formatLine, the same record that getValues reads.
	 */
	public final String[] getLabels(int idx, boolean autoGen, WorkbookDocument book) {
		ChartPlot ent = getPlainEntry( idx );
		return resolveLabels(idx, autoGen, ent.formatLine, book);
	}

	/**
	 * Tries the cache for flag value 1, then evaluates the record's data, with error code 4
	 * falling back to the cache; makeInteger comes from ChartStyleUtil.hasInvalidSeriesRange for
	 * this book.
	 */
	private String[] resolveLabels(int idx, boolean autoGen, FormatRecord fmt, WorkbookDocument book) {
		String[] lbls = null;
		boolean makeInteger = ChartStyleUtil.hasInvalidSeriesRange(book, this);

		if (isCachedType1( fmt )) {
			lbls = valueCache.getTexts(idx);
		}
		else if (hasFormulaRef(fmt)) {
			try {
				lbls = formulaEvaluator.evaluateStrings(fmt.data, makeInteger);
			} 
			catch (ReferenceFunctionException e) {
				if (e.err.getCode() == 4 && valueCache != null) {
					lbls = valueCache.getTexts(idx);
				}
			}
		}

		// Only when autoGen is set and nothing was resolved do labels become 1-based numbers up to
		// the largest category count; example: counts 3 and 5 give "1" through "5", and no plain
		// entries give an empty array.
		if (autoGen && (lbls == null)) {
			int cnt1 = getMaxCategoryCount();
			lbls = new String[cnt1];
			for (int i = 0; i < cnt1; ++i) {
				lbls[i] = String.valueOf(i + 1);
			}
		}

		return lbls;
	}

	/**
	 * A cached or formula-backed format line is resolved for catPt.index without auto numbers, so
	 * the result can be null; otherwise each category i is labeled with the number i + 1,
	 * formatted through the workbook's format code at xfIdx.
	 */
	public final String[] getCategoryLabels(ChartPoint catPt, short xfIdx, boolean makeInteger, WorkbookDocument book)
	{
		String[] labels;
		FormatRecord fmt = catPt.styleRecord.formatLine;
		if (isCachedType1( fmt ) || hasFormulaRef(fmt)) {
			labels = resolveLabels(catPt.index, false, fmt, book);
		} else {
			int n = catPt.styleRecord.info.categoryCount;
			labels = new String[n];

			for (int i = 0; i < n; ++i) {
				String str = null;
				double src = i + 1;

				IndexedObjectTable xfTable = book.xfTable;
				// An xfIdx past the last table slot falls back to slot 0; example: with 5 entries,
				// xfIdx 7 exceeds 4, so slot 0 is used.
				FormatCode fcode = (FormatCode) xfTable
					.get(xfTable.size() - 1 < xfIdx ? 0 : xfIdx);
				char[] resp = book.cellFormats.formatNumberWithFlag(fcode.bytes, src, makeInteger);

                // A null formatting result becomes an empty label, so every slot in the array is
                // non-null.
                if (resp != null) {
					str = new String(resp);
				} else {
					str = "";
				}

				labels[i] = str;
			}
		}

		return labels;
	}

	/**
	 * Reads formatFill with 1 as the first cache argument; only flag values 1 and 2 are honoured,
	 * so any other flag yields null even when the record holds data.
	 */
	public final Double[] getPrimaryValues(int pos) {
		ChartPlot entry = getPlainEntry( pos );
		FormatRecord exref = entry.formatFill;

		Double[] result = null;
		if( isCachedType1( exref ) ){
			result = valueCache.getNumbers( 1, pos);
		} else if( isCachedType2( exref ) ){
			try {
				result = evaluateFormula(exref);
			} catch (ReferenceFunctionException e) {
				if (e.err.getCode() == 4 && valueCache != null) {
					result = valueCache.getNumbers(1, pos);
				}
			}
		}
		return result;
	}

	/**
	 * Resolution order is the formula data in defaultFormat, then the entry's header text, then an
	 * auto name when autogen is set, otherwise null; an empty primary list yields a null entry and
	 * skips straight to the auto case.
	 */
	public final String getSeriesName(WorkbookDocument book, int idx, boolean autogen) {
		ChartPlot entry = getPlainEntry( idx );
		FormatRecord exref = entry == null ? null : entry.defaultFormat;
		String result;

		if (hasFormulaRef( exref )) {
			String[] resValue = null;
			boolean makeInteger = ChartStyleUtil.hasInvalidSeriesRange(book, this);
			try {
				resValue = formulaEvaluator.evaluateStrings( exref.data, makeInteger );
			} 
			catch (ReferenceFunctionException e) {
				TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			}

			// Each evaluated string is followed by one space, so {"North", "East"} becomes "North
			// East "; a single null or empty string, or a failed evaluation, gives an empty name
			// rather than null.
			StringBuffer buf = new StringBuffer();

			if (resValue != null  && !( (resValue.length == 1) && (resValue[0] == null || resValue[0].equals("")) ) ){
				for (int i = 0; i < resValue.length; ++i) {
					buf.append(resValue[i]).append(' ');
				}
			}

			result = buf.toString();
		}
		else if( entry != null && entry.header != null){
			result = entry.header.text;
		}
		else if ( autogen ) {
			// The auto name joins the third common item name with idx when there is no entry,
			// otherwise with the entry's row count plus one; example: a row count of 4 gives the
			// suffix 5.
			ChartPlot ent = getPlainEntry( idx );
			if (ent == null) {
				result = ItemNameResources.commonItemNames[2]
								+ String.valueOf(idx);
			} else {
				result = ItemNameResources.commonItemNames[2]
							+ String.valueOf(ent.getRowCount() + 1);
			}
		}
		else{
			result = null;
		}

		return result;
	}

	/**
	 * Same pattern as getPrimaryValues, but reads formatText and uses 3 as the first cache
	 * argument.
	 */
	public final Double[] getSecondaryValues(int pos) {
		ChartPlot entry = getPlainEntry(pos);
		FormatRecord exref = entry.formatText;

		Double[] result = null;
		if( isCachedType1(exref) ){
			result = valueCache.getNumbers( 3, pos);
		}
		else if( isCachedType2(exref) ){
			try {
				result = evaluateFormula(exref);
			} 
			catch (ReferenceFunctionException e) {
				if (e.err.getCode() == 4 && valueCache != null) {
					result = valueCache.getNumbers(3, pos);
				}
			}
		}

		return result;
	}

	/**
	 * Returns the largest categoryCount among the plain entries, or 0 when there are none.
	 */
	public final int getMaxCategoryCount(){
		int tmp = 0;
		int n = countPlainEntries();
		int res = 0;

		for (int i = 0; i < n; ++i) {
			tmp = getPlainEntry( i ).info.categoryCount;
			if( res < tmp ){
				res = tmp;
			}
		}

		return res;
	}


	/**
	 * Prefers drawingStyle, then the owner's OpenXML context, and returns null when both are
	 * absent.
	 */
	public final ShapeFormatProvider getDrawingStyleOrDefault(){
		ShapeFormatProvider provider;

		if( drawingStyle != null ){
			provider = drawingStyle;
		}
		else{
			if( owner != null ){
				provider = owner.getOpenXmlContext();
			}
			else{
				provider = null;
			}
		}

		return provider;
	}

	/**
	 * clone builds its copy through this method, so an override decides the class of the copy; the
	 * new instance takes this document's owner.
	 */
	public ChartDocument newInstance(){
		return new ChartDocument( owner );
	}

	@Override
	public Object clone(){
		ChartDocument res = newInstance();
		ArrayList lst = null;
		int n = 0;

		res.formulaEvaluator = formulaEvaluator;

		res.chartSettings = chartSettings;
		res.dataLabels = (ChartStyleSet)dataLabels.copyRecord( res );
		lst = entries.primaryList;
		n = lst.size();
		for( int k = 0; k < n; ++k){
			ChartPlot entry = (ChartPlot)lst.get( k );
			res.addEntry( (ChartPlot)entry.copyRecord(res) );
		}

		lst = entries.tertiaryList;
		n = lst.size();
		for( int k = 0; k < n; ++k){
			ChartPlot entry = (ChartPlot)lst.get( k );
			res.addEntry( (ChartPlot)entry.copyRecord(res) );
		}

		lst = entries.secondaryList;
		n = lst.size();
		for( int k = 0; k < n; ++k){
			ChartPlot entry = (ChartPlot)lst.get( k );
			res.addEntry( (ChartPlot)entry.copyRecord(res) );
		}

		res.chartOptions = (ChartOptions)chartOptions.clone();
		if( mainAxes != null ){
			res.mainAxes = (ChartAxisGroup)mainAxes.copyRecord(res);
		}
		if( primaryAxisGroup != null ){
			res.primaryAxisGroup = (ChartAxisGroup)primaryAxisGroup.copyRecord( res );
		}
		res.dimensions = (UnitRecord)dimensions.clone();

		lst = groups;
		n = lst.size();
		for( int k = 0; k < n; ++k){
			ChartGroup2 grp = (ChartGroup2)lst.get(k);
			res.addGroup( (ChartGroup2)grp.copyRecord( res ) );
		}

		if( title != null ){
			res.title = (ChartDataLabel)title.copyRecord(res);
		}
		if( wall != null ){
			res.wall = (ChartDataTable)wall.copyRecord(res);
		}

		lst = entries.labelList;
		n = lst.size();
		for( int k = 0; k < n; ++k){
			ChartDataLabel label = (ChartDataLabel)lst.get(k);
			res.addAxis( (ChartDataLabel)label.copyRecord(res) );
		}

		lst = entries.seriesList;
		n = lst.size();
		for( int k = 0; k < n; ++k){
			DataSeries dataSeries = (DataSeries)lst.get(k);
			res.addRecord( (DataSeries)dataSeries.copyRecord( res ) );
		}

		// The cache is cloned only when present, so the copy's cache stays null otherwise.
		if( valueCache != null ){
			res.valueCache = (CellTable)valueCache.clone();
		}

		res.owner = owner;
		res.drawingStyle = drawingStyle;
		res.flags = flags;

		return res;
	}
}
