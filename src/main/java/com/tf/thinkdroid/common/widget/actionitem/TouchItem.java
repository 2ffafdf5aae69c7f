package com.tf.thinkdroid.common.widget.actionitem;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.R;
import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.app.ActionItem;
import com.tf.thinkdroid.common.app.DisplayConfig;
import com.tf.thinkdroid.common.util.HighlightColorResolver;
import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.common.widget.popup.PopupResources;

/**
 * TouchItem class is a super class of touchable action items. It can set  
 * icon image, caption, background image, etc. of action item and can customize.
 */
public abstract class TouchItem extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    /** Color filter applied to icons when the item is disabled.*/
    protected static final ColorFilter disabledColorFilter = new PorterDuffColorFilter(Color.LTGRAY, PorterDuff.Mode.MULTIPLY);

    protected Context context;

    /** The style of action item.*/
    protected int style;

    protected final int largePadding = Math.round(dpToPx(15));

    /** default is 5.*/
    protected int horizontalPadding = Math.round(dpToPx(5));
    protected int verticalPadding = Math.round(dpToPx(5));

    /** Text colors for the enabled and the disabled state.*/
    protected int enabledTextColor = Color.BLACK;
    protected int disabledTextColor = Color.LTGRAY;
    protected float textSize = 12F;

    /** Item's enable property that means active  or not.*/
    protected boolean enabled = true;

    protected Drawable icon = null;
    protected Drawable disabledIcon = null;

    protected ActionFrameWorkActivity actionActivity = null;

    protected String title;

    /** Background shown while the item is pressed.*/
    protected Drawable pressedBackground = null;

    /** Default pressed background.*/
    public GradientDrawable gradientBackground;

    /**
     * Constructor
     * 
     * @param context
     * @param id the ID of TouchItem
     * @param title the text of TouchItem
     */
    public TouchItem(Context context, Integer id, String title) {
        super(context);

        /* set resource and caption */
        PopupResources.resources = context.getResources();
        this.context = context;
        // The context must be an ActionFrameWorkActivity; any other context throws
        // ClassCastException here.
        this.actionActivity = (ActionFrameWorkActivity) context;

        if (id != null) {
            setId(id);
        }
        this.title = title;

        setOnClickListener(this);

        setLongClickable(true);
        setOnLongClickListener(this);

        // On screens that are not high density the paddings become 7 dp across and 2 dp down.
        if (!ScreenUtils.isHighDensity(context)) {
            horizontalPadding = ScreenUtils.dpToPx(context, 7);
            verticalPadding = ScreenUtils.dpToPx(context, 2);
        }

        int padding = ScreenUtils.dpToPx(context, 8);
        // Left and right padding is always 8 dp; horizontalPadding is kept only for subclasses.
        setPadding(padding, verticalPadding, padding, verticalPadding);
        ScreenUtils.isHighDensity(this.context);
        // Both stops are the same colour, so the pressed background is a flat translucent blue.
        gradientBackground = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[] { 0x8833B5E5, 0x8833B5E5 });
    }

    /**
     * length for screen pixel, change by dp set by Android Human Interface Guidelines.
     * 
     * @param dp dp
     * @return to return a pixel length
     */
    public static float dpToPx(float dp) {
        // Divides by the density ratio, so at 240 dpi 15 dp gives 10; this is the inverse of the
        // usual dp-to-px formula.
        return dp / (DisplayConfig.averageDpi / 160.0F);
    }

    /**
     * Sets the title of TouchItem.
     * 
     * @param title the caption of item
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Sets icon image of action item.
     * 
     * @param drawable the icon image file
     */
    public void setIcon(Drawable drawable) {
        if (drawable != null) {
            icon = drawable;
            // Both fields always hold the same drawable; the disabled look comes from the colour
            // filter.
            disabledIcon = drawable;

        } else {
            icon = null;
            disabledIcon = null;
        }
    }

    /**
     * Create ActionBar UI set
     */
    public void setUISet() {
        enabledTextColor = PopupResources.getEnableTextColor();
        disabledTextColor = PopupResources.resources.getInteger(R.integer.disable_text_color);
        textSize = PopupResources.getItemTextSize();
    }

    @Override
    public void setSelected(boolean b) {
        setSelectedState(b);
        super.setSelected(b);
    }
    
    /**
     * Posts the background update for the given selected state.
     */
    protected void setSelectedState(boolean b) {
        if (b) {
            post(new Runnable() {
                @Override
                public final void run() {
                    setBackgroundDrawable(createBackground(false));
                }
            });
        } else {
            post(new Runnable() {
                @Override
                public final void run() {
                    setBackgroundDrawable(null);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        // Only acts when enabled and when the activity has an ActionItem registered for this
        // view's id.
        if (enabled) {
            ActionItem actionItem = actionActivity.getAction(getId());
            if (actionItem != null) {
                actionItem.onClick(v);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returns false so a long press is not consumed and the normal click can still follow.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean retValue = false;
        // While disabled every event is dropped and false is returned, so no click or long click
        // fires.
        if (enabled) {
            int action = event.getAction();
            switch (action) {
            case MotionEvent.ACTION_DOWN:
                showPressed();
                break;

            case MotionEvent.ACTION_UP:
                showReleased();
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // No break here on purpose: after cancel or outside, onMove runs as well.
                onCancel();
            case MotionEvent.ACTION_MOVE:
                onMove();
                break;
            default:
                break;
            }

            retValue = super.onTouchEvent(event);
        }
        return retValue;
    }
    
    public final void resetPressed() {
        showReleased();
    }
    
    protected void showPressed() {
        // Uses the default gradient only until setSelectedBackground gives one.
        if (pressedBackground == null) {
            pressedBackground = gradientBackground;
        }
        setBackgroundDrawable(pressedBackground);
    }

    protected void onMove() {
    }
    
    protected void showReleased() {
        setBackgroundDrawable(null);
    }

    protected void onCancel() {
        setBackgroundDrawable(null);
    }

    /**
     * The argument is ignored; the result is always a flat highlight colour.
     */
    protected Drawable createBackground(boolean enterBackground) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(HighlightColorResolver.getHighlightColor(getContext()));
        return drawable;
    }
    
    @Override
    public void setEnabled(boolean enable) {
        enabled = enable;
        super.setEnabled(enable);
    }
    
    @Override
    public boolean isEnabled() {
        return enabled;
    }
    
    public void setSelectedBackground(Drawable backgroundDrawable) {
        pressedBackground = backgroundDrawable;
    }

    public abstract void setSelected(Object o);

}
