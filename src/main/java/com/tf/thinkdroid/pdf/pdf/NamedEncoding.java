/*
 * Base for encodings, each keeping the name given at construction.
 */
package com.tf.thinkdroid.pdf.pdf;

abstract class NamedEncoding {
  String name;

  NamedEncoding(String name) {
    this.name = name;
  }
}
