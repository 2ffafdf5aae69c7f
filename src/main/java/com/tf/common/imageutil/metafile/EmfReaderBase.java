/*
 * Holds parsed EMF records and replays them onto a renderer supplied by a subclass. Giving it an
 * input stream wraps that stream in an EmfInputStream and runs parse at once on the calling
 * thread. Out-of-memory, null-pointer and I/O failures are turned into InvalidMetaFileException.
 * render and updateCache size and clip the renderer to a target rectangle before renderRecords
 * walks the records in order. These methods are synchronized on the instance.
 */
package com.tf.common.imageutil.metafile;

import com.tf.common.imageutil.mf.data.Color2;
import com.tf.common.imageutil.mf.data.Dim;
import com.tf.common.imageutil.mf.data.Rect2;
import com.tf.common.imageutil.mf.gdi.AbstractGdiRenderer;
import com.tf.common.imageutil.mf.gdi.BitmapDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Observable;
import java.util.Vector;

public abstract class EmfReaderBase extends Observable implements Runnable {

    protected boolean stretchEnabled;

    protected Color2 colorPalette;

    protected Vector records;

    protected AbstractGdiRenderer renderer;

    /**
     * Default 300 by 300 at the origin until parse replaces it; getViewport returns this same
     * object.
     */
    protected Rect2 viewport = new Rect2(0, 0, 300, 300);

    protected EmfInputStream input;

    protected Object cachedImage;

    /**
     * Holds the stretchEnabled value the cached image was built with, so updateCache can tell when
     * a rebuild is needed.
     */
    protected boolean cacheValid = false;

    protected boolean sizeChanged = true;

    protected Dim windowExt;

    protected boolean hasWindowExt = false;

    protected EmfReaderBase() {
    }

    protected EmfReaderBase(InputStream input) {
        setInput(input);
    }

    protected abstract BitmapDecoder createObjectReader();

    protected final void setInput(InputStream input) {
        this.input = new EmfInputStream(input);
        
        // run is called directly, not on a new thread, so parse finishes before any subclass field
        // initializer or constructor body runs.
        run();
    }

    /**
     * run declares no checked exceptions yet throws InvalidMetaFileException, so that type is
     * unchecked and passes through these catches untouched.
     */
    @Override
    public final void run() {
        try {
            
            parse();
            
        } catch (OutOfMemoryError ex) {
            throw new InvalidMetaFileException("Out of memory :" + ex.toString());

        } catch (NullPointerException ex) {
            ex.printStackTrace();
            throw new InvalidMetaFileException(ex.toString());

        } catch (IOException ex) {
            throw new InvalidMetaFileException( ex.toString() );
        }
    }
    
    public abstract void parse() throws IOException;

    protected abstract AbstractGdiRenderer createRenderer(int brush);

    /**
     * A group is a run of RecordMarker records. endDraw is called once before the first non-marker
     * that follows it. For M, M, X, endDraw runs just before X, and trailing markers at the end
     * get no endDraw.
     */
    private synchronized void renderRecords() {

        if (windowExt != null) {
            renderer.lineTo(windowExt.width, windowExt.height);
        }
        renderer.setBrush(colorPalette);
        renderer.setEnabled(stretchEnabled);
        boolean lastDrawGroup = false;
        for (Iterator i = records.iterator(); i.hasNext();) {

            EmfRecord record = (EmfRecord)i.next();

            if (record instanceof RecordMarker) {

                lastDrawGroup = true;

            } else if (lastDrawGroup == true) {

                // a run of group records has ended
                renderer.endDraw();

                lastDrawGroup = false;
            }

            record.render(renderer);
        }
    }

    synchronized void render( Object data, Rect2 dstRect )
    {
        // Clears any previous records on the renderer; this happens even when the size check below
        // returns early.
        if ( renderer != null )
        {
            renderer.clearRecords();
        }
        
        sizeChanged = false;

        if ( dstRect.width() <= 0 || dstRect.height() <= 0 )
        {
            return;
        }

        if( sizeChanged )
        {
            updateCache( dstRect );
            drawImage( data, cachedImage, dstRect.left, dstRect.top );
        }
        else
        {
            // Sizes the renderer to the target, clips to it and replays every record straight onto
            // it.
            renderer.drawObject( data, dstRect.width(), dstRect.height() );
            renderer.intersectClipRect2( dstRect.left, dstRect.top, dstRect.width(), dstRect.height() );
            renderRecords();
        }
    }

    protected abstract void drawImage(Object image, Object cachedImage, int x, int y); 

    protected abstract int getWidth();
    
    protected abstract int getHeight();
    
    private final synchronized void updateCache(Rect2 dstRect) {

        // Rebuilds when there is no cached image, when its size differs from the target, or when
        // stretching was toggled. A 200 by 100 cache built with stretching off is rebuilt at 200
        // by 100 once stretching is on.
        if (cachedImage == null || getWidth() != dstRect.width()
                || getHeight() != dstRect.height() || cacheValid != stretchEnabled) {

            renderer.setBoundsRect(viewport.left, viewport.top, viewport.width(), viewport.height());
            renderer.setDimension( new Dim( dstRect.width(), dstRect.height() ) );
            renderer.intersectClipRect2(dstRect.left, dstRect.top, dstRect.width(), dstRect.height());

            cacheValid = stretchEnabled;
            renderRecords();

            cachedImage = renderer.getHandle();
        }
    }

    public final void setStretchEnabled(boolean flag) {

        stretchEnabled = flag;
    }

    public final void setColorPalette(Color2 palette) {

        colorPalette = palette;
    }


    /**
     * Clears renderer records but keeps the parsed record list, so rendering again replays them.
     */
    public final void flush() {

        if (renderer != null) {

            renderer.clearRecords();
        }
    }
    
    public final Rect2 getViewport(){
        return viewport;
    }
}
