/*
 * Builds the masters, layouts and slides of a ShowDoc from a binary presentation read through a
 * PersistDirectory. loadMasterLayouts creates empty Master and Layout objects and adds them to the
 * document, with the layouts sorted by master and then by type. It also records in masterAtoms and
 * layoutAtoms the record each one must later be filled from. loadSlides converts every slide with
 * its notes, then fills each pending master and layout through loadMaster and loadLayout. Those
 * methods remove map entries, so isLoaded can tell what is done. Embedded zip data in master and
 * layout records is parsed by handlers from ShowHandlerFactory to supply themes, layouts and
 * master properties. Properties and text attributes that only repeat inherited values are stripped
 * afterwards.
 */
package com.tf.show.filter.binary.image;

import com.tf.show.doc.text.SimpleAttributeSet;

import com.tf.show.filter.binary.im.CellPicture;

import com.tf.base.TFLog;
import com.tf.base.TFLog.Category;
import com.tf.common.openxml.SAXParserPool;
import com.tf.drawing.MSOColor;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorScheme;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.ExtraColorScheme;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.TextFormat;
import com.tf.drawing.filter.ByteUtil;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.ShapeConverter;
import com.tf.drawing.filter.record.MsofbtBSE;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.DrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.DrawingMLThemeCore;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ShapeFormatProvider;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ThemeNameHolder;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.util.ColorSchemeUtil;
import com.tf.drawing.util.IntegerIdentityMap;
import com.tf.drawing.util.ShapeTypes;
import com.tf.drawing.util.ShapeUtil;
import com.tf.io.CachedZipFile;
import com.tf.show.common.CommonStrings;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.Notes;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowDocument;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLayoutType;
import com.tf.show.doc.anim.CTHyperlink;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.external.ExternalHyperlinkObject;
import com.tf.show.doc.external.ExternalObject;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.show.doc.text.AbstractDocument.AbstractElement;
import com.tf.show.doc.text.RowFormatCache;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.MutableTextNode;
import com.tf.show.doc.text.ShowTextUtil;
import com.tf.show.doc.text.TextDocumentModel;
import com.tf.show.doc.text.TextElement;
import com.tf.show.doc.text.TextNode;
import com.tf.show.doc.text.TextPropertyUtil;
import com.tf.show.doc.text.TextUtils2;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.ShowHandler;
import com.tf.show.filter.ShowHandlerFactory;
import com.tf.show.filter.ShowTemplateFactory;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.Document;
import com.tf.show.filter.binary.record.ImageBulletDataAtom;
import com.tf.show.filter.binary.record.MainMaster;
import com.tf.show.filter.binary.record.OEPlaceholderAtom;
import com.tf.show.filter.binary.record.PContainer;
import com.tf.show.filter.binary.record.SlideAtom;
import com.tf.show.filter.binary.record.SlideListWithText;
import com.tf.show.filter.binary.record.SlidePersistAtom;
import com.tf.show.util.PlaceholderSynchronizer;
import com.tf.show.util.ShapePlaceholders;
import com.tf.show.util.ShowThemeUtil;
import com.tf.show.util.SlideCloner;
import com.tf.show.util.SlideUriHelper;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.parsers.SAXParser;

/**
 * Extends ShowFilterBase, which supplies the doc field being filled and the fireEvent and
 * fireSlideEvent progress calls used throughout.
 */
public class BinarySlideLoader extends ShowFilterBase {

    /**
     * Layouts keyed by the _nId of the container they were created from in loadMasterLayouts.
     * getLayout reads it by id, and hasUnlinkedShapes tests whether a slide's layout is among its
     * values.
     */
    protected HashMap layoutsById;

    /**
     * Layouts not filled yet, each mapped to its source record. The record is a SlidePersistAtom,
     * a cloned MAtom holding embedded layout bytes, or null when a template layout should be
     * cloned. An entry is removed once its layout is filled, and isLoaded treats a missing entry
     * as loaded.
     */
    protected HashMap layoutAtoms;

    /**
     * Masters not filled yet, each mapped to the SlidePersistAtom of its container; loadMaster
     * removes an entry only when reading succeeds.
     */
    protected HashMap masterAtoms;

    /**
     * Source of the document record, the master, slide and notes lists, and the containers they
     * point to.
     */
    protected PersistDirectory reader;

    /**
     * Session handed to every handler created for embedded zip data in master and layout records.
     */
    public DocumentSession binaryStream;

    /**
     * Converts document records, text bodies and slide shapes; built by the overridable
     * createShapeLoader.
     */
    protected DocumentRecordConverter shapeLoader;

    /**
     * Text body builder over doc and reader, exposed through getDocIndex.
     */
    protected TextBodyBuilder docIndex;

    /**
     * Context wrapping this loader; imageLoader is built on it.
     */
    protected CellPicture filterContext;

    protected ShapeConverter imageLoader;

    /**
     * Number of images known so far. countImages sets it from the blip store, and readDrawingTheme
     * passes it to createDrawing and then raises it by the images each theme uses.
     */
    protected int imageCount;

    /**
     * Slides finished in the current loadSlides run; reset to zero at its start, so after an
     * OutOfMemoryError it tells how many slides were added.
     */
    protected int slideCount;

    /**
     * When true, neither countImages nor readDrawingTheme changes imageCount; the constructor
     * starts it false.
     */
    protected boolean skipImageCount;

    /** The size index of the document's default text, as the document atom gives it. */
    private int defaultTextSize;

    /**
     * Package-private, so only code in this package sets the stored default text size index.
     */
    final void setDefaultTextSize(int size) {
        this.defaultTextSize = size;
    }

    /**
     * Fields are assigned in dependency order. reader and binaryStream are set before
     * createShapeLoader, because the converter receives this loader. filterContext must exist
     * before imageLoader, which is built on it. fireEvent(0) is sent before any converter exists.
     */
    public BinarySlideLoader(PersistDirectory reader, ShowDoc showDoc, DocumentSession binaryStream) {
        super(showDoc);

        layoutsById = new HashMap();
        layoutAtoms = new HashMap();
        masterAtoms = new HashMap();

        this.reader = reader;
        this.binaryStream = binaryStream;
        fireEvent(0);

        shapeLoader = createShapeLoader();
        docIndex = new TextBodyBuilder(doc, this.reader);

        filterContext = new CellPicture(this);
        imageLoader = new ShowShapeConverter(filterContext);

        skipImageCount = false;
    }

    /**
     * Called once from the constructor; an override runs while construction is still in progress,
     * so it sees only the fields assigned before it.
     */
    public DocumentRecordConverter createShapeLoader() {
        return new DocumentRecordConverter(this);
    }

    public final TextBodyBuilder getDocIndex() {
        return docIndex;
    }

    public final ShapeConverter getImageLoader() {
        return imageLoader;
    }

    /**
     * Returns null for any id that loadMasterLayouts did not register.
     */
    public Layout getLayout(int id) {
        return (Layout) layoutsById.get(id);
    }

    public final PersistDirectory getReader() {
        return reader;
    }

    /**
     * The document-level records are converted first. Then only MsofbtBSE children of the blip
     * container are counted; other record kinds are ignored, and a missing container gives zero.
     * Example: children BSE, other, BSE give imageCount 2. fireEvent(2) is sent even when counting
     * is skipped.
     */
    public final void countImages() {
        shapeLoader.convertDocument(doc, reader);
        if (!skipImageCount) {
            int count = 0;
            MContainer blipCollection = reader.getDocument().getBlipContainer();
            if (blipCollection != null) {
                MRecord[] blips = blipCollection.getChildren();
                for (int i = 0; i < blipCollection.getChildCount(); i++) {
                    count = (blips[i] instanceof MsofbtBSE) ? count + 1 : count;
                }
            }
            imageCount = count;
        }
        fireEvent(2);
    }

    /**
     * Passes -1 as the second argument to loadSlide. An IOException is logged and rethrown as
     * ShowFilterException 1006, so callers handle a single exception type.
     */
    protected final MContainer readContainer(SlidePersistAtom source) throws ShowFilterException {
        try {
            return reader.loadSlide(source, -1);
        } catch (IOException e) {
            TFLog.debug(Category.SHOW, e.getMessage(), e);
            throw new ShowFilterException(1006, e);
        }
    }

