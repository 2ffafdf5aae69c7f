/*
 * Handles a touch-down on a slide by finding the shape under the finger and resolving its
 * hyperlink click id. Shapes of type 75 are resolved through the animator. Other shapes are
 * resolved first from the text run under the touch, by rebuilding the shape's text layout in a
 * fresh RootView and hit-testing it, and then from the shape's client data. The id is mapped to a
 * URL through HyperlinkAnimator. A String URL is opened by OpenLinkTask on the activity's task
 * runner. OpenLinkTask sets the shared busy flag, and touches are ignored while that flag is set.
 */
package com.tf.thinkdroid.show.animation;

import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeBoundsProvider;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.TextFormat;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.TextNode;
import com.tf.thinkdroid.common.util.ActivityTaskUtils;
import com.tf.thinkdroid.common.util.IntentUtils;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.action.ShapeTextLayout;
import com.tf.thinkdroid.show.text.RootView;

import java.awt.Insets;
import java.awt.Rectangle;

/**
 * Listener for detecting touch on a hyperlink clicker
 */
final class HyperlinkTouchListener implements View.OnTouchListener {
    final HyperlinkAnimator screen;

    HyperlinkTouchListener(HyperlinkAnimator outer){
        this.screen = outer;
    }

    /* @see android.view.View.OnTouchListener#onTouch(android.view.View, android.view.MotionEvent)
     */
    @Override
    public final boolean onTouch(View v, MotionEvent evt){
        if (evt.getAction() == MotionEvent.ACTION_DOWN && !HyperlinkAnimator.hyperlinkBusy){
            // The touch point is made relative to the animator's drawing offset but not divided by
            // the scale; findShapeAt and getTextHyperlinkId receive the scale separately.
            Point touchPos = new Point((int)(evt.getX() - screen.offsetX), (int)(evt.getY() - screen.offsetY));
            ShowActivity context = (ShowActivity)v.getContext();
            ShowDoc doc = context.getShowState().getDocument().holder.document;
            Slide slide = doc.getSlide(screen.slideIndex);
            IShape shape = SlideShowHelper.findShapeAt(context, slide, screen.scale, touchPos.x, touchPos.y);
            // A value of -1 means no link was found; it is still passed to getHyperlinkUrl below.
            int clickId = -1;
            if (shape instanceof ShowAutoShape) {
                ShowAutoShape autoShp = (ShowAutoShape)shape;
                Integer hlinkId = ShapeTextLayout.getHlinkClickId(autoShp);
                // Only shapes whose ShapeTextLayout click id is present and not -1 are examined
                // further, so text-run links in other shapes are never looked up here.
                if (hlinkId != null && hlinkId.intValue() != -1) {
                    if (autoShp.getShapeType() == 75) {
                        clickId = screen.getHyperlinkId(autoShp);
                    } else {
                        // get the hlinkId for the text block clicked
                        hlinkId = getTextHyperlinkId(shape, touchPos.x, touchPos.y, autoShp);
                        // A null result also covers any failure inside getTextHyperlinkId, which
                        // then falls back to the shape-level link.
                        if (hlinkId != null && hlinkId.intValue() != -1) {
                            clickId = hlinkId.intValue();
                        } else {
                            // get the IShape-level link
                            ShowClientData cd = (ShowClientData)autoShp.getClientData();
                            // Without client data, or without a click id in it, clickId stays -1.
                            hlinkId = cd != null ? cd.hlinkClickID : null;
                            if (hlinkId != null) {
                                clickId = hlinkId;
                            }
                        }
                    }
                }
            }
            Object url = HyperlinkAnimator.getHyperlinkUrl(((ShowActivity)v.getContext()).getShowState(), clickId);
            if (url != null) {
                // URLs that are not Strings are ignored, and the event is reported as not handled.
                if (url instanceof String) {
                    ActivityTaskUtils.runTask(screen.activity, new OpenLinkTask(this, url));
                    // Returning true consumes the down event only when a link is actually being
                    // opened.
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the hyperlink id stored on the character under (x, y), or null if the shape has no
     * client textbox, the character carries no link, or any step throws.
     */
    final private Integer getTextHyperlinkId(IShape shape, float x, float y, ShowAutoShape autoShp){
        Integer result = null;
        try {
            ShowClientTextbox ctb = (ShowClientTextbox) autoShp.getClientTextbox();
            if (ctb != null) {
                DefaultStyledDocument textDoc = ctb.textDoc;
                // If the shape's bounds do not come from a ShapeBoundsProvider, this empty
                // rectangle is the base that getTextRect works from.
                Rectangle bounds = new Rectangle();
                ShapeCopyable shapeBounds = shape.getBounds();
                if (shapeBounds instanceof ShapeBoundsProvider) {
                    ShapeBoundsProvider bp = (ShapeBoundsProvider) shapeBounds;
                    bounds = bp.getShapeBounds(shape);
                }
                bounds = shape.getTextboxRect().getTextRect(shape, new Rectangle(bounds.x, bounds.y, bounds.width, bounds.height),
                                false);
                // set text insets
                TextFormat textFormat = shape.getTextFormat();
                // The summed insets reduce the text area before it is converted to device units,
                // so the layout wraps exactly as the drawn text does.
                float inW = textFormat.getIntProperty(TextFormat.LEFT_INSET) + textFormat.getIntProperty(TextFormat.RIGHT_INSET);
                float inH = textFormat.getIntProperty(TextFormat.TOP_INSET) + textFormat.getIntProperty(TextFormat.BOTTOM_INSET);
                float maxW = ShowUtils.scaleToDevice((float)bounds.width - inW);
                float maxH = ShowUtils.scaleToDevice((float)bounds.height - inH);
                // update cached RootView values
                RootView rootView = new RootView(screen.activity);
                rootView.setDocument(textDoc, maxW, maxH, screen.scale);
                rootView.updateTextBounds();
                // get text starting offsets
                float[] offsets = ShapeTextLayout.computeTextOffset(rootView,
                    new Insets(textFormat.getIntProperty(TextFormat.TOP_INSET),
                        textFormat.getIntProperty(TextFormat.LEFT_INSET),
                        textFormat.getIntProperty(TextFormat.BOTTOM_INSET),
                        textFormat.getIntProperty(TextFormat.RIGHT_INSET)),
                    textFormat.getIntProperty(TextFormat.ANCHOR),
                    maxW, maxH, textFormat.getIntProperty(TextFormat.TEXT_FLOW));
                // offsets for shape offset and transform scale factor
                float offX = (ShowUtils.scaleToDevice((float)bounds.x) + offsets[0]) * screen.scale;
                float offY = (ShowUtils.scaleToDevice((float)bounds.y) + offsets[1]) * screen.scale;
                Point pt = new Point(Math.round(x - offX), Math.round(y - offY));
                // The hit test gives a document offset (dot); the attributes of the character
                // element at that offset are searched for the link.
                TextNode pc = textDoc.getCharacterElement(rootView.hitTest(pt.x, pt.y).dot).getAttributes();
                // attribute 25 holds the hyperlink id
                if (pc.containsOffset(25)){
                    result = (Integer) pc.getChildAt(25);
                }
            }
        } catch (Exception e){
            // Any exception is logged and the method returns null, which makes the caller use the
            // shape-level link.
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Opens one hyperlink as an activity; the link must be a String, because run casts it without
     * checking.
     */
    final static class OpenLinkTask implements Runnable {
        final HyperlinkTouchListener outer;
        final Object url;

        OpenLinkTask(HyperlinkTouchListener out, Object url){
            this.outer = out;
            this.url = url;
        }

        @Override
        public final void run(){
            // The busy flag is set before parsing, so touches that arrive while the link is being
            // handled are ignored by onTouch.
            HyperlinkAnimator.setHyperlinkBusy(true);
            String link = (String) url;
            String target = !link.startsWith("mailto:") && !link.startsWith("http://") && !link.startsWith("https://")
                    ? "http://" + link : link;
            try {
                Intent intent;
                // With URI_INTENT_SCHEME, parseUri builds an intent from the URI, including any
                // intent data embedded in its fragment.
                intent = Intent.parseUri(target, Intent.URI_INTENT_SCHEME);
                // a link from the document must not address a component directly
                intent.setComponent(null);
                // setSelector exists only from API level 15, so the selector is cleared only where
                // it can be set.
                if (Build.VERSION.SDK_INT >= 15) {
                    intent.setSelector(null);
                }
                // The intent is started for a result with request code 0x3001, through IntentUtils
                // on the animator's activity.
                IntentUtils.tryStartActivityForResult(outer.screen.activity, intent, 0x3001);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
