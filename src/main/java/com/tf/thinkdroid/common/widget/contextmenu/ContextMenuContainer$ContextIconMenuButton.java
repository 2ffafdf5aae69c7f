/*
 * Builds a tablet context-menu entry: an icon stacked above a two-line white caption, sized from
 * the tficoncontextmenu dimension resources. The view id passed in is also the key used to look up
 * the host activity's action. In the default action mode, a click runs that activity's action for
 * this id. Any click while the button is enabled ends by dismissing the owning container's current
 * menu.
 */
package com.tf.thinkdroid.common.widget.contextmenu;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.ActionItem;

public class ContextMenuContainer$ContextIconMenuButton extends LinearLayout implements
    View.OnClickListener {

  /**
   * Owning container. It supplies the context for the caption and the last touch point, and it
   * receives the dismiss after each click.
   */
  final ContextMenuContainer container;

  /**
   * Fallback screen position, used when neither a touch point nor a parent location replaces it.
   */
  private final int defaultX = 100;
  private final int defaultY = 100;
  protected ActionFrameWorkActivity activity = null;

  /**
   * Mode codes. The button starts in action mode and switches to invoker mode only when a non-null
   * callback is set.
   */
  private final int actionMode = 1;
  private final int invokerMode = 2;
  private int mode = actionMode;

  private ContextMenuCallback invoker = null;
  protected String title;
  protected int viewId;
  protected int iconRes;

  public ContextMenuContainer$ContextIconMenuButton(final ContextMenuContainer container,
      final Context context2, final String _title, final int _id, final int viewId) {
    super(context2);
    this.container = container;
    // The context must be an ActionFrameWorkActivity, or this cast throws ClassCastException;
    // onClick relies on it for getAction.
    activity = (ActionFrameWorkActivity) context2;

    title = _title;
    this.viewId = viewId;
    iconRes = _id;

    // Setting the id to viewId is what lets onClick find the action through getId().
    setId(viewId);

    final Resources rsrc = context2.getResources();
    final LayoutParams lp =
        new LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
    setLayoutParams(lp);
    setOrientation(VERTICAL);

    LayoutParams lp_icon;
    final ImageView icon = new ImageView(context2);
    lp_icon =
        new LayoutParams(rsrc
            .getDimensionPixelSize(R.dimen.tficoncontextmenu_icon_size), rsrc
            .getDimensionPixelSize(R.dimen.tficoncontextmenu_icon_size));
    lp_icon.gravity = Gravity.CENTER;
    lp_icon.topMargin =
        rsrc.getDimensionPixelSize(R.dimen.tficoncontextmenu_icon_vertical_margin);

    icon.setImageResource(iconRes);
    icon.setContentDescription(title);
    addView(icon, lp_icon);

    LayoutParams lp_text;

    final TextView text = new TextView(container.context);
    text.setText(title);
    text.setEllipsize(TruncateAt.END);
    text.setLines(2);
    text.setContentDescription(title);

    lp_text =
        new LayoutParams(rsrc
            .getDimensionPixelSize(R.dimen.tficoncontextmenu_text_width),
            LayoutParams.WRAP_CONTENT);
    lp_text.bottomMargin =
        rsrc.getDimensionPixelSize(R.dimen.tficoncontextmenu_text_bottom_margin);
    lp_text.leftMargin =
        lp_text.rightMargin =
            rsrc.getDimensionPixelSize(R.dimen.tficoncontextmenu_text_horizontal_margin);

    text.setTextColor(Color.WHITE);
    text.setGravity(Gravity.CENTER);
    text
        .setMinimumHeight(rsrc
            .getDimensionPixelSize(R.dimen.tficoncontextmenu_text_height));
    // Dividing by fontScale cancels the user font scaling that sp units apply. For example, an
    // integer of 12 with fontScale 1.3 gives 9.23 sp, which renders like 12 sp at scale 1, so the
    // caption keeps fitting the fixed text width.
    text.setTextSize(rsrc.getInteger(R.integer.tficocontextmenu_text_size)
        / rsrc.getConfiguration().fontScale);

    addView(text, lp_text);

    setEnabled(true);
    setOnClickListener(this);
  }

  public void setViewInvoker(final ContextMenuCallback callback) {
    // A null callback is ignored and leaves the button in action mode.
    if (callback != null) {
      mode = invokerMode;
      invoker = callback;
    }
  }

  @Override
  public void onClick(final View v) {
    // A disabled button ignores clicks entirely, including the dismiss.
    if (isEnabled()) {
      ActionItem actionItem = null;
      int[] position = new int[] { defaultX, defaultY };

      switch (mode) {
        case actionMode:
          // If no action is registered for this id, the click only dismisses the menu.
          actionItem = activity.getAction(getId());
          if (actionItem != null) {
            actionItem.onClick(v);
          }
          break;

        case invokerMode:
          if ((container.touchX != null) && (container.touchY != null)) {
            position[0] = container.touchX;
            position[1] = container.touchY;
            break;
          }
          final ViewParent p = v.getParent();
          if ((p != null) && (p instanceof View)) {
            ((View) p).getLocationOnScreen(position);
          }
          break;

        default:
          break;
      }

      container.dismiss();

    }
  }
}
