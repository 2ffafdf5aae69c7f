/*
 * Tree node contract: indexed child access, appending or inserting children, and visitor dispatch
 * with a context object.
 */
package com.tf.spreadsheet.doc.formula;

public interface FormulaNode {
	 public int childCount();
	 public FormulaNode getChild(int index);
	 public Object accept(TreeVisitor visitor,
	             Object ctx);
	 public void addChild(FormulaNode childNode);
	 public void insertChild(FormulaNode childNode, int index);
}
