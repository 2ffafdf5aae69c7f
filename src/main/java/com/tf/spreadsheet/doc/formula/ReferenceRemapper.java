/*
 * Converts an index into the source workbook's external-range table into an equivalent entry in
 * the target workbook. The range's link (supBook) is mapped first: an unresolved link becomes a
 * new unresolved target link, a link to another book is found or created in the target's
 * sheetLinks, and a link to the target itself becomes the target's own-sheet index. The first and
 * last tab indices are then matched by sheet name against the target link. Finally a new
 * ExternalBookRange is added to the target's formulaInfo and its index is returned. Link mappings
 * persist across calls, so each instance serves one source and target pair.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.TextWithRuns;

import com.tf.spreadsheet.doc.CellAttributeAccessor;
import com.tf.spreadsheet.doc.CellRangeCursor;
import com.tf.spreadsheet.doc.ExternalBookRange;
import com.tf.spreadsheet.doc.ExternalBookTable;
import com.tf.spreadsheet.doc.SheetReference;
import com.tf.spreadsheet.doc.TextRunRange;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * A ReferenceRemapper copies links for formulas from one workbook to another.
 *
 */
public final class ReferenceRemapper {

    /**
     * The WorkbookDocument from which references are taken.
     */
    protected WorkbookDocument sourceDoc;
    /**
     * The WorkbookDocument to which references are added.
     */
    protected WorkbookDocument targetDoc;
    protected Map cache;
    /**
     * Maps source link indexes to target link indexes, so later calls for the same link skip
     * resolution and copying.
     */
    private Map remappedIndexes;

    public ReferenceRemapper(WorkbookDocument source, WorkbookDocument target) {
        sourceDoc = source;
        targetDoc = target;
        cache = new HashMap();
        remappedIndexes = new HashMap();
    }
    /**
     * Throws ClassCastException or NullPointerException if index does not name an
     * ExternalBookRange whose link exists in the source.
     */
    public final int remapReference(int index){
        ExternalBookRange externalBookRangePtg = (ExternalBookRange) sourceDoc.formulaInfo.get(index);
        int si = externalBookRangePtg.supBook;
        Integer remappedSi = (Integer) remappedIndexes.get(si);
        int wi;
        if (remappedSi != null) {
            wi = remappedSi.intValue();
        }
        else {
            SheetReference sr = (SheetReference) sourceDoc.sheetLinks.get(si);
            if (sr.unresolved) {
                SheetReference ws = new SheetReference(targetDoc);
                ws.unresolved = true;
                wi = targetDoc.sheetLinks.add(ws);
                remappedIndexes.put(si, wi);
            }
            else {
                String name = sourceDoc.getFormulaRenderer().getLinkPath(si);
				WorkbookDocument externalBook = ExternalBookTable
						.findBook(name);
				// Taken for the source's own-sheet link or any book other than the target;
				// otherwise the reference points back into the target, so its own-sheet index is
				// used and no mapping is cached.
				if (sourceDoc.sheetLinks.getSheetIndex() == si || externalBook != targetDoc) {
					TextRunRange trr = targetDoc.getFormulaParser()
							.resolveLink(name);
					SheetReference ws = new SheetReference(targetDoc, -1, trr);
					// Reuses an existing target link found by indexOf, so the external sheets are
					// copied only when no such link exists.
					wi = targetDoc.sheetLinks.indexOf(ws);
					
					if (wi == -1) {
						// When the named book is the source itself, sheet names come from its
						// current sheet list rather than the link's stored strings.
						if (externalBook == sourceDoc) {
							ws.setStrings(sourceDoc.getSheetNames());
						} 
						else {
							ws.setStrings(sr.strings);
							
							{// copy the cell values of each worksheet
								HashMap itemMap = sr.itemMap;
								
								Set mapSet = itemMap.keySet();
								Iterator itr = mapSet.iterator();
								while (itr.hasNext()) {
									Integer worksheetIndex = (Integer) itr
											.next();
									Worksheet worksheetToCopy = (Worksheet) itemMap
											.get(worksheetIndex);
									Worksheet copiedWorksheet = new Worksheet(
											targetDoc, worksheetIndex);

									int cof = 0;
									CellRangeCursor crc = worksheetToCopy.createCellRange((byte) 124);
									CellAttributeAccessor caa;
									while (crc.next()) {
										caa = crc.reader.currentCell();
										cof = crc.position();
										short r = crc.getRow();

										// The first accessor test that holds picks the typed
										// setter; a cell that matches none of them is not copied.
										if (caa.isEditable()) {
											copiedWorksheet.setCellBoolean(cof,	r, caa.isWrapped(), (short) 0);
										} 
										else if (caa.isLocked()) {
											copiedWorksheet.setCellNumber(cof,r,  caa.getDoubleValue(),(short) 0);
										} 
										else if (caa.isHidden()){
											String labStr = caa.getLabel(sourceDoc);
											copiedWorksheet.setCellRich(cof, r, (TextWithRuns) targetDoc.sharedStrings.get(targetDoc.addSharedString(labStr)),(short) 0);
										}
										else if (caa.isBold()){
											copiedWorksheet.setCellByte(cof,r, caa.getByteValue(), (short) 0);
										}

									}
									ws.putItem(worksheetIndex, copiedWorksheet);
								}
							}
						}
						wi = targetDoc.sheetLinks.add(ws);
					}
					
					remappedIndexes.put(si, wi);
				} else {
					wi = targetDoc.sheetLinks.getSheetIndex();
				}
            }
        }

        SheetReference so = (SheetReference) sourceDoc.sheetLinks.get(externalBookRangePtg.supBook);

        SheetReference to = (SheetReference) targetDoc.sheetLinks.get(wi);
        int firstTabToReference=externalBookRangePtg.firstTab;
        int secondTabToReference=externalBookRangePtg.lastTab;

        // A first tab beyond the target link's sheet count cannot match by position, so both tabs
        // are looked up or added by name.
        if (externalBookRangePtg.firstTab >= to.size) {
            String sheetName1 = so.stringAt(externalBookRangePtg.firstTab);
            String sheetName2 = so.stringAt(externalBookRangePtg.lastTab);
            
            firstTabToReference = to.indexOrAdd(sheetName1);
            secondTabToReference = to.indexOrAdd(sheetName2);
        } 
        else {
        	String firstSheetNameInSource = so.stringAt(externalBookRangePtg.firstTab);
        	// Positions are kept only while names agree; for example source tab 2 "Sales" against
        	// target tab 2 "Data" makes both tabs resolve by name through indexOrAdd.
        	if (!firstSheetNameInSource.equals(to.stringAt(externalBookRangePtg.firstTab))){
                String sheetName2 = so.stringAt(externalBookRangePtg.lastTab);
                firstTabToReference = to.indexOrAdd(firstSheetNameInSource);
            	secondTabToReference = to.indexOrAdd(sheetName2);
        	} else {
            	String secondSheetNameInSource = so.stringAt(externalBookRangePtg.lastTab);
            	// The first tab matched, so only the last tab needs remapping when its name
            	// differs.
            	if (!secondSheetNameInSource.equals(to.stringAt(externalBookRangePtg.lastTab))) {
                    secondTabToReference = to.indexOrAdd(secondSheetNameInSource);
            	}
        	}        	
        }
        
        ExternalBookRange remappedRef = new ExternalBookRange(wi, firstTabToReference, secondTabToReference);
        int extId = targetDoc.formulaInfo.add(remappedRef);
        return extId;
    }
}
