/*
 * Builds an action bar as a horizontal LinearLayout of fixed height whose children are centred
 * vertically, plus small widget classes that style themselves from shared resources. Each nested
 * widget applies its background, text color or size from its constructors, so instances made in
 * code or inflated from XML look the same. The bar takes its height and background from resources
 * in init. Its single-argument addView adds vertical centring to the child's layout params before
 * adding it.
 */
package com.tf.thinkdroid.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tf.thinkdroid.common.R;

public class TFActionBar extends LinearLayout
{
    public static class Button extends android.widget.Button
    {

        public void onDraw(Canvas canvas)
        {
            super.onDraw(canvas);
        }

        public Button(Context context)
        {
            super(context);
            Resources resources = getContext().getResources();
            // Styling is applied after the super constructor so it replaces whatever the base
            // Button set.
            setBackgroundDrawable(resources.getDrawable(R.drawable.actionbutton));
            setTextColor(resources.getColor(R.color.actionbar_label_color));
            // setTextSize treats this value as scaled pixels.
            setTextSize(resources.getInteger(R.integer.actionbar_itemlabel_textsize));
        }
    }

    public static class Image extends ImageView
    {

        public Image(Context context, AttributeSet attributeset, int i)
        {
            super(context, attributeset, i);
        }

        public Image(Context context, AttributeSet attributeset)
        {
            super(context, attributeset);
        }

        public Image(Context context)
        {
            super(context);
        }
    }

    public static class ImageButton extends android.widget.ImageButton
    {

        public ImageButton(Context context, AttributeSet attributeset, int i)
        {
            super(context, attributeset, i);
            init();
        }

        public ImageButton(Context context, AttributeSet attributeset)
        {
            super(context, attributeset);
            init();
        }

        public ImageButton(Context context)
        {
            super(context);
            init();
        }

        /**
         * Called from every constructor, so the background is the same however the button is
         * created.
         */
        private void init()
        {
            setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.actionimagebutton));
        }

        /**
         * Returning false reports that this view does not draw the given alpha itself, leaving
         * alpha handling to the framework.
         */
        protected boolean onSetAlpha(int i)
        {
            return false;
        }
    }

    public static class Label extends TextView
    {

        public Label(Context context, AttributeSet attributeset, int i)
        {
            super(context, attributeset, i);
            init();
        }

        public Label(Context context, AttributeSet attributeset)
        {
            super(context, attributeset);
            init();
        }

        public Label(Context context)
        {
            super(context);
            init();
        }

        private void init()
        {
            setTextColor(getContext().getResources().getColor(R.color.actionbar_label_color));
            setTextSize(getContext().getResources().getInteger(R.integer.actionbar_itemlabel_textsize));
            // Raw pixel padding of 5 on the left and right, not scaled for density.
            setPadding(5, 0, 5, 0);
        }
    }

    public static class Separator extends View
    {

        public void onDraw(Canvas canvas)
        {
            // Draws two 1-pixel vertical lines over the full height, lineColor at x 0 and
            // fillColor at x 1, which exactly fill the 2-pixel width set in init.
            int i = getHeight();
            paint.setColor(fillColor);
            canvas.drawLine(1.0F, 0.0F, 1.0F, i, paint);
            paint.setColor(lineColor);
            canvas.drawLine(0.0F, 0.0F, 0.0F, i, paint);
        }

        public Separator(Context context, AttributeSet attributeset)
        {
            super(context, attributeset);
            paint = new Paint();
            init();
        }

        public Separator(Context context)
        {
            super(context);
            paint = new Paint();
            init();
        }

        public Separator(Context context, AttributeSet attributeset, int i)
        {
            super(context, attributeset, i);
            paint = new Paint();
            init();
        }

        private void init()
        {
            // Sets the view 2 pixels wide, matching the two lines drawn in onDraw, and -1 (match
            // parent) tall.
            setLayoutParams(new android.widget.LinearLayout.LayoutParams(2, -1));
        }

        private static final int fillColor = 0x33ffffff;
        private static final int lineColor = 0x33000000;
        /**
         * Created in each constructor and reused on every draw, with its color switched for each
         * line.
         */
        private Paint paint;
    }


    public TFActionBar(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        init();
    }

    public TFActionBar(Context context)
    {
        super(context);
        init();
    }

    private void init()
    {
        // Caches the context used for the resource lookups below.
        context = getContext();
        int i = context.getResources().getDimensionPixelSize(R.dimen.actionbar_height);
        // -1 is match parent for the width; the height is the actionbar_height dimension in
        // pixels.
        setLayoutParams(new android.widget.LinearLayout.LayoutParams(-1, i));
        // 16 is Gravity.CENTER_VERTICAL, so children sit at the middle of the bar's height.
        setGravity(16);
        setPadding(0, 0, 0, 0);
        setBackgroundDrawable(context.getResources().getDrawable(R.drawable.actionbar_background));
    }

    public void addView(View view)
    {
        // A child without params gets wrap content (-2) in both directions and vertical centring.
        // LinearLayout params gain the vertical-centre bit 0x10 by OR and keep their other gravity
        // bits. Params of any other type are passed on unchanged.
        Object obj = view.getLayoutParams();
        if(obj == null)
        {
            obj = new android.widget.LinearLayout.LayoutParams(-2, -2);
            ((android.widget.LinearLayout.LayoutParams) (obj)).gravity = 16;
        } else
        if(obj instanceof android.widget.LinearLayout.LayoutParams)
            ((android.widget.LinearLayout.LayoutParams)obj).gravity |= 0x10;
        // Calls the two-argument overload, so this method does not recurse.
        addView(view, ((android.view.ViewGroup.LayoutParams) (obj)));
    }

    private Context context;
}
