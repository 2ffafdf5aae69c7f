package com.tf.thinkdroid.pdf.app;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.tf.thinkdroid.pdf.pdf.BadCatalogException;
import com.tf.thinkdroid.pdf.pdf.BadPageNumException;
import com.tf.thinkdroid.pdf.pdf.DRMException;
import com.tf.thinkdroid.pdf.pdf.DamagedException;
import com.tf.thinkdroid.pdf.pdf.EncryptedException;
import com.tf.thinkdroid.pdf.pdf.PageRenderer;
import com.tf.thinkdroid.pdf.render.Background;
import com.tf.thinkdroid.pdf.render.RenderContext;
import com.tf.thinkdroid.pdf.render.RenderObject;
import com.tf.thinkdroid.pdf.render.Resizable;
import com.tf.thinkdroid.pdf.render.XYRect;

import java.io.RandomAccessFile;
import java.util.Vector;

/**
 * Handles rendering of PDF content, either displays a rendering of a page to the screen or converts
 * a rendering to a bitmap.
 */
public final class PdfRenderer implements Resizable {
    private boolean isDirty = false;
    private boolean isClosed = false;
    
    private RenderView view;
    private Drawable background;
    private int backgroundColor; 
    
    private int defaultZoom = 100;
    private int columns = 1;
    private int rows = 1;
    private int pageStep = 1;
    private int maxWidth = 400;

    PageRenderer renderer;
    private boolean waiting;
    private boolean rendered;
    
    /**
     * The view, when present, owns the document and closes it; the renderer is released directly
     * only when there is no view. All references are dropped afterwards, so every later call sees
     * a null renderer and returns early.
     */
    public final void close() {
        if (view != null)
            view.closeDoc(false);
        else if (renderer != null)
            renderer.release();
        
        renderer = null;
        view = null;
        background = null;
    }
    
    /**
     * @param pn page to be rendered
     * @param c canvas on which the page should be rendered
     * @param targetWidth canvas width in pixels
     * @param targetHeight canvas height in pixels 
     * @param rc (qdLeft, qdTop, qcWidth, qcHeight) rectangle enclosing the area of the page that
     * 					should appear on the canvas
     */
    public final void drawPage(int pn, Canvas c, int targetWidth, int targetHeight, Rect rc)
    {
        // An empty or inverted source rectangle would divide by zero in the DPI calculation below,
        // so nothing is drawn.
        if (renderer == null || rc.width() <= 0 || rc.height() <= 0) return;

        //save the renderer state for restoration after drawing
        renderer.saveState(this);

        // Blocks until the renderer reports completion through setSize, then collects the page
        // elements.
        Vector renders = renderItems(pn, targetWidth, targetHeight, false);

        //find out how much we can zoom w/o erasing the image
        int pageDPI = Math.min((targetWidth*7200)/rc.width(),(targetHeight*7200)/rc.height());

        //Find the page rectangle to render
        int left = (rc.left*pageDPI)/7200;
        int top = (rc.top*pageDPI)/7200;
        int w = (rc.width()*pageDPI)/7200;
        int h = (rc.height()*pageDPI)/7200;

        Paint pnt = new Paint();
        pnt.setAntiAlias(true);
        pnt.setFilterBitmap(true);
        
        RenderContext rdc = new RenderContext(c, pnt, null);
        
        Background bg = renderer.renderConfig;
        c.drawColor(bg.color); //draw the background color 

        //draw the page elements on the canvas
        try {
        	// Shifts the canvas so the selected region lands at the origin before objects draw in
        	// page pixel coordinates.
        	c.translate(-left, -top); //translate the canvas to conform with the coordinate space of pdf objects
        	rdc.configure(pageDPI, 300, 0, 0, 
        					new XYRect(left, top, w, h), 
        					bg);
        	int size = renders.size();
        	for (int i = 0; i < size; i++)
        		((RenderObject) renders.elementAt(i)).render(rdc);
        } catch (Error e) {
        } catch (Exception e) {
        }

        // A nonzero backgroundColor is painted over everything just drawn; zero skips it.
        if (backgroundColor != 0)
            c.drawColor(backgroundColor);

        //restore renderer state
        renderer.restoreState();
    }

