package com.tf.thinkdroid.spopup.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.thinkdroid.common.util.ScreenUtils;
import com.tf.thinkdroid.spopup.SpopupStyles;

/**
 * Class used to represent a button in the tab name container
 * 
 * 
 */

public class TabView$CustomButton extends LinearLayout implements View.OnClickListener {

    /**
     * Constructor in charge of making a button that has the specified drawables
     * as backgrounds and tweaks the default values for right margins and the
     * label.
     * @param widget
     *            the tab view owning this button
     * @param ctx
     *            the context application context
     * @param name
     *            the label for the button
     * @param normalBackground
     *            the normal drawable for the background
     * @param pressedBackground
     *            the pressed drawable for the background
     */
    protected TabView$CustomButton(TabView widget, Context ctx, String name, Drawable normalBackground, Drawable pressedBackground){
        super(ctx);
        Context context = getContext();

        LinearLayout.LayoutParams buttonLP = null;

        // Set layout
        int buttonHeight = (int)SpopupStyles.getTabButtonHeight(context);
        // A style height of 0 means wrap the content.
        if (buttonHeight == 0){
            buttonHeight = LayoutParams.WRAP_CONTENT;
        }

        buttonLP = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, buttonHeight);
        // A small top margin and a 7 dp right margin keep neighbouring buttons apart in the tab
        // bar.
        buttonLP.setMargins(0, (int)ScreenUtils.dpToPxFloat(context, 2.5f), ScreenUtils.dpToPx(context, 7), 0);
        setLayoutParams(buttonLP);
        setBackgroundDrawable(normalBackground);

        setGravity(Gravity.CENTER);

        // Set listener
        setOnClickListener(this);

        this.normalBackground = normalBackground;
        this.pressedBackground = pressedBackground;

        // create text label
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setText(name);
        text.setTextColor(Color.WHITE);
        text.setTextSize(12);
        text.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
                ));
        text.setPadding(SpopupStyles.getTabViewButtonPadding(context), 0,
                SpopupStyles.getTabViewButtonPadding(context), 0);
        addView(text);

    }

    private Drawable normalBackground;
    private Drawable pressedBackground;

    // button supposed to handle its own onClick.
    @Override
    public void onClick(View view){
    }

    @Override
    public boolean onTouchEvent(MotionEvent event){
        if (!isEnabled()){
            return false;
        }

        // Any move, up, cancel or outside returns to the normal background, so dragging off the
        // button drops its pressed look. A null drawable leaves the current background in place.
        switch (event.getAction()){
            case MotionEvent.ACTION_OUTSIDE:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_MOVE:
                invalidate();

                if (normalBackground != null){
                    setBackgroundDrawable(normalBackground);
                }
                break;

            case MotionEvent.ACTION_DOWN:
                invalidate();

                if (pressedBackground != null){
                    setBackgroundDrawable(pressedBackground);
                }
                break;
        }

        // The event is passed on so setOnClickListener still fires onClick.
        return super.onTouchEvent(event);
    }
}
