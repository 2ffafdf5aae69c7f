package com.tf.show.doc.text;

public class DefaultStyledDocument extends AbstractDocument {
}
