/*
 * Builds a chart document for a Calc sheet from a stream of chart records. parse sets up the
 * reader, creates the document through the overridable createChartDoc, reads the records and
 * post-processes the result. Errors are logged rather than thrown, so the caller receives whatever
 * chartDoc holds when reading stopped.
 */
package com.tf.cvcalc.filter;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.doc.CalcChartDoc;
import com.tf.cvchart.doc.ChartDocument;
import com.tf.cvchart.filter.ChartRecordReader;
import com.seltatec.io.DocumentSession;

import java.io.IOException;
import java.io.InputStream;

public class CVCalcChartParser extends ChartRecordReader {

    private CVSheet sheet;

    /**
     * @param currentSheet 현재 Calc 시트
     */
    public CVCalcChartParser(DocumentSession session, CVSheet currentSheet, boolean isHLink) {
        // The sheet's workbook and the sheet itself each fill two argument positions of the base
        // reader.
        super(session, currentSheet.getWorkbook(), currentSheet, currentSheet.getWorkbook(), currentSheet, isHLink);
        sheet = currentSheet;
    }

    @Override
    public ChartDocument parse(InputStream inputStream, byte[] lastByte) {
        init(inputStream, lastByte);

        try {
            // The document is built from getSheet(), so a subclass can override either method to
            // change which document is created.
            chartDoc = createChartDoc(getSheet()); // Make new ChartDoc
            readChartRecord(); // Read chart records
            processDocForEarlier();
        } catch (OutOfMemoryError oome) {
            TFLog.trace(Category.CALC, oome
                    .getMessage(), oome);
        } catch (Exception e) {
            // After a failure, records are read and discarded until one of type 10 has been
            // consumed, so later reads resume after it; an IOException ends the loop, so it cannot
            // spin at the end of input.
            while (m_nRecordType != 10) // 레코드 타입 10까지 건너뛰고 에러를 기록
            {
                try {
                    readRecord(); // 읽기에 실패하면 IOException 발생
                } catch (IOException e1) {
                    break;
                }
            }

            TFLog.trace(Category.CALC, e
                    .getMessage(), e);
        }
        return chartDoc;
    }

    protected ChartDocument createChartDoc(CVSheet sheet) {
        return new CalcChartDoc(sheet);
    }

    public CVSheet getSheet() {
        return sheet;
    }
}
