/*
 * Plain record of one shape: ids, z-order, wrap and text flow, position, size, extents, crop,
 * rotation and flags. set copies field by field, and the copy constructor relies on it. The two
 * check methods compare subsets of fields between two snapshots, isInline tests the wrap type, and
 * toString formats the values for logging.
 */
package com.tf.thinkdroid.write.ni.ui;

public class ShapeInfo
{
  public int mContainerId;
  public float mCropBottom;
  public float mCropLeft;
  public float mCropRight;
  public float mCropTop;
  public float mDeg;
  public float mExtentH;
  public float mExtentW;
  public boolean mFlipH;
  public boolean mFlipV;
  public float mH;
  public boolean mHasTextbox;
  public int mId;
  public boolean mIsEmbeddedObject;
  public boolean mIsGifFormat;
  public boolean mIsGrpSp;
  public boolean mIsInTextbox;
  public boolean mIsWaterMark;
  public boolean mLockAspectRatio;
  public int mParentId;
  public boolean mRotateOK;
  public int mTextFlow;
  public int mType;
  public float mW;
  public int mWrapType;
  public float mX;
  public float mY;
  public int mZOrder;

  public ShapeInfo()
  {
  }

  /**
   * Every field is a primitive, so the new object shares no state with info.
   */
  public ShapeInfo(ShapeInfo info)
  {
    set(info);
  }

  /**
   * Copies every declared field; a field added to the class must be added here too. A null info
   * throws NullPointerException.
   */
  public void set(ShapeInfo info)
  {
    this.mType = info.mType;
    this.mId = info.mId;
    this.mParentId = info.mParentId;
    this.mContainerId = info.mContainerId;
    this.mZOrder = info.mZOrder;
    this.mWrapType = info.mWrapType;
    this.mTextFlow = info.mTextFlow;
    this.mX = info.mX;
    this.mY = info.mY;
    this.mW = info.mW;
    this.mH = info.mH;
    this.mExtentW = info.mExtentW;
    this.mExtentH = info.mExtentH;
    this.mCropTop = info.mCropTop;
    this.mCropLeft = info.mCropLeft;
    this.mCropBottom = info.mCropBottom;
    this.mCropRight = info.mCropRight;
    this.mDeg = info.mDeg;
    this.mFlipH = info.mFlipH;
    this.mFlipV = info.mFlipV;
    this.mLockAspectRatio = info.mLockAspectRatio;
    this.mRotateOK = info.mRotateOK;
    this.mHasTextbox = info.mHasTextbox;
    this.mIsGrpSp = info.mIsGrpSp;
    this.mIsInTextbox = info.mIsInTextbox;
    this.mIsWaterMark = info.mIsWaterMark;
    this.mIsEmbeddedObject = info.mIsEmbeddedObject;
    this.mIsGifFormat = info.mIsGifFormat;
  }

  public boolean isInline()
  {
    // Only wrap type 0 counts as inline.
    return this.mWrapType == 0;
  }

  public boolean checkSameBounds(ShapeInfo info)
  {
    // Compares position, size and extents with exact float equality, and ignores crop. For
    // example, mX 10.0 against 10.0001 gives false, and a NaN never matches.
    return (this.mX == info.mX) && (this.mY == info.mY) && (this.mW == info.mW) && (this.mH == info.mH) && (this.mExtentW == info.mExtentW) && (this.mExtentH == info.mExtentH);
  }

  public boolean checkSameRotation(ShapeInfo info)
  {
    // Rotation counts as the same only when the angle and both flip flags all match exactly.
    return (this.mDeg == info.mDeg) && (this.mFlipH == info.mFlipH) && (this.mFlipV == info.mFlipV);
  }

  @Override
  public String toString()
  {
    return "mType=" + this.mType + ", mId=" + this.mId + ", mParentId=" + this.mParentId + ", mContainerId=" + this.mContainerId + ", mX=" + this.mX + ", mY=" + this.mY + ", mW=" + this.mW + ", mH=" + this.mH + ", mExtentW=" + this.mExtentW + ", mExtentH=" + this.mExtentH + ", mCropTop=" + this.mCropTop + ", mCropLeft=" + this.mCropLeft + ", mCropBottom=" + this.mCropBottom + ", mCropRight=" + this.mCropRight + ", mDeg=" + this.mDeg + ", mFlipH=" + this.mFlipH + ", mFlipV=" + this.mFlipV + ", mZOrder=" + this.mZOrder + ", mWrapType=" + this.mWrapType + ", mTextFlow=" + this.mTextFlow + ", mRotateOK=" + this.mRotateOK + ", mLockAspectRatio=" + this.mLockAspectRatio + ", mHasTextbox=" + this.mHasTextbox + ", mIsGrpSp=" + this.mIsGrpSp + ", mIsInTextbox=" + this.mIsInTextbox + ", mIsWaterMark=" + this.mIsWaterMark + ", mIsEmbeddedObject=" + this.mIsEmbeddedObject;
  }
}
