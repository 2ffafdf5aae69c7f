/*
 * Parses a number-format record. It reads an index and a format string, compiles the string
 * through the workbook's cell formats, and puts the resulting FormatCode into the caller's map
 * under that index.
 */
package com.tf.spreadsheet.filter.biff;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.format.FormatCode;
import com.tf.spreadsheet.doc.format.FormatException;

import java.util.HashMap;

public final class FormatRecord extends BiffRecord {

    private HashMap formats;

    public FormatRecord(BiffReader reader, HashMap formats) {
        super(reader);
        this.formats = formats;
    }

    @Override
    public final void parse() {
     BiffReader reader = getReader();
     FormatCode code = null;
     int index = reader.readShort();
     String str = null;
     // BIFF7 uses readString. Other versions first read a 16-bit count and pass it to readUnicode.
     if(reader.isBiff7()) {
         str = reader.readString();
     } else {
         int count = reader.readShort();
         str = reader.readUnicode(count);
     }
     {
         code = new FormatCode();
         // A FormatException is only traced, so the map still receives a FormatCode, just without
         // the data setData would have stored.
         try {
             code.setData(str, reader.getBook().cellFormats.compileFormat(str));
             if(DebugLog.isDebugEnabled()) System.out.println((new StringBuilder("index = ")).append(index).append(" :: FormatRecord.parse() ").append(str).toString());
         } catch(FormatException e) {
             TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
         }
     }
     formats.put(index, code);
    }
}