    /**
     * Runs in two passes. The first builds masters and empty layouts, storing each layout in
     * layoutIds under a "masterIndex_typeIndex" key; masters are added to the document as they are
     * met. The second adds the layouts in sorted order after all masters. Only records of type
     * 1011 in the master list are read, and a null container is skipped.
     */
    public void loadMasterLayouts() throws ShowFilterException {
        SlideListWithText masterList = reader.getDocument().m_masterList;
        int count = masterList.getChildCount();
        MRecord[] recList = masterList.getChildren();
        HashMap masterIds = new HashMap();
        HashMap layoutIds = new HashMap();

        for (int i = 0; i < count; i++) {

            if (recList[i].getRecType() != 1011)
                continue;

            MContainer mainMaster = readContainer((SlidePersistAtom) recList[i]);
            if (mainMaster == null)
                continue;

            // A MainMaster without a 1053 child is expanded into a master and its layouts by
            // loadMasterLayoutGroup. One with a 1053 child becomes a single layout here. Any other
            // container becomes a title layout in the else branch.
            if (mainMaster instanceof MainMaster) {

                MRecord tagAtom = mainMaster.findChildByType(1053);
                if (tagAtom == null) {
                    loadMasterLayoutGroup(mainMaster, masterIds, layoutIds, (SlidePersistAtom) recList[i]);
                    continue;
                }

                SlidePersistAtom masterAtom = (SlidePersistAtom) recList[i];
                Layout layout = newLayout();
                layoutAtoms.put(layout, masterAtom);
                layoutsById.put(((PContainer) mainMaster)._nId, layout);

                layout.slideId = 0;

                // The int in the 1053 atom is the master index the layout refers to. If masterIds
                // has no master under it yet, a template master is created, so the layout still
                // gets one.
                MAtom slideTag = (MAtom) tagAtom;
                int slideIndex = slideTag.readInt();
                Master master = (Master) masterIds.get(slideIndex);
                if (master == null) {
                    master = ShowTemplateFactory.createMaster(doc);
                    master.slideId = 0;
                    ThemeNameHolder themeProvider = (ThemeNameHolder) ShowTemplateFactory.createDefaultTheme();
                    themeProvider.setName(ShowThemeUtil.getCustomThemeName(doc));
                    URI uri = SlideUriHelper.themeUriOf(master);
                    doc.putTheme(uri, themeProvider);
                    master.setThemeKey(uri);
                    applyMasterProperties(mainMaster, master);
                    master.preserve = true;

                    master.renumberAll();
                    doc.addSlide(master);
                    masterIds.put(slideIndex, master);
                }
                layout.setMasterId(master.slideId);
                // The recInstance of the first 1054 child is the layout type index. Together with
                // the master index it forms the key, so master 2 and type 5 give "2_5". A later
                // layout with the same key replaces this one in layoutIds.
                int typeIndex = ((MAtom) mainMaster.findChildByType(1054)).getHeader().getRecInstance();
                layoutIds.put(slideIndex + "_" + typeIndex, layout);
            } else {
                SlidePersistAtom masterAtom = (SlidePersistAtom) recList[i];
                Layout layout = newLayout();
                layoutAtoms.put(layout, masterAtom);
                layoutsById.put(((PContainer) mainMaster)._nId, layout);
                layout.slideId = 0;
                layout.layoutType = SlideLayoutType.TITLE;
                int slideIndex = doc.masterList.slideList.size();
                String key = slideIndex + "_" + 1;
                layout.setMasterId(((Master) doc.getMasters().get(slideIndex - 1)).slideId);
                Layout titleLayout = (Layout) layoutIds.get(key);
                layoutAtoms.remove(titleLayout);
                layoutIds.remove(key);
                layoutIds.put(key, layout);
            }
        }

        // Orders the layouts by the position of their master, then by layout type.
        Set keys = layoutIds.keySet();
        // Insertion sort: each key is placed before the first already-ordered key whose master
        // comes later in the document, or whose master is the same but whose type is higher.
        // Example: keys met as 1_5, 2_1, 1_1, with master 1 before master 2, end up as 1_1, 1_5,
        // 2_1.
        ArrayList order = new ArrayList();

        for (Iterator iter = keys.iterator(); iter.hasNext();) {
            String key = (String) iter.next();
            String[] tokens = key.split("_");
            // The first token is parsed back to an Integer to find the Master in masterIds; that
            // master's position in the document decides the order.
            int masterIndex = doc.getIndexOf((Slide) masterIds.get(Integer.valueOf(tokens[0])));
            int type = Integer.valueOf(tokens[1]);
            int position = 0;
            for (int i = 0; i < order.size(); i++) {
                String[] otherTokens = ((String) order.get(i)).split("_");
                int newMasterIndex = doc.getIndexOf((Slide) masterIds.get(Integer.valueOf(otherTokens[0])));
                int newType = Integer.valueOf(otherTokens[1]);

                if (masterIndex < newMasterIndex || masterIndex == newMasterIndex && type < newType) {
                    break;
                }
                position++;
            }
            order.add(position, key);
        }

        // Each layout is added empty here; its shapes and styles are filled later by loadLayout.
        for (Iterator iter = order.iterator(); iter.hasNext();) {
            String key = (String) iter.next();
            Layout layout = (Layout) layoutIds.get(key);
            doc.addSlide(layout);
        }
    }

    /**
     * Registers a master read from a MainMaster container and creates its empty layouts. The
     * master takes the container's _nId as its slideId and is added to the document at once. It
     * then waits in masterAtoms for loadMaster.
     */
    private void loadMasterLayoutGroup(MContainer mainMaster, HashMap masterIds, HashMap layoutIds, SlidePersistAtom masterAtom) {
        Master master = newMaster();
        master.slideId = ((PContainer) mainMaster)._nId;
        doc.addSlide(master);
        masterAtoms.put(master, masterAtom);
        // With a 1052 child, its int is the master index. Each distinct 1054 child yields one
        // layout, keyed by its recInstance. A clone of that atom is kept in layoutAtoms, so
        // loadLayout later builds the layout from the atom's data.
        MRecord oldMasterAtom = mainMaster.findChildByType(1052);
        if (oldMasterAtom != null) {
            int slideIndex = ((MAtom) oldMasterAtom).readInt();
            masterIds.put(slideIndex, master);
            // Keyed by recInstance, so of two 1054 atoms with the same instance only the later one
            // is kept.
            HashMap titleColorIds = new HashMap();
            MRecord[] recList = mainMaster.getChildren();
            for (int i = 0; i < mainMaster.getChildCount(); i++) {
                if (recList[i].getRecType() == 1054) {
                    MAtom atom = (MAtom) recList[i];
                    int id = atom.getHeader().getRecInstance();
                    titleColorIds.put(id, atom.clone());
                }
            }
            // HashMap order does not matter here, since loadMasterLayouts sorts the keys
            // afterwards.
            Set keys = titleColorIds.keySet();
            for (Iterator iter = keys.iterator(); iter.hasNext();) {
                int typeIndex = ((Integer) iter.next()).intValue();
                Layout layout = newLayout();
                layout.setMasterId(master.slideId);
                layout.slideId = 0;
                layoutIds.put(slideIndex + "_" + typeIndex, layout);
                layoutAtoms.put(layout, titleColorIds.get(typeIndex));
            }
        } else {
            int slideIndex = doc.getMasters().indexOf(master) + 1;
            masterIds.put(slideIndex, master);
            int typeIndex = 1;
            for (int i = 0; i < 11; i++) {
                Layout layout = newLayout();
                layout.layoutType = SlideLayoutType.fromIndex(i);
                layout.setMasterId(master.slideId);
                layout.slideId = 0;
                layoutIds.put(slideIndex + "_" + typeIndex++, layout);
                layoutAtoms.put(layout, null);
            }
        }
    }

    /**
     * The color map is set first because readDrawingTheme reads master.resolveColorMap() when
     * it falls back to the default theme. The theme and properties are in place before the shapes
     * are converted, and placeholders are resolved only after the shapes exist.
     */
    protected final void applyMasterTheme(Master master, MContainer mainMaster) {
        // readColorMap returns null when the embedded map cannot be parsed; the default map is
        // used then.
        ColorMap cmap = readColorMap(mainMaster);
        master.setColorMap((cmap == null) ? ColorSchemeUtil.defaultColorMap() : cmap);

        // With isDocument false and a non-null master, a default theme built from the master's
        // color records is returned when no embedded theme loads.
        ShapeFormatProvider d = readDrawingTheme(mainMaster, master, false);
        // The theme is stored in the document under a URI derived from the master, and the master
        // refers to it by that key.
        URI uri = SlideUriHelper.themeUriOf(master);
        doc.putTheme(uri, d);
        master.setThemeKey(uri);

        applyMasterProperties(mainMaster, master);
        shapeLoader.convertSlide(doc, master, reader, mainMaster);
        // resolve placeholder.
        PlaceholderSynchronizer.updateMasterShapes(master);
        ShowTextUtil.updateSlideFields(master);
    }

    /**
     * Fills a layout from a MainMaster layout container. Shapes come from the binary records.
     * Type, name, link flags, color map, headers and footers, and non-content shapes come from the
     * embedded layout in the 1054 atom whose recInstance equals that of the first 1054 child.
     * Every 1054 atom is parsed into a throw-away Layout, and only the matching one is used.
     */
    protected final void applyLayoutContainer(Layout layout, MContainer mainMaster) {
        shapeLoader.convertSlide(doc, layout, reader, mainMaster);
        Master master = doc.getMasterOf(layout);
        int type = ((MAtom) mainMaster.findChildByType(1054)).getHeader().getRecInstance();
        HashMap layouts = new HashMap();
        MRecord[] recList = mainMaster.getChildren();
        for (int i = 0; i < mainMaster.getChildCount(); i++) {
            if (recList[i].getRecType() != 1054) {
                continue;
            }
            MAtom atom = (MAtom) recList[i];
            int id = atom.getHeader().getRecInstance();
            Layout newLayout = readLayout(master, atom.data);
            layouts.put(id, newLayout);
        }
        Layout strippedLayout = (Layout) layouts.get(type);
        layout.layoutType = strippedLayout.layoutType;
        layout.setSchemeLinked(strippedLayout.linkInfo.isSchemeLinked());
        layout.setObjectLinked(strippedLayout.linkInfo.isObjectLinked());
        layout.setName(strippedLayout.getName());

        // A null color map or null headers and footers in the embedded layout leave the converted
        // values in place.
        if (strippedLayout.getColorMap() != null) {
            layout.setColorMap(strippedLayout.getColorMap());
        }
        if (strippedLayout.getHeadersFooters() != null) {
            layout.setHeadersFooters(strippedLayout.getHeadersFooters());
        }

        ShapeContainer source = strippedLayout.getShapeContainer();
        ShapeContainer target = layout.getShapeContainer();
        // updateLayoutFlags compares the full converted shape list with the master's shapes. It
        // may remove shapes that only repeat the master, and it sets the object-linked flag.
        updateLayoutFlags(layout);
        // Placeholders of types 1 and 2 are removed from the converted shapes. Then every
        // non-content shape of the embedded layout is appended to this layout.
        IShape shape = ShapePlaceholders.findSlideShape(layout, 1);
        if (shape != null) {
            target.removeShape(shape);
        }
        shape = ShapePlaceholders.findSlideShape(layout, 2);
        if (shape != null) {
            target.removeShape(shape);
        }
        for (int i = 0; i < source.size(); i++) {
            shape = source.getShapeByOrder(i);
            if (!ShapePlaceholders.isContent(shape)) {
                target.addShape(shape);
            }
        }
        // After syncing with the master, each content placeholder drops properties equal to those
        // of the master placeholder of the same type. It also drops text attributes identical to
        // the master's styles, so they are inherited instead of copied.
        PlaceholderSynchronizer.updateLayoutShapes(layout, master);
        for (int i = 0; i < target.size(); i++) {
            shape = target.getShapeByOrder(i);
            if (ShapePlaceholders.isContent(shape)) {
                IShape p = ShapePlaceholders.findSlideShape(master, ShapePlaceholders.getPlaceholderType(shape));
                if (p != null) {
                    removeRedundantProperties(shape, p);
                }
                resetInheritedText(shape, null, master);
            }
        }
        ShowTextUtil.updateSlideFields(layout);
    }

