/*
 * Thrown by RawFormatParser's scanKind to end an exhausted lookahead as a match.
 */
package com.tf.spreadsheet.doc.format.parser;

final class LookaheadSuccess
  extends Error
{}
