package com.tf.spreadsheet.doc;

/**
 * The source of a sheet's change events; each Worksheet creates its own. It carries no state of
 * its own yet.
 */
final class SheetByteCodeSource {
}
