/*
 * Keeps the slide show ink state: a list of PenShape for each page in a SparseArray keyed by page
 * index, plus the current page's list in shapes, which is swapped on each slide change.
 * onSlideStart has to run first, because it creates the touch handler (which holds the tool mode),
 * the toolbar reference, the template shape that strokes are drawn into, and the blur paint.
 * PenTouchHandler draws into the template and then hands finished copies to addShape, while the
 * eraser path goes through findShapeAt and removeShape. Those three methods and onHide synchronize
 * on the current list.
 */
package com.tf.thinkdroid.show.notepad;

import android.graphics.BlurMaskFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.SparseArray;
import android.view.View;

import com.tf.thinkdroid.common.util.DensityUtils;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.animation.SlideShowListener;
import com.tf.thinkdroid.show.widget.SlideShowControls;

import java.util.ArrayList;
import java.util.List;

/**
 * PenController.java
 *
 * Purpose: Controls pen drawing on slides in slide show mode.
 */
public final class PenController implements SlideShowListener
{
    /**
     * Aliases the list stored in pageShapes for the current page. It stays null until the first
     * onSlideChanged, which the synchronized methods below depend on.
     */
    public List shapes; // ArrayList<PenShape>
    public PenTouchHandler gestureHandler;
    public PenShape penTemplate;
    public Rect bounds;
    protected ShowActivity activity;
    protected NotepadToolbar toolbar;

    /** shape picked by the stroke eraser */
    PenShape pendingShape;

    /**
     * Indexes 0 to 2 serve pen styles 1 to 3; the third color has a partly transparent alpha and
     * pairs with the widest width.
     */
    public int[] penColors;
    public float[] penWidths;
    public int mode = 0;

    private int currentPage = 0;
    public SparseArray pageShapes = new SparseArray();
    
    /**
     * -1 on both means no pointer position; PenTouchHandler sets these only in mode 6.
     */
    public float toolX = -1;
    public float toolY = -1;
    
    public int penStyle = 1;
    private BlurMaskFilter blurFilter;
    public Paint blurPaint;
    public float blurRadius;
    
    public PenController(ShowActivity show)
    {
        penColors = new int[]{ 
            0xFF000000, 
            0xFFED1C24, 
            0x76FFF200
        };
        penWidths = new float[]{
            5, 
            7.25f, 
            30
        };
        
        activity = show;
    }

    /**
     * abstract method of SlideShowListener
     */
    @Override
    public final void onSlideStart(int pageIndex)
    {
        // A new handler on each slide start resets the tool mode to 4, which is inactive. The
        // template stays red with width 5 until setPenStyle picks a style.
        gestureHandler = new PenTouchHandler(this);
        toolbar = activity.getNotepadView();
        penTemplate = new PenShape(null, null, 0xFFFF0000, 5);
        
        blurPaint = new Paint();
        blurPaint.setColor(0xFFFF0000);
        blurPaint.setStyle(Paint.Style.FILL);
        blurFilter = new BlurMaskFilter(DensityUtils.dpToPx(5), BlurMaskFilter.Blur.SOLID);
        blurPaint.setMaskFilter(blurFilter);
        blurRadius = DensityUtils.dpToPx(5);
        
        // Disables both eraser buttons and re-applies the highlight for mode 4, which clears both
        // tints.
        setButtonsEnabled(false);

    }    
    
    @Override
    public final void onRelease()
    {}

    @Override
    public final void onPause()
    {}

    @Override
    public final void onStop()
    {}

    @Override
    public final void onHide()
    {
        // Only the current page's list is emptied, and because it is the same object stored in
        // pageShapes, that page's saved strokes go too; other pages keep theirs.
        if (shapes != null) {
            synchronized (shapes) {
                shapes.clear();
            }
        }
        
        // The argument is ignored; the toolbar is always set to GONE.
        setControlsVisibility(View.GONE);
    }

    @Override
    public final void onShow()
    {
        setControlsVisibility(View.GONE);
        ShowActivity.onAnimationHook();
    }

    /**
     * adds shape 
     */
    public final void addShape(PenShape shape)
    {
        synchronized (shapes) {
            shapes.add(shape);
        }
    }

    /**
     * remove shape 
     */
    final void removeShape(PenShape shape)
    {
        synchronized (shapes) {
            // A null or unknown shape is a no-op, and pendingShape is reset only when the removal
            // succeeds.
            if (shape != null && shapes.contains(shape)) {
                if (shapes.remove(shape)) {
                    pendingShape = null;
                }
            }
        }
    }

    @Override
    public final void onEnter()
    {}

    @Override
    public final void onLeave()
    {}

