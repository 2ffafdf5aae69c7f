/*
 * Draws text selection handles over a WriteView and reports whether each end of the selection is
 * on screen. The constructor takes the platform left and right handle drawables from the theme,
 * scales the blank margin by display density, and fixes single-handle or dual-handle mode. Drawing
 * happens only when the selection type is 6 and hasSelection is true. For each end, modelToScreen
 * fills the shared mNativeBounds; a bar is drawn from top to bottom and the handle image is
 * translated to hang below it. updateSelectionState picks which end single mode shows.
 */
package com.tf.thinkdroid.write.ni.ui;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.tf.ni.Bounds;
import com.tf.thinkdroid.write.ni.R;
import com.tf.thinkdroid.write.ni.WriteDocument;
import com.tf.thinkdroid.write.ni.WriteEventHandler;
import com.tf.thinkdroid.write.ni.WriteInterface;
import com.tf.thinkdroid.write.ni.util.WriteUtils;
import com.tf.thinkdroid.write.ni.view.WriteView;
import com.tf.thinkdroid.write.ni.viewer.AbstractWriteActivity;

public class SelectionHandler
{
  protected Drawable mLeftImg;
  protected Bounds mNativeBounds;
  protected Drawable mRightImg;
  private WriteEventHandler.SelectionState mLastSelectionState;
  /**
   * 12.5 dp converted to pixels; for example, density 1.5 gives 18.75.
   */
  protected float mBlankAreaSize;
  protected int mHeight;
  protected Paint mSelectionBoundLineP;
  protected WriteDocument mWriteDocument;
  protected AbstractWriteActivity mWriteActivity;
  protected WriteView mWriteView;
  protected int mWidth;
  protected WriteInterface mNi;
  private boolean mIsUseSingleHandler;

  public SelectionHandler(AbstractWriteActivity writeActivity, WriteView writeView)
  {
    this.mWriteActivity = writeActivity;
    // The activity also serves as the WriteDocument that supplies getDocId for every native call.
    this.mWriteDocument = writeActivity;
    this.mWriteView = writeView;
    this.mNi = writeView.getWriteInterface();
    this.mNativeBounds = new Bounds();
    // This must run before mWidth and mHeight are read from mLeftImg.
    initSelectionHandlerImage();
    Resources resources = this.mWriteActivity.getResources();
    this.mBlankAreaSize = (12.5F * resources.getDisplayMetrics().density);
    this.mWidth = this.mLeftImg.getIntrinsicWidth();
    this.mHeight = this.mLeftImg.getIntrinsicHeight();
    this.mSelectionBoundLineP = new Paint();
    this.mSelectionBoundLineP.setColor(resources.getColor(R.color.write_selection_bar));
    this.mSelectionBoundLineP.setStrokeWidth(3.0F);
    // The mode is read once, so later changes to the activity setting are not picked up.
    this.mIsUseSingleHandler = this.mWriteActivity.isUseSingleHandler();
  }

  public int getWidth()
  {
    // The cast applies before the doubling. With a 66 px image and a blank area of 18.75, the
    // result is 66 - 18*2 = 30.
    return this.mWidth - (int)this.mBlankAreaSize * 2;
  }

  public int getHeight()
  {
    // Here the cast applies after the multiplication. With a blank area of 18.75, 1.5*18.75 =
    // 28.125, which truncates to 28, so a 66 px image gives 38.
    return this.mHeight - (int)(1.5D * this.mBlankAreaSize);
  }

  public void draw(Canvas canvas)
  {
    if (this.mIsUseSingleHandler)
    {
      drawSingleHandler(canvas);
      return;
    }
    drawDualHandler(canvas);
  }

  private void drawSingleHandler(Canvas canvas)
  {
    if ((this.mNi.getSelectionType(this.mWriteDocument.getDocId()) != 6) || (!this.mNi.hasSelection(this.mWriteDocument.getDocId())))
      return;
    // A null state, before any update, falls to the else branch and shows the right end.
    WriteEventHandler.SelectionState lastSelectionState = this.mLastSelectionState;
    Bounds bounds = this.mNativeBounds;
    if ((lastSelectionState != null) && (lastSelectionState != WriteEventHandler.SelectionState.ON_RIGHT))
    {
      // true asks for the left end, the same flag isVisibleLeft passes.
      if (this.mNi.modelToScreen(this.mWriteDocument.getDocId(), true, bounds))
      {
        int left = bounds.getLeft();
        int top = bounds.getTop();
        int bottom = bounds.getBottom();
        canvas.drawLine(left, top, left, bottom, this.mSelectionBoundLineP);
        // save and restore keep the translation from affecting later drawing on the canvas.
        canvas.save();
        // This shifts the image so its right side, less the blank margin, meets the bar. For
        // example, left=200, mWidth=66 and blank=18.75 give x=152.75.
        canvas.translate(left - this.mWidth + this.mBlankAreaSize, bottom);
        this.mLeftImg.draw(canvas);
        canvas.restore();
      }
    }
    else if (this.mNi.modelToScreen(this.mWriteDocument.getDocId(), false, bounds))
    {
      int left = bounds.getLeft();
      int top = bounds.getTop();
      int bottom = bounds.getBottom();
      canvas.drawLine(left, top, left, bottom, this.mSelectionBoundLineP);
      canvas.save();
      // The right image starts one blank margin left of the bar: 200 - 18.75 = 181.25.
      canvas.translate(left - this.mBlankAreaSize, bottom);
      this.mRightImg.draw(canvas);
      canvas.restore();
    }
  }

