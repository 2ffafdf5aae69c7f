/*
 * Parses one int followed by a LogPen and replays it through drawBitmapAt with that int and the
 * pen's style, width x and color.
 */
package com.tf.common.imageutil.mf.emr;

import com.tf.common.imageutil.metafile.EmfInputStream;
import com.tf.common.imageutil.mf.data.LogPen;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import java.io.IOException;

/**
 * EMR_CREATEPEN - 
 * 
 * 读取一个整数值及其后的 LogPen 数据。
 */
public final class DrawTextRecord extends MetaRecord {

  int colorValue;
  LogPen textData;

  public DrawTextRecord() {
  }

  /**
   * @see com.tf.common.imageutil.mf.emr.MetaRecord#read(com.tf.common.imageutil.metafile.EmfInputStream)
   */
  @Override
  public final void read(EmfInputStream aStream) throws IOException {
    super.read(aStream);
    aStream.setLimit(recordSize - 8);
    // Unlike most records here, read ends right after the LogPen without calling skipRemaining.
    colorValue = aStream.readInt();
    textData = new LogPen(aStream);
  }

  /**
   * @see MetaRecord#render(AbstractGdiRenderer)
   */
  @Override
  public final void render(AbstractGdiRenderer aGdi) {
    aGdi.drawBitmapAt(colorValue, textData.style, textData.width.x, textData.color);
  }
}
