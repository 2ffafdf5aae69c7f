package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.WorkbookDocument;

/**
 * A specialized {@link ArrayFormulaCache} that caches the ranges and sheets
 * referenced by the tokens of a token tree.
 */
public final class ReferenceTokenVisitor extends ArrayFormulaCache {

  ReferenceTokenVisitor(WorkbookDocument book) {
    super(book);
  }

  /** Caches the references of the given token and all of its children. */
  final void visitTokens(FormulaToken rootToken) {

    // Children are visited before the token itself, so nested references are cached first.
    for (int i = 0; i < rootToken.childCount(); i++) {
      FormulaToken token = rootToken.getChild(i);
      visitTokens(token);
    }

    if (rootToken instanceof AreaReferenceToken) {
      AreaReferenceToken token = (AreaReferenceToken) rootToken;
      // Area tokens cache their range under their index; sheet-qualified and integer tokens only
      // ensure their sheet or index is cached.
      fillRange(token.getIndex(), token.getCellRef());
    } else if (rootToken instanceof AreaRefToken) {
      AreaRefToken token = (AreaRefToken) rootToken;
      fillRange(token.getIndex(), token.getCellRef());
    } else if (rootToken instanceof SheetQualifiedRef) {
      SheetQualifiedRef token = (SheetQualifiedRef) rootToken;
      ensureCached(token.sheetIndex);
    } else if (rootToken instanceof IntegerToken2) {
      ensureCached(((IntegerToken2) rootToken).getIndex());
    }
  }
}
