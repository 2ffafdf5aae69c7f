/*
 * Keeps one lazily created PageSlot per page index and a running byte estimate, usedBytes, of what
 * the pages hold. setPageData, setBitmap and renderTile add to the estimate, while freeSlot,
 * recycleBitmap and renderTile's re-render take from it, and estimateMemory adds live cached fonts
 * on top. evictUntil uses that total to release pages far from a given page until it fits a
 * target. minIndex and maxIndex bound the range that eviction and the render thread scan, and
 * queueTile and renderTile pick image subsampling from view values held by the owner.
 */
package com.tf.thinkdroid.pdf.pdf;

import com.tf.thinkdroid.pdf.blocker.TextBlocker;
import com.tf.thinkdroid.pdf.fofi.FontFileBase;
import com.tf.thinkdroid.pdf.render.RenderedBitmap;
import com.tf.thinkdroid.pdf.render.ImageElement;
import com.tf.thinkdroid.pdf.render.Background;
import com.tf.thinkdroid.pdf.render.Resizable;

import java.lang.ref.WeakReference;
import java.util.Enumeration;
import java.util.Vector;

public final class PageTable
{
    PageRenderer owner;
    public int currentPage;
    int minIndex;
    int maxIndex;
    PageSlot slots[];
    private int usedBytes;
    
    PageTable(PageRenderer docRenderer)
    {
        currentPage = 0;
        owner = docRenderer;
        // Slots cover indexes 0..pageCount, so pages can be used by their number; getSlot throws
        // for any index outside that.
        slots = new PageSlot[owner.pageCount + 1];
        usedBytes = 0;
        // Baseline before any page loads: 7 bytes per cross-reference entry plus 1200 per page, so
        // 1000 entries and 50 pages start at 67000.
        usedBytes += owner.core.trailer.xrefEntries.size * 7;
        usedBytes += owner.pageCount * 1200;
        // minIndex above maxIndex leaves the scanned range empty until setPageData widens it.
        minIndex = owner.pageCount;
        maxIndex = 0;
    }
    
    final int estimateMemory()
    {
        PdfXrefTable pdfxreftable = owner.core.trailer;
        int total = usedBytes;
        
        // Cleared weak references add nothing; a live Font counts 10240 bytes and a FontFileBase
        // its buffered length, so usedBytes 50000 with two fonts and a 30000-byte font file gives
        // 100480.
        Enumeration enumeration = pdfxreftable.cachedObjects.elements();
        do
        {
            if(!enumeration.hasMoreElements())
                break;
            Object obj = ((WeakReference)enumeration.nextElement()).get();
            if(obj != null)
            {
                if(obj instanceof Font)
                    total += 10240;
                else
                if(obj instanceof FontFileBase)
                    total += ((FontFileBase)obj).getBufferedLength();
            }
        } while(true);
        
        return total;
    }
    
    /**
     * Frees data and tiles, drops the text blocks unless this is the current page, and recycles
     * the hint bitmap, taking their bytes off usedBytes.
     */
    final void releasePage(int pageIndex)
    {
        if(getSlot(pageIndex) != null)
        {
            freeSlot(pageIndex);
            
            Vector vector = getTiles(pageIndex);
            for(Enumeration enumeration = vector.elements(); enumeration.hasMoreElements(); ((ImageElement)enumeration.nextElement()).releaseImages());
            
            vector.removeAllElements();
            clearBlocker(pageIndex);
            recycleBitmap(pageIndex);
        }
    }
    
    /**
     * associatedLevel and occupation come back through getLevel and getSize, which RenderThread
     * reads as page width and height. Non-null data with a zero size sets the loading flag, and
     * byteSize counts toward usedBytes until freeSlot takes it off.
     */
    final void setPageData(Vector vector, int byteSize, int associatedLevel, int occupation, int pageIndex)
    {
        PageSlot pageSlot = getSlot(pageIndex);
        pageSlot.data = vector;
        pageSlot.size = byteSize;
        if(vector != null && pageSlot.size == 0)
            pageSlot.loading = true;
        pageSlot.level = associatedLevel;
        pageSlot.count = occupation;
        usedBytes += byteSize;
        if(pageIndex < minIndex)
            minIndex = pageIndex;
        if(pageIndex > maxIndex)
            maxIndex = pageIndex;
    }
    
