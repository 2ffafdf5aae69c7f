/*
 * Reads an extended option record by forwarding each overridden header, option, clone and stream
 * call to a wrapped ByteBasedMsofbtOPT. The superclass is built with a null header and session, so
 * those overridden methods work on the wrapped record's state, not on the superclass's. Callers
 * reach the parsing path through byteBasedExOPT. Its byteBasedData must be filled before
 * readOptions is called.
 */
package com.tf.drawing.filter.bytebased.record;

import com.tf.drawing.filter.Fopte;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.seltatec.io.DocumentSession;

public class ByteBasedMsofbtExOPT extends MsofbtExOPT {

	
    /**
     * The wrapped record that holds the header, the parsed options and the raw bytes.
     */
    public ByteBasedMsofbtOPT byteBasedExOPT;
    
    
	public ByteBasedMsofbtExOPT(MHeader header, DocumentSession session)
	{
		// The header and session go to the wrapped record instead; the superclass copy stays
		// empty.
		super(null, null);
		byteBasedExOPT = new ByteBasedMsofbtOPT(header, session);
	}

	@Override
	public final MHeader getHeader() {
		return byteBasedExOPT.getHeader();
	}

	@Override
	public final void setParent(MRecord parent) {
		byteBasedExOPT.setParent(parent);
	}

	@Override
	public final int getRecInstance() {
		return byteBasedExOPT.getRecInstance();
	}

	@Override
	public final int getRecType() {
		return byteBasedExOPT.getRecType();
	}

	@Override
	public final long getRecLen() {
		return byteBasedExOPT.getRecLen();
	}

	@Override
	public final void setVersionAndInstance(int version, int ins) {
		byteBasedExOPT.setVersionAndInstance(version, ins);
	}

	@Override
	public final void setRecLen(long _recLen) {
		byteBasedExOPT.setRecLen(_recLen);
	}

	@Override
	public final void readOptions() {
		byteBasedExOPT.readOptions();
	}

	@Override
	public final Fopte[] getOpt() {
		return byteBasedExOPT.getOpt();
	}

	@Override
	public final long getOptValue(long op) {
		return byteBasedExOPT.getOptValue(op);
	}

	@Override
	public final Object getComplexValue(int pid) {
		return byteBasedExOPT.getComplexValue(pid);
	}

	@Override
	public Object clone() {
		// Callers receive the wrapped record's clone, not a new wrapper.
		return byteBasedExOPT.clone();
	}
	
	@Override
    public final DocumentSession getStream() {
    	return byteBasedExOPT.getStream();
    }

}
