/*
 * Holds the relationship-type URIs and content types that the PPTX importer uses to find and
 * recognise package parts, as public static fields filled by a static initializer. Each field
 * starts as null and is assigned in initialize(). The null field initializers run before the
 * static block because they appear above it in the file. If building a URI or ContentType throws,
 * the remaining assignments are skipped, the exception is logged at debug level, and the fields
 * not yet reached stay null. Callers such as PresentationStartHandler2, which passes
 * TABLE_STYLES_RELATIONSHIP and TABLE_STYLES_CONTENT_TYPE to parsePart, read whatever values were
 * set.
 */
package com.tf.show.filter.xml.importer;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.openxml.exceptions.InvalidContentTypeException;
import com.tf.common.openxml.types.ContentType;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * The class is declared abstract and has only static members, so nothing here needs an instance.
 */
public abstract class OoxmlConstants {

    /**
     * This URI comes from a vendor namespace rather than the shared officeDocument relationship
     * namespace; SHAPE_XML_RELATIONSHIP and EXTENSION_RELATIONSHIP are the other two such URIs.
     */
    public static URI DIAGRAM_DRAWING_RELATIONSHIP = null;

    /**
     * Paired with DIAGRAM_DRAWING_RELATIONSHIP; its media type is vendor-specific (vnd.ms-office),
     * as is DRS_SHAPE_CONTENT_TYPE, while the other part types here use vnd.openxmlformats.
     */
    public static ContentType DIAGRAM_DRAWING_CONTENT_TYPE = null;

    /**
     * Content types for the diagram layout, data and colours parts; each has a matching
     * relationship URI assigned in initialize().
     */
    public static ContentType DIAGRAM_LAYOUT_CONTENT_TYPE = null;
    public static ContentType DIAGRAM_DATA_CONTENT_TYPE = null;
    public static ContentType DIAGRAM_COLORS_CONTENT_TYPE = null;

    /**
     * Every URI field below is null until initialize() assigns it, and it stays null if an earlier
     * assignment in that method throws.
     */
    public static URI OFFICE_DOCUMENT_RELATIONSHIP = null; // Relationship document
    public static URI THUMBNAIL_RELATIONSHIP = null; // Relationship thumbnail
    public static URI PRESENTATION_RELATIONSHIP = null; // Relationship presentation
    public static URI PRES_PROPS_RELATIONSHIP = null; // Relationship presProps
    public static URI SLIDE_RELATIONSHIP = null; // Relationship slide
    public static URI SLIDE_MASTER_RELATIONSHIP = null; // Relationship slideMaster
    /**
     * PresentationStartHandler2 passes this together with TABLE_STYLES_CONTENT_TYPE to
     * PptxHandler.parsePart when the presentation element ends.
     */
    public static URI TABLE_STYLES_RELATIONSHIP = null; // Relationship tableStyles
    public static URI THEME_RELATIONSHIP = null; // Relationship theme
    public static URI VIEW_PROPS_RELATIONSHIP = null; // Relationship viewProps
    public static URI SLIDE_LAYOUT_RELATIONSHIP = null; // Relationship slideLayout
    public static URI IMAGE_RELATIONSHIP = null; // Relationship image
    public static URI THEME_OVERRIDE_RELATIONSHIP = null; // Relationship theme Override
    /**
     * Holds the DrawingML table namespace URI, not a relationship type, although it is stored
     * alongside them.
     */
    public static URI TABLE_GRAPHIC_URI = null;
    public static URI HYPERLINK_RELATIONSHIP = null; // Relationship hyperlink
    public static URI VIDEO_RELATIONSHIP = null; // Relationship video
    public static URI AUDIO_RELATIONSHIP = null; // Relationship audio
    public static URI NOTES_SLIDE_RELATIONSHIP = null; // Relationship notesSlide
    public static URI SHAPE_XML_RELATIONSHIP = null; // Relationship shape xml
    public static URI VML_DRAWING_RELATIONSHIP = null; // Relationship vml
    public static URI COMMENTS_RELATIONSHIP = null; // Relationship comments
    public static URI COMMENT_AUTHORS_RELATIONSHIP = null; // Relationship commentAuthors
    public static URI DIAGRAM_LAYOUT_RELATIONSHIP = null; // Relationship diagramLayout
    public static URI DIAGRAM_DATA_RELATIONSHIP = null; // Relationship diagramData
    public static URI DIAGRAM_COLORS_RELATIONSHIP = null; // Relationship diagramColors
    public static URI CHART_RELATIONSHIP = null; // Relationship chart
    public static URI PACKAGE_RELATIONSHIP = null; // Relationship package
    public static URI OLE_OBJECT_RELATIONSHIP = null; // Relationship oleObject
    /**
     * Note the naming split: this relationship says quick style, while the matching content type
     * below is built from a diagramStyle media type.
     */
    public static URI DIAGRAM_QUICK_STYLE_RELATIONSHIP = null; // Relationship diagramQuickStyle
    public static URI EXTENSION_RELATIONSHIP = null; // Relationship ui extensibility
    public static ContentType DIAGRAM_QUICK_STYLE_CONTENT_TYPE = null; // diagramStyle part

