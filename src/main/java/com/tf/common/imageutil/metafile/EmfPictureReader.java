/*
 * A MetaPictureReader whose two-argument decodeImage wraps the stream in a
 * DrawableMetaStreamReader, passing bitTram as its noCache flag.
 */
package com.tf.common.imageutil.metafile;

import com.seltatec.io.RoBinary;

import java.io.InputStream;

/**
 * <code>EmfPictureReader</code> handles emf type image.
 */
public final class EmfPictureReader extends MetaPictureReader {
	
	public EmfPictureReader(RoBinary bin, int type) {
		super(bin, type);
	}

	@Override
	public final WmfReader decodeImage(InputStream in, boolean bitTram) {
		return new DrawableMetaStreamReader(in, bitTram);
	}
}
