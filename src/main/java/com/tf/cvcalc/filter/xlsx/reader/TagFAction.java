/*
 * Collects the text of an f element into a formula string prefixed with =. On end it compiles that
 * string against the chart's sheet and attaches the result to the latest series or to the chart
 * title, depending on the enclosing elements. Category and x-value, bubble-size, name and other
 * references each get their own format type and slot. References under plus or minus are dropped.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.cvchart.doc.rec.FormatRecord;

import org.xml.sax.Attributes;

class TagFAction extends TagAction {
	private final DrawingMLChartImporter drawingMLChartImporter;
	/**
	 * Buffer reused across f elements; its first character stays '=' once start has run.
	 */
	private StringBuilder strFormula;
	
	TagFAction(DrawingMLChartImporter drawingMLChartImporter) {
		this.drawingMLChartImporter = drawingMLChartImporter;
	}

	public void characters(char[] ch, int start, int length) {
		// Text can arrive in several chunks, so each chunk is appended rather than assigned.
		strFormula.append(ch, start, length);
	}
	
	public void start(String name, Attributes attrs) {
		if (strFormula == null) {
			strFormula = new StringBuilder("=");
		} else {
			// Deleting from index 1 keeps the leading '=' so that compileText receives a formula.
			strFormula.delete(1, strFormula.length());
		}
	}
	
	public void end(String name) {
		// Converts the formula text into its token array.
		FormatRecord format = new FormatRecord((byte) 1);
		byte[] arr_parsedFormula = null;
		try {
			arr_parsedFormula = this.drawingMLChartImporter.getFormulaGenerator().compileText(strFormula.toString(), this.drawingMLChartImporter.sheet.getSheetIndex(), true);
		} catch (Exception e) {
			TFLog.trace(Category.CALC, e.getMessage(), e);
			// A formula that fails to compile is traced, and nothing is attached.
			return;
		}
		
		// In this case the record gets flagValue 1 and no token data; otherwise it carries the
		// tokens with flagValue 2.
		if (this.drawingMLChartImporter.isAnotherModuleSupported() && this.drawingMLChartImporter.haveNoXLSX()) {
			format.flagValue = 1;
		} else {
			format.setData(arr_parsedFormula);
			format.flagValue = 2;
		}
		
		if (this.drawingMLChartImporter.getParent().equals("strRef")) {
			if (this.drawingMLChartImporter.getAncestor().equals("tx")) {
				// trace holds the names of the open elements. ser four entries from the end marks
				// a series name, while chart and title at five and four from the end mark the
				// chart title; the size checks keep those indexes in range.
				if (this.drawingMLChartImporter.trace.size() > 4 && this.drawingMLChartImporter.trace.get(this.drawingMLChartImporter.trace.size() - 4).equals("ser")) {
					format.type = 0;
					this.drawingMLChartImporter.chartDoc.getPlainEntry(this.drawingMLChartImporter.chartDoc.countPlainEntries() - 1).defaultFormat = format;
				} else if (this.drawingMLChartImporter.trace.size() > 5 && this.drawingMLChartImporter.trace.get(this.drawingMLChartImporter.trace.size() - 5).equals("chart") &&
						this.drawingMLChartImporter.trace.get(this.drawingMLChartImporter.trace.size() - 4).equals("title")) {
					// For the title only the raw tokens are stored, and the FormatRecord built
					// above is not used.
					this.drawingMLChartImporter.chartDoc.title.flags.setData(arr_parsedFormula);
				}
			} else if (this.drawingMLChartImporter.getAncestor().equals("cat") || this.drawingMLChartImporter.getAncestor().equals("xVal")) {
				// A string reference under cat or xVal also sets categoryType to 3, which the
				// numeric branch below does not do.
				format.type = 2;
				this.drawingMLChartImporter.chartDoc.getPlainEntry(this.drawingMLChartImporter.chartDoc.countPlainEntries() - 1).formatLine = format;
				this.drawingMLChartImporter.chartDoc.getPlainEntry(this.drawingMLChartImporter.chartDoc.countPlainEntries() - 1).info.categoryType = 3;
			}
		} else if (this.drawingMLChartImporter.getAncestor().equals("plus") || this.drawingMLChartImporter.getAncestor().equals("minus")) {
			// Ignore.
		} else if (this.drawingMLChartImporter.getAncestor().equals("xVal") || this.drawingMLChartImporter.getAncestor().equals("cat")) {
			// Reached for cat or xVal references whose parent is not strRef.
			format.type = 2;
			this.drawingMLChartImporter.chartDoc.getPlainEntry(this.drawingMLChartImporter.chartDoc.countPlainEntries() - 1).formatLine = format;
		} else if (this.drawingMLChartImporter.getAncestor().equals("bubbleSize")) {
			format.type = 3;
			this.drawingMLChartImporter.chartDoc.getPlainEntry(this.drawingMLChartImporter.chartDoc.countPlainEntries() - 1).formatText = format;
		} else{
			// Any other ancestor becomes type 1 in formatFill.
			format.type = 1;
			this.drawingMLChartImporter.chartDoc.getPlainEntry(this.drawingMLChartImporter.chartDoc.countPlainEntries() - 1).formatFill = format;
		}
	}
}
