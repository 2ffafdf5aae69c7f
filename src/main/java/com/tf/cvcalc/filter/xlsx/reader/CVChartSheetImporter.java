package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.Worksheet;
import com.seltatec.io.DocumentSession;

/**
 * 차트시트를 XLSX로부터 읽어들이는 클래스
 */
public class CVChartSheetImporter extends CVSheetImporter {

	/**
	 * default constructor
	 * 
	 * @param parent
	 * @param reader
	 * @param partName
	 * @param session
	 * @throws PartNotFoundException
	 */
	public CVChartSheetImporter(XMLPartImporter parent, CachedZipFile reader, String partName, DocumentSession session) throws PartNotFoundException {
		super(parent, reader, partName, session);
	}

	@Override
	public boolean doImport() {
		boolean imported = super.doImport();
		// The viewer draws a chart sheet's chart from the sheet's chart object, as the .xls loader
		// sets it: the chart of the drawing's first shape.
		if (sheet.getShapeContainer().size() > 0 && sheet.getShapeContainer().getShape(0) instanceof CVHostControlShape) {
			CVHostControlShape chart = (CVHostControlShape) sheet.getShapeContainer().getShape(0);
			sheet.onChartChanged((ChartDocument) chart.getShapeData());
			((CVSheet) sheet).hostControlShape = chart;
		}
		return imported;
	}

	@Override
	protected void initTagActions() {
		super.initTagActions();
	}

	@Override
	protected TagAction createTagAction(String start) {
		return super.createTagAction(start);
	}
	
	@Override
	protected void setSheet(Worksheet sheet) {
		// Every sheet read through this importer is tagged as type 2; the other overrides only
		// delegate to CVSheetImporter.
		this.sheet = sheet;
		this.sheet.setType((byte) 2);
	}	
}
