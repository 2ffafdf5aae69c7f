/*
 * Searches a formula token tree for a function whose paramClass is special, or for a defined name
 * whose formula FormulaInspector accepts as a simple reference, and records a hit in found. Once
 * found is set, every visit except the BooleanToken2 one returns without descending, and nothing
 * here resets the flag. A BooleanToken2 always visits its children. If the flag is set afterwards,
 * it rewrites part of its subtree to hold a MissingArgToken2 or the array-class code.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.DefinedName;
import com.tf.spreadsheet.doc.DefinedName2;
import com.tf.spreadsheet.doc.DefinedNameList;
import com.tf.spreadsheet.doc.ExternalBookRange;
import com.tf.spreadsheet.doc.SheetReference;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.func.BaseFunction;

public final class ReferenceFinder
  implements PtgVisitor
{
  boolean found = false;
  private WorkbookDocument workbook;

  ReferenceFinder(WorkbookDocument workbook)
  {
    this.workbook = workbook;
  }

  @Override
  public final void visit(TokenNode token)
  {
    if (!this.found)
      token.acceptChildren(this);
  }

  @Override
  public final void visit(SimpleOperandToken token)
  {
    if (!this.found)
      token.acceptChildren(this);
  }

  @Override
  public final void visit(AreaPtg token)
  {
    // Children are checked first, so a match inside the arguments skips the check of this token's
    // own function.
    if (!this.found) {
      token.acceptChildren(this);
      if (!this.found)
      {
        BaseFunction function = token.paramClass;
        if ((function != null) && (function.isSpecial()))
          this.found = true;
      }
    }
  }

  @Override
  public final void visit(BooleanToken2 token)
  {
    token.acceptChildren(this);
    if (this.found)
      replaceWithMissing(token);
  }

  /**
   * Follows first children down until it meets a PtgSized, a leaf ArrayClassToken or another leaf.
   * A PtgSized makes its parent's preceding child, or child 0 when it is first, a
   * MissingArgToken2. The array-class leaf gets code 65, and any other leaf receives a new
   * MissingArgToken2 child.
   */
  private void replaceWithMissing(FormulaToken token)
  {
    if ((token instanceof PtgSized)) {
      FormulaToken owner = token.getParent();
      int i = owner.indexOfChild(token);
      owner.setChild(i > 0 ? i - 1 : 0, new MissingArgToken2());
      return;
    }
    if (token.childCount() > 0) {
      replaceWithMissing(token.getChild(0));
    }
    else if ((token instanceof ArrayClassToken)) {
      ((ArrayClassToken)token).setArrayClass();
    }
    else
      token.addChild(new MissingArgToken2());
  }

  /**
   * Array tokens are never descended into, so names and functions inside them cannot set found.
   */
  @Override
  public final void visit(ArrayClassToken token) {}

  @Override
  public final void visit(ArrayToken2 token)
  {
  }

  @Override
  public final void visit(PtgArrayConstant token)
  {
    if (!this.found)
      token.acceptChildren(this);
  }

  @Override
  public final void visit(PtgSized token)
  {
    if (!this.found)
      token.acceptChildren(this);
  }

  @Override
  public final void visit(PtgName token)
  {
    if (!this.found) {
      String str = token.name;
      DefinedName definedName = this.workbook.getSelectionModel().getDefinedName(str);
      if ((definedName != null) && (definedName.getData() != null) && (FormulaInspector.isSimpleRef(this.workbook, definedName.getData())))
        this.found = true;
    }
  }

  @Override
  public final void visit(SheetQualifiedRef token)
  {
    if (!this.found)
    {
      String str = token.name;
      int i = token.sheetIndex;
      ExternalBookRange bookRange = (ExternalBookRange)this.workbook.formulaInfo.get(i);
      // The sheet index selects an ExternalBookRange whose supBook picks the SheetReference; only
      // a reference that is not linked has its extra name list searched.
      SheetReference sheetReference = (SheetReference)this.workbook.sheetLinks.get(bookRange.supBook);
      if (!sheetReference.linked) {
        DefinedNameList names = sheetReference.getExtraProps();
        i = names.indexOfName(str);
        if (i >= 0) {
          DefinedName2 definedName = (DefinedName2)names.get(i);
          if ((definedName != null) && (definedName.data != null) && (FormulaInspector.isSimpleRef(this.workbook, definedName.data)))
            this.found = true;
        }
      }
    }
  }

  @Override
  public final void visit(FunctionToken token)
  {
    if (!this.found) {
      token.acceptChildren(this);
      if (!this.found) {
        BaseFunction function = token.paramClass;
        if ((function != null) && (function.isSpecial()))
          this.found = true;
      }
    }
  }
}