    /**
     * Same pipeline as drawPage, but draws into a new RGB_565 bitmap sized to the scaled
     * rectangle. Returns null when there is no renderer or the rectangle is empty.
     */
    public final Bitmap renderBitmap(int pn, int targetWidth, int targetHeight, Rect rc)
    {
        if (renderer == null || rc.width() <= 0 || rc.height() <= 0) return null;

        //save the renderer state for restoration after drawing
        renderer.saveState(this);

        Vector renders = renderItems(pn, targetWidth, targetHeight, false);

        //find out how much we can zoom w/o erasing the image and find the size of the bitmap
        int pageDPI = Math.min((targetWidth*7200)/rc.width(),(targetHeight*7200)/rc.height());
        
        int left = (rc.left*pageDPI)/7200;
        int top = (rc.top*pageDPI)/7200;
        int w = (rc.width()*pageDPI)/7200;
        int h = (rc.height()*pageDPI)/7200;
        
        // w or h can truncate to zero for a very small rectangle, and createBitmap rejects a zero
        // size.
        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        Canvas c = new Canvas(bmp);

        Paint pnt = new Paint();
        pnt.setAntiAlias(true);
        pnt.setFilterBitmap(true);
        
        RenderContext rdc = new RenderContext(c, pnt, bmp);
        
        Background bg = renderer.renderConfig;
        c.drawColor(bg.color); //draw the background color 

        //draw the page elements on the canvas
        try {
        	c.translate(-left, -top); //translate the canvas to conform with the coordinate space of pdf objects
        	rdc.configure(pageDPI, 300, 0, 0, 
        					new XYRect(left, top, w, h), 
        					bg);
        	int size = renders.size();
        	for (int i = 0; i < size; i++)
        		((RenderObject) renders.elementAt(i)).render(rdc);
        } catch (Error e) {
        } catch (Exception e) {
        }

        if (backgroundColor != 0)
            c.drawColor(backgroundColor);

        //restore renderer state
        renderer.restoreState();

        return bmp;
    }

    /**
     * Width in 1/7200-inch units, or 0 when no document is open. A null page rect is reported as a
     * bad page number.
     */
    public final int getPageWidth(int pn) throws BadPageNumException {
        int w = 0;
        if (renderer != null)
            try {
                w = renderer.getPageRect(pn, 7200, 7200).width;
            } catch (NullPointerException ne) {
                throw new BadPageNumException();
            }
        return w;
    }

    /**
     * Height in 1/7200-inch units, with the same rules as getPageWidth.
     */
    public final int getPageHeight(int pn) throws BadPageNumException {
        int h = 0;
        if (renderer != null)
            try {
                h = renderer.getPageRect(pn, 7200, 7200).height;
            } catch (NullPointerException ne) {
                throw new BadPageNumException();
            }
        return h;
    }

    public final int getPageCount() {
        return renderer != null ? renderer.getPageCount() : 0;
    }
        
    /**
     * Opens a file for the renderer to parse.
     * @param doc document to be parsed
     * @param pass password if file is encrypted
     */
    public final void open(RandomAccessFile doc, String pass) throws BadCatalogException,
                                                                    DRMException,
                                                                    DamagedException,
                                                                    EncryptedException
    {
    	// A fresh renderer replaces any previous one without releasing it, so close should be
    	// called first.
    	renderer = new PageRenderer(0,0,0,0,false,new Background());
    	renderer.open(doc, pass, null);
    }
    
    /**
     * The flag is set before queueing so a completion callback arriving early is not lost. The
     * loop guards against spurious wakeups, and an interrupt leaves the wait without rendering
     * being confirmed.
     */
    private Vector renderItems(int pn, int pageW, int pageH, boolean test) {
    	Vector renders = null;
        synchronized(this) {
            // queue a render for the specified page and wait for renderer to complete
            try {
                waiting = true;
                rendered = false;
                renderer.queuePageRender(pn, 300, 300, 300, 300,
                                                 pageW, pageH, false, false);
                while (waiting)
                    wait();
            } catch (Exception r) { } // could be interrupted
        }
    	
    	// Read outside the lock, after the wait has ended or been interrupted.
    	renders = renderer.getPageElements(pn);
    	
    	return renders;
    }
    
	@Override
	public final boolean isReady() {
		return false;
	}
	
	@Override
	public final void setSize(int width, int height) {
        // the first argument carries the renderer's status code
        switch (width) {
        case 15:
        case 5:
        case 14:
            synchronized(this) {
                waiting = false;
                notify();
            }
            break;
        case 17:
            synchronized(this) {
                rendered = true;
                notify();
            }
        }
	}
}