    /**
     * @param pageIndex
     */
    @Override
    public final void onSlideChanged(int pageIndex)
    {
        currentPage = pageIndex;
        // A page seen for the first time gets an empty list stored under its index, so later
        // visits return the same list with its strokes.
        if(getPageShapes(currentPage) != null) {
            shapes = getPageShapes(currentPage); 
        } else {
            ArrayList arrayList = new ArrayList();
            int curPage = currentPage;
            pageShapes.put(curPage, arrayList);
            shapes = getPageShapes(currentPage);
        }
       
        // Enables the erase buttons only if the new page already has strokes.
        refreshButtons();
    }
    
    public final void selectTool(int tool)
    {
        setPenStyle(tool);
        toolbar.setToolHighlight(tool);
    }

    public final NotepadToolbar getToolbar()
    {
        return toolbar;
    }

    private void setButtonsEnabled(boolean enabled)
    {
        // In laser mode (5) the buttons are left as they are; when disabling, the highlight is
        // re-applied for the current mode.
        if (getToolMode() != 5) {
            SlideShowControls.setButtonEnabled(toolbar.eraserButton, enabled);
            SlideShowControls.setButtonEnabled(toolbar.eraseAllButton, enabled);
            if(!enabled) {
                toolbar.setToolHighlight(getToolMode());
            }
        }
    }

    public final boolean isToolbarShowing()
    {
        // Returns false before onSlideStart has set the toolbar.
        boolean ret = (toolbar == null) ? false : toolbar.isVisible();

        return ret;
    }

    /**
     * returns the toolbar view, or null without a toolbar
     */
    public final View getToolbarView()
    {
        return (toolbar != null) ? toolbar.toolbarView : null;
    }
    
    /**
     * hides the toolbar whatever mode is given
     * @param mode
     */
    public final void setControlsVisibility(int mode)
    {
        toolbar.toolbarView.setVisibility(View.GONE);
    }
    
    private ArrayList getPageShapes(int pageIndex)
    {
        return ((ArrayList)pageShapes.get(pageIndex));
    }

    public final int getToolMode()
    {
        return gestureHandler.mode;
    }
    
    public final boolean hasShapes()
    {
        boolean hasShapes = false;        
        // Checks only indexes 0 to slide count - 1 and stops at the first page with at least one
        // stroke.
        final int count = activity.getShowState().getDocument().holder.getSlideCount();
        for (int i = 0; i < count; i++) {
            ArrayList inkShapes = (ArrayList)pageShapes.get(i);
            if (inkShapes != null && inkShapes.size() > 0) {
                hasShapes = true;
                break;
            }                
        }

        return hasShapes;
    }


    public final void setPenStyle(int penStyle2)
    {
        // Styles 1 to 3 load palette entry style - 1 into the template. Other values (0 eraser, 5
        // laser, 6 pointer) leave the template and penStyle alone, so penStyle keeps the last pen
        // used.
        switch (penStyle2) {
            case 1:
                penTemplate.strokeColor = penColors[0];
                penTemplate.strokeWidth = penWidths[0];
                penStyle = 1;
                break;
            case 2:
                penTemplate.strokeColor = penColors[1];
                penTemplate.strokeWidth = penWidths[1];
                penStyle = 2;
                break;
            case 3:
                penTemplate.strokeColor = penColors[2];
                penTemplate.strokeWidth = penWidths[2];
                penStyle = 3;
                break;
        }

        PenTouchHandler gh = gestureHandler;
        // The previous mode is saved only when the mode changes and neither side is 6. For
        // example, 2 to 0 saves 2, while 2 to 6 or 6 to 1 leaves savedMode as it was.
        if (penStyle2 != gh.mode && 
            penStyle2 != 6 && gh.mode != 6) 
        {
            gh.savedMode = gh.mode;
        }
        gh.mode = penStyle2;
    }
    
    public final PenShape findShapeAt(float x, float y)
    {
        PenShape ret = null;
        synchronized (shapes) {
            final int n = shapes.size();
            if (n > 0) {
                final RectF rect = new RectF();
                // Searches newest first, so the stroke drawn on top wins. Each bounding box is
                // padded by 20 px on every side, so a point 15 px right of a stroke's box still
                // hits it.
                for (int i = n - 1; i >= 0; i--) {
                    final PenShape shape = (PenShape)shapes.get(i);
                    shape.path.computeBounds(rect, true);
                    rect.left -= 20;
                    rect.right += 20;
                    rect.top -= 20;
                    rect.bottom += 20;
                    if (rect.contains(x, y)) {
                        ret = shape;
                        break;
                    }
                }
            }
        }
        return ret;
    }
    
    public final void refreshButtons()
    {
        // True only when the current page holds at least one stroke.
        final boolean b = (shapes != null && shapes.size() != 0);
        setButtonsEnabled(b);
    }    

}
