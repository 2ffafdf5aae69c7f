package com.tf.show.doc;

/**
 * The state of reading or writing a document, held by ShowDoc.ioState. Nothing in the program
 * sets or reads one yet, so it carries no members.
 */
public class IOState {
}
