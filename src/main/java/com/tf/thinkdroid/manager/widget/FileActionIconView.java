/*
 * Inflates a label and a ColorFilteredImageView into this layout. It then reads the same attribute
 * table as that image view to build the pressed filter and pick the icon drawable. The filter, the
 * drawable and the layout's content description are handed to the icon, and callers set the label
 * through setText.
 */
package com.tf.thinkdroid.manager.widget;

import com.tf.thinkdroid.manager.viewer.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;


/**
 * Action menu item made of a label and an icon that is
 * color filtered while pressed.
 **/
public class FileActionIconView extends LinearLayout {

    private ColorFilteredImageView actionIcon;
    private TextView actionText;

    private ColorFilter colorFilter;

    public FileActionIconView(Context context) {
        this(context, null);
    }

    public FileActionIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FileActionIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this as root attaches the children, so the findViewById calls below must
        // come after it to find them.
        LayoutInflater.from(context).inflate(R.layout.actionmenu_item, this);
        actionIcon = (ColorFilteredImageView) findViewById(R.id.actionmenu_item_icon);
        actionText = (TextView) findViewById(R.id.actionmenu_item_text);

        int mode = 0;
        int pressedColor = context.getResources().getColor(R.color.file_icon_pressed);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(
                    attrs,
                    R.styleable.ColorFilteredImageView,
                    defStyle,
                    0);
            mode = a.getInt(R.styleable.ColorFilteredImageView_colorFilterMode, 0);
            pressedColor = a.getColor(R.styleable.ColorFilteredImageView_pressedColor,
                    pressedColor);
            // Replaces any image the inflated icon already had; when the attribute is absent the
            // drawable is null and the icon shows nothing from here.
            actionIcon.setImageDrawable(a.getDrawable(R.styleable.ColorFilteredImageView_android_src));
            a.recycle();
        }
        PorterDuff.Mode csFilterMode = PorterDuff.Mode.SRC_IN;
        switch (mode) {
        case 0:
            csFilterMode = PorterDuff.Mode.SRC_IN;
            break;
        case 1:
            csFilterMode = PorterDuff.Mode.MULTIPLY;
            break;
        }

        colorFilter = new PorterDuffColorFilter(pressedColor, csFilterMode);

        // Replaces the filter the icon built from its own attributes, so this view's pressedColor
        // and colorFilterMode are the ones used.
        actionIcon.setPressedColorFilter(colorFilter);

        // Read after super has applied this view's XML attributes, so the icon gets the layout's
        // description, or null if none was set.
        actionIcon.setContentDescription(getContentDescription());
    }

    public void setText(String text) {
        actionText.setText(text);
    }
}
