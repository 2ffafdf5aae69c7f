package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

/**
 * EMR_EXTTEXTOUTW - 
 * 
 * 该对象是 Unicode("UTF-16") 版本的 EXTTEXTOUT 实现类。
 * 
 *
 **/
public final class ExtTextOutWRecord extends ExtTextOutBaseRecord {

  private int[] charWidths = null;

  public ExtTextOutWRecord() {
  }

  /**
   * @see com.tf.common.imageutil.mf.emr.ExtTextOutBaseRecord#readPayload(com.tf.common.imageutil.metafile.EmfInputStream)
   */
  @Override
  public final void readPayload(EmfInputStream aStream) throws IOException {
    // Two bytes per character, so the limit is half the record body. Example: a body of 100 allows
    // at most 50 characters.
    if (textBounds.mode < 0 || textBounds.mode > (recordSize - 8) / 2) {
      throw new IOException("Invalid character count: " + textBounds.mode);
    }
    // for UNICODE, need to read in the byte stream as a UTF-16 encoded array.
    byte[] bytes = new byte[textBounds.mode * 2]; // byte length = char length * 2
    for (int i = 0; i < textBounds.mode; i++) {
      int high = aStream.readByte();
      int low = aStream.readByte();
      
      // The first byte read goes to the odd index, so the array is big-endian with its marker-free
      // UTF-16 read.
      bytes[i*2 + 1] =  (byte)high;
      bytes[i*2]     =   (byte)low;
    }
    text = new String(bytes, "UTF-16");

    // Also need to read one advance value per character.
    charWidths = new int[textBounds.mode];
    for (int i = 0; i < textBounds.mode; i ++) {
      int advance = aStream.readInt();
      // Keeps only the high 16 bits. Example: 0x00120000 gives 0x12. Values below 0xFF become 0,
      // the rest stay as read.
      if (advance > 0xFFFF) {
        charWidths[i] = (advance & ~0xFFFF) >> 16;
      }
      else if (advance < 0xFF) {
        charWidths[i] = 0;
      }
      else {
        charWidths[i] = advance; 
      }
    }
  }
  
  /**
   * @see MetaRecord#render(AbstractGdiRenderer)
   */
  @Override
  public final void render(AbstractGdiRenderer aGdi) {
    // charWidths is set once readPayload has run, so the Alt path serves a record that was never
    // read.
    if ( charWidths != null ) {
      aGdi.drawTextRect(textBounds.origin.x, textBounds.origin.y, text, textBounds.count, textRect);
    } 
    else {
      aGdi.drawTextRectAlt(textBounds.origin.x, textBounds.origin.y, text, textBounds.count, textRect);
    }
  }
}
