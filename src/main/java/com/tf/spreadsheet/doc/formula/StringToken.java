/*
 * Operand token with code 23 that writes its text as a two-byte byte count followed by the
 * UTF-16LE bytes; getSize and write share the encoding cached on first use.
 */
package com.tf.spreadsheet.doc.formula;

import java.io.UnsupportedEncodingException;

public final class StringToken extends AbstractOperandToken
{
	String text;
	private byte[] encodedBytes;

	public StringToken(String text)
	{
		super((byte) 23);
		this.text = text;
	}

	@Override
	public final short getSize()
	{
		return (short) (super.getSize() + 2 + this.getEncodedBytes().length);
	}

	private byte[] getEncodedBytes()
	{
		if (encodedBytes == null)
		{
			try
			{
				encodedBytes = text.getBytes("UTF-16LE");
				// Text over 256 characters throws ArrayStoreException; a three-character text
				// encodes to 6 bytes.
				if (this.text.length() > 256)
				{
					throw new ArrayStoreException();
				}
			}
			catch (UnsupportedEncodingException e)
			{
				encodedBytes = new byte[0];
			}
		}
		return this.encodedBytes;
	}

	@Override
	public final void write(FormulaByteStream stream)
	{
		super.write(stream);
		byte[] bytes = getEncodedBytes();
		stream.writeShort((short) bytes.length);
		stream.writeBytes(bytes);
	}
}
