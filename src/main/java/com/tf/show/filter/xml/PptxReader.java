package com.tf.show.filter.xml;

import com.tf.io.CachedZipFile;
import com.tf.show.common.StorageHandlerFactory;
import com.tf.show.doc.DocumentProperties;
import com.tf.show.doc.ShowDoc;
import com.tf.show.filter.AbstractShowReader;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.xml.importer.PptxHandler;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

/**
 * Implements the {@link AbstractShowReader} for PPT show file with xml format.
 * 
 */
public class PptxReader extends AbstractShowReader  {

    /**
     * main part handler for slides, themes and so on. 
     */
    PptxHandler handler;

    /**
     * loaded document properties
     */
    DocumentProperties loadedDoc;

    /**
     * Builds a new <code>PptxReader</code> with specific <code>DocumentSession</code>.
     * 
     * @param input the document session to load the document from
     */
    public PptxReader(DocumentSession input) {
        super(input);
    }
    
    /**
     * Converts the <code>RoBinary</code> to generate the <code>ShowDoc</code>.
     * 
     * @param input the data to read
     * @param targetDoc the ShowDoc which will be generated
     * @throws ShowFilterException when the data cannot be read
     */
    @Override
    public void read(RoBinary input, ShowDoc targetDoc) throws ShowFilterException {
        if(!StorageHandlerFactory.isInitialized()) StorageHandlerFactory.setBinary(input);
        
        Object obj;
        try {
            obj = CachedZipFile.open(input);
        } catch (java.io.IOException e) {
            obj = null;
        }
        
        if( obj == null){
            ShowFilterException sfe = new ShowFilterException( 
                    1006);
            throw sfe;
        }

        CachedZipFile czf = (CachedZipFile)obj;
        handler = new PptxHandler(czf, super.input);
        // Listeners are passed on so that the handler can report events during loading.
        handler.listeners = listeners;
        handler.load(targetDoc);
        // Properties are read before the handler is closed.
        loadedDoc = handler.properties;
        
        // Closed once the whole document is loaded. PartialPptxReader leaves its handler open for
        // later slides.
        handler.close();
    }
    
    /**
     * returns the loaded <code>DocumentProperties</code>.
     */
    @Override
    public final DocumentProperties getDocument(){
        // Null until a load has completed.
        return loadedDoc;
    }
}
