/*
 * A MetaPictureReader whose one-argument decodeImage wraps the stream in a DrawableMetaReader.
 */
package com.tf.common.imageutil.metafile;

import com.seltatec.io.RoBinary;

import java.io.InputStream;

/**
 * <code>WmfPictureReader</code> handles wmf type image.
 * 
 */
public final class WmfPictureReader extends MetaPictureReader {
	
	public WmfPictureReader(RoBinary bin, int type) {
		super(bin, type);
	}
	
	@Override
	public final EmfLoader decodeImage(InputStream in) {
		return new DrawableMetaReader(in);
	}
}