  private void drawDualHandler(Canvas canvas)
  {
    if ((this.mNi.getSelectionType(this.mWriteDocument.getDocId()) != 6) || (!this.mNi.hasSelection(this.mWriteDocument.getDocId())))
      return;
    // One Bounds object serves both ends, and the second modelToScreen call overwrites the first
    // result.
    Bounds bounds = this.mNativeBounds;
    if (this.mNi.modelToScreen(this.mWriteDocument.getDocId(), false, bounds))
    {
      int left = bounds.getLeft();
      int top = bounds.getTop();
      int bottom = bounds.getBottom();
      canvas.drawLine(left, top, left, bottom, this.mSelectionBoundLineP);
      canvas.save();
      canvas.translate(left - this.mBlankAreaSize, bottom);
      this.mRightImg.draw(canvas);
      canvas.restore();
    }
    // The left end is drawn second, so it paints over the right handle where the two overlap.
    if (this.mNi.modelToScreen(this.mWriteDocument.getDocId(), true, bounds))
    {
      int left = bounds.getLeft();
      int top = bounds.getTop();
      int bottom = bounds.getBottom();
      canvas.drawLine(left, top, left, bottom, this.mSelectionBoundLineP);
      canvas.save();
      canvas.translate(left - this.mWidth + this.mBlankAreaSize, bottom);
      this.mLeftImg.draw(canvas);
      canvas.restore();
    }
  }

  public boolean isVisibleLeft()
  {
    return isVisible(true);
  }

  public boolean isVisibleRight()
  {
    return isVisible(false);
  }

  /**
   * Returns false if modelToScreen fails. The check moves mNativeBounds in place, so the bounds
   * left by any earlier draw are lost.
   */
  protected boolean isVisible(boolean isLeft)
  {
    boolean visible = false;
    Bounds bounds = this.mNativeBounds;
    if (this.mNi.modelToScreen(this.mWriteDocument.getDocId(), isLeft, bounds))
    {
      Rect visibleRect = WriteUtils.getVisibleBounds(this.mWriteView);
      // Shifts the bounds by the visible rect's origin before testing them against that rect.
      bounds.moveBy(visibleRect.left, visibleRect.top);
      if (visibleRect.intersects(bounds.left, bounds.top, bounds.right, bounds.bottom))
        visible = true;
    }
    return visible;
  }

  protected void initSelectionHandlerImage()
  {
    Resources.Theme theme = this.mWriteActivity.getTheme();
    // The order of these attributes sets the indexes read below: 0 for left, 1 for right.
    int[] attrs = new int[2];
    attrs[0] = android.R.attr.textSelectHandleLeft;
    attrs[1] = android.R.attr.textSelectHandleRight;
    TypedArray typedArray = theme.obtainStyledAttributes(attrs);
    this.mLeftImg = typedArray.getDrawable(0);
    // Bounds are set at the origin at intrinsic size, so the canvas translation in draw alone
    // places each image.
    this.mLeftImg.setBounds(0, 0, this.mLeftImg.getIntrinsicWidth(), this.mLeftImg.getIntrinsicHeight());
    this.mRightImg = typedArray.getDrawable(1);
    this.mRightImg.setBounds(0, 0, this.mRightImg.getIntrinsicWidth(), this.mRightImg.getIntrinsicHeight());
  }

  public void updateSelectionState(WriteEventHandler.SelectionState selectionState)
  {
    // ON_LEFT and ON_RIGHT are stored as given; any other state, including null, is stored as
    // ON_RIGHT.
    if ((selectionState == WriteEventHandler.SelectionState.ON_LEFT) || (selectionState == WriteEventHandler.SelectionState.ON_RIGHT))
    {
      this.mLastSelectionState = selectionState;
      return;
    }
    this.mLastSelectionState = WriteEventHandler.SelectionState.ON_RIGHT;
  }

  /**
   * Returns null until updateSelectionState is first called.
   */
  public WriteEventHandler.SelectionState getLastSelectionState()
  {
    return this.mLastSelectionState;
  }
}
