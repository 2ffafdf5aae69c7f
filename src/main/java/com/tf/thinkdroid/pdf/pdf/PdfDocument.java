/*
 * Exposes the page count, page size, rotation, encryption state and closing over a shared
 * PdfDocument2 core, whose catalog answers page queries. Every query throws NullPointerException
 * when core is null, as it is after close. Page queries throw BadPageNumException outside 1 to the
 * page count before asking the catalog, which loads the page on first use. The constructor sets up
 * the CMapRegistry from a font directory and keeps its shared instance as context.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * PDF文档基类，内部公用属性与方法
 */
public class PdfDocument {

    protected PdfDocument2 core;

    protected CMapRegistry context;

    public final int getPageCount() {
        if (core == null)
            throw new NullPointerException();
        // The count is the pageList size fixed from the page tree's /Count when the catalog was
        // parsed, not the number of pages loaded so far.
        return core.catalog.pageList.size();
    }

    /**
     * Returns the width (in drawing units) of the indicated page.
     */
    public final int getPageWidth(int pageNum)
            throws BadPageNumException {
        if (core == null)
            throw new NullPointerException();
        if (pageNum <= 0 || pageNum > core.catalog.pageList.size())
            throw new BadPageNumException();
        Page page = core.catalog.getPage(pageNum);
        // Width is the horizontal extent of the crop box; rotation is not applied here.
        return page.attributes.cropBox.right - page.attributes.cropBox.left;
    }

    /**
     * Returns the height (in drawing units) of the indicated page.
     */
    public final int getPageHeight(int pageNum)
            throws BadPageNumException {
        if (core == null)
            throw new NullPointerException();
        if (pageNum <= 0 || pageNum > core.catalog.pageList.size())
            throw new BadPageNumException();
        Page page = core.catalog.getPage(pageNum);
        // Height is top minus bottom of the crop box, again without applying rotation.
        return page.attributes.cropBox.top - page.attributes.cropBox.bottom;
    }

    /**
     * Returns the rotation of the indicated page.
     */
    public final int getPageRotation(int pageNum)
            throws BadPageNumException {
        if (core == null)
            throw new NullPointerException();
        if (pageNum <= 0 || pageNum > core.catalog.pageList.size())
            throw new BadPageNumException();
        return core.catalog.getPage(pageNum).getRotation();
    }

    /**
     * Indicates whether the document has any encryption.
     */
    public final boolean isEncrypted() {
        if (core == null)
            throw new NullPointerException();
        // Reports encryption when the trailer marks metadata as encrypted or when bit 0x10 of
        // encryptPermissions is set.
        return core.trailer.encryptMetadata
        || ((core.trailer.encryptPermissions & 0x10) != 0);
    }

    public PdfDocument(String fontDir) {
        // init must run before instance is read, since context keeps whatever instance init left.
        CMapRegistry.init(fontDir);
        context = CMapRegistry.instance;
        StandardFonts.createInstance();
    }

    public final CMapRegistry getContext() {
        return context;
    }

    /**
     * Closes the document.
     */
    public void close() {
        // Clearing core after closing makes a second close do nothing and makes later queries
        // throw NullPointerException.
        if (core != null) {
            core.close();
            core = null;
        }
    }

}
