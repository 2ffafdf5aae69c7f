/*
 * Paints the annotation tools background: a black rounded rectangle casting a blurred shadow, then
 * a vertical two-color gradient of the same shape drawn over it.
 */
package com.tf.thinkdroid.pdf.app;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;

/**
 * ShadowDrawable
 */
final class ShadowDrawable extends ShapeDrawable {
  final AnnotTools tools;

  public ShadowDrawable(AnnotTools tools) { 
    super();
    this.tools = tools;
  }
  
  
 @Override
 public final void draw(final Canvas canvas) {
   final int SHADOW_WIDTH = UiUtils.dipToPx(tools.context, 5);
   RectF rect = new RectF(0,0,tools.getWidth(),tools.getHeight());
   // Inset by the shadow width plus one so the blur, 5 dp wide, fits inside the drawable.
   rect.inset(SHADOW_WIDTH+1,SHADOW_WIDTH+1);
   Paint shapePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
   shapePaint.setColor(Color.BLACK);
   shapePaint.setShadowLayer(SHADOW_WIDTH, 0, 0, Color.BLACK);
   canvas.drawRoundRect(rect, SHADOW_WIDTH, SHADOW_WIDTH, shapePaint);
   // Grow by one pixel so the gradient hides the black shape's edge, leaving only its shadow.
   rect.inset(-1,-1);
   shapePaint.clearShadowLayer();
   shapePaint.setShader(new LinearGradient(0, 0, 0, tools.getHeight(), 
       0xfff0a0b5, 0xffa74861, Shader.TileMode.CLAMP));
   canvas.drawRoundRect(rect, SHADOW_WIDTH, SHADOW_WIDTH, shapePaint);
  }
}
