/*
 * Writes the name of every entry in a fixed xlsx path to the trace log and opens an input stream
 * for each entry. Any IOException, such as a missing file, is traced rather than thrown.
 */
package com.tf.cvcalc.filter.xlsx;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipEntryTestc {
	public static void main(String[] args) {
		try {
			ZipFile zipFile = new ZipFile("D:\\test.xlsx");
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while(entries.hasMoreElements()){
				ZipEntry element = entries.nextElement();
				TFLog.trace(Category.CALC, "entryName = " + element.getName());
				zipFile.getInputStream(element);
			}
		} catch (IOException e) {
			TFLog.trace(Category.CALC, e.getMessage(), e);
		}
	}
}
