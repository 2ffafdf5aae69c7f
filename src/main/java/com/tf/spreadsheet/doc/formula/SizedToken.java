/*
 * Operand token with code 8 whose two data bytes hold the summed sizes of the siblings after it
 * plus 3; the sum is computed on the first write and reused.
 */
package com.tf.spreadsheet.doc.formula;

public final class SizedToken extends OperandToken
{
	private int cachedSize = -1;

	public SizedToken()
	{
		super((byte) 8);
	}

	@Override
	public final void write(FormulaByteStream stream)
	{
		super.write(stream);
		if (cachedSize == -1)
		{
			cachedSize = 0;
			FormulaToken owner = parent;
			for (int i = owner.indexOfChild(this) + 1; i < owner.childCount(); i++)
			{
				cachedSize += (TokenUtils.computeSize(owner.getChild(i)));
			}
			// For example, following siblings of sizes 5 and 3 give 5 + 3 + 4 - 1 = 11.
			cachedSize += 4;
			cachedSize--;
		}
		stream.writeShort((short) cachedSize);
	}

	@Override
	public final short getSize()
	{
		return (short) (super.getSize() + 2);
	}
}
