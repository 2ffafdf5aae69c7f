/*
 * Base SAX handler for one XML part of an OPC zip package: it splits the part path, loads the
 * part's relationships, parses the part with a pooled parser and dispatches each element to a
 * per-tag action. startElement pushes the local name onto trace and a handler onto context, which
 * is this importer for its own namespace or a custom handler registered for the element's
 * namespace. endElement pops both, and text goes to the handler on top. Importers form a parent
 * chain that shares the part cache and session, and content-type checks and the importer factory
 * are passed up the chain.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.common.framework.context.ContextCode;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.imageutil.util.ImageFormatDetector;
import com.tf.common.openxml.TransitionCallback;
import com.tf.common.openxml.PartCache;
import com.tf.common.openxml.SAXParserPool;
import com.tf.common.openxml.exceptions.MissingContentTypeException;
import com.tf.common.openxml.types.Relationship;
import com.tf.common.openxml.types.Relationships;
import com.tf.cvcalc.doc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.WorkbookDocument;
import com.tf.spreadsheet.doc.Worksheet;
import com.tf.spreadsheet.doc.formula.FormulaCompiler;
import com.tf.spreadsheet.doc.util.DocumentUtil;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Stack;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public abstract class XMLPartImporter extends DefaultHandler implements TransitionCallback, PartImporter
{
    protected static final TagAction DUMMY_ACTION = new TagAction();

    /**
     * Importer of the part that referenced this one, or null for the root; the root must override
     * confirmContentType and getPartImportorFactory, since the versions here delegate to the
     * parent.
     */
    protected XMLPartImporter parent;

    /**
     * Handler stack kept in step with trace, one TransitionCallback per open element, so end and
     * text reach the handler that received the start.
     */
    protected Stack context = new Stack();
    /**
     * Local names of the open elements, innermost on top; tag actions read their location from it
     * through getParent and getAncestor.
     */
    protected Stack trace = new Stack();
    /**
     * Actions are cached by local name only, so equal local names from different namespaces routed
     * to this importer share one action.
     */
    protected Map actions = new HashMap();

    protected CachedZipFile archive;
    protected PartCache cache;
    protected Relationships rels;
    protected String path;
    protected String name;
    protected DocumentSession session;

    // Customized Handlers by URI
    protected Map customHandlers;

    public XMLPartImporter()
    {
    }

    public XMLPartImporter(XMLPartImporter parent, CachedZipFile archive, String path, DocumentSession session) throws PartNotFoundException
    {
        this.parent = parent;
        this.archive = archive;

        if (parent != null)
        {
            // A child takes the parent's session, which replaces the session argument, and reuses
            // the parent's part cache.
            session = parent.session;
            this.cache = parent.cache;
        }
        // A new PartCache over the archive is made only when no parent supplied one.
        if (cache == null)
        {
            this.cache = new PartCache(this.archive, true);
        }
        this.session = session;
        init(path);
        // initTagActions runs from this constructor, before a subclass's own field initializers
        // and constructor body, so it must not rely on them.
        initTagActions();
    }

    public XMLPartImporter(XMLPartImporter parent, CachedZipFile archive, String path) throws PartNotFoundException
    {
        this(parent, archive, path, null);
    }
    
    public void addCustomHandler(String uri, TransitionCallback handler)
    {
        // The map is created on the first registration; registering a URI again replaces its
        // handler.
        if (customHandlers == null)
        {
            customHandlers = new HashMap(2);
        }
        customHandlers.put(uri, handler);
    }

    protected void init(String _path) throws PartNotFoundException
    {
        // path is later joined to name and to "_rels/" with no separator added.
        this.path = DocumentUtil.getDirectory(_path);
        this.name = DocumentUtil.getFileName(_path);

        initRelationships();
    }

    protected void initRelationships() throws PartNotFoundException
    {
        // With path xl/charts/ and name chart1.xml, this is xl/charts/_rels/chart1.xml.rels.
        String relPath = path + "_rels/" + name + ".rels";

        if (archive.hasEntry(relPath))
        {
            RelationshipImporter relImp = new RelationshipImporter(this, archive, relPath, session);
            relImp.doImport();
            rels = relImp.getRelationships();
            try {
                // A missing content type is only logged, and the import continues.
                confirmContentType(rels, getExclusiveRelationshipTypes());
            } catch (MissingContentTypeException mc) {
                TFLog.trace(TFLog.Category.CALC, mc.getMessage(), mc);
            }
        }
        else if (!(archive == null || relPath == null))
        {
            // When there is no exact entry, every archive entry is checked for a case-insensitive
            // match; each match is imported and the last one's relationships are kept, and with no
            // match rels stays null.
            ArrayList entries = archive.getEntries();
            for (int i = 0; i < entries.size(); i++)
            {
                if (relPath.equalsIgnoreCase((String) entries.get(i)))
                {
                    RelationshipImporter relImp = new RelationshipImporter(this, archive, (String) entries.get(i), session);
                    relImp.doImport();
                    rels = relImp.getRelationships();
                    try {
                        confirmContentType(rels, getExclusiveRelationshipTypes());
                    } catch (MissingContentTypeException mc) {
                        TFLog.trace(TFLog.Category.CALC, mc.getMessage(), mc);
                    }
                }
            }
        }
    }

    protected List getExclusiveRelationshipTypes()
    {
        return null;
    }

    protected InputStream getInputStream() throws IOException
    {
        String filePath = path + name;
        return cache.getInputStream(filePath);
    }

    protected void confirmContentType(Relationships rels, List exclusiveTypes) throws MissingContentTypeException
    {
        // Passed up the parent chain; the root importer must override this.
        parent.confirmContentType(rels, exclusiveTypes);
    }

    protected CVPartImporterFactory getPartImportorFactory()
    {
        return parent.getPartImportorFactory();
    }

    protected void setPartImportorFactory(CVPartImporterFactory partFactory)
    {
        // The factory is stored at the top of the chain; with no parent this base version drops
        // it, so a root must override this to keep one.
        if (parent != null)
        {
            parent.setPartImportorFactory(partFactory);
        }
    }

    public String getName()
    {
        return name;
    }

    public String getPath()
    {
        return path;
    }

    public boolean doImport()
    {
        // Parses the whole part with this object as the SAX handler; any SAX, parser-configuration
        // or I/O error is logged and gives false, and the stream is closed in every case.
        InputStream in = null;
        try
        {
            in = getInputStream();
            // The parser is borrowed from a shared pool and handed back after a successful parse.
            SAXParser parser = SAXParserPool.acquire();
            parser.parse(in, this);
            SAXParserPool.release(parser);
        }
        catch (SAXException se)
        {
            TFLog.trace(TFLog.Category.CALC, se.getMessage(), se);
            return false;
        }
        catch (ParserConfigurationException pce)
        {
            TFLog.trace(TFLog.Category.CALC, pce.getMessage(), pce);
            return false;
        }
        catch (IOException e)
        {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return false;
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException ignored)
                {
                }
            }
        }

        return true;
    }

    protected PartImporter getPartImporter(WorkbookDocument book, String relId, Worksheet sheet) throws PartNotFoundException
    {
        PartImporter partImp = null;

        // relId is tried first as a relationship id; failing that, it is read as a relationship
        // type URI and the first relationship of that type is used.
        Relationship rel = rels.getRelationship(relId);
        if (rel == null)
        {
            Relationship[] r = null;
            try
            {
                r = rels.getRelationshipsByType(new URI(relId));
            }
            catch (URISyntaxException e)
            {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
            if (r != null)
            {
                rel = r[0];
            }
        }

        if (rel != null)
        {
            // The factory is created on first use and stored through setPartImportorFactory, so
            // later lookups along the chain find it.
            if (getPartImportorFactory() == null)
            {
                setPartImportorFactory(createImporterFactory());
            }

            // The session comes from the workbook's document context, not from this importer's
            // session field.
            DocumentSession session = DocumentContext.getSessionOf(book);
            partImp = getPartImportorFactory().create(book, this, archive, rel.type, rel.target, sheet, session);
        }
        return partImp;
    }

    protected CVPartImporterFactory createImporterFactory()
    {
        return new CVPartImporterFactory();
    }

    /**
     * Namespace URI whose elements are handled by this importer's own tag actions.
     */
    
    public String getURI() 
    {
        return "http://schemas.openxmlformats.org/spreadsheetml/2006/main";
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException 
    {
        // Pushed before dispatch, so during start the element's own name is on top of trace.
        trace.push(localName);

        
        // Elements in this importer's namespace go to this importer; others go to the handler
        // registered for their URI, or back here when none is registered.
        if (uri.equals(getURI()))
        {
            context.push(this);
        }
        else 
        {
            if (customHandlers != null)
            {
                TransitionCallback nsHandler = (TransitionCallback)customHandlers.get(uri);
            
                if (nsHandler != null)
                {
                    context.push(nsHandler);
                }
                else 
                {
                    context.push(this);
                }
            }
            else 
            {
                context.push(this);
            }
        }
            
        ((TransitionCallback) context.peek()).start(uri, localName, atts);
    }

    @Override
    public void endElement(String uri, String localName, String qName)
    {
        ((TransitionCallback) context.pop()).end(uri, localName);
        // Popped only after end runs, so an action still sees its own element on top of trace
        // during end, which the getParent and getAncestor offsets rely on.
        trace.pop();
    }

    /**
     * Text goes to the handler of the innermost open element.
     */
    @Override
    public void characters(char[] chars, int start, int length) throws SAXException
    {
        ((TransitionCallback) context.peek()).charactersForNsHandler(chars, start, length);
    }
    
    @Override
    public void start(String uri, String localName, Attributes atts) throws SAXException
    {
        // Dispatch uses the local name alone, and a null action means the tag is ignored.
        TagAction action = getTagAction(localName);
        if (action != null)
        {
            action.start(localName, atts);
        }
    }
    
    protected abstract TagAction createTagAction(String tag);

    protected TagAction getTagAction(String tag)
    {
        // A null from createTagAction is stored too, but because get returns null for it,
        // createTagAction is asked again on each later use of that tag.
        TagAction action = (TagAction) actions.get(tag);
        if (action == null)
        {
            action = createTagAction(tag);
            actions.put(tag, action);
        }
        return action;
    }

    protected abstract void initTagActions();

    @Override
    public void end(String uri, String localName)
    {
        TagAction action = getTagAction(localName);
        if (action != null)
        {
            action.end(localName);
        }
    }

    public void charactersForNsHandler(char[] chars, int start, int length)
    {
        // The current element is the top of trace, so text reaches the action of the innermost
        // open element.
        TagAction action = getTagAction((String) trace.peek());
        if (action != null)
        {
            action.characters(chars, start, length);
        }
    }

    /**
     * With trace [chartSpace, chart, title], getParent gives chart and getAncestor gives
     * chartSpace; both return null when the stack is too shallow.
     */
    protected String getAncestor()
    {
        return trace.size() < 3 ? null : (String) trace.get(trace.size() - 3);
    }

    protected String getParent()
    {
        return trace.size() < 2 ? null : (String) trace.get(trace.size() - 2);
    }
    
    public FormulaCompiler getFormulaGenerator()
    {
        // Walks up to the root, where this base version answers null.
        return parent != null ? parent.getFormulaGenerator() : null;
    }

    public void fillUnsupportedList(ContextCode code)
    {
        // Unsupported-feature reports go up the chain; with no parent this base version drops
        // them.
        if (parent != null)
        {
            parent.fillUnsupportedList(code);
        }
    }

    public void fillCriticalUnsupportedList(ContextCode code)
    {
        if (parent != null)
        {
            parent.fillCriticalUnsupportedList(code);
        }
    }

    /**
     * Gets picture board for the given relationship.
     *
     * @param str relationshipID reference
     * @return created PictureBoard object.
     */
    public TFPicture getPictureBoard(String str)
    {
        TFPicture pictureBoard = null;
        RoBinary byteArray = null;

        try
        {
            // The binary for relationship str is read through the part cache and copied into a new
            // wrapped byte array; if the read fails, byteArray stays null and null is returned.
            byteArray = this.cache.getBinary(this.rels, str, session);
            byteArray = RoBinary.wrap(byteArray.copyToBytes2());
        }
        catch (Exception e) {e.printStackTrace();}

        if (byteArray != null)
        {
            // The image format is detected from the bytes themselves.
            int format = ImageFormatDetector.detectFormat(byteArray);
            pictureBoard = new TFPicture(byteArray, format);
        }
        return pictureBoard;
    }

}