    /**
     * Used when a layout has no record: creates a fresh template layout of the same type on the
     * same master. For SECTION_HEADER, offset 38 is stripped from the nine style levels of
     * placeholder 2's text. Date and slide number placeholder styles are then replaced by the
     * master's.
     */
    protected final Layout cloneLayout(Layout layout) {
        Layout newLayout = ShowTemplateFactory.createLayout(layout.layoutType, doc.getMasterOf(layout));
        if (newLayout.layoutType == SlideLayoutType.SECTION_HEADER) {
            IShape shape = ShapePlaceholders.findSlideShape(newLayout, 2);
            DefaultStyledDocument textDocument = ShowTextUtil
                    .getTextDocument(shape);
            ArrayList levels = new ArrayList();
            levels.add(Integer.valueOf(38));
            removeListedProperties(textDocument, 2, levels);
        }

        ShapeContainer target = newLayout.getShapeContainer();
        for (int i = 0; i < target.size(); i++) {
            IShape shape = target.getShapeByOrder(i);
            if (ShapePlaceholders.hasPlaceholder(shape)) {
                DefaultStyledDocument textDocument = ShowTextUtil.getTextDocument(shape);
                int phType = ShapePlaceholders.getPlaceholderType(shape);
                int stType = 0;
                int textType = -1;
                int styleIndex;
                // Date and slide number placeholders take their styles from the master's text styles.
                if (phType == 7) {
                    textType = 8;
                    stType = 1;
                    styleIndex = 1;
                } else if (phType == 8) {
                    textType = 9;
                    stType = 9;
                    styleIndex = 2;
                } else {
                    styleIndex = 0;
                }
                // Type 7 copies one level (stType 1) from master style 8 into the shape's style 1.
                // Type 8 copies nine levels from master style 9 into style 2. Levels the shape's
                // text does not define are skipped here.
                if (textType != -1) {
                    Master master = doc.getMasterOf(newLayout);
                    for (int idx = 0; idx < stType; idx++) {
                        RowFormatCache pStyle = (RowFormatCache) master.getTextRange(textType, idx);
                        RowFormatCache tStyle = (RowFormatCache) textDocument.getTextRange(
                                styleIndex, idx);
                        if (tStyle != null) {
                            // Removing a set's own attributes empties it in place, so the same
                            // style object stays in the text document before it is refilled from
                            // the master.
                            tStyle.removeAttributes(tStyle);
                            ShowTextUtil.copyAttributes(tStyle, pStyle);
                        }
                    }
                }
            }
        }
        return newLayout;
    }

    /**
     * Fills a title layout from a container that is not a MainMaster. A template TITLE layout is
     * created only to test which placeholder types it has, and it is removed from the drawing id
     * map. The binary shapes are converted into the given layout. Then placeholder text styles are
     * set from the master, redundant properties are removed, and background and object link flags
     * are derived by comparing with the master.
     */
    protected final void applyTitleLayout(Layout layout, MContainer mainMaster) {
        Master master = doc.getMasterOf(layout);
        Layout newLayout = ShowTemplateFactory.createLayout(SlideLayoutType.TITLE, master);
        ShowDoc showDoc = newLayout.doc;
        if (showDoc != null) {
            showDoc.drawingIdMap.removeContainer(newLayout);
        }
        shapeLoader.convertSlide(doc, layout, reader, mainMaster);
        layout.layoutType = SlideLayoutType.TITLE;
        layout.setName(CommonStrings.getString("IDS_NAME_TITLE_SLIDE_LAYOUT"));
        ShapeContainer target = layout.getShapeContainer();
        for (int i = 0; i < target.size(); i++) {
            IShape shape = target.getShapeByOrder(i);
            if (ShapePlaceholders.hasPlaceholder(shape)) {
                DefaultStyledDocument textDocument = ShowTextUtil.getTextDocument(shape);
                int phType = ShapePlaceholders.getPlaceholderType(shape);
                int stType = 0;
                int textType = -1;
                int styleIndex;
                if (phType == 7) {
                    textType = 8;
                    stType = 1;
                    styleIndex = 1;
                } else if (phType == 8) {
                    textType = 9;
                    stType = 9;
                    styleIndex = 2;
                } else {
                    styleIndex = 0;
                }
                if (textType != -1) {
                    for (int idx = 0; idx < stType; idx++) {
                        RowFormatCache pStyle = (RowFormatCache) master.getTextRange(textType, idx);
                        // getOrCreateStyle stores a missing level that inherits from the master's
                        // style of the same index and level. So, unlike cloneLayout, every level
                        // exists before it is cleared and refilled.
                        RowFormatCache tStyle = getOrCreateStyle(textDocument, 
                                styleIndex, idx, master.getTextRange(styleIndex, idx));
                        tStyle.removeAttributes(tStyle);
                        ShowTextUtil.copyAttributes(tStyle, pStyle);
                    }
                } else {
                    textType = TextUtils2.mapAlignment(phType);
                    if (ShapePlaceholders.findSlideShape(newLayout, phType) != null) {
                        textDocument.applyStyles(TextUtils2.mapAlignment(phType), master, doc, false);
                    }
                }
                // The text document's own styles of textType are applied to itself. For date and
                // slide number placeholders this is type 8 or 9.
                textDocument.applyStyles(textType, textDocument, doc, false);
            }
        }
        PlaceholderSynchronizer.updateLayoutShapes(layout, master);
        // A placeholder with no intKeyI of its own is given 0 when its resolve parent has a
        // non-zero value, so it does not take over the parent's value.
        for (int i = 0; i < target.size(); i++) {
            IShape shape = target.getShapeByOrder(i);
            if (ShapePlaceholders.hasPlaceholder(shape)) {
                TextFormat format = shape.getTextFormat();
                if (!format.isDefined(TextFormat.intKeyI)) {
                    IShape parent = (IShape) shape.getResolveParent();
                    if (parent != null) {
                        if (parent.getTextFormat().getIntProperty(TextFormat.intKeyI) != 0) {
                            format.setIntKeyI(0);
                            shape.setTextFormat(format);
                        }
                    }
                }
            }
        }
        for (int i = 0; i < target.size(); i++) {
            IShape shape = target.getShapeByOrder(i);
            if (ShapePlaceholders.isContent(shape)) {
                IShape p = ShapePlaceholders.findSlideShape(master, ShapePlaceholders.getPlaceholderType(shape));
                if (p != null) {
                    removeRedundantProperties(shape, p);
                }
                resetInheritedText(shape, null, master);
            }
        }
        // The layout is background-linked when its root fill equals the master's root fill. It
        // stays object-linked only if every master shape is a placeholder; one non-placeholder
        // shape clears the flag.
        IShape layoutRoot = layout.getRootShape();
        IShape masterRoot = master.getRootShape();
        if (layoutRoot.getFillFormat().equals(masterRoot.getFillFormat())) {
            layout.setBackgroundLinked(true);
        }

        layout.setObjectLinked(true);
        ShapeContainer source = master.getShapeContainer();
        for (int i = 0; i < source.size(); i++) {
            if (!ShapePlaceholders.hasPlaceholder(source.getShapeByOrder(i))) {
                layout.setObjectLinked(false);
                break;
            }
        }
        ShowTextUtil.updateSlideFields(layout);
    }

