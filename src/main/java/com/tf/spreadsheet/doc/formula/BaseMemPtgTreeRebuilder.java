/*
 * Walks a parsed formula token tree and reduces its reference operators to the cell ranges or
 * regions they denote, using a value stack. The visit methods only recurse into composite nodes
 * and ignore array and sized nodes. Subclasses supply visitLeaf, which rebuildMemFunc calls on
 * each leaf before pushing that leaf's value. reset must be called between trees, because a walk
 * aborted by MemFuncException leaves its partial values on the stack.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.SheetRegion;
import com.tf.spreadsheet.doc.util.RangeUtil;

import java.util.Stack;

public abstract class BaseMemPtgTreeRebuilder implements PtgVisitor {

  /**
   * Cleared by reset; nothing else in this class reads or sets it.
   */
  protected boolean active;
  protected Stack  stack;

  BaseMemPtgTreeRebuilder() {
    this.stack = new Stack();
  }

  protected abstract void visitLeaf(FormulaToken token) throws MemFuncException;

  final void reset() {
    this.active = false;
    this.stack.clear();
  }

  @Override
  public final void visit(TokenNode node) {
    node.acceptChildren(this);
  }

  @Override
  public final void visit(AreaPtg token) {
    token.acceptChildren(this);
  }

  @Override
  public final void visit(FunctionToken token) {
    token.acceptChildren(this);
  }

  @Override
  public final void visit(BooleanToken2 node) {
    node.acceptChildren(this);
  }

  @Override
  public final void visit(PtgName token) {
    token.acceptChildren(this);
  }

  @Override
  public final void visit(SheetQualifiedRef token) {
    token.acceptChildren(this);
  }

  @Override
  public final void visit(ArrayToken2 token) {}

  @Override
  public final void visit(ArrayClassToken token) {}

  @Override
  public final void visit(PtgArrayConstant node) {}

  @Override
  public final void visit(PtgSized node) {}

  /**
   * Thrown by visitLeaf to abandon the whole rebuild; it passes up through every recursive
   * rebuildMemFunc call.
   */
  class MemFuncException extends Exception {
  }

  /**
   * Children are rebuilt first, so a binary operator finds its right operand on top of the stack
   * and its left beneath it. Operators and most leaves leave one value each, but OperandToken and
   * SpaceAttributeToken leaves push nothing.
   */
  protected final void rebuildMemFunc(FormulaToken token) throws MemFuncException {
    Object left;
    for (int i = 0; i < token.childCount(); i++) {
      rebuildMemFunc(token.getChild(i));
    }

    byte b = token.getType();
    if (TokenTypes.isBinaryOperator(b)) {
      Object right = this.stack.pop();
      left = this.stack.pop();
      if (b == 15) {
        // intersection operator
        if (!(left instanceof ErrorValue)) {
          if (right instanceof ErrorValue) {
            left = right;
          } else if (left instanceof CellRange && right instanceof CellRange) {
            CellRange leftRange = (CellRange) left;
            CellRange rightRange = (CellRange) right;
            if (leftRange.intersects(rightRange)) {
              CellRange overlap = new CellRange();
              overlap.setIntersection(leftRange, rightRange);
              left = overlap;
            } else {
              left = new ErrorCode((byte) 0);
            }
          } else {
            // Otherwise each side is handled as a SheetRegion, with a lone CellRange wrapped in
            // one, and every pair of pieces is intersected. For example, A1:B2,D1:E2 against B1:D1
            // yields B1:B1 and D1:D1.
            SheetRegion leftRegion;
            if (left instanceof CellRange) {
              leftRegion = new SheetRegion();
              leftRegion.add((CellRange) left);
            } else {
              leftRegion = (SheetRegion) left;
            }
            SheetRegion rightRegion;
            if (right instanceof CellRange) {
              rightRegion = new SheetRegion();
              rightRegion.add((CellRange) right);
            } else {
              rightRegion = (SheetRegion) right;
            }
            SheetRegion commonRegion = new SheetRegion();
            for (int i = 0; i < leftRegion.size(); i++) {
              CellRange leftRange = leftRegion.getRaw(i);
              for (int j = 0; j < rightRegion.size(); j++) {
                CellRange rightRange = rightRegion.getRaw(j);
                if (leftRange.intersects(rightRange)) {
                  CellRange overlap = new CellRange();
                  overlap.setIntersection(leftRange, rightRange);
                  commonRegion.add(overlap);
                }
              }
            }
            if (commonRegion.size() > 0) {
              left = commonRegion;
            } else {
              left = new ErrorCode((byte) 0);
            }
          }
        }
        this.stack.push(left);
      } else if (b == 16) {
        // union operator
        if (!(left instanceof ErrorValue)) {
          if (right instanceof ErrorValue) {
            left = right;
          } else {
            // Only SheetRegion and CellRange operands add pieces; a null, string or number on
            // either side is dropped from the union.
            SheetRegion union = new SheetRegion();
            if (left instanceof SheetRegion) {
              union.addRegion((SheetRegion) left);
            } else if (left instanceof CellRange) {
              union.add((CellRange) left);
            }
            if (right instanceof SheetRegion) {
              union.addRegion((SheetRegion) right);
            } else if (right instanceof CellRange) {
              union.add((CellRange) right);
            }
            left = union;
          }
        }
        this.stack.push(left);
      } else if (b == 17) {
        // range operator
        CellRange leftRange = null;
        // A region on the left is collapsed through combine() into one CellRange before both sides
        // are joined by RangeUtil.unionRange.
        if ((left instanceof SheetRegion)) {
          leftRange = ((SheetRegion) left).combine();
        } else if ((left instanceof CellRange)) {
          leftRange = (CellRange) left;
        } else if ((left instanceof ErrorValue)) {
          // An error on the left is pushed as the result and ends this call; the right operand has
          // already been popped and is discarded.
          this.stack.push(left);
          return;
        }

        CellRange rightRange = null;
        if ((right instanceof SheetRegion)) {
          rightRange = ((SheetRegion) right).combine();
          left = RangeUtil.unionRange(leftRange, rightRange);
        } else if ((right instanceof CellRange)) {
          rightRange = (CellRange) right;
          left = RangeUtil.unionRange(leftRange, rightRange);
        } else if ((right instanceof ErrorValue)) {
          left = right;
        } else {
          // Any other right operand, such as null or a string, is passed on as a null range.
          rightRange = null;
          left = RangeUtil.unionRange(leftRange, rightRange);
        }
        this.stack.push(left);
      } else {
        throw new RuntimeException();
      }
    } else if (TokenTypes.isUnaryOperator(b)) {
      // A unary operator discards its operand's value and leaves null in its place, so the stack
      // depth does not change.
      this.stack.pop();
      this.stack.push(null);
    } else {
      // visitLeaf runs before the push, so a MemFuncException from it keeps this leaf's value off
      // the stack.
      visitLeaf(token);
      // Each leaf kind pushes its own value: a cell reference, an ErrorCode built from 3 for
      // extended tokens, text, an error code from the token's byte, a Boolean or a Double; type 22
      // and fixed-int tokens push null.
      if ((token instanceof ReferenceToken)) {
        this.stack.push(((ReferenceToken) token).getCellRef());
      } else if ((token instanceof ExtendedToken)) {
        this.stack.push(new ErrorCode((byte) 3));
      } else if (b == 22) {
        this.stack.push(null);
      } else if (b == 23) {
        this.stack.push(((StringToken) token).text);
      } else if (b == 28) {
        left = (ByteOperandToken) token;
        this.stack.push(new ErrorCode(((ByteOperandToken) left).value));
      } else if (b == 29) {
        left = (BoolToken) token;
        this.stack.push(((BoolToken) left).value);
      } else if ((token instanceof NumericToken)) {
        left = (NumericToken) token;
        this.stack.push(new Double(((NumericToken) left).value));
      } else if ((token instanceof FixedIntToken)) {
        this.stack.push(null);
      } else if (((token instanceof OperandToken)) || ((token instanceof SpaceAttributeToken))) {} else
        throw new RuntimeException();
    }
  }
}
