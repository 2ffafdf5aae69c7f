/*
 * Floating annotation toolbar. It inflates its layout, wires six draw-tool buttons and a close
 * button, and sets the draw mode of an attached RenderView. Every tool click goes through
 * toggleTool, which keeps at most one tool selected and maps it to a mode number, where 0 means no
 * drawing. renderView is never assigned in this class, so it must be set before any tool click or
 * setToolsVisible call. Showing the toolbar posts keepInBounds 100 ms later, and keepInBounds
 * requires the context to be a RenderScreen.
 */
package com.tf.thinkdroid.pdf.app;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

public class AnnotTools extends RelativeLayout
{
  Context context;
  /**
   * Cleared when the toolbar is shown and set back to true by the close listener. Nothing in this
   * class reads it.
   */
  boolean enabled;
  ImageButton rectangleButton;
  ImageButton ovalButton;
  ImageButton lineButton;
  ImageButton arrowButton;
  ImageButton freehandButton;
  ImageButton textBoxButton;
  private ImageButton closeButton;
  RenderView renderView;
  private AnnotLongClickListener longClickListener;
  Point lastTouchPoint;
  /**
   * Holds the latest ACTION_DOWN position in this view's coordinates, recorded in
   * onInterceptTouchEvent.
   */
  Point touchDownPoint;

  public AnnotTools(Context ctx, AttributeSet attrs)
  {
    super(ctx, attrs);
    enabled = true;
    // One long-click listener is shared by every button and by the toolbar itself.
    longClickListener = new AnnotLongClickListener(this, (byte) 0);
    lastTouchPoint = new Point();
    touchDownPoint = new Point();
    context = ctx;
    LayoutInflater inflater = (LayoutInflater)ctx.getSystemService("layout_inflater");
    inflater.inflate(R.layout.tfp_annot_tools, this, true);
    findViewById(R.id.tfp_background).setBackgroundDrawable(new ShadowDrawable(this));
    rectangleButton = (ImageButton)findViewById(R.id.tfp_btn_draw_rectangle);
    rectangleButton.setOnClickListener(new AnnotTools$1(this));
    rectangleButton.setOnLongClickListener(longClickListener);
    ovalButton = (ImageButton)findViewById(R.id.tfp_btn_draw_oval);
    ovalButton.setOnClickListener(new AnnotTools$2(this));
    ovalButton.setOnLongClickListener(longClickListener);
    lineButton = (ImageButton)findViewById(R.id.tfp_btn_draw_line);
    lineButton.setOnClickListener(new AnnotTools$3(this));
    lineButton.setOnLongClickListener(longClickListener);
    arrowButton = (ImageButton)findViewById(R.id.tfp_btn_draw_arrow);
    arrowButton.setOnClickListener(new AnnotTools$4(this));
    arrowButton.setOnLongClickListener(longClickListener);
    freehandButton = (ImageButton)findViewById(R.id.tfp_btn_draw_freehand);
    freehandButton.setOnClickListener(new AnnotTools$5(this));
    freehandButton.setOnLongClickListener(longClickListener);
    textBoxButton = (ImageButton)findViewById(R.id.tfp_btn_draw_textbox);
    textBoxButton.setOnClickListener(new AnnotTools$6(this));
    textBoxButton.setOnLongClickListener(longClickListener);
    closeButton = (ImageButton)findViewById(R.id.tfp_btn_annot_close);
    closeButton.setOnClickListener(new AnnotTools$7(this));
    closeButton.setOnLongClickListener(longClickListener);
    setOnLongClickListener(longClickListener);
  }

  public final void clearSelection()
  {
    rectangleButton.setSelected(false);
    ovalButton.setSelected(false);
    lineButton.setSelected(false);
    arrowButton.setSelected(false);
    freehandButton.setSelected(false);
    textBoxButton.setSelected(false);
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event)
  {
    // Action 0 is ACTION_DOWN. The point is recorded without taking the event, because the
    // superclass result is returned unchanged.
    if(event.getAction() == 0)
    {
      touchDownPoint.x = (int)event.getX();
      touchDownPoint.y = (int)event.getY();
    }
    return super.onInterceptTouchEvent(event);
  }

  public final void toggleTool(ImageButton button)
  {
    // The state is read before clearSelection, which unselects every button. Clicking the tool
    // that is already selected therefore ends drawing with mode 0.
    boolean select = !button.isSelected();
    clearSelection();
    if(select)
    {
      if(button == rectangleButton)
        renderView.setDrawMode(3);
      else
      if(button == ovalButton)
        renderView.setDrawMode(4);
      else
      if(button == lineButton)
        renderView.setDrawMode(5);
      else
      if(button == arrowButton)
        renderView.setDrawMode(6);
      else
      if(button == freehandButton)
        renderView.setDrawMode(2);
      else
      if(button == textBoxButton)
        renderView.setDrawMode(7);
      button.setSelected(true);
    } else
    {
      renderView.setDrawMode(0);
    }
  }

  public final void setToolsVisible(boolean visible)
  {
    if(visible)
    {
      enabled = false;
      // 0 is VISIBLE. The bounds check runs 100 ms later rather than right away.
      setVisibility(0);
      postDelayed(new AnnotTools$8(this), 100L);
    } else
    {
      // 8 is GONE. Hiding the toolbar also drops any selected tool and sets draw mode 0.
      setVisibility(8);
      clearSelection();
      renderView.setDrawMode(0);
    }
  }

  // Moves the toolbar back inside its parent, below the action bar.
  public final void keepInBounds()
  {
    int x = (int)getX();
    int y = (int)getY();
    boolean moved = false;
    ViewGroup parent = (ViewGroup)getParent();
    // For example, with a parent 1080 wide and a toolbar 400 wide at x=900, 1300 exceeds 1080, so
    // x becomes 680.
    if(x < 0)
    {
      setX(0.0F);
      moved = true;
    } else
    if(x + getWidth() > parent.getWidth())
    {
      setX(parent.getWidth() - getWidth());
      moved = true;
    }
    // The top limit is the action bar height rather than 0, so y is never left above it.
    int actionBarHeight = ((RenderScreen)context).getActionBarHeight();
    if(y < actionBarHeight)
    {
      setY(actionBarHeight);
      moved = true;
    } else
    if(y + getHeight() > parent.getHeight())
    {
      setY(parent.getHeight() - getHeight());
      moved = true;
    }
    // A new layout is requested only when a coordinate actually changed.
    if(moved)
      requestLayout();
  }
}