    /**
     * Leaves the bitmap and text blocker in place; releasePage handles those.
     */
    private void freeSlot(int pageIndex)
    {
        PageSlot pageSlot = getSlot(pageIndex);
        owner.renderContext.releaseElements(pageSlot.data);
        usedBytes -= pageSlot.size;
        pageSlot.data = null;
        pageSlot.size = 0;
        for(Enumeration enumeration = pageSlot.tiles.elements(); enumeration.hasMoreElements(); ((ImageElement)enumeration.nextElement()).releaseImages());
        pageSlot.tiles.removeAllElements();
    }
    
    final boolean isSkipped(int pageIndex)
    {
        return getSlot(pageIndex).failed;
    }
    
    final void markFailed(int pageIndex)
    {
        freeSlot(pageIndex);
        getSlot(pageIndex).failed = true;
    }
    
    public final void setLinks(Vector links, int pageIndex)
    {
        getSlot(pageIndex).links = links;
    }

    public final Vector getLinks(int pageIndex)
    {
        PageSlot slot = getSlot(pageIndex);
        return slot != null ? slot.links : null;
    }

    public final boolean isReady(int pageIndex)
    {
        return getSlot(pageIndex).ready;
    }
    
    public final Vector getTiles(int pageIndex)
    {
        return getSlot(pageIndex).tiles;
    }
    
    public final RenderedBitmap getBitmap(int pageIndex)
    {
        return getSlot(pageIndex).bitmap;
    }
    
    /**
     * Only the new bitmap's size is added here; recycleBitmap takes the old size off before
     * calling this with null.
     */
    public final void setBitmap(RenderedBitmap bitmap, Background config, int pageIndex)
    {
        PageSlot pageSlot = getSlot(pageIndex);
        if(pageSlot.bitmap != null)
            pageSlot.bitmap.recycle();
        pageSlot.bitmap = bitmap;
        if(bitmap != null)
        {
            bitmap.config = config;
            usedBytes += bitmap.getByteSize();
        }
    }
    
    public final float[] getMatrix(int pageIndex)
    {
        return getSlot(pageIndex).matrix;
    }
    
    final void setMatrix(float values[], int pageIndex)
    {
        float matrix[] = getSlot(pageIndex).matrix;
        for(int i = 0; i < 6; i++)
            matrix[i] = values[i];
        
    }
    
    final void clearBlocker(int pageIndex)
    {
        // currentPage 0 means no current page: with currentPage 4, page 4 keeps its blocks, and
        // with 0 any page's blocks are cleared. areas, blocks and frames must be non-null here,
        // while charList may be null.
        boolean isCurrent = currentPage == pageIndex && currentPage != 0;
        if(!isCurrent)
        {
            PageSlot pageSlot = getSlot(pageIndex);
            TextBlocker textBlocker = pageSlot.blocker;
            if(textBlocker != null)
            {
                textBlocker.areas.clear();
                textBlocker.areas = null;
                textBlocker.blocks.clear();
                textBlocker.blocks = null;
                textBlocker.frames.clear();
                textBlocker.frames = null;
                textBlocker.text = null;
                if(textBlocker.charList != null)
                {
                    textBlocker.charList.clear();
                    textBlocker.charList = null;
                }
                textBlocker.results = null;
                textBlocker.indexMap = null;
                pageSlot.blocker = null;
            }
        }
    }
    
