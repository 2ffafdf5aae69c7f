package com.tf.show.doc.text;

public abstract class AbstractDocument implements TextDocumentModel {
 public abstract class AbstractElement implements TextElement, AttributeSet {}
 public class BranchElement extends AbstractElement {}
 public class LeafElement extends AbstractElement {}
}
