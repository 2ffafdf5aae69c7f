package com.tf.show.filter.xml;

import com.tf.base.DebugLog;
import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.io.CachedZipFile;
import com.tf.show.common.StorageHandlerFactory;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.xml.importer.OoxmlConstants;
import com.tf.show.filter.xml.importer.PartialPptxHandler;
import com.tf.show.util.PartialLoadCallback;
import com.tf.show.util.PartialLoader;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

/**
 * <code>PartialPptxReader</code> is the class to read pptx files partially.
 * 
 */
public class PartialPptxReader
    extends PptxReader 
    implements PartialLoadCallback {

    /**
     * Constructs a new <CODE>PartialPptxReader</CODE> object
     * 
     */
    public PartialPptxReader(DocumentSession input) {
        super(input);
    }

    /**
     * loads a pptx file partially. 
     * 
     * @param input
     *        file data for reading 
     * @param targetDoc
     *        the document to load into
     * @throws ShowFilterException
     *        error code for Exception handling
     */
    @Override
    public final void read(RoBinary input, ShowDoc targetDoc) throws ShowFilterException {
        if(!StorageHandlerFactory.isInitialized()) StorageHandlerFactory.setBinary(input);
        
        // If the binary is no zip package, ShowFilterException 1006 is thrown.
        Object obj;
        try {
            obj = CachedZipFile.open(input);
        } catch (java.io.IOException e) {
            obj = null;
        }
        
        if( obj == null){
            ShowFilterException sfe = new ShowFilterException(1006);
            throw sfe;
        }

        CachedZipFile czf = (CachedZipFile)obj;
        
        // This reader is registered as PartialLoader's callback before loading starts.
        PartialLoader.setCallback(this);
        
        handler = new PartialPptxHandler(czf, super.input);
        handler.listeners = listeners;
        // The handler is not closed, because loadRange keeps parsing slides through it after load
        // returns.
        handler.load(targetDoc);
        
        loadedDoc = handler.properties;
    }

    
    /**
     * loads only one slide in pptx file.
     * 
     * @param total not considered in this method
     * @param index a slide index to load
     */
    @Override
    public final boolean loadRange(final int total, final int index) {
        // Any Throwable, including errors, is reported only as false. The stack trace is printed
        // only in debug mode.
        boolean isSuccess = false;
        
        try {
            TFLog.debug(Category.SHOW, "PptxReader.loadSlide.start:" + index);
            // Called before load, handler is null. The resulting NullPointerException is caught
            // and false is returned.
            final PartialPptxHandler _handler = (PartialPptxHandler)handler;
            _handler.parseSlide(index, OoxmlConstants.SLIDE_RELATIONSHIP, OoxmlConstants.SLIDE_CONTENT_TYPE);
            TFLog.debug(Category.SHOW, "PptxReader.loadSlide.end:" + index);
            isSuccess = true;
        } catch(Throwable th) {
            if (DebugLog.isDebugEnabled()) {
                th.printStackTrace();
            }
        }
        
        return isSuccess;
    }
}
