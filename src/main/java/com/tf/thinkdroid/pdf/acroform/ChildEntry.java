package com.tf.thinkdroid.pdf.acroform;

/**
 * A named resource entry created by a {@link BorderAppearance}.
 */
final class ChildEntry {
  
  /**
   * The appearance that created this entry; it never changes after construction.
   */
  final BorderAppearance owner;
  
  String name;
  
  ChildEntry(BorderAppearance owner) {
    this.owner = owner;
  }
  
}
