/*
 * Serializes a token tree into formula bytes by visiting it. Most tokens are written after their
 * children, giving postfix order, but sized tokens and array constants are written before their
 * children. Data that does not belong in the token stream, from ArrayToken2 and PtgArrayConstant,
 * is collected as extra chunks in visit order. toBytes is called after the visit and joins the
 * token stream and the chunks into one array.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.WorkbookDocument;

import java.util.ArrayList;
import java.util.List;

public final class FormulaBytesBuilder
  implements PtgVisitor
{
  FormulaByteStream writer;
  List extraChunks;
  
  public FormulaBytesBuilder(WorkbookDocument paramWorkbookDocument)
  {
    this.writer = new FormulaByteStream(paramWorkbookDocument);
    this.extraChunks = new ArrayList(3);
  }
  
  @Override
  public final void visit(TokenNode token)
  {
    // Children are written first, then the token, so operands come before their operator in the
    // stream.
    token.acceptChildren(this);
    token.write(this.writer);
  }
  
  @Override
  public final void visit(SimpleOperandToken token)
  {
    visit((TokenNode)token);
  }
  
  @Override
  public final void visit(AreaPtg token)
  {
    visit((TokenNode)token);
  }
  
  @Override
  public final void visit(FunctionToken token)
  {
    visit((TokenNode)token);
  }
  
  @Override
  public final void visit(BooleanToken2 token)
  {
    // Only the children are written; this token adds no bytes of its own.
    token.acceptChildren(this);
  }
  
  @Override
  public final void visit(PtgName token)
  {
    visit((TokenNode)token);
  }
  
  @Override
  public final void visit(SheetQualifiedRef token)
  {
    visit((TokenNode)token);
  }
  
  @Override
  public final void visit(ArrayClassToken token)
  {
    visit((TokenNode)token);
  }
  
  @Override
  public final void visit(ArrayToken2 token)
  {
    visit((TokenNode)token);
    // The chunk is queued after the token's own bytes are written, so chunks follow the order in
    // which tokens are visited.
    this.extraChunks.add(token.data);
  }
  
  @Override
  public final void visit(PtgSized token)
  {
    // This token is written before its children, the reverse of the TokenNode order.
    token.write(this.writer);
    token.acceptChildren(this);
  }
  
  @Override
  public final void visit(PtgArrayConstant token)
  {
    List localList = this.extraChunks;
    // rawBytes is built from the ranges only once and then reused on later visits. Its layout is a
    // short count, then each range's four flagged bounds in the same order AreaReferenceToken
    // writes them.
    if ((token.rawBytes == null) && (token.array != null) && (token.array.size() > 0))
    {
      // A separate stream keeps these bytes out of the main token stream.
      FormulaByteStream localFormulaByteStream = new FormulaByteStream(null);
      localFormulaByteStream.writeShort((short)token.array.size());
      for (int i = 0; i < token.array.size(); i++)
      {
        CellRange localCellRange = token.array.getRaw(i);
        localFormulaByteStream.writeFlaggedInt(localCellRange.firstRow, localCellRange.isStartFixed());
        localFormulaByteStream.writeFlaggedInt(localCellRange.lastRow, localCellRange.isFullRow());
        localFormulaByteStream.writeFlaggedInt(localCellRange.firstCol, localCellRange.isEndFixed());
        localFormulaByteStream.writeFlaggedInt(localCellRange.lastCol, localCellRange.isFullColumn());
      }
      token.rawBytes = TokenUtils.toByteArray(localFormulaByteStream);
    }
    localList.add(token.rawBytes);
    token.write(this.writer);
    token.acceptChildren(this);
  }
  
  // Layout: 2-byte little-endian token length, the token bytes, then all extra chunks in order.
  public final byte[] toBytes()
  {
    byte[] tokenBytes = TokenUtils.toByteArray(this.writer);
    int i = tokenBytes.length;
    int j = 0;
    for (int k = 0; k < this.extraChunks.size(); k++) {
      j += ((byte[])this.extraChunks.get(k)).length;
    }
    byte[] result = new byte[i + j + 2];
    // The length is stored low byte first; for example, 300 token bytes give 44 and then 1.
    result[0] = ((byte)i);
    result[1] = ((byte)(i >> 8));
    System.arraycopy(tokenBytes, 0, result, 2, i);
    // With no extra chunks, the result is just the length prefix and the token bytes.
    if (j != 0)
    {
      int offset = i + 2;
      for (int m = 0; m < this.extraChunks.size(); m++)
      {
        byte[] chunk = (byte[])this.extraChunks.get(m);
        System.arraycopy(chunk, 0, result, offset, chunk.length);
        offset += chunk.length;
      }
    }
    return result;
  }
}