    /**
     * Adds the element to the page's tiles and, if its image has no cached bitmap yet, renders one
     * at a subsampling factor chosen from the view markers and the image's pixel count.
     */
    final void queueTile(ImageElement item, int pageIndex, Resizable monitor)
    {
        getSlot(pageIndex).tiles.addElement(item);
        PdfImage pdfimage = item.image;
        if(pdfimage != null)
        {
            if(pdfimage.cachedImage == null)
            {
                int subsample = 0;
                if(owner.renderTask.zoomToFit)
                {
                	// In zoom-to-fit mode the factor is the smaller ratio of long and short sides,
                	// image to view: a 2000x1500 image with markers 800 and 600 gives
                	// min(2000/800, 1500/600) = 2. A zero marker would divide by zero outside the
                	// try below.
                	int maxView = Math.max(owner.renderMarkerA, owner.renderMarkerB);
                	int minView = Math.min(owner.renderMarkerA, owner.renderMarkerB);
                	int maxImage = Math.max(pdfimage.width, pdfimage.height);
                	int minImage = Math.min(pdfimage.width, pdfimage.height);
                	
                    subsample = Math.min(maxImage / maxView, minImage / minView);
                } else
                {
                	// Otherwise the element width is scaled by markerA per hundredth of page
                	// width, with that unit never below 100: page width 612 gives 100, so markerA
                	// 800 and bounds width 100 give 800, and a 2400-pixel-wide image gets 3.
                	int viewContext = Math.max(owner.renderContext.pageWidth / 100, 100);
                	int scaledWidth = Math.max((int)((float)owner.renderMarkerA / (float)viewContext * item.bounds.width), 1);
                    subsample = pdfimage.width / scaledWidth;
                }
                
            	int clamped;
            	if (subsample <= 8)
            	{
            		if (subsample <= 0)
            		{
            			clamped = 1;
            		}
            		else
            		{
            			clamped = subsample;
            		}
            	} else
            	{
            		clamped = 8;
            	}
                
            	// After clamping to 1..8, memSubsample is the smallest integer factor that brings
            	// the pixel count to about 5 million: 4000x3000 gives ceil(sqrt(2.4)) = 2, and a
            	// non-empty image of at most 5 million pixels gives 1. The larger factor wins.
            	float ratio = 5E06F / (float)(pdfimage.width * pdfimage.height);
            	int memSubsample = (int)Math.ceil(Math.sqrt(1.0F / ratio));
                int sampling = clamped;
                if(sampling < memSubsample)
					sampling = memSubsample;
                try
                {
                	// A null result while the monitor is not ready sets bit 1 of the element's
                	// flags; exceptions are swallowed and leave the image uncached.
                	RenderedBitmap rendered = pdfimage.renderImage(monitor, item.bounds.width, item.bounds.height, memSubsample, sampling, 0, 0);
                    if(rendered != null)
                        item.image.setCachedImage(rendered);
                    else
                    if(!monitor.isReady())
                        item.flags |= 1;
                }
                catch(Exception exception) { }
            }
        }
    }
    
    /**
     * Rescales or re-renders an element's cached image for the device scale. It returns true only
     * when the cached bitmap was resized or replaced, and false when there is no image, when
     * requiredSubsample does not exceed the target factor, or when rendering yields nothing or
     * throws.
     */
    boolean renderTile(ImageElement item, Resizable clipShape, int renderWidth, int devicWidth, int maxWidth, int maxHeight, int solidColor, int markerA)
    {
        PdfImage pdfimage = item.image;
        if(pdfimage == null)
        {
            return false;
        }
        
        int imageWidth = pdfimage.width;
        int subsample = pdfimage.subsampling;
        // Image width over its stored subsampling, rounded, e.g. 1600 / 4 = 400, or 100 when
        // subsampling is not positive.
        int requiredSubsample = (subsample > 0) ? Math.round((float)imageWidth / subsample) : 100;
        
        float scale = (float)devicWidth / (float)renderWidth;
        int sampling;
        if(owner.textTask.zoomToFit)
        {
        	int maxView = Math.max(maxWidth, maxHeight);
            int minView = Math.min(maxWidth, maxHeight);
            int maxImage = Math.max(pdfimage.width, pdfimage.height);
            int minImage = Math.min(pdfimage.width, pdfimage.height);
            
            sampling = Math.min(maxImage / maxView, minImage / minView);
        } else
        {
            // Here the factor is image width over the element's width at device scale, at least 1:
            // devicWidth 1200 over renderWidth 600 gives scale 2, so an element 200 wide on a
            // 1600-pixel image gives floor(1600 / 400) = 4.
            sampling = (int)Math.floor(imageWidth / Math.max(scale * item.bounds.width, 1.0F));
        }
        
    	int clamped;
    	if (sampling > 8)
    	{
    		clamped = 8;
    	} else
    	{
    		if (sampling <= 0)
    		{
    			clamped = 1;
    		}
    		else
    		{
        		clamped = sampling;
    		}	
    	}
        // Same clamp and pixel budget as queueTile but with 2.5 million pixels, so 4000x3000 needs
        // ceil(sqrt(4.8)) = 3.
        float ratio = 2500000F / (float)(pdfimage.width * pdfimage.height);
        int memSubsample = (int)Math.ceil(Math.sqrt(1.0F / ratio));
        int targetSubsample = Math.max(memSubsample, clamped);
        if(requiredSubsample > targetSubsample)
        {
            int requiredResolution = pdfimage.getByteCount();
            // cachedRatio is image width over cached bitmap width, or 100 with nothing cached: a
            // 1600-pixel image cached 800 wide gives 2.
            int cachedSubsample = (pdfimage.cachedImage != null) ? pdfimage.cachedImage.width : 0;
            int cachedRatio = (cachedSubsample > 0) ? Math.round((float)imageWidth / cachedSubsample) : 100;
            // A cached bitmap already as fine as the target or the stored subsampling is resized
            // in place: target 2, cachedRatio 2 and requiredSubsample 400 set its size to 2 / 2 =
            // 1. Otherwise the image is rendered again and usedBytes moves by the new size minus
            // the byte count read beforehand.
            if(cachedRatio <= targetSubsample || cachedRatio <= pdfimage.subsampling)
            {
            	if (requiredSubsample > cachedRatio)
            	{
            		sampling = targetSubsample / cachedRatio;
                	pdfimage.cachedImage.setSize(sampling, sampling);
                	return true;
            	}
            }
            else
            {
                try
                {
                    if(pdfimage.source != null)
                    {
                    	RenderedBitmap rendered = pdfimage.renderImage(clipShape, item.bounds.width, item.bounds.height, memSubsample, targetSubsample, solidColor, markerA);
                        if(rendered != null)
                        {
                            item.image.setCachedImage(rendered);
                            usedBytes = (rendered.getByteSize() - requiredResolution) + usedBytes;
                            return true;
                        }
                        if(!clipShape.isReady())
                            item.flags |= 1;
                    }
                }
                catch(Exception exception) { }
            }
        }
        return false;
    }
    
