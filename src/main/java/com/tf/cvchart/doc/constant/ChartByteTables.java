/*
 * Declares one shared nine-entry byte table as an interface constant.
 */
package com.tf.cvchart.doc.constant;

public interface ChartByteTables {
   byte[] SEQUENCE_TABLE = new byte[]{2, 1, 3, 4, 5, 8, 9, 6, 7};
}
