/*
 * Extends the BIFF reader so that records can reach the book and sheet under construction and the
 * conditional format rule list. The two setters record the id and region index that the next CF
 * record is filed under.
 */
package com.tf.cvcalc.filter.biff;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CalcBook;
import com.tf.spreadsheet.filter.biff.BiffReader;

import java.util.List;

/**
 * The BIFF reader of the viewer's .xls loader, as its records see it: the book and sheet being
 * filled, and the conditional format rules read so far with the id and region the next CF
 * record belongs to.
 */
public interface ICalcBiffRecordReader extends BiffReader {

    CalcBook getBook();

    CVSheet getSheet();

    List getCondFmtRuleList();

    void setCurrentCondFmtId(int id);

    void setCurrentCondFmtRegionIndex(int regionIndex);
}