    final int getLevel(int pageIndex)
    {
        return getSlot(pageIndex).level;
    }
    
    /**
     * Releases one page at a time until estimateMemory is at or below targetBytes, returning false
     * only when no candidate is left and the estimate is still above it. Locked pages, pages
     * without data and index 0 are never chosen.
     */
    final boolean evictUntil(int pageIndex, int targetBytes)
    {   
    	boolean wasAllFreed = true;
    	
        int currentUsage = estimateMemory();
        
        //memory재확인
        if(currentUsage > targetBytes)
        {
	        for(boolean isEmpty = false; currentUsage > targetBytes && !isEmpty;)
	        {
	            int valuableIndex = 0;
	            int maxWeight = 0;
	            int newMin = pageIndex;
	            int newMax = pageIndex;
	            for(int i = minIndex; i <= maxIndex; i++)
	            {
	                if(!owner.isPageLocked(i) && slots[i] != null && slots[i].size > 0)
	                {
	                    int weight;
	                    // A later page weighs its distance, the page right before weighs 1 and
	                    // earlier ones three times their distance. With pageIndex 10 and data on
	                    // pages 7, 11 and 14 the weights are 9, 1 and 4, so page 7 goes first;
	                    // pageIndex itself weighs 0. Among equal weights the lowest index wins.
	                    if(i - pageIndex >= 0)
	                    {
	                        weight = i - pageIndex;
	                    } else
	                    if(pageIndex - i == 1)
	                    {
	                        weight = 1;
	                    } else
	                    {
	                        weight = (pageIndex - i) * 3;
	                    }
	                    if(weight > maxWeight)
	                    {
	                        valuableIndex = i;
	                        maxWeight = weight;
	                    }
	                    // As indexes rise, the range starts at the lowest data page below
	                    // pageIndex, or at pageIndex if there is none, and ends at the last data
	                    // page seen: data only on 7 and 8 around pageIndex 10 gives 7..8. It still
	                    // covers the page about to be released.
	                    if(i < newMin)
	                    {
	                        newMin = i;
	                        newMax = i;
	                    } else
	                    {
	                        newMax = i;
	                    }
	                }
	            }
	            minIndex = newMin;
	            maxIndex = newMax;
	            if(valuableIndex != 0)
	            {
	                releasePage(valuableIndex);
	                currentUsage = estimateMemory();
	            } else
	            {
	                isEmpty = true;
	            }
	            
	        }

	        if (currentUsage > targetBytes)
	        {
	        	wasAllFreed = false;
	        }
        }
        return wasAllFreed;
    }
    
    final int getSize(int pageIndex)
    {
        return getSlot(pageIndex).count;
    }
    
    final Vector getData(int pageIndex)
    {
        return getSlot(pageIndex).data;
    }
    
    public final void recycleBitmap(int pageIndex)
    {
        RenderedBitmap bitmap = getBitmap(pageIndex);
        if(bitmap != null)
        {
            usedBytes -= bitmap.getByteSize();
            bitmap.recycle();
        }
        setBitmap(null, null, pageIndex);
    }
    
    public final TextBlocker getBlocker(int pageIndex)
    {
        PageSlot pageSlot = getSlot(pageIndex);
        return pageSlot != null ? pageSlot.blocker : null;
    }
    
    /**
     * Creates an empty slot on first access, so every getter here also creates its slot.
     */
    PageSlot getSlot(int pageIndex)
    {
        if(slots[pageIndex] == null)
            slots[pageIndex] = new PageSlot();
        return slots[pageIndex];
    }
}
