/*
 * FrameLayout that slides a content child in and out from one of four edges, driven by a handle
 * child. Inflation finds both children by id, reorders them so the handle draws above the content,
 * and hides the content. Touches on the handle pass through a touch listener into a
 * GestureDetector, and a release posts a runnable that animates the content to one end.
 * dispatchDraw shifts the canvas by the drag offset, or by a full content size, so the content
 * follows the finger or starts off-screen.
 */
package com.tf.thinkdroid.show.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;

import com.tf.thinkdroid.show.common.R;

public class ShowSlidingDrawer extends FrameLayout {

  /**
   * Edge code with a default of 1. Values 0 and 1 make the drawer vertical, and values 0 and 2
   * slide toward negative offsets.
   */
  int position;
  Interpolator interpolator;
  private Drawable openedHandle;
  private Drawable closedHandle;
  private LayoutMarker drawerListener;

  /**
   * Creates a new SlidingDrawer from a specified set of attributes defined in XML.
   * 
   * @param context - The application's environment.
   * @param attrs - The attributes defined in XML.
   */
  public ShowSlidingDrawer(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The styled attributes are read once here and recycled right after.
    TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShowSlidingDrawer);

    // Resolve the animationDuration attribute
    animationDuration = a.getInteger(R.styleable.ShowSlidingDrawer_animationDuration, 500);

    // Resolve the position attribute
    position = a.getInteger(R.styleable.ShowSlidingDrawer_position, 1);

    // Resolve the opened drawable
    // If the opened attribute is not set, null is returned
    openedHandle = a.getDrawable(R.styleable.ShowSlidingDrawer_openedHandle);
    closedHandle = a.getDrawable(R.styleable.ShowSlidingDrawer_closedHandle);

    a.recycle();

    // 1 = vertical, 0 = horizontal
    orientation = position == 0 || position == 1 ? 1 : 0;
    state = State.READY;

    // The listener keeps a reference to the drawer; the detector only receives events that the
    // handle touch listener passes in.
    gestureListener = new SlidingDrawerGestureListener(this);
    gestureDetector = new GestureDetector(context, gestureListener);
  }

  public void setOnDrawerListener(LayoutMarker onDrawerListener) {
    drawerListener = onDrawerListener;
  }

  public void setInterpolator(Interpolator i) {
    interpolator = i;
  }

  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();

    handleView = findViewById(R.id.show_drawerHandle);
    // Inflation fails fast if the layout lacks a handle child with this id.
    if (handleView == null) {
      throw new RuntimeException("The handle attribute is must refer to an existing child.");
    }

    // The listener goes on the handle's first child, so handleView must be a FrameLayout with at
    // least one child.
    getHandleChild().setOnTouchListener(touchListener);

    contentView = findViewById(R.id.show_drawerContent);
    if (contentView == null) {
      throw new RuntimeException("The content attribute is must refer to an existing child.");
    }

    // Order matters!
    removeView(handleView);
    removeView(contentView);
    addView(contentView);
    addView(handleView);

    if (closedHandle != null) {
      getHandleChild().setBackgroundDrawable(closedHandle);
    }

    // The content starts hidden.
    contentView.setVisibility(View.GONE);
  }

  /**
   * 핸들로 데코에이션을 위한 설정을 해야 할 경우 사용할 수 있다.
   */
  private View getHandleChild() {
    return ((FrameLayout) handleView).getChildAt(0);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);

    // Sizes are cached after each layout for the drag offsets and animation distances; they stay 0
    // before the first layout.
    contentWidth = contentView.getWidth();
    contentHeight = contentView.getHeight();
  }

  @Override
  protected void dispatchDraw(Canvas canvas) {
    final boolean isMoving = state == State.TRACKING || state == State.MOVING;
    final int width = contentWidth;
    final int height = contentHeight;

    // For example, position 0 with height 300 translates by (0, -300), so the content is drawn
    // fully off its edge before the animation starts.
    if (state == State.READY_TO_ANIMATE && !opened) {
      int delta = orientation == 1 ? height : width;
      if (position == 2 || position == 0) {
        delta = -delta;
      }

      if (orientation == 1) {
        canvas.translate(0, delta);
      }
      else {
        canvas.translate(delta, 0);
      }
    }

    // While dragging or flinging, the content is drawn at the tracked offset.
    if (isMoving) {
      canvas.translate(trackX, trackY);
    }

    super.dispatchDraw(canvas);
  }

  View handleView;
  View contentView;

  int contentWidth;
  int contentHeight;

  float trackX;
  float trackY;

  float velocityY;
  boolean opened;
  int orientation;

  SlidingDrawerGestureListener gestureListener;
  GestureDetector gestureDetector;

  State state;

  /**
   * Created during construction, so it already exists when onFinishInflate attaches it.
   */
  View.OnTouchListener touchListener = new ShowSlidingDrawer$1(this);

  /**
   * For example, clamp(350, 0, 300) returns 300; when min exceeds max, max wins.
   */
  static float clamp(float value, int min, int max) {
    return Math.min(Math.max(value, min), max);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // The drawer body never claims a touch; only the handle listener drives it.
    super.onTouchEvent(event);

    return false;
  }

  /**
   * The duration of the animation to open the drawer/sheet.
   */
  int animationDuration;

  /**
   * Posted by the handle listener on an unconsumed ACTION_UP.
   */
  Runnable animationRunnable = new ShowSlidingDrawer$2(this);

  /**
   * Listener of the drawer's animation.
   */
  Animation.AnimationListener animationListener = new DrawerAnimationListener(this);

  /**
   * An opened drawer shows closedHandle and a closed one shows openedHandle; a null drawable
   * leaves the current background unchanged.
   */
  void updateHandleBackground() {
    if (opened && closedHandle != null) {
      getHandleChild().setBackgroundDrawable(closedHandle);
    }
    else if (!opened && openedHandle != null) {
      getHandleChild().setBackgroundDrawable(openedHandle);
    }
  }
}
