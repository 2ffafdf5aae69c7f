package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.mf.data.ObjectHeader;
import com.tf.common.imageutil.mf.data.RectF2;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

/**
 * EMR_EXTTEXTOUTA - 
 * 
 * 该对象是 ANSI 字符版的 EXTTEXTOUT 实现类。
 *
 **/
public class ExtTextOutBaseRecord extends MetaRecord {

  int textType;

  float textX;

  float textY;

  ObjectHeader textBounds;

  String text;
  byte[] textBytes;

  RectF2 textRect;

  public ExtTextOutBaseRecord() {
  }

  /**
   * @see com.tf.common.imageutil.mf.emr.MetaRecord#read(com.tf.common.imageutil.metafile.EmfInputStream)
   */
  @Override
  public final void read(EmfInputStream aStream) throws IOException {
    super.read(aStream);
    aStream.setLimit(recordSize - 8);
    textRect = aStream.readBounds();
    textType = aStream.readInt();
    textX = aStream.readFloat();
    textY = aStream.readFloat();
    // The ObjectHeader supplies the character count (mode), the origin and count that the payload
    // reader and render use.
    textBounds = new ObjectHeader(aStream);
    readPayload(aStream);
    aStream.skipRemaining();
  }
  /**
   * Reads the payload; subclasses can override.
   * 
   * @param aStream   the stream
   * @throws IOException
   */
  public void readPayload(EmfInputStream aStream) throws IOException {
    // One byte per character, so the count may not be negative or exceed the record body.
    if (textBounds.mode < 0 || textBounds.mode > recordSize - 8) {
      throw new IOException("Invalid character count: " + textBounds.mode);
    }
    textBytes = new byte[textBounds.mode];
    aStream.readFully(textBytes);
  }
  /**
   * This does the actual rendering of the text string drawing call. Subclasses can
   * override it.
   */
  @Override
  public void render(AbstractGdiRenderer aGdi) {
    // Passes the raw bytes; the W subclass overrides this to pass a decoded string.
    aGdi.drawDib(textBounds.origin.x, textBounds.origin.y, textBytes, textBounds.count, textRect);
  }
}
