/*
 * The contract every part reader fulfils: a single doImport call that returns true on success and
 * false otherwise.
 */
package com.tf.cvcalc.filter.xlsx.reader;

/**
 * Reads one part of an .xlsx package into the document; doImport tells whether it succeeded.
 */
public interface PartImporter {

    boolean doImport();
}
