/*
 * Parses a record carrying an opaque byte payload and keeps the bytes, but replaying it draws
 * nothing.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

/**
 * EMR_COMMENT - 
 * 
 * 该对象作为图形辅助注解，渲染时被忽略
 *
 */
public final class CommentRecord extends MetaRecord {

  static int count = 0;
  int dataSize;

  byte[] commentData;

  public CommentRecord() {
  }

  /**
   * @see com.tf.common.imageutil.mf.emr.MetaRecord#read(com.tf.common.imageutil.metafile.EmfInputStream)
   */
  @Override
  public final void read(EmfInputStream aStream) throws IOException {
    super.read(aStream);
    aStream.setLimit(recordSize - 8);
    dataSize = aStream.readInt();
    // A negative length, or one larger than the whole body, is rejected before any allocation:
    // with recordSize 40 at most 32 bytes are allowed, and anything beyond ends parsing with
    // IOException.
    if (dataSize < 0 || dataSize > recordSize - 8) {
      throw new IOException("Invalid comment data size: " + dataSize);
    }
    commentData = aStream.readBytes(dataSize);
    aStream.skipRemaining();
  }

  /**
   * @see MetaRecord#render(AbstractGdiRenderer)
   */
  @Override
  public final void render(AbstractGdiRenderer aGdi) {
    /* Ignored */
  }
}
