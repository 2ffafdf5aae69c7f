package com.tf.thinkdroid.spopup.item;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.tf.thinkdroid.common.app.ActionFrameWorkActivity;
import com.tf.thinkdroid.common.spopup.PopupAction;

/**
 * Base class for the items shown in a popup.
 */

public abstract class SPopupItem extends LinearLayout implements View.OnClickListener, View.OnLongClickListener {

    /**
     * {@link ColorFilter} that tints a view light gray
     */
    protected final static ColorFilter disabledFilter = new PorterDuffColorFilter(Color.LTGRAY,
            PorterDuff.Mode.MULTIPLY);
    
    /**
     * whether or not we should close the popup (but not the content) when user
     * click this item or touch this item.
     */
    protected boolean autoClosable;
    /**
     * whether or not we should close the popup (but not the content) on
     * touching this item.
     */
    protected boolean autoClosableOnTouch;
    /**
     * whether or not we should animate the content back to its previous
     * contents.
     */
    protected boolean autoBackable;

    // activity whose action performer handles clicks on this item
    protected Activity activity;

    /**
     * for subclass
     */
    protected SPopupItem(){
        super(null);
    }

    // ===== BEGIN UI...

    @Override
    public void setSelected(boolean selected){
        // Reselecting an already selected item is a no-op, but a deselect always passes so the
        // normal background is reapplied even when the item is already unselected.
        if (isSelected() == selected && selected){
            return;
        }

        // The background swap is posted to the UI queue, so it lands after this call returns and
        // after super.setSelected has updated the selected state.
        if (selected){
            post(new Runnable() {
                @Override
                public final void run(){
                    setBackgroundDrawable(getSelectedDrawable());
                }
            });
        }else{
            post(new Runnable() {
                @Override
                public final void run(){
                    setBackgroundDrawable(getNormalDrawable());
                }
            });
        }

        super.setSelected(selected);
    }

    public abstract void setSelected(Object content);

    /**
     * For accessing the drawables.
     * 
     * @return The get selected drawable.
     */
    public abstract Drawable getSelectedDrawable();

    /**
     * @return default background normal drawable. Could be null
     */
    public abstract Drawable getNormalDrawable();

    // ===== UI ENDS

    /**
     * Same as {@code setAutoClosable(value, true)}.
     * 
     * @param value
     *            whether or not we should close the popup (but not the content)
     *            when user click this item
     */
    public void setAutoClosable(boolean value){
        setAutoClosable(value, true);
    }

    /**
     * 
     * @param autoClosable
     *            whether or not we should close the popup (but not the content)
     *            when user click this item
     * @param autoClosableOnTouch
     *            whether or not we should close the popup (but not the content)
     *            on touching this item.
     */
    public void setAutoClosable(boolean autoClosable, boolean autoClosableOnTouch){
        this.autoClosable = autoClosable;
        this.autoClosableOnTouch = autoClosableOnTouch;
    }

    /**
     * @param value
     *            whether or not we should animate the content back to its
     *            previous contents.
     */
    public void setAutoBackable(boolean value){
        this.autoBackable = value;
    }

    /**
     * The item id is passed to the activity's action performer; nothing happens unless the
     * activity is an ActionFrameWorkActivity with a non-null performer.
     */
    @Override
    public void onClick(View v){
        if (!isEnabled()){
            return;
        }

        if (activity instanceof ActionFrameWorkActivity){
            PopupAction action = ((ActionFrameWorkActivity)activity).getActionPerformer();
            if (null != action){
                // ret is always false here, so only performAction runs; performActionWithExtras is
                // never reached.
                boolean ret = false;
                if (!ret){
                    action.performAction(activity, this.getId());
                }else{
                    action.performActionWithExtras(activity, null, this.getId());
                }
            }
        }
    }

    /**
     * Returning false leaves long presses unconsumed, so the normal click handling still applies.
     */
    @Override
    public boolean onLongClick(View v){
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        if (!isEnabled()){
            return false;
        }

        // Down shows the selected drawable as a pressed look; up, cancel and outside restore it,
        // with a null background when the item is not selected.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                showPressedBackground();
                break;
            case MotionEvent.ACTION_UP:
                restoreBackground();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                if (isSelected()){
                    setBackgroundDrawable(getSelectedDrawable());
                }else{
                    setBackgroundDrawable(null);
                }
        }

        // The event still goes to LinearLayout so click and long-click listeners fire.
        return super.onTouchEvent(event);
    }

    public void showPressedBackground(){
        setBackgroundDrawable(getSelectedDrawable());
    }

    public void restoreBackground(){
        if (isSelected()){
            setBackgroundDrawable(getSelectedDrawable());
        }else{
            setBackgroundDrawable(null);
        }
    }
}