    /**
     * These three main-part types differ only in the presentation, slideshow or template segment
     * of the media type.
     */
    public static ContentType PRESENTATION_MAIN_CONTENT_TYPE = null; // Presentation main part
    public static ContentType SLIDESHOW_MAIN_CONTENT_TYPE = null; // Slide show main part
    public static ContentType TEMPLATE_MAIN_CONTENT_TYPE = null; // Presentationml template part
    public static ContentType CORE_PROPERTIES_CONTENT_TYPE = null; // core-properties part
    public static ContentType RESERVED_CONTENT_TYPE = null;
    public static ContentType EXTENDED_PROPERTIES_CONTENT_TYPE = null; // app part
    public static ContentType PRES_PROPS_CONTENT_TYPE = null; // presProps part
    public static ContentType SLIDE_CONTENT_TYPE = null; // slide part
    public static ContentType SLIDE_MASTER_CONTENT_TYPE = null; // slideMaster part
    public static ContentType TABLE_STYLES_CONTENT_TYPE = null; // table style part
    public static ContentType THEME_CONTENT_TYPE = null; // theme part
    public static ContentType THEME_MANAGER_CONTENT_TYPE = null; // themeManager
    public static ContentType VIEW_PROPS_CONTENT_TYPE = null; // viewProps part
    public static ContentType SLIDE_LAYOUT_CONTENT_TYPE = null; // slideLayout part
    /**
     * The image, audio and video types use plain top-level media types, unlike the vnd.* part
     * types above.
     */
    public static ContentType GIF_CONTENT_TYPE = null; // GIF part
    public static ContentType JPEG_CONTENT_TYPE = null; // JPEG part
    public static ContentType WMF_CONTENT_TYPE = null; // WMF part
    public static ContentType BMP_CONTENT_TYPE = null; // BMP part
    public static ContentType PNG_CONTENT_TYPE = null; // PNG part
    public static ContentType EMF_CONTENT_TYPE = null; // EMF part
    public static ContentType PICT_CONTENT_TYPE = null; // PICT part
    public static ContentType TIFF_CONTENT_TYPE = null; // TIFF part
    public static ContentType WAV_CONTENT_TYPE = null; // WAV part
    public static ContentType ASF_CONTENT_TYPE = null; // ASF part
    public static ContentType MP4_CONTENT_TYPE = null; // MP4 part
    public static ContentType WMV_CONTENT_TYPE = null; // WMV part
    public static ContentType THEME_OVERRIDE_CONTENT_TYPE = null; // themeOverride
    public static ContentType NOTES_SLIDE_CONTENT_TYPE = null; // notesSlide
    public static ContentType DRS_SHAPE_CONTENT_TYPE = null; // DRS part
    /**
     * Built without the +xml suffix, as is SPREADSHEET_CONTENT_TYPE; the other vnd.* part types
     * here carry it.
     */
    public static ContentType VML_DRAWING_CONTENT_TYPE = null; // VML part
    public static ContentType COMMENTS_CONTENT_TYPE = null; // comments part
    public static ContentType CHART_CONTENT_TYPE = null; // chart
    public static ContentType COMMENT_AUTHORS_CONTENT_TYPE = null; // comments authors part
    /**
     * Set to the SpreadsheetML sheet media type.
     */
    public static ContentType SPREADSHEET_CONTENT_TYPE = null;

    /**
     * Read by initialize() as its guard; initialize() sets it to true only after every assignment
     * has succeeded.
     */
    private static boolean initialized;
    static {
        // Runs once, when the class is first initialized and after the null field initializers
        // above, so the values assigned here are not overwritten by them.
        initialize();
        initialized = false;
    }

