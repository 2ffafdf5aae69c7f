/*
 * Creates filters; FilterUtils casts each result to SpreadsheetFilter.
 */
package com.tf.spreadsheet.filter;

/**
 * FilterFactory
 *
 */
public interface FilterFactory {
    FileFilter2 createFilter();
}