    /**
     * Loads every slide first, then every pending master and layout. An OutOfMemoryError is caught
     * only around the slide loop: it sends fireEvent(10) and skips the masters, layouts and the
     * closing events. Any other exception is logged and rethrown as ShowFilterException 1006, and
     * fireEvent(6) is still sent from the finally block.
     */
    public void loadSlides() throws ShowFilterException {
        boolean failed = false;
        try {
            slideCount = 0;
            try {
                Document document = reader.getDocument();
                int maxSlide = document.getSlideCount();
                SlideListWithText slideList = reader.getDocument().m_slideList;
                MContainer handoutMaster = null;
                try {
                    // A handout container that cannot be read is not fatal: the IOException is
                    // logged and containerA keeps its old value.
                    handoutMaster = reader.findHandoutContainer();
                } catch (IOException e) {
                    TFLog.debug(Category.SHOW, e.getMessage(), e);
                }
                if (handoutMaster != null) {
                    doc.containerA = handoutMaster;
                }
                try {
                    for (int i = 0; i < maxSlide; i++) {
                        ArrayList slideRecords = slideList.getSlideRecords(i);
                        SlidePersistAtom slidePerAtom = slideList.getSlidePersistAtom(i);
                        // Each slide is loaded before it is added to the document. Fields are then
                        // updated and numbering refreshed before fireSlideEvent(5) reports it with
                        // its index.
                        MContainer slideContainer = reader.loadSlide(slidePerAtom, 1006);
                        Slide slide = newSlide(slidePerAtom.slideId);
                        loadSlide(slideRecords, slideContainer, slide);
                        doc.addSlide(slide);
                        ShowTextUtil.updateSlideFields(slide);
                        slide.renumberAll();
                        fireSlideEvent(5, slide, i);
                        slideCount++;
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    fireEvent(10);
                    failed = true;
                }
                if (!failed) {
                    // The keys are copied into lists because loadMaster and loadLayout remove
                    // entries from these maps; iterating the maps directly while they change would
                    // throw ConcurrentModificationException. Masters are loaded before layouts,
                    // since layouts read their master's shapes and styles.
                    ArrayList masterList = new ArrayList();
                    for (Iterator iter = masterAtoms.keySet().iterator(); iter.hasNext();) {
                        masterList.add(iter.next());
                    }
                    for (Iterator iter = masterList.iterator(); iter.hasNext();) {
                        loadMaster((Master) iter.next());
                    }
                    // Clearing also drops entries whose loading failed, so isLoaded reports those
                    // as loaded from then on.
                    masterAtoms.clear();
                    ArrayList layoutList = new ArrayList();
                    for (Iterator iter = layoutAtoms.keySet().iterator(); iter.hasNext();) {
                        layoutList.add(iter.next());
                    }
                    for (Iterator iter = layoutList.iterator(); iter.hasNext();) {
                        loadLayout((Layout) iter.next());
                    }
                    layoutAtoms.clear();
                    fireEvent(4);
                }
            } catch (Exception e) {
                TFLog.debug(Category.SHOW, e.getMessage(), e);
                throw new ShowFilterException(1006, e);
            }
        } finally {
            if (!failed) {
                fireEvent(6);
            }
        }
    }

    /**
     * Overridable factory for the masters made in loadMasterLayoutGroup; the master belongs to doc
     * but is not added to it here.
     */
    public Master newMaster() {
        return new Master(doc);
    }

    /**
     * Overridable factory for new layouts; the layout belongs to doc but is not added to it here.
     */
    public Layout newLayout() {
        return new Layout(doc);
    }

    /**
     * Overridable factory; the slide carries the persist slideId but is not added to doc here.
     */
    public Slide newSlide(int slideId) {
        Slide slide = new Slide(doc);
        slide.slideId = slideId;
        return slide;
    }

    /**
     * Converts one slide's text bodies and shapes and attaches its notes. It then links
     * placeholders to the layout, strips inherited styles and normalizes shapes. When the slide is
     * not linked to the master's scheme, it also sets up the slide's own color map and theme. A
     * RuntimeException during conversion or notes loading resets the slide to an empty one on the
     * default layout; the later steps still run on it.
     */
    protected final void loadSlide(ArrayList slideRecords, MContainer slideContainer, Slide slide) {
        int slideId = slide.slideId;
        try {
            shapeLoader.convertTextBodies(slideId, slideRecords, doc, reader);
            shapeLoader.convertSlide(doc, slide, reader, slideContainer);

            DocumentRecordConverter loader = shapeLoader;
            // This local doc is the PersistDirectory and hides the ShowDoc field until the try
            // block ends. The notes lookup below uses it, while the catch block and everything
            // after it use the ShowDoc.
            PersistDirectory doc = reader;
            MContainer notesContainer = null;

            // Finds the notes slide referenced by this slide.
            try {
                // The SlideAtom's notesId is matched against the slideId of each SlidePersistAtom
                // in the notes list, and the first match is loaded with type 1008. An IOException
                // leaves the slide without notes.
                SlideAtom sa = (SlideAtom) slideContainer.findChildByType(1007);
                int notesId = sa.notesId;
                Document d = doc.getDocument();
                SlidePersistAtom slideAtom = null;
                if (d._noteList != null) {
                    MRecord[] recList = d._noteList.getChildren();
                    for (int i = 0; i < d._noteList.getChildCount(); i++) {
                        if (recList[i] instanceof SlidePersistAtom) {
                            slideAtom = (SlidePersistAtom) recList[i];
                            if (slideAtom.slideId == notesId) {
                                notesContainer = doc.findContainer((int) slideAtom.psrReference, notesId, 1008);
                                break;
                            }
                        }
                    }
                }
            } catch (IOException e) {
                TFLog.debug(Category.SHOW, e.getMessage(), e);
            }

            // Only the text of a shape whose client data holds an OEPlaceholderAtom with
            // placeholderID 12 is kept. If several shapes qualify, the last one wins. A notes
            // container without such a shape still yields a Notes object with no text set.
            if (notesContainer != null) {
                Notes notes = new Notes();
                MContainer notesSlide = (MContainer) notesContainer.findChildByType(1036);
                MContainer notesDgContainer = (MContainer) notesSlide.findChildByType(61442);
                MContainer notesContent = (MContainer) notesDgContainer.findChildByType(61443);
                MRecord[] children = notesContent.getChildren();

                for (int i = 0; i < notesContent.getChildCount(); i++) {
                    MContainer shapeContainer = (MContainer) children[i];
                    MContainer notesClientData = (MContainer) shapeContainer.findChildByType(61457);
                    if (notesClientData != null) {
                        OEPlaceholderAtom oePlaceholderAtom = (OEPlaceholderAtom) notesClientData.findChildByType(3011);
                        if (oePlaceholderAtom != null && oePlaceholderAtom.placeholderID == 12) {
                            MContainer notesTextAtoms = (MContainer) shapeContainer.findChildByType(61453);
                            if (notesTextAtoms != null) {
                                String text = TextRecordUtil.getText(notesTextAtoms);
                                notes.setText(text);
                            }
                        }
                    }
                }
                slide.notes = notes;
            }
        } catch (RuntimeException e) {
            TFLog.debug(Category.SHOW, "Failed to load slide(id=" + slideId + "). "
                    + "Empty slide will be placed instead.");
            TFLog.debug(Category.SHOW, e.getMessage(), e);
            // The slide's converted content is released, and initSlide rebuilds the slide from the
            // document's default layout; doc is the ShowDoc here.
            slide.release();
            SlideCloner.initSlide(slide, doc, doc.getDefaultLayout());
        }

        // A slide whose layout is registered in layoutsById is reset to that layout when a
        // placeholder lacks SHAPE_KEY_13. Otherwise its shapes are matched to the layout, with
        // both flags false.
        if (hasUnlinkedShapes(slide)) {
            PlaceholderSynchronizer.resetSlideToLayout(slide, doc.getLayoutOf(slide));
        } else {
            PlaceholderSynchronizer.matchSlideToLayout(slide, doc.getLayoutOf(slide), false, false);
        }
        // Runs after placeholders are linked, since applySlideStyles compares each placeholder
        // with its resolve parent.
        applySlideStyles(doc, slide);
        ShapeContainer container = ShapeUtil.flattenShapes(slide.getShapeContainer());
        for (int i = 0; i < container.size(); i++) {
            IShape shape = container.getShapeByOrder(i);
            // A type-75 shape whose FILL_INT_0 and blip intKeyPrimary are both at most zero
            // becomes type 1. Example: values 0 and -1 give a maximum of 0, so the shape is
            // converted. If fill or line is not defined, it gets no fill and an invisible line.
            if (shape.getShapeType() == 75
                    && Math.max(shape.getFillFormat().getIntProperty(FillFormat.FILL_INT_0),
                            shape.getBlipFormat().getIntProperty(BlipFormat.intKeyPrimary)) <= 0) {
                shape.setShapeType(1);
                if (!shape.isDefined(IShape.OBJECT_PROP_13)) {
                    FillFormat format = new FillFormat();
                    format.setFilled(false);
                    shape.setFillFormat(format);
                }
                if (!shape.isDefined(IShape.OBJECT_PROP_14)) {
                    LineFormat format = new LineFormat();
                    format.setVisible(false);
                    shape.setLineFormat(format);
                }
            }
            // Tables, media, groups and remaining type-75 shapes drop their placeholder property.
            // They also lose their resolve parent unless the placeholder type is an object type. A
            // shape just converted to type 1 no longer counts as type 75 here.
            if (shape instanceof ShowTableShape || shape instanceof ShowMediaShape
                    || shape instanceof GroupShape || shape.getShapeType() == 75) {
                ShowClientData csd = (ShowClientData) shape.getClientData();
                if (csd != null) {
                    PlaceholderProperty phProp = csd.phProp;
                    if (phProp != null) {
                        if (!ShapePlaceholders.isObjectType(phProp.type)) {
                            shape.setResolveParent(null);
                        }
                        csd.phProp = null;
                    }
                }
            } else if (ShapePlaceholders.isObjectPlaceholder(shape) && !ShapePlaceholders.isSpecialPlaceholder(shape)) {
                if (shape.isDefined(IShape.OBJECT_PROP_7)) {
                    shape.remove(IShape.OBJECT_PROP_7);
                }
            }
        }
        // Applies the table styles of the slide's master to every flattened shape.
        TableStyleHandler.applyMasterStyleToDoc(ShowThemeUtil.toMaster(doc, slide), container);
        // Only slides not linked to the master's scheme get their own colors. A 1039 atom gives a
        // color map and a 1038 atom an embedded theme; without a 1038 atom, a theme is built from
        // the 2032 ColorSchemeAtom.
        if (!slide.linkInfo.isSchemeLinked()) {

            MAtom colorMapAtom = (MAtom) slideContainer.findChildByType(1039);
            if (colorMapAtom != null) {
                // setColorMap receives null when the embedded map does not parse.
                slide.setColorMap(readColorMap(slideContainer));
            }

            colorMapAtom = (MAtom) slideContainer.findChildByType(1038);
            if (colorMapAtom != null) {
                // With a null master no default theme is built, so if the embedded theme does not
                // load the slide keeps its theme and scheme link.
                ShapeFormatProvider d = readDrawingTheme(slideContainer, null, true);
                if (d != null) {
                    URI uri = SlideUriHelper.themeUriOf(slide);
                    doc.putTheme(uri, d);
                    slide.setThemeKey(uri);
                    slide.setSchemeLinked(false);
                }
            } else {
                DrawingMLThemeCore theme = new DrawingMLThemeCore();
                URI uri = SlideUriHelper.themeUriOf(slide);
                slide.setThemeKey(uri);
                // The reversed map pairs with the slot choice below. dk1 and dk2 take the atom
                // colors at the ordinals of bg2 and bg1, and lt1 and lt2 those at tx1 and tx2.
                // accent1, accent2 and both hyperlink colors come from the atom, and accent3 to
                // accent6 from the master's scheme.
                slide.setColorMap(ColorSchemeUtil.reversedColorMap());
                ColorSchemeAtom atom = (ColorSchemeAtom) slideContainer.findChildByType(2032);
                Master master = ShowThemeUtil.toMaster(doc, slide);
                ColorScheme oscheme = master.getColorScheme();
                ColorScheme scheme = new ColorScheme();
                scheme.setColor(ColorSchemeKey.dk1, new MSOColor(atom.getColor(ColorSchemeKey.bg2.ordinal())));
                scheme.setColor(ColorSchemeKey.lt1, new MSOColor(atom.getColor(ColorSchemeKey.tx1.ordinal())));
                scheme.setColor(ColorSchemeKey.dk2, new MSOColor(atom.getColor(ColorSchemeKey.bg1.ordinal())));
                scheme.setColor(ColorSchemeKey.lt2, new MSOColor(atom.getColor(ColorSchemeKey.tx2.ordinal())));
                scheme.setColor(ColorSchemeKey.accent1, new MSOColor(atom.getColor(ColorSchemeKey.accent1.ordinal())));
                scheme.setColor(ColorSchemeKey.accent2, new MSOColor(atom.getColor(ColorSchemeKey.accent2.ordinal())));
                scheme.setColor(ColorSchemeKey.accent3, oscheme.getColor(ColorSchemeKey.accent3));
                scheme.setColor(ColorSchemeKey.accent4, oscheme.getColor(ColorSchemeKey.accent4));
                scheme.setColor(ColorSchemeKey.accent5, oscheme.getColor(ColorSchemeKey.accent5));
                scheme.setColor(ColorSchemeKey.accent6, oscheme.getColor(ColorSchemeKey.accent6));
                scheme.setColor(ColorSchemeKey.hlink, new MSOColor(atom.getColor(ColorSchemeKey.hlink.ordinal())));
                scheme.setColor(ColorSchemeKey.folHlink, new MSOColor(atom.getColor(ColorSchemeKey.folHlink.ordinal())));
                theme.setColorScheme(scheme);
                doc.putTheme(uri, theme);
            }
        }
    }

    @Override
    protected final int getCurrentPosition() {
        // Reports the document's total slide count, not the number loaded so far.
        return reader.getDocument().getSlideCount();
    }

    /**
     * Turns slide links that carry a "*" label into links by slide id. Hyperlinks are visited in
     * id order. The label is compared first with the full text of each slide's placeholder 1. If
     * none matches, the part after the first space is parsed as a 1-based slide number, falling
     * back to 1 when it does not parse. Example: label "Slide 3" with no matching title selects
     * doc.getSlide(2).
     */
    public final void resolveHyperlinks() {
        IntegerIdentityMap map = doc.externalObjects;
        List sortedKeys = map.sortedKeys();
        for (Iterator iter = sortedKeys.iterator(); iter.hasNext();) {
            Integer id = (Integer) iter.next();
            ExternalObject obj = (ExternalObject) map.get(id);
            if (obj instanceof ExternalHyperlinkObject) {
                CTHyperlink hlink = ((ExternalHyperlinkObject) obj).hyperlink;
                if (hlink.getCustomObject() instanceof URI) {
                    String loc = ((URI) hlink.getCustomObject()).toString();
                    if (loc.startsWith("presentation://slide?id=*")) {
                        // the label as written, without the URI's quoting of spaces
                        loc = ((URI) hlink.getCustomObject()).getQuery();
                        loc = loc.substring(loc.indexOf("*") + 1);
                        // Looks the target up by slide title first, then by page number.
                        Slide page = null;
                        for (Iterator iter2 = doc.getSlides().iterator(); iter2.hasNext();) {
                            Slide slide = (Slide) iter2.next();
                            IShape shape = ShapePlaceholders.findSlideShape(slide, 1);
                            if (shape == null)
                                continue;
                            DefaultStyledDocument textDocument = ShowTextUtil.getTextDocument(shape);
                            String text = ShowTextUtil.getTextRange((TextDocumentModel) textDocument,
                                    0, textDocument.getLength());
                            if (loc.equals(text)) {
                                page = slide;
                                break;
                            }
                        }
                        if (page == null) {
                            // With no space, indexOf returns -1 and the whole label is parsed, so
                            // the label "4" selects slide 4.
                            String pageNum = loc.substring(loc.indexOf(' ') + 1);
                            int i = 1;
                            try {
                                i = Integer.valueOf(pageNum);
                            } catch (NumberFormatException e) {
                            }
                            page = doc.getSlide(i - 1);
                        }
                        if (page != null) {
                            try {
                                // The rewritten target uses the slide's slideId, not its position.
                                // When no page is found, the target is set to null.
                                hlink.setCustomObject(new URI("presentation://slide?id=" + page.slideId));
                            } catch (URISyntaxException e) {
                                TFLog.debug(Category.SHOW, e.getMessage(), e);
                            }
                        } else {
                            hlink.setCustomObject(null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Decides whether a layout only repeats its master's shapes. The layout must already be
     * object-linked and have as many shapes as the master. Each shape with SHAPE_KEY_13 must then
     * equal the master shape with that id on every effect key the master shape defines. Example: a
     * master with 3 shapes and a layout with 4 clear the flag at once.
     */
    private static void updateLayoutFlags(Layout layout) {
        ArrayList linkedShapes = new ArrayList();
        Master master = layout.doc.getMasterOf(layout);
        ShapeContainer source = master.getShapeContainer();
        boolean isLinkedLayout = layout.linkInfo.isObjectLinked();
        ShapeContainer target = layout.getShapeContainer();
        if (source.size() != target.size()) {
            isLinkedLayout = false;
        }
        if (isLinkedLayout) {
            for (int i = 0; i < target.size(); i++) {
                IShape shape = target.getShapeByOrder(i);
                // Shapes without SHAPE_KEY_13 are neither checked nor removed. A shape whose id
                // matches no master shape still counts as linked.
                if (shape.isAdditionalPropertyDefined(IShape.SHAPE_KEY_13)) {
                    int masterShapeId = (Integer) shape.getAdditionalProperty(IShape.SHAPE_KEY_13);
                    for (int j = 0; j < source.size(); j++) {
                        IShape masterShape = source.getShapeByOrder(j);
                        if (masterShape.getShapeID() == masterShapeId) {
                            Iterator iter = masterShape.getKeySet().iterator();
                            while (iter.hasNext()) {
                                IShape.Key key = (IShape.Key) iter.next();
                                if (ShapeTypes.isEffectKey(key)) {
                                    Object masterProperty = masterShape.get(key);
                                    Object layoutProperty = shape.get(key);
                                    // A key the master shape has but the layout shape lacks gives
                                    // a null layoutProperty, so equals fails and linking stops.
                                    if (!masterProperty.equals(layoutProperty)) {
                                        isLinkedLayout = false;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (!isLinkedLayout) {
                        break;
                    }
                    linkedShapes.add(shape);
                }
            }
        }
        // When linked, the matched shapes are removed so the layout inherits them from the master;
        // otherwise the flag is cleared and all shapes stay.
        if (isLinkedLayout) {
            layout.setObjectLinked(true);
            for (int i = 0; i < linkedShapes.size(); i++) {
                target.removeShape((IShape) linkedShapes.get(i));
            }
        } else {
            layout.setObjectLinked(false);
        }
    }

    /**
     * Visits every flattened shape on the slide. Placeholders first drop properties equal to those
     * of their resolve parent, and content placeholders also those equal to the master placeholder
     * of the same type. Text is then restyled: each table cell's text body on its own, or else the
     * shape's text document when it has one.
     */
    private void applySlideStyles(ShowDoc doc, Slide slide) {
        Master master = ShowThemeUtil.toMaster(doc, slide);
        ShapeRange range = ShapeUtil.flattenShapes(slide.getShapeContainer(), true);
        for (int i = 0; i < range.shapes.size(); i++) {
            IShape shape = range.getShape(i);
            if (ShapePlaceholders.hasPlaceholder(shape)) {
                removeRedundantProperties(shape, (IShape) shape.getResolveParent());
                if (ShapePlaceholders.isContent(shape)) {
                    IShape p = ShapePlaceholders.findSlideShape(master, ShapePlaceholders.getPlaceholderType(shape));
                    if (p != null) {
                        removeRedundantProperties(shape, p);
                    }
                }
            }
            if (shape instanceof ShowTableShape) {
                for (Iterator iter = ((ShowTableShape) shape).getTableRowList().iterator(); iter.hasNext();) {
                    for (Iterator iter2 = ((TableRow) iter.next()).getTableCellList().iterator(); iter2.hasNext();) {
                        applyTextStyles(doc, slide, shape, ((TableCell) iter2.next()).getTextBody().doc);
                    }
                }
            } else {
                DefaultStyledDocument textDocument = ShowTextUtil.getTextDocument(shape);
                if (textDocument != null) {
                    applyTextStyles(doc, slide, shape, textDocument);
                }
            }
        }
    }

    /**
     * Writes effective paragraph and run attributes into a slide shape's text, then removes values
     * identical to inherited ones through resetInheritedText. With no matching layout placeholder,
     * styles come from an index chosen by txType. Otherwise they come from a master style chosen
     * by txType, filled up with the layout placeholder's inherited values.
     */
    private static void applyTextStyles(ShowDoc doc, Slide slide, IShape shape, DefaultStyledDocument textDocument) {
        ShowDocument styleSource = doc;
        TextElement root = textDocument.getRootElement();
        for (int i = 0; i < root.getChildCount(); i++) {
            TextElement pElement = root.getChild(i);
            MutableTextNode pStyle = (MutableTextNode) pElement.getContent();
            // Paragraphs with offset 78 but not 75 get an indent computed from their bullet
            // attributes. Example: bullet left margin 720 and bullet indent -360 with paragraph
            // left margin 360 give 720 - 360 - 360 = 0. Without bullet attributes the indent is 0.
            if (pStyle.containsOffset(78) && !pStyle.containsOffset(75)) {
                TextNode bulletProperty = ((AbstractElement) pElement).getBulletAttributes();
                int inc = 0;
                if (bulletProperty != null) {
                    inc = TextPropertyUtil.getLeftMargin(bulletProperty)
                            + TextPropertyUtil.getIndent(bulletProperty) - TextPropertyUtil.getLeftMargin(pStyle);
                }
                textDocument.writeLock();
                TextPropertyUtil.setIndent(pStyle, inc);
                textDocument.writeUnlock();
            }
        }

        int txType = textDocument.txType;
        Layout layout = doc.getLayoutOf(slide);
        IShape layoutShape = ShapePlaceholders.findMatchingShape(layout, shape);

        Master master = ShowThemeUtil.toMaster(doc, slide);
        if (layoutShape == null) {
            int index;
            int subIndex;
            // txType 0, 1, 5, 6, 7 and 8 use master styles 1, 2, 9, 8, 10 and 11; 7 and 8 also
            // layer master style 2 on top. Any other txType uses index 7 from the document itself.
            // Example: txType 7 at level 1 copies master style 10 level 1, then style 2 level 1.
            switch (txType) {
                case 0:
                    index = 1;
                    styleSource = master;
                    subIndex = -1;
                    break;
                case 1:
                    index = 2;
                    styleSource = master;
                    subIndex = -1;
                    break;
                case 5:
                    index = 9;
                    styleSource = master;
                    subIndex = -1;
                    break;
                case 6:
                    index = 8;
                    styleSource = master;
                    subIndex = -1;
                    break;
                case 7:
                    index = 10;
                    styleSource = master;
                    subIndex = 2;
                    break;
                case 8:
                    index = 11;
                    styleSource = master;
                    subIndex = 2;
                    break;
                default:
                    index = 7;
                    subIndex = -1;
                    break;
            }
            for (int i = 0; i < root.getChildCount(); i++) {
                TextElement pElement = root.getChild(i);
                int level = pElement.getLevel();
                MutableTextNode pProp = (MutableTextNode) pElement.getContent();
                RowFormatCache pStyle = (RowFormatCache) styleSource.getTextRange(index, level);
                RowFormatCache subStyle = null;
                if (subIndex != -1) {
                    subStyle = (RowFormatCache) styleSource.getTextRange(subIndex, level);
                }
                // Paragraph content is copied with the flag true and each child run with false.
                // The sub-style, when present, is copied after the main style.
                ShowTextUtil.copyAttributes(textDocument, pProp, pStyle, true);
                if (null != subStyle) {
                    ShowTextUtil.copyAttributes(textDocument, pProp, subStyle, true);
                }
                for (int idx = 0; idx < pElement.getChildCount(); idx++) {
                    MutableTextNode childProp = (MutableTextNode) pElement.getChild(idx).getContent();
                    ShowTextUtil.copyAttributes(textDocument, childProp, pStyle, false);
                    if (null != subStyle) {
                        ShowTextUtil.copyAttributes(textDocument, childProp, subStyle, false);
                    }
                }
            }
            // After copying, txType 5 is rewritten to 1 and 6 to 0; other types keep their value.
            switch (txType) {
                case 5:
                    textDocument.txType = 1;
                    break;
                case 6:
                    textDocument.txType = 0;
                    break;
                default:
                    break;
            }
        } else {
            int index;
            // With a layout placeholder, only txType 5, 6, 7 and 8 add a master style (9, 8, 10
            // and 11). Index -1 means the master adds nothing.
            switch (txType) {
                case 5:
                    index = 9;
                    break;
                case 6:
                    index = 8;
                    break;
                case 7:
                    index = 10;
                    break;
                case 8:
                    index = 11;
                    break;
                default:
                    index = -1;
                    break;
            }
            // One pooled attribute set serves every paragraph. It is filled, copied out, emptied
            // at the end of each iteration, and returned to AttributeSetCache after the loop.
            MutableTextNode pStyle = AttributeSetCache.obtain();
            for (int i = 0; i < root.getChildCount(); i++) {
                TextElement pElement = root.getChild(i);
                int level = pElement.getLevel();
                MutableTextNode pProp = (MutableTextNode) pElement.getContent();
                if (-1 != index) {
                    ((SimpleAttributeSet) pStyle).addAttributes(master.getTextRange(index, level));
                }
                DefaultStyledDocument doc2 = ShowTextUtil.getTextDocument(layoutShape);
                // The layout placeholder's style is looked up by the type mapped from its
                // placeholder type, at the paragraph's level. Only offsets it defines are
                // considered, but their values are read from its resolve parent, and only where
                // the master style did not set them.
                RowFormatCache pContext = (RowFormatCache) doc2.getTextRange(
                        TextUtils2.mapAlignment(ShapePlaceholders.getPlaceholderType(layoutShape)), level);
                if (null != pContext) {
                    // Inherited values of the layout style fill the attributes not set yet.
                    RowFormatCache parentContext = (RowFormatCache) pContext.getResolveParent();
                    if (null != parentContext) {
                        int[] keys = pContext.getOffsets();
                        if (null != keys) {
                            for (int idx = 0; idx < keys.length; idx++) {
                                int key = keys[idx];
                                Object value = parentContext.getAttribute(key);
                                if (null != value && !pStyle.containsOffset(key)) {
                                    pStyle.setProperty(key, value);
                                }
                            }
                        }
                    }
                }
                ShowTextUtil.copyAttributes(textDocument, pProp, pStyle, true);
                for (int idx = 0; idx < pElement.getChildCount(); idx++) {
                    ShowTextUtil.copyAttributes(textDocument,
                            (MutableTextNode) pElement.getChild(idx).getContent(), pStyle, false);
                }
                ((SimpleAttributeSet) pStyle).removeAttributes((SimpleAttributeSet) pStyle);
            }
            AttributeSetCache.release(pStyle);
        }
        // Copied values that are the same objects the layout or master holds are removed again, so
        // they are inherited.
        resetInheritedText(shape, layout, master);
    }

    /**
     * Removes from slideShape each property that layoutShape defines with an equal value. Effect
     * keys hold Format objects and are compared item by item. Example: a slide line format with
     * width 2 and a color, against a layout one with width 2, keeps only the color.
     */
    private static void removeRedundantProperties(IShape slideShape, IShape layoutShape) {
        Iterator iter = slideShape.getKeySet().iterator();
        while (iter.hasNext()) {
            IShape.Key key = (IShape.Key) iter.next();
            if (layoutShape.isDefined(key)) {
                Object slideProperty = slideShape.get(key);
                if (ShapeTypes.isEffectKey(key)) {
                    Format slideFormat = (Format) slideProperty;
                    Format layoutFormat = (Format) layoutShape.get(key);
                    boolean changed = false;
                    // The item keys are copied first because items are removed from the same
                    // format inside the loop.
                    ArrayList itemKeys = new ArrayList(slideFormat.getKeySet());
                    for (Iterator iter1 = itemKeys.iterator(); iter1.hasNext();) {
                        IShape.Key itemKey = (IShape.Key) iter1.next();
                        Object value = slideFormat.get(itemKey);
                        if (layoutFormat.isDefined(itemKey)) {
                            if (value.equals(layoutFormat.get(itemKey))) {
                                slideFormat.remove(itemKey);
                                changed = true;
                            }
                        }
                    }
                    if (changed) {
                        slideShape.remove(key);
                        // RESOLVE_PARENT is removed before the emptiness test, so a format left
                        // with only that entry is not stored back and the property is dropped.
                        slideFormat.remove(Format.RESOLVE_PARENT);
                        if (!slideFormat.isEmpty()) {
                            slideShape.put(key, slideFormat);
                        }
                    }
                } else {
                    Object layoutProperty = layoutShape.get(key);
                    if (slideProperty.equals(layoutProperty)) {
                        slideShape.remove(key);
                    }
                }
            }
        }
    }

    /**
     * Returns the theme for a container. A 1038 atom is opened as zip data and turned into a theme
     * by a handler's createDrawing, and images the theme uses are added to imageCount. An
     * IOException leaves the result null. With no theme and a non-null master, a default theme is
     * built from the container's color records; with a null master, null may be returned.
     */
    private ShapeFormatProvider readDrawingTheme(MContainer mainMaster, Master master, boolean isDocument) {
        ShapeFormatProvider d = null;
        MAtom atom = (MAtom) mainMaster.findChildByType(1038);
        if (atom != null) {
            int[] array = atom.data;
            byte[] thmx = new byte[array.length];
            // Each int holds one byte value; the cast keeps its low eight bits.
            for (int i = 0; i < array.length; i++) {
                thmx[i] = (byte) array[i];
            }
            RoBinary thmxStream = null;
            CachedZipFile zip = null;
            try {
                thmxStream = RoBinary.wrap(thmx);
                zip = CachedZipFile.open(thmxStream);
                ShowHandler handler = ShowHandlerFactory.createPptxHandler(zip, binaryStream);
                d = handler.createDrawing(doc, imageCount, isDocument);
                handler.close();
                if (d != null && !skipImageCount) {
                    int currentCount = imageCount;

                    // Counts the images used by the theme's background and fill formats.
                    List bs = new ArrayList();

                    // getBackgroundFormat is asked for indices 1 to 3 and getFillFormat for 1001
                    // to 1003. Each non-null imageIndex counts once, even if two refer to the same
                    // image. Example: two image backgrounds and one image fill raise imageCount by
                    // 3.
                    for (int fidx = 0; fidx < 3; fidx++) {
                        FillFormatContext bg = d.getBackgroundFormat(fidx + 1);
                        if (bg != null && bg.imageIndex != null) {
                            bs.add(bg.imageIndex);
                        }
                    }
                    for (int fidx = 1000; fidx < 1003; fidx++) {
                        FillFormatContext bg = d.getFillFormat(fidx + 1);
                        if (bg != null && bg.imageIndex != null) {
                            bs.add(bg.imageIndex);
                        }
                    }
                    currentCount += bs.size();
                    imageCount = currentCount;
                }
            } catch (IOException e) {
                TFLog.debug(Category.SHOW, e.getMessage(), e);
            } finally {
                if (thmxStream != null) {
                    thmxStream.close();
                }
                if (zip != null) {
                    zip.close();
                }
            }
        }
        if (d == null && master != null) {

            d = ShowTemplateFactory.createDefaultTheme();
            CString theme = (CString) mainMaster.findChildByType(4026);
            if (theme != null) {
                ((ThemeNameHolder) d).setName(theme.text);
            }

            // Color i of a scheme atom is stored under the key the master's map gives for
            // ColorSchemeKey.fromIndex(i). Each extra scheme starts from a copy of the default
            // scheme and keeps its own copy of the map.
            ColorMap cmap = master.resolveColorMap();
            DrawingMLTheme dt = (DrawingMLTheme) d;
            ArrayList extraClrScheme = ((MainMaster) mainMaster).m_schemeList;
            ArrayList extraColorSchemes = new ArrayList();
            for (Iterator iter = extraClrScheme.iterator(); iter.hasNext();) {
                ColorSchemeAtom schemeAtom = (ColorSchemeAtom) iter.next();
                Color[] colors = schemeAtom._color;
                ColorScheme defaultScheme = d.getColorScheme().copy();
                for (int cIdx = 0; cIdx < colors.length; cIdx++) {
                    defaultScheme.setColor(
                            cmap.getMappedKey(ColorSchemeKey.fromIndex(cIdx)),
                            new MSOColor(colors[cIdx]));
                }
                extraColorSchemes.add(new ExtraColorScheme(defaultScheme, cmap.copy()));
            }
            dt.setExtraClrSchemeList(extraColorSchemes);

            // The theme's own scheme is changed in place after the copies for the extra schemes
            // were taken, so those start from the unmodified default colors.
            ColorScheme defaultScheme = d.getColorScheme();
            Color[] colors = ((MainMaster) mainMaster).m_masterColor._color;
            for (int cIdx = 0; cIdx < colors.length; cIdx++) {
                defaultScheme.setColor(
                        cmap.getMappedKey(ColorSchemeKey.fromIndex(cIdx)),
                        new MSOColor(colors[cIdx]));
            }
        }
        return d;
    }

    /**
     * Parses the color map in a 1039 atom with a pooled SAX parser and a ColorMapHandler; without
     * that atom the default map is returned. A failure while parsing or closing is logged and
     * leaves null, unless colorMap was already assigned.
     */
    private ColorMap readColorMap(MContainer mainMaster) {
        ColorMap colorMap = null;
        MAtom colorMapAtom = (MAtom) mainMaster.findChildByType(1039);
        if (colorMapAtom != null) {
            int[] array = colorMapAtom.data;
            byte[] clrMap = new byte[array.length];
            for (int i = 0; i < array.length; i++) {
                clrMap[i] = (byte) array[i];
            }
            try {
                ColorMapHandler cmp = new ColorMapHandler(this, (byte) 0);
                ByteArrayInputStream bStream = new ByteArrayInputStream(clrMap);
                BufferedInputStream bisStream = new BufferedInputStream(bStream);
                SAXParser parser = SAXParserPool.acquire();
                parser.parse(bisStream, cmp);
                bisStream.close();
                SAXParserPool.release(parser);
                colorMap = cmp.colorMap;
                bStream.close();
            } catch (Exception e) {
                TFLog.debug(Category.SHOW, e.getMessage(), e);
            }
        } else {
            colorMap = ColorSchemeUtil.defaultColorMap();
        }
        return colorMap;
    }

    /**
     * Only masters and layouts can count as loaded, and only once their entry is gone from
     * masterAtoms or layoutAtoms. Any other slide gives false.
     */
    public boolean isLoaded(Slide slide) {
        boolean loaded = false;
        if (slide.isMaster()) {
            if (!masterAtoms.containsKey(slide)) {
                loaded = true;
            }
        } else if (slide.isLayout()) {
            if (!layoutAtoms.containsKey(slide)) {
                loaded = true;
            }
        }
        return loaded;
    }

    /**
     * Reads the master's container, then applies its color map, theme, properties and shapes. A
     * ShowFilterException from reading is logged and returns false, leaving the master pending in
     * masterAtoms.
     */
    public boolean loadMaster(Master master) {
        boolean succeeded = true;
        try {
            MContainer mainMaster = readContainer((SlidePersistAtom) masterAtoms.get(master));
            applyMasterTheme(master, mainMaster);
            masterAtoms.remove(master);
        } catch (ShowFilterException e) {
            TFLog.debug(Category.SHOW, e.getMessage(), e);
            succeeded = false;
        }
        return succeeded;
    }

    /**
     * Loads the master first when it is pending, then fills the layout according to its pending
     * record. No record: a clone of the template layout replaces it. A SlidePersistAtom: its
     * container is converted in place. An MAtom: the embedded layout is parsed and replaces it.
     * The master id and slideId are carried over, and the method returns true whatever happens.
     */
    public boolean loadLayout(Layout layout) {
        Master master = doc.getMasterOf(layout);
        if (!isLoaded(master)) {
            loadMaster(master);
        }
        int masterRefId = layout.linkInfo.masterId;
        int slideId = layout.slideId;
        MRecord atom = (MRecord) layoutAtoms.get(layout);
        // A layout with no entry also gets null here, so calling this on an already loaded layout
        // would replace it with a template clone again.
        if (atom == null) {
            Layout clonedLayout = cloneLayout(layout);
            clonedLayout.setMasterId(masterRefId);
            clonedLayout.slideId = slideId;
            // The replacement is inserted at the old layout's index before the old one is removed,
            // so its position in the document is kept.
            doc.insertSlide(clonedLayout, doc.getIndexOf(layout));
            doc.removeSlide(layout);
            layoutAtoms.remove(layout);
        } else if (atom instanceof SlidePersistAtom) {
            try {
                MContainer mainMaster = readContainer((SlidePersistAtom) atom);
                // MainMaster containers hold layouts described by embedded layout atoms; other
                // containers are treated as the title layout.
                if (mainMaster instanceof MainMaster) {
                    applyLayoutContainer(layout, mainMaster);
                } else {
                    applyTitleLayout(layout, mainMaster);
                }
                layout.setMasterId(masterRefId);
                layout.slideId = slideId;
                layoutAtoms.remove(layout);
            } catch (ShowFilterException e) {
                TFLog.debug(Category.SHOW, e.getMessage(), e);
            }
        } else if (atom instanceof MAtom) {
            // If parsing gives null, the layout stays pending in layoutAtoms until loadSlides
            // clears the map.
            Layout newLayout = readLayout(master, ((MAtom) atom).data);
            if (newLayout != null) {
                newLayout.setMasterId(masterRefId);
                newLayout.slideId = slideId;
                doc.insertSlide(newLayout, doc.getIndexOf(layout));
                doc.removeSlide(layout);
                layoutAtoms.remove(layout);
            }
        }
        return true;
    }

    /**
     * Parses a layout bound to the given master from embedded zip bytes. The result is attached to
     * doc with slideId 0. An IOException raised before the layout is obtained is logged, and null
     * is returned.
     */
    protected final Layout readLayout(Master master, int[] layoutArray) {
        byte[] themeArray = new byte[layoutArray.length];
        for (int i = 0; i < layoutArray.length; i++) {
            themeArray[i] = (byte) layoutArray[i];
        }
        Layout l = null;
        RoBinary thmxStream = null;
        CachedZipFile zip = null;
        try {
            thmxStream = RoBinary.wrap(themeArray);
            zip = CachedZipFile.open(thmxStream);
            ShowHandler handler = ShowHandlerFactory.createPptxHandler(zip, binaryStream);
            l = handler.getLayout(master);
            handler.close();
            if (l != null) {
                l.doc = doc;
                l.slideId = 0;

                // For each of placeholder types 3, 5 and 4 that the master has, the layout gets a
                // matching placeholder with shape id 0, before updateLayoutShapes syncs it with
                // the master.
                if (ShapePlaceholders.findSlideShape(master, 3) != null) {
                    PlaceholderSynchronizer.findOrCreatePlaceholder(l, 3).setShapeID(0L);
                }
                if (ShapePlaceholders.findSlideShape(master, 5) != null) {
                    PlaceholderSynchronizer.findOrCreatePlaceholder(l, 5).setShapeID(0L);
                }
                if (ShapePlaceholders.findSlideShape(master, 4) != null) {
                    PlaceholderSynchronizer.findOrCreatePlaceholder(l, 4).setShapeID(0L);
                }
                PlaceholderSynchronizer.updateLayoutShapes(l, master);
            }
        } catch (IOException e) {
            TFLog.debug(Category.SHOW, e.getMessage(), e);
        } finally {
            if (zip != null) {
                zip.close();
            }
            if (thmxStream != null) {
                thmxStream.close();
            }
        }
        return l;
    }

    /**
     * Applies master data in three steps. First, the zip data in a 1059 atom, if any, goes to
     * handler.applyMaster. Then accepted 4003 text style atoms are converted into the master's
     * styles, with bullet data read from a matching 4013 atom. Finally, when the master has no
     * style of type 6, nine levels are copied from a template master.
     */
    private void applyMasterProperties(MContainer mainMaster, Master master) {
        MRecord atom = mainMaster.findChildByType(1059);
        if (atom != null) {
            int[] array = ((MAtom) atom).data;
            byte[] thmx = new byte[array.length];
            for (int i = 0; i < array.length; i++) {
                thmx[i] = (byte) array[i];
            }
            RoBinary thmxStream = null;
            CachedZipFile zip = null;
            try {
                thmxStream = RoBinary.wrap(thmx);
                zip = CachedZipFile.open(thmxStream);
                ShowHandler handler = ShowHandlerFactory.createPptxHandler(zip, binaryStream);
                handler.applyMaster(master);
                handler.close();
            } catch (IOException e) {
                TFLog.debug(Category.SHOW, e.getMessage(), e);
            } finally {
                if (zip != null) {
                    zip.close();
                }
                if (thmxStream != null) {
                    thmxStream.close();
                }
            }
        }

        DocumentRecordConverter converter = shapeLoader;
        ShowDoc doc = this.doc;
        MainMaster m = (MainMaster) mainMaster;
        MContainer ibc = reader.getDocument().getImageBulletCollection();
        MRecord[] recList = m.getChildren();
        for (int i = 0; i < m.getChildCount(); i++) {
            if (recList[i].getRecType() != 4003) {
                continue;
            }
            MAtom containerAtom = (MAtom) recList[i];
            int fontType = containerAtom.getHeader().getRecInstance();
            boolean validType;
            // Instances 0, 1, 5, 6, 7 and 8 are accepted. Instances 0 and 1 are converted only
            // while the master has no level-0 style for the mapped type; the others are converted
            // every time.
            switch (fontType) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 8:
                validType = true;
                break;
            default:
                validType = false;
                break;
            }

            if (validType) {
                if (fontType != 0 && fontType != 1 && fontType != 4
                        || (RowFormatCache) master.getTextRange(TextUtils2.mapDirection(fontType), 0) == null) {
                    converter.convertParagraphAtom(containerAtom, master, doc.fontCollection);

                    // Looks up the bullet atom of this text type in the style sheet.
                    MAtom btypeAtom = null;
                    // Searches the 5000 list for 5002 containers whose first two children are 4026
                    // and 5003. The first 4013 atom in such a 5003 container with this instance
                    // wins, and setting k to the child count also ends the outer loop.
                    MContainer styleList = (MContainer) m.findChildByType(5000);
                    if (styleList != null) {
                        MRecord[] sList = styleList.getChildren();
                        for (int k = 0; k < styleList.getChildCount(); k++) {
                            if (sList[k].getRecType() == 5002) {
                                MContainer officeArtSheet = (MContainer) sList[k];
                                MRecord[] sSList = officeArtSheet.getChildren();
                                if (officeArtSheet.getChildCount() > 1
                                        && sSList[0].getRecType() == 4026
                                        && sSList[1].getRecType() == 5003) {
                                    MContainer bgpContainer = (MContainer) sSList[1];
                                    MRecord[] bgpList = bgpContainer.getChildren();
                                    for (int l = 0; l < bgpContainer.getChildCount(); l++) {
                                        if (bgpList[l].getRecType() == 4013
                                                && bgpList[l].getHeader().getRecInstance() == fontType) {
                                            btypeAtom = (MAtom) bgpList[l];
                                            k = styleList.getChildCount();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // The atom is read in sequence: a short level count, then for each level an
                    // int mask, the fields its flags announce, and a final int. Fields come in the
                    // order image index (short), numbering kind (int) and numbering start (short).
                    // Reading out of this order would misalign every later level.
                    if (btypeAtom != null) {
                        int count = btypeAtom.readShort();
                        for (int idx = 0; idx < count; idx++) {
                            RowFormatCache pStyle = (RowFormatCache) master.getTextRange(TextUtils2.mapDirection(fontType), idx);
                            int mask = btypeAtom.readInt();
                            if (TextRecordUtil.hasFlag(mask, 8388608)) {
                                int imgIdx = btypeAtom.readShort();
                                // An image bullet is set only when the index lies inside the image
                                // bullet collection and points to an ImageBulletDataAtom. The
                                // picture is stored under imgIdx + 1, so entry 0 becomes image 1,
                                // and that index goes into the style.
                                if (-1 != imgIdx && null != ibc && imgIdx >= 0 && imgIdx < ibc.getChildCount()
                                        && ibc.getChildren()[imgIdx] instanceof ImageBulletDataAtom) {
                                    MContainer blCont = ibc;
                                    ImageBulletDataAtom bulletData = (ImageBulletDataAtom) blCont
                                            .getChildren()[imgIdx];
                                    int shapeType = ByteUtil
                                            .mapShapeType(bulletData.winType);
                                    RoBinary is = bulletData._blip.getImageBinary();
                                    doc.getImageStorage().readPicture(imgIdx + 1, shapeType, is, 1);
                                    TextPropertyUtil.setBulletImageOn(pStyle, true);
                                    TextPropertyUtil.setBulletImageIndex(pStyle, imgIdx + 1);
                                }
                            }
                            if (TextRecordUtil.hasFlag(mask, 16777216)) {
                                int kind = btypeAtom.readInt();
                                if (-1 != kind) {
                                    // Bullets and numbering are turned on for kind 0 or a kind
                                    // whose low two bits are 01. Example: kind 5 turns them on,
                                    // kind 2 does not. A kind of -1 is still stored, but nothing
                                    // is turned on.
                                    if ((kind & 3) == 1 || 0 == kind) {
                                        TextPropertyUtil.setBulletOn(pStyle, true);
                                        TextPropertyUtil.setBulletNumberOn(pStyle, true);
                                    }
                                }
                                TextPropertyUtil.setBulletNumberKind(pStyle, kind);
                            }
                            if (TextRecordUtil.hasFlag(mask, 33554432)) {
                                int start = btypeAtom.readShort();
                                TextPropertyUtil.setBulletNumberStart(pStyle, start);
                            }
                            // Skips the last value of the level entry.
                            btypeAtom.readInt();
                        }
                    }
                }
            }
        }
        // Each level created here inherits from the previous level's style, level 0 from none, and
        // is filled with the template master's style at the same level.
        if (master.getTextRange(6, 0) == null) {
            RowFormatCache pStyle = null;
            Master rdMaster = ShowTemplateFactory.createMaster(null);
            for (int i = 0; i < 9; i++) {
                pStyle = getOrCreateStyle(master, 6, i, pStyle);
                pStyle.addAttributes(rdMaster.getTextRange(6, i));
            }
        }
    }

    /**
     * True only when the slide's layout is registered in layoutsById and some top-level
     * placeholder lacks SHAPE_KEY_13. Shapes nested inside groups are not examined, since the
     * container is not flattened.
     */
    private boolean hasUnlinkedShapes(Slide slide) {
        boolean value = false;
        Layout layout = doc.getLayoutOf(slide);
        if (layoutsById.containsValue(layout)) {
            ShapeContainer container = slide.getShapeContainer();
            for (int i = 0; i < container.size(); i++) {
                IShape shape = container.getShapeByOrder(i);
                if (ShapePlaceholders.hasPlaceholder(shape)) {
                    if (!shape.isAdditionalPropertyDefined(IShape.SHAPE_KEY_13)) {
                        value = true;
                        break;
                    }
                }
            }
        }
        return value;
    }

    /**
     * Removes from a shape's paragraph and run attributes every value that is the very same object
     * (==) as the source style's value at that level, so the value is inherited. For a slide the
     * source is the layout's matching placeholder, plus the master for content placeholders. For a
     * layout it is the master, and a master has none. Run offset 21 is never removed.
     */
    private static void resetInheritedText(IShape shape, Layout layout, Master master) {
        DrawingContainer cont = shape.getContainer().getDrawingContainer();
        Slide slide = null;
        if (cont instanceof Slide) {
            slide = (Slide) cont;
        }
        if (slide == null) {
            return;
        }
        DefaultStyledDocument textDocument = ShowTextUtil.getTextDocument(shape);
        if (textDocument == null)
            return;

        boolean isSlide = !slide.isLayout() && !slide.isMaster();
        boolean isLayout = slide.isLayout();
        boolean isContent = ShapePlaceholders.isContent(shape);
        ShowDocument srcDoc = null;
        if (isSlide) {
            IShape layoutShape = ShapePlaceholders.findMatchingShape(layout, shape);
            srcDoc = ((null != layoutShape) ? ShowTextUtil.getTextDocument(layoutShape) : null);
        } else if (isLayout) {
            srcDoc = master;
        }
        // Without a source, a non-content shape is left unchanged. A content shape continues, but
        // with no style to compare against, nothing is removed.
        if (null == srcDoc && !isContent) {
            return;
        }
        TextElement pElement = null;
        MutableTextNode pProp = null;
        RowFormatCache pStyle = null;
        RowFormatCache subStyle = null;
        TextElement pTextElement = textDocument.getRootElement();
        for (int i = 0; i < pTextElement.getChildCount(); i++) {
            pElement = pTextElement.getChild(i);
            int level = pElement.getLevel();
            int offset = TextUtils2.mapAlignment(ShapePlaceholders.getPlaceholderType(shape));
            pStyle = (null != srcDoc ? (RowFormatCache) srcDoc.getTextRange(offset, level) : null);
            subStyle = ((isSlide && isContent) ? (RowFormatCache) master.getTextRange(offset, level) : null);
            pProp = (MutableTextNode) pElement.getContent();
            int[] keys = pProp.getOffsets();
            if (null != keys) {
                for (int idx = 0; idx < keys.length; idx++) {
                    int key = keys[idx];
                    // Identity rather than equals is used, so equal values created separately
                    // stay; each removal takes the text document's write lock.
                    if ((pProp.containsOffset(key) && ((null != pStyle && pProp.getProperty(key) == pStyle.getAttribute(key))
                            || (null != subStyle && pProp.getProperty(key) == subStyle.getAttribute(key))))) {
                        textDocument.writeLock();
                        ((SimpleAttributeSet) pProp).removeAttribute(key);
                        textDocument.writeUnlock();
                    }
                }
            }
            for (int idx = 0; idx < pElement.getChildCount(); idx++) {
                pProp = (MutableTextNode) pElement.getChild(idx).getContent();
                int[] childKeys = pProp.getOffsets();
                if (null != childKeys) {
                    for (int idx2 = 0; idx2 < childKeys.length; idx2++) {
                        int pKey = childKeys[idx2];
                        if (pProp.containsOffset(pKey) && pKey != 21
                                && ((null != pStyle && pProp.getProperty(pKey) == pStyle.getAttribute(pKey))
                                || (null != subStyle && pProp.getProperty(pKey) == subStyle.getAttribute(pKey)))) {
                            textDocument.writeLock();
                            ((SimpleAttributeSet) pProp).removeAttribute(pKey);
                            textDocument.writeUnlock();
                        }
                    }
                }
            }
        }
    }

    /**
     * For each of the nine levels of style 2, removes the offsets found in the list. The list
     * holds Integer values, so contains matches the boxed offset.
     */
    private static void removeListedProperties(DefaultStyledDocument textDocument, int textType, ArrayList key) {
        for (int i = 0; i < 9; i++) {
            RowFormatCache pStyle = (RowFormatCache) textDocument.getTextRange(2, i);
            int[] keys = pStyle.getOffsets();
            if (null != keys) {
                for (int j = 0; j < keys.length; j++) {
                    if (key.contains(keys[j])) {
                        textDocument.writeLock();
                        pStyle.removeAttribute(keys[j]);
                        textDocument.writeUnlock();
                    }
                }
            }
        }
    }


    /**
     * The style of the given type and level of a style owner; one that inherits from the given
     * parent is stored first when there is none.
     */
    private static RowFormatCache getOrCreateStyle(ShowDocument owner, int type, int level, TextNode parent) {
        RowFormatCache style = (RowFormatCache) owner.getTextRange(type, level);
        if (style == null) {
            style = new RowFormatCache();
            style.setResolveParent(parent);
            // The object returned by setTextRange is kept from here on, and becomes the parent
            // passed for the next level when called in a loop.
            style = (RowFormatCache) owner.setTextRange(type, level, style);
        }
        return style;
    }
}
