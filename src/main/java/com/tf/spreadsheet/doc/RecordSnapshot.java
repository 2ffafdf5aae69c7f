package com.tf.spreadsheet.doc;

/**
 * 记录快照
 */
public final class RecordSnapshot implements Cloneable{}
