/*
 * Holds the parsed document catalog and answers page and destination queries against it. The
 * constructor loads the catalog through the xref reader, requires /Pages with a non-negative
 * /Count, and sizes pageList to that count with every slot null, while optional catalog entries
 * are kept or left null. getPage fills a slot on first request by walking the page tree from the
 * root with findPage, carrying inherited PageAttributes down, and later requests return the cached
 * Page. getPageNumber goes the other way, climbing /Parent links to count preceding pages, and
 * getNamedDestination resolves a name through /Dests or the /Names name tree.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.util.Vector;

final class ParseContext
{
    private PdfXrefTable reader;

    /**
     * One slot per page at index pageNum - 1; a slot stays null until getPage builds that Page.
     */
    Vector pageList;

    PDFDict pages;

    PDFDict outlines;

    PDFDict acroForm;

    PDFDict pageLabels;

    private PDFDict destinations;

    private PDFDict namedDestinations;

    String baseUri;

    private PdfStream metadata;

    private ParseContext(PdfXrefTable reader, boolean flag)
        throws SyntaxException
    {
        this.reader = reader;
        // The catalog is the object named by the reader's rootRef; if it is not a dictionary the
        // document cannot be read.
        Object obj = this.reader.loadObject(this.reader.rootRef);
        if (!(obj instanceof PDFDict))
            throw new SyntaxException("Catalog object is wrong type");
        PDFDict catalog = (PDFDict)obj;
        obj = catalog.lookup("/Pages");
        if (!(obj instanceof PDFDict))
            throw new SyntaxException("Top-level pages object is wrong type");
        this.pages = ((PDFDict)obj);
        obj = this.pages.lookup("/Count");
        if (!(obj instanceof Number))
            throw new SyntaxException("Page count in top-level pages object is wrong type");
        int count = ((Number)obj).intValue();
        if (count < 0)
            throw new SyntaxException("Page count in top-level pages object is out of range");
        try
        {
            // setSize fills count null slots up front so pages can be stored by index in any
            // order; a huge declared count can exhaust memory, and that is reported as a syntax
            // error instead of an Error.
            this.pageList = new Vector(count);
            this.pageList.setSize(count);
        }
        catch (OutOfMemoryError e)
        {
            this.pageList = null;
            throw new SyntaxException("Page count in top-level pages object is out of range");
        }
        // Each optional entry below is reset to null first and kept only when it has the expected
        // type, so a malformed optional entry is ignored instead of failing the load.
        this.destinations = null;
        obj = catalog.lookup("/Dests");
        if ((obj instanceof PDFDict))
            this.destinations = ((PDFDict)obj);
        this.namedDestinations = null;
        obj = catalog.lookup("/Names");
        Object inner;
        if ((obj instanceof PDFDict))
        {
            inner = ((PDFDict)obj).lookup("/Dests");
            if ((inner instanceof PDFDict))
                this.namedDestinations = ((PDFDict)inner);
        }
        this.baseUri = null;
        obj = catalog.lookup("/URI");
        if ((obj instanceof PDFDict))
        {
            inner = ((PDFDict)obj).lookup("/Base");
            if ((inner instanceof PDFString))
                this.baseUri = ((PDFString)inner).value;
        }
        this.metadata = null;
        obj = catalog.lookup("/Metadata");
        if ((obj instanceof PdfStream))
            this.metadata = ((PdfStream)obj);
        this.outlines = null;
        obj = catalog.lookup("/Outlines");
        if ((obj instanceof PDFDict))
            this.outlines = ((PDFDict)obj);
        this.acroForm = null;
        obj = catalog.lookup("/AcroForm");
        if ((obj instanceof PDFDict))
        {
            this.acroForm = ((PDFDict)obj);
            // lookup yields the resolved form dictionary while get returns the entry as written;
            // when that entry is an indirect reference it is wrapped in a PdfNumber and stored in
            // the form dictionary under the key AcroFormRef, without a slash, so the form's
            // reference can be reached from the dictionary.
            PdfNumber acroFormRef = new PdfNumber();
            acroFormRef.value = catalog.get("/AcroForm");
            if ((acroFormRef.value instanceof PdfRef))
                this.acroForm.put("AcroFormRef", acroFormRef);
        }
        this.pageLabels = null;
        obj = catalog.lookup("/PageLabels");
        if ((obj instanceof PDFDict))
            this.pageLabels = ((PDFDict)obj);
    }

    /**
     * Gives the 1-based page number of the page object at ref, or 0 when the tree is malformed
     * enough to throw a SyntaxException, which is logged.
     */
    final int getPageNumber(PdfRef ref)
    {
        int pageNum = 0;
        try
        {
            pageNum = countPagesBefore(ref) + 1;
        }
        catch (SyntaxException e)
        {
            PdfLog.log(-1, e.getMessage());
        }
        return pageNum;
    }

    /**
     * Counts the pages before ref in document order by recursing up /Parent links: the count
     * before the parent comes first, then the pages in the parent's earlier kids are added, and
     * the root, having no /Parent reference, contributes 0. Example: the root's kids are a subtree
     * with /Count 3 and then page P; for P the root adds 0, the loop passes the subtree adding 3,
     * and getPageNumber returns 4.
     */
    private int countPagesBefore(PdfRef ref)
        throws SyntaxException
    {
        int index = 0;
        Object obj = this.reader.loadObject(ref);
        if (!(obj instanceof PDFDict))
            return 0;
        PDFDict dict = (PDFDict)obj;
        Object parentRef = dict.get("/Parent");
        if (!(parentRef instanceof PdfRef))
            return 0;
        int before = countPagesBefore((PdfRef)parentRef);
        Object parentObj = dict.lookup("/Parent");
        if (parentObj instanceof PDFDict)
        {
            PDFDict parent = (PDFDict)parentObj;
            PDFArray kids = (PDFArray)parent.lookup("/Kids");
            int count = ((Number)parent.lookup("/Count")).intValue();
            int size = kids.items.size();
            // When the number of kids equals /Count, every kid is taken to be one page, so each
            // kid before ref adds exactly one without being loaded.
            if (size == count)
            {
                // one page per kid
                for (; index < size && !((PdfRef)kids.getRawItem(index)).matches(ref); index++)
                    before++;
            }
            else
            {
                // Otherwise each earlier kid is loaded: a leaf page adds one and an intermediate
                // node adds its whole /Count. The loop stops at the kid whose raw reference
                // matches ref, so kids are compared as references.
                for (; index < size && !((PdfRef)kids.getRawItem(index)).matches(ref); index++)
                {
                    Object kid = kids.getItem(index);
                    if (kid instanceof PDFDict)
                    {
                        PDFDict kidDict = (PDFDict)kid;
                        if (kidDict.isType("/Page"))
                        {
                            before++;
                        }
                        else
                        {
                            Object kidCount = kidDict.lookup("/Count");
                            if (!(kidCount instanceof Number))
                                throw new SyntaxException("Page count in page kids object is wrong type");
                            before = ((Number)kidCount).intValue() + before;
                        }
                    }
                }
            }
        }
        return before;
    }

    /**
     * Searches a name tree for name, looping downward instead of recursing. A node with /Names is
     * a leaf whose array alternates keys and values in ascending key order, and a node with /Kids
     * is intermediate, so the search moves into the first kid whose /Limits range contains name.
     * Returns the value, or null when no leaf or range holds the name.
     */
    private Object lookupName(PDFDict node, String name)
    {
        search: while (true)
        {
            Object names = node.lookup("/Names");
            if (names instanceof PDFArray)
            {
                PDFArray entries = (PDFArray)names;
                // A step of two moves from key to key; each value sits at i + 1, and keys that are
                // not strings are skipped.
                for (int i = 0; i < entries.items.size(); i += 2)
                {
                    Object key = entries.getItem(i);
                    if (key instanceof PDFString)
                    {
                        int cmp = name.compareTo(((PDFString)key).value);
                        if (cmp == 0)
                            return entries.getItem(i + 1);
                        // Keys are sorted, so once name sorts before the current key it cannot
                        // appear later in this leaf.
                        if (cmp < 0)
                            return null;
                    }
                }
                return null;
            }
            Object kids = node.lookup("/Kids");
            if (!(kids instanceof PDFArray))
                break;
            PDFArray kidArray = (PDFArray)kids;
            for (int i = 0; i < kidArray.items.size(); i++)
            {
                Object kid = kidArray.getItem(i);
                if (kid instanceof PDFDict)
                {
                    PDFDict kidDict = (PDFDict)kid;
                    Object limits = kidDict.lookup("/Limits");
                    if (limits instanceof PDFArray)
                    {
                        PDFArray limitArray = (PDFArray)limits;
                        Object lower = limitArray.getItem(0);
                        if (lower instanceof PDFString && name.compareTo(((PDFString)lower).value) >= 0)
                        {
                            Object upper = limitArray.getItem(1);
                            if (upper instanceof PDFString && name.compareTo(((PDFString)upper).value) <= 0)
                            {
                                // Replacing node and restarting the outer loop descends one level;
                                // a kid without a /Limits array is never entered.
                                node = kidDict;
                                continue search;
                            }
                        }
                    }
                }
            }
            // No kid's range covers the name, so the name is absent.
            break;
        }
        return null;
    }

    /**
     * Resolves a destination name to a PageSpec, trying the catalog /Dests dictionary first and
     * then the /Names /Dests name tree. The /Dests dictionary is keyed by PDF names, so a leading
     * slash is added when missing, while the name tree is searched with name as given. A value may
     * be an explicit destination array or a dictionary holding one under /D; any other form, or a
     * SyntaxException from PageSpec, is logged and gives null.
     */
    final PageSpec getNamedDestination(String name)
    {
        PageSpec spec = null;
        Object value;
        if (this.destinations != null)
        {
            String key = name.startsWith("/") ? name : ("/" + name).intern();
            value = this.destinations.lookup(key);
        }
        else
        {
            value = null;
        }
        if (value == null && this.namedDestinations != null)
            value = lookupName(this.namedDestinations, name);
        if (value != null)
        {
            try
            {
                if (value instanceof PDFArray)
                {
                    spec = new PageSpec((PDFArray)value);
                }
                else if (value instanceof PDFDict)
                {
                    Object dest = ((PDFDict)value).lookup("/D");
                    if (dest instanceof PDFArray)
                    {
                        spec = new PageSpec((PDFArray)dest);
                    }
                    else
                    {
                        PdfLog.log(-1, "Bad named destination value");
                        spec = null;
                    }
                }
                else
                {
                    PdfLog.log(-1, "Bad named destination value");
                    spec = null;
                }
            }
            catch (SyntaxException e)
            {
                PdfLog.log(-1, e.getMessage());
                spec = null;
            }
        }
        return spec;
    }

    /**
     * Builds the Page for pageNum and stores it in pageList, descending from node. attributes
     * gains one PageAttributes layer per tree level so inherited values reach the page. Nothing is
     * returned, and when the page is not found its slot stays null. firstPage is the number of
     * pages before node and is used only by the direct-index branch.
     */
    private void findPage(PDFDict node, PageAttributes parentAttributes, int pageNum, int firstPage)
        throws SyntaxException
    {
        PageAttributes attributes = new PageAttributes(parentAttributes, node);
        Object obj = node.lookup("/Kids");
        if (!(obj instanceof PDFArray))
            throw new SyntaxException("Kids object (page " + (firstPage + 1) + ") is wrong type");
        PDFArray kids = (PDFArray)obj;
        int count = ((Number)node.lookup("/Count")).intValue();
        if (kids.items.size() == count)
        {
            // one page per kid, so the kid can be indexed directly
            Object kid = kids.getItem(pageNum - firstPage - 1);
            // Example: firstPage 0 and pageNum 3 select kid index 2. A kid that is not a
            // dictionary leaves the slot empty.
            if (kid instanceof PDFDict)
            {
                PDFDict kidDict = (PDFDict)kid;
                if (kidDict.isType("/Page"))
                {
                    PageAttributes pageAttributes = new PageAttributes(attributes, kidDict);
                    Object ref = kids.getRawItem(pageNum - firstPage - 1);
                    this.pageList.setElementAt(new Page(this.reader, pageNum, (PdfRef)ref, kidDict, pageAttributes), pageNum - 1);
                }
                else
                {
                    // A kid that is not a page is entered with firstPage pageNum - 1, so inside it
                    // the computed index is 0, its first kid.
                    findPage(kidDict, attributes, pageNum, pageNum - 1);
                }
            }
        }
        else
        {
            // counted holds the pages already passed and is kept across descents, so it is
            // compared with pageNum directly. Example: the kids are subtrees with /Count 2 and 5
            // and pageNum is 4; the first gives 0 + 2 < 4 so counted becomes 2, the second gives 2
            // + 5 >= 4 so its kids are scanned, and the fourth page is the second leaf there.
            int counted = 0;
            boolean rescan = true;
            scan: while (rescan)
            {
                for (int k = 0; k < kids.items.size(); k++)
                {
                    Object kid = kids.getItem(k);
                    if (kid instanceof PDFDict)
                    {
                        PDFDict kidDict = (PDFDict)kid;
                        if (kidDict.isType("/Page"))
                        {
                            counted++;
                            if (counted == pageNum)
                            {
                                PageAttributes pageAttributes = new PageAttributes(attributes, kidDict);
                                PdfRef ref = (PdfRef)kids.getRawItem(k);
                                this.pageList.setElementAt(new Page(this.reader, pageNum, ref, kidDict, pageAttributes), pageNum - 1);
                                rescan = false;
                                // Clearing rescan before continue scan ends the outer loop, so the
                                // search stops at the found page.
                                continue scan;
                            }
                        }
                        else
                        {
                            Object kidCount = kidDict.lookup("/Count");
                            if (!(kidCount instanceof Number))
                                throw new SyntaxException("Page count in page kids object is wrong type");
                            int subCount = ((Number)kidCount).intValue();
                            if (counted + subCount >= pageNum)
                            {
                                // the page lies in this subtree: descend into it
                                Object subKids = kidDict.lookup("/Kids");
                                if (!(subKids instanceof PDFArray))
                                    throw new SyntaxException("Kids object (page " + (counted + 1) + ") is wrong type");
                                // Descending swaps in the subtree's kids and adds its attributes
                                // layer, then continue scan restarts the for loop at index 0 of
                                // the new array.
                                attributes = new PageAttributes(attributes, kidDict);
                                kids = (PDFArray)subKids;
                                rescan = true;
                                continue scan;
                            }
                            counted = subCount + counted;
                        }
                    }
                    else
                    {
                        // A kid that does not resolve to a dictionary is logged and skipped
                        // without counting any pages.
                        PdfLog.log(-1, "Kid object (page " + (counted + 1) + ") is wrong type");
                    }
                }
                // Reached when the whole array was scanned without a match or descent, ending the
                // search.
                rescan = false;
            }
        }
    }

    /**
     * Returns the cached Page for a 1-based pageNum, walking the tree from the root only while its
     * slot is still null. pageNum must lie between 1 and the page count, which PdfDocument checks
     * before calling. A parse error is logged and the returned slot may then be null.
     */
    final Page getPage(int pageNum)
    {
        if ((this.pageList.size() >= pageNum) && (this.pageList.elementAt(pageNum - 1) == null))
        {
            try
            {
                findPage(this.pages, null, pageNum, 0);
            }
            catch (SyntaxException e)
            {
                PdfLog.log(-1, e.getMessage());
            }
        }
        return (Page)this.pageList.elementAt(pageNum - 1);
    }

    ParseContext(PdfXrefTable reader)
        throws SyntaxException
    {
        this(reader, false);
    }
}
