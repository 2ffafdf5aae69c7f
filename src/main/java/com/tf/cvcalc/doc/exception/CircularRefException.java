/*
 * Checked exception holding two package-visible flags, m_bArray and m_bMultiple, which start
 * false.
 */
package com.tf.cvcalc.doc.exception;

public class CircularRefException extends Exception {

    boolean m_bArray;
    boolean m_bMultiple;

}
