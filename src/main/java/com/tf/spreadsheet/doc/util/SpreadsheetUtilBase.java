/*
 * Gives its subclasses a protected constructor, so outside the package only subclasses can create
 * instances.
 */
package com.tf.spreadsheet.doc.util;

/**
 * The base of the spreadsheet filters' static helper classes (such as the xls filter's
 * CalcXmlUtils), which are not instantiated.
 */
public class SpreadsheetUtilBase {

    protected SpreadsheetUtilBase() {
    }
}