    /**
     * Private, and only the static block calls it; the synchronized modifier and the guard make a
     * call after a completed run do nothing.
     */
    private static synchronized void initialize() {
        if (!initialized) {
            // All assignments share one try, so the first URI or content type that fails to build
            // stops the rest; fields assigned before it keep their values.
            try {
                // The thumbnail relationship is the only one here under the package relationship
                // namespace; the others use officeDocument, DrawingML or vendor namespaces.
                THUMBNAIL_RELATIONSHIP = new URI("http://schemas.openxmlformats.org/package/2006/relationships/metadata/thumbnail");
                OFFICE_DOCUMENT_RELATIONSHIP = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/officeDocument");
                PRESENTATION_RELATIONSHIP = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/presentation");
                PRES_PROPS_RELATIONSHIP = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/presProps");
                SLIDE_RELATIONSHIP = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slide");
                SLIDE_MASTER_RELATIONSHIP = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideMaster");
                TABLE_STYLES_RELATIONSHIP = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/tableStyles");
                THEME_RELATIONSHIP = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/theme");
                VIEW_PROPS_RELATIONSHIP = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/viewProps");
                SLIDE_LAYOUT_RELATIONSHIP = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/slideLayout");

                // Media relationships: image, theme override, hyperlink, audio and video parts are
                // found through these.
                IMAGE_RELATIONSHIP = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/image");
                THEME_OVERRIDE_RELATIONSHIP = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/themeOverride");
                HYPERLINK_RELATIONSHIP = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/hyperlink");
                AUDIO_RELATIONSHIP = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/audio");
                VIDEO_RELATIONSHIP = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/video");
                // Built from the DrawingML table namespace, not from a relationships path like its
                // neighbours.
                TABLE_GRAPHIC_URI = new URI("http://schemas.openxmlformats.org/drawingml/2006/table");
                NOTES_SLIDE_RELATIONSHIP = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide");
                // One of the three vendor-namespace relationship URIs; a failure here would leave
                // the diagram and comment relationships below null.
                SHAPE_XML_RELATIONSHIP = new URI("http://schemas.microsoft.com/office/2006/relationships/shapeXml");
                VML_DRAWING_RELATIONSHIP = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/vmlDrawing");
                DIAGRAM_DRAWING_RELATIONSHIP = new URI("http://schemas.microsoft.com/office/2007/relationships/diagramDrawing");
                COMMENT_AUTHORS_RELATIONSHIP = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/commentAuthors");
                DIAGRAM_LAYOUT_RELATIONSHIP = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramLayout");
                DIAGRAM_DATA_RELATIONSHIP = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramData");
                DIAGRAM_COLORS_RELATIONSHIP = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramColors");
                COMMENTS_RELATIONSHIP = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/comments");
                PACKAGE_RELATIONSHIP = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/package");

                // The last URI before the switch to content types; a failure from here on leaves
                // only content types and the final few URIs unset.
                OLE_OBJECT_RELATIONSHIP = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/oleObject");
                PRESENTATION_MAIN_CONTENT_TYPE = new ContentType("application/vnd.openxmlformats-officedocument.presentationml.presentation.main+xml");
                SLIDESHOW_MAIN_CONTENT_TYPE = new ContentType("application/vnd.openxmlformats-officedocument.presentationml.slideshow.main+xml");
                TEMPLATE_MAIN_CONTENT_TYPE = new ContentType("application/vnd.openxmlformats-officedocument.presentationml.template.main+xml");
                EXTENDED_PROPERTIES_CONTENT_TYPE = new ContentType("application/vnd.openxmlformats-officedocument.extended-properties+xml");
                THEME_CONTENT_TYPE = new ContentType("application/vnd.openxmlformats-officedocument.theme+xml");
                THEME_MANAGER_CONTENT_TYPE = new ContentType("application/vnd.openxmlformats-officedocument.themeManager+xml");
                CORE_PROPERTIES_CONTENT_TYPE = new ContentType("application/vnd.openxmlformats-package.core-properties+xml");
                PRES_PROPS_CONTENT_TYPE = new ContentType("application/vnd.openxmlformats-officedocument.presentationml.presProps+xml");
                SLIDE_CONTENT_TYPE = new ContentType("application/vnd.openxmlformats-officedocument.presentationml.slide+xml");
                SLIDE_LAYOUT_CONTENT_TYPE = new ContentType("application/vnd.openxmlformats-officedocument.presentationml.slideLayout+xml");
                SLIDE_MASTER_CONTENT_TYPE = new ContentType("application/vnd.openxmlformats-officedocument.presentationml.slideMaster+xml");
                TABLE_STYLES_CONTENT_TYPE = new ContentType("application/vnd.openxmlformats-officedocument.presentationml.tableStyles+xml");
                VIEW_PROPS_CONTENT_TYPE = new ContentType("application/vnd.openxmlformats-officedocument.presentationml.viewProps+xml");
                // Vendor-specific media type, like DIAGRAM_DRAWING_CONTENT_TYPE.
                DRS_SHAPE_CONTENT_TYPE = new ContentType("application/vnd.ms-office.DrsShape+xml");
                VML_DRAWING_CONTENT_TYPE = new ContentType("application/vnd.openxmlformats-officedocument.vmlDrawing");

                DIAGRAM_DRAWING_CONTENT_TYPE = new ContentType("application/vnd.ms-office.drawingml.diagramDrawing+xml");
                DIAGRAM_LAYOUT_CONTENT_TYPE = new ContentType("application/vnd.openxmlformats-officedocument.drawingml.diagramLayout+xml");
                DIAGRAM_DATA_CONTENT_TYPE = new ContentType("application/vnd.openxmlformats-officedocument.drawingml.diagramData+xml");
                DIAGRAM_COLORS_CONTENT_TYPE = new ContentType("application/vnd.openxmlformats-officedocument.drawingml.diagramColors+xml");
                // Image types are built as plain image/... media types.
                GIF_CONTENT_TYPE = new ContentType("image/gif");
                JPEG_CONTENT_TYPE = new ContentType("image/jpeg");
                WMF_CONTENT_TYPE = new ContentType("image/wmf");
                BMP_CONTENT_TYPE = new ContentType("image/bmp");
                PNG_CONTENT_TYPE = new ContentType("image/png");
                EMF_CONTENT_TYPE = new ContentType("image/emf");
                PICT_CONTENT_TYPE = new ContentType("image/pict");
                TIFF_CONTENT_TYPE = new ContentType("image/tiff");
                // Audio and video parts are recognised by these four media types.
                WAV_CONTENT_TYPE = new ContentType("audio/wav");
                ASF_CONTENT_TYPE = new ContentType("video/x-ms-asf");
                MP4_CONTENT_TYPE = new ContentType("video/mp4");
                WMV_CONTENT_TYPE = new ContentType("video/x-ms-wmv");
                THEME_OVERRIDE_CONTENT_TYPE = new ContentType("application/vnd.openxmlformats-officedocument.themeOverride+xml");
                NOTES_SLIDE_CONTENT_TYPE = new ContentType("application/vnd.openxmlformats-officedocument.presentationml.notesSlide+xml");
                COMMENTS_CONTENT_TYPE = new ContentType("application/vnd.openxmlformats-officedocument.presentationml.comments+xml");
                COMMENT_AUTHORS_CONTENT_TYPE = new ContentType("application/vnd.openxmlformats-officedocument.presentationml.commentauthors+xml");
                CHART_CONTENT_TYPE = new ContentType("application/vnd.openxmlformats-officedocument.drawingml.chart+xml");
                // CHART_RELATIONSHIP is assigned among the content types, so its position in this
                // sequence decides whether it is set when an earlier constructor fails.
                CHART_RELATIONSHIP = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/chart");

                // The sheet media type has no +xml suffix.
                SPREADSHEET_CONTENT_TYPE = new ContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
                DIAGRAM_QUICK_STYLE_RELATIONSHIP = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/diagramQuickStyle");
                DIAGRAM_QUICK_STYLE_CONTENT_TYPE = new ContentType("application/vnd.openxmlformats-officedocument.drawingml.diagramStyle+xml");
                // Last vendor-namespace relationship, assigned just before the guard flips.
                EXTENSION_RELATIONSHIP = new URI("http://schemas.microsoft.com/office/2006/relationships/ui/extensibility");
                // Reached only when every constructor above has succeeded.
                initialized = true;
            } catch (URISyntaxException e) {
                // The failure is logged at debug level and not rethrown, so class initialization
                // completes and callers see null fields rather than an exception.
                TFLog.debug(Category.SHOW, e.getMessage(), e);
            } catch (InvalidContentTypeException e) {
                // Only the ContentType constructors can throw this; it is handled the same way as
                // a URI failure.
                TFLog.debug(Category.SHOW, e.getMessage(), e);
            }
        }
    }
}
