package com.tf.show.doc.text;

public class RowFormatCache {
}
