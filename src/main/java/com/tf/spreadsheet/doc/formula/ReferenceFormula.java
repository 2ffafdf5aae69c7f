/*
 * Builds formula tokens from a parse tree, taking the general work from TokenTreeBuilder and
 * overriding how reference text, binary operators, arrays and the root become tokens. Each
 * overriding visit saves the current token, builds a new one, applies the node's attributes,
 * attaches it to the saved parent and restores current, so tokens nest in the order the tree is
 * walked. tokenClass 103 narrows what is accepted. Arrays and group operators other than code 17
 * throw CFFormulaUnsupportedOperatorException, and a first root token that is a reference of a
 * type other than 36 or 44 throws CFFormulaIllegalRangeException.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.CellRange;
import com.tf.spreadsheet.doc.CellReferenceParser;
import com.tf.spreadsheet.doc.WorkbookDocument;

public final class ReferenceFormula extends TokenTreeBuilder
{
	ReferenceFormula(byte formulaType, WorkbookDocument book, ExternalLinkResolver resolver, int row, int col,
			boolean set, boolean borderIgnore)
	{
		super(book, resolver);
		this.setContext(formulaType, -1, row, col, set, borderIgnore);
	}

	@Override
	final void setContext(byte formulaType, int sheetIdx, int row, int col, boolean set, boolean shareable)
	{
		super.setContext(formulaType, sheetIdx, row, col, set, shareable);
	}

	@Override
	public final Object visitFormulaText(NameToken node, Object obj)
	{
		FormulaToken parent = this.current;
		CellRange range = new CellRange();
		try
		{
			// The text is parsed as an absolute reference at cell 0,0; any failure lands in the
			// catch, where the raw text becomes a PtgName.
			CellReferenceParser.parseAbsoluteReference(workbook, range, 0, 0, node.name, inArray);
			ParseNode parentNode = (ParseNode) node.getParent();
			// Under a parent with token id 17, or when neither end is marked fixed, the parsed
			// range is kept whole in a ReferenceToken.
			if (parentNode.tokenId == 17 ||
					(!range.isStartFixed() && !range.isEndFixed()))
			{
				this.current = new ReferenceToken(range);
			}
			else
			{
				// relative parts are stored as offsets, wrapped around the sheet size when negative
				int firstRow = range.isStartFixed() ? range.firstRow - rowIndex : range.firstRow;
				// For example, firstRow 2 with rowIndex 5 gives -3, and with getMaxRow 65535 the
				// stored row becomes 65533.
				if (range.isStartFixed() && firstRow < 0)
					firstRow += workbook.getMaxRow() + 1;
				// The column side is governed by isEndFixed and wraps by getMaxColumn + 1 in the
				// same way.
				int firstCol = range.isEndFixed() ? range.firstCol - colIndex : range.firstCol;
				if (range.isEndFixed() && firstCol < 0)
					firstCol += workbook.getMaxColumn() + 1;
				this.current = new CellRefToken(
						new CellRange(!range.isStartFixed(),
								firstRow,
								!range.isEndFixed(), firstCol));
			}
		}
		catch (Exception eee)
		{
			this.current = new PtgName(node.name);
		}
		this.current.applyAttributes(node);
		parent.addChild(this.current);
		this.current = parent;
		return obj;
	}

	@Override
	public final Object visitBinary(ErrorToken node, Object obj)
	{
		boolean colFixed = true;
		FormulaToken parent = this.current;
		if (TokenTypes.isGroupToken(node.code))
			this.current = new SimpleOperandToken(node.code);
		else
			this.current = new NonRefToken(node.code);
		node.childrenAccept(this, obj);
		this.current.applyAttributes(node);
		FormulaToken child = this.current.getChild(0);
		FormulaToken child2 = this.current.getChild(1);
		if (TokenTypes.isGroupToken(node.code))
		{
			// Group operators reject a value token or a function call on either side with a bare
			// RuntimeException.
			if (isValueToken(child))
				throw new RuntimeException();
			else if (isValueToken(child2))
				throw new RuntimeException();
			else if (isFunctionCall(child))
				throw new RuntimeException();
			else if (isFunctionCall(child2))
				throw new RuntimeException();
			byte type1 = child.getType();
			byte type2 = child2.getType();
			if (node.code == 17)
			{
				if (type1 == 36 && type2 == 36)
				{
					// The first operand's range is widened in place to cover the second. Its last
					// row and last column stay fixed unless the second operand spans a full row or
					// a full column.
					CellRange range = ((ReferenceToken) child).getCellRef();
					CellRange cellRef = ((ReferenceToken) child2).getCellRef();
					range.expandToInclude(cellRef);
					range.lastRowFixed = !cellRef.isFullRow();
					if (cellRef.isFullColumn())
						colFixed = false;
					range.lastColFixed = colFixed;
					// A merge that still covers one cell keeps the operator token built above.
					if (!range.isSingleCell())
					{
						this.current = new FormulaRecord(range);
						TokenUtils.moveSpaceTokens(child, this.current);
					}
				}
				else if (type1 == 44 && type2 == 44)
				{
					CellRange extRef = ((ReferenceToken) child).getCellRef();
					CellRange cellRef = ((ReferenceToken) child2).getCellRef();
					extRef.expandToInclude(cellRef);
					if (!extRef.isSingleCell())
					{
						this.current = new ExternalCellRefToken(extRef);
						TokenUtils.moveSpaceTokens(child, this.current);
					}
				}
				else if (child instanceof PtgName)
				{
					// Name operands are joined with a colon, as in A:B or A:3, and reparsed by
					// toReferenceFlags; any parse failure becomes a RuntimeException.
					PtgName stringNameToken = (PtgName) child;
					if (child2 instanceof PtgName)
					{
						PtgName stringNameToken2 = (PtgName) child2;
						String prefix = stringNameToken.name + ":" + stringNameToken2.name;
						try
						{
							CellRange cellRef = toReferenceFlags(prefix);
							this.current = new FormulaRecord(cellRef);
						}
						catch (Exception exception)
						{
							throw new RuntimeException();
						}
					}
					else if (child2 instanceof PtgIntOperand)
					{
						PtgIntOperand intOperandToken = (PtgIntOperand) child2;
						String prefix = stringNameToken.name + ":" + (int) intOperandToken.value;
						try
						{
							CellRange cellRef = toReferenceFlags(prefix);
							this.current = new FormulaRecord(cellRef);
						}
						catch (Exception exception)
						{
							throw new RuntimeException();
						}
					}
					else
						throw new RuntimeException();
				}
				else if (child instanceof PtgIntOperand)
				{
					PtgIntOperand intOperandToken = (PtgIntOperand) child;
					if (!(child2 instanceof PtgIntOperand))
						throw new RuntimeException();
					PtgIntOperand intOperandToken2 = (PtgIntOperand) child2;
					int firstRow = (int) intOperandToken.value;
					int lastRow = (int) intOperandToken2.value;
					// Both numbers must lie in 0 to getMaxRow, giving text such as 3:7; outside
					// that range no FormulaRecord is made and the operator token stays.
					if (firstRow >= 0 && firstRow <= workbook.getMaxRow() && lastRow >= 0 && lastRow <= workbook.getMaxRow())
					{
						String prefix = firstRow + ":" + lastRow;
						try
						{
							CellRange cellRef = toReferenceFlags(prefix);
							this.current = new FormulaRecord(cellRef);
						}
						catch (Exception exception)
						{
							throw new RuntimeException();
						}
					}
				}
			}
			else
			{
				if (tokenClass == 103)
				{
					throw new CFFormulaUnsupportedOperatorException();
				}
				// Code 15 hands both operands to appendToken before a DoubleLiteralToken operand
				// is rejected.
				if (node.code == 15)
					appendToken(child, child2);
				if (child instanceof DoubleLiteralToken)
					throw new RuntimeException();
				else if (child2 instanceof DoubleLiteralToken)
					throw new RuntimeException();
			}
		}
		parent.addChild(this.current);
		this.current = parent;
		return obj;
	}

	@Override
	public final Object visitDefinedName(ArrayToken node, Object obj)
	{
		return super.visitDefinedName(node, obj);
	}

	@Override
	public final Object visitArray(MissingArgToken node, Object obj)
	{
		if (tokenClass == 103)
		{
			throw new CFFormulaUnsupportedOperatorException();
		}
		return super.visitArray(node, obj);
	}

	@Override
	public final Object visitRoot(RootToken tree, Object obj)
	{
		Object retVal = super.visitRoot(tree, obj);
		// Only the first top-level token is checked, and the throw happens unless its type is 36
		// or 44.
		if (tokenClass == 103 && tokens.childCount() > 0)
		{
			FormulaToken child = tokens.getChild(0);
			if (child instanceof ReferenceToken)
			{
				if (child.getType() != 36 && child.getType() != 44 || child.getType() == 17)
				{
					throw new CFFormulaIllegalRangeException();
				}
			}
		}
		return retVal;
	}
}
