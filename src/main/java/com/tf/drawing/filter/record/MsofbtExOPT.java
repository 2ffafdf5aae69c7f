/*
 * An extended option record that passes its header and session unchanged to MsofbtOPT.
 */
package com.tf.drawing.filter.record;

import com.tf.drawing.filter.MHeader;
import com.seltatec.io.DocumentSession;

public class MsofbtExOPT extends MsofbtOPT
{
	public MsofbtExOPT(MHeader header, DocumentSession session)
	{
		super(header, session);
	}

}
