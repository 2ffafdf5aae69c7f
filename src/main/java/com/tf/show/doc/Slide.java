/*
 * Models one slide as a DrawingContext that owns its shapes, background shape, notes, comments,
 * timing, transition and link info. Theme key, color map, color scheme and transition are resolved
 * by falling back through the document's layout and master chain when the slide has no value of
 * its own or is linked. Shape IDs come from the document's ID map: getNextId issues an ID and
 * getSlideIndex reads the last one issued back, and createShape and renumberAll call them in that
 * order. The empty flag drives on-demand loading: load fills the shapes through PartialLoader and
 * clears it, while unload and release free them through releaseShapes, which sets it again.
 */
package com.tf.show.doc;

import com.tf.base.TFLog;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.ValueCopyable;
import com.tf.drawing.ColorMap;
import com.tf.drawing.ColorScheme;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.FillFormat;
import com.tf.drawing.Format;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.SolverContainer;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.DrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ShapeFormatProvider;
import com.tf.drawing.util.ShapeTypes;
import com.tf.drawing.util.ShapeUtil;
import com.tf.show.doc.binaryrecord.SSlideInfoAtom;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.TextPropertyUtil;
import com.tf.show.util.PartialLoader;
import com.tf.show.util.ShapePlaceholders;
import com.tf.show.util.ShowShapeUtil;
import com.tf.show.util.ShowThemeUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Slide implements DrawingContext, Serializable {
	private static final long serialVersionUID = -7317368066280928472L;
	
    public SlideLinkInfo linkInfo;
    protected IShape background; // background.
    public SSlideInfoAtom _transition; // Transition Info
    public SlideTiming timing; // Slide Timing
    public Notes notes = null;
    public int sourceIndex; // index of source
    
    protected ShapeRange shapeList = new ShapeRange(); // Object shape list.
    public List commentList = new ArrayList();
    protected boolean visible = true; // This flag used to set hidden. Not transition of slide.
    public int slideId;

    public boolean bHideBody = false;

    // for OpenXml
    public SlideLayoutType layoutType = SlideLayoutType.DEFAULT;
    
    protected URI themeKey = null;
    protected ColorMap colorMap = null;
    protected String name = null;

    public StringBuilder title = new StringBuilder("Slide #");
    
    protected ShowHeaderFooter headersFooters;
    protected SlideTransition transition;
    protected SolverContainer solver;
    /**
     * When true, unload leaves the slide's content in memory.
     */
    public boolean modified;
    /**
     * Transient, so it is null after deserialization and must be set again before any method that
     * reaches the document is used.
     */
    public transient ShowDoc doc;
    
    //////////////////////////////////////////////////////////////////////////////////
    /// constructor & initializer ////////////////////////////////////////////////////
    
    public Slide() {
    }
    
    public Slide(ShowDoc showDoc) {
        this.doc = showDoc;
        initialize();
    }

    /**
     * initialize all properties except : slide ID, slide index, source index.
     */
    private void initialize() {
        linkInfo = new SlideLinkInfo();
        background = new ShowAutoShape();
        FillFormat format = new FillFormat();
        format.setFilled(true);
        MSOColor msoColor = new MSOColor(0);
        msoColor.type = 8;
        msoColor.value = 0;
        format.setColor1(msoColor);
        background.setFillFormat(format);
        background.setContainer(this);
        _transition = new SSlideInfoAtom();
    }

    /**
     * Climbs slide, then layout, then master until it finds a transition. A layout goes to its
     * master, and any other slide goes to its layout. Returns null if a slide has no layout, and
     * returns the master's value, possibly null, when nothing below it has one.
     */
    public final SlideTransition findTransition() {
        Slide s = this;
        while(s.transition == null && !s.isMaster()) {
            if(s.isLayout()){
                s = s.doc.getMasterOf((Layout)s);
            } else{
            	s = s.doc.getLayoutOf(s);
            	if(s == null){
            		return null;
            	}
            }
        }
        return s.transition;
    }
    
    public final SlideTransition getTransition() {
        return transition;
    }

    public final void setTransition(SlideTransition transition) {
        this.transition = transition;
    }

    /**
     * Derives the flags from the placeholders actually on the slide rather than from the stored
     * headersFooters. A date placeholder starts as a user date; if its text holds a field of type
     * 4087 or 4088, the scan switches it to today's date and stops. headerVisible is never set
     * here and stays false.
     */
    public ShowHeaderFooter computeHeaderFooter() {
        ShowHeaderFooter ret = new ShowHeaderFooter();
        // date
        IShape shape = ShapePlaceholders.findSlideShape(this, 3);
        if (shape != null) {
            ret.dateVisible = true;
            ret.userDateVisible = true;
            // is automatically text.
            DefaultStyledDocument tbody = ((ShowClientTextbox)shape.getClientTextbox()).textDoc;
            for(int i = 0; i < tbody.getLength();i++) {
                // get field data
                FieldData fd = TextPropertyUtil.getFieldData(tbody.getElement(i));
                if(fd != null) {
                    int type = fd.type;
                    if(type == 4087 || type == 4088) {
                        ret.todayDateVisible = true;
                        ret.userDateVisible = false;
                        break;
                    }
                }
            }
        }
        
        // footer
        shape = ShapePlaceholders.findSlideShape(this, 5);
        if (shape != null) {
            ret.footerVisible = true;
        }
        
        // slideNumber
        shape = ShapePlaceholders.findSlideShape(this, 4);
        if (shape != null) {
            ret.slideNumberVisible = true;
        }
        return ret;
    }
    
    public final ShowHeaderFooter getHeadersFooters() {
        return headersFooters;
    }

    /**
     * Checking empty first matters because releaseShapes sets linkInfo to null while it sets
     * empty, so an unloaded slide answers false instead of reading a null link info.
     */
    public final synchronized boolean isBackgroundLinked() {
        // no background(xml), return false.
        return empty?false:linkInfo.isBackgroundLinked();
    }
    
    public final void setSchemeLinked(boolean b) {
        linkInfo.setSchemeLinked(b);
    }

    public final void setBackgroundLinked(boolean b) {
        linkInfo.setBackgroundLinked(b);
    }

    public final void setObjectLinked(boolean b) {
        linkInfo.setObjectLinked(b);
    }

    public final void setMasterId(int id) {
        linkInfo.masterId = id;
    }

    /**
     * A scheme-linked slide takes the scheme from the theme of its master. Otherwise it uses the
     * theme resolved for this slide and falls back to the master's theme only when that theme has
     * no scheme.
     */
    public final ColorScheme getColorScheme() {
        ColorScheme scheme = null;
        if(linkInfo.isSchemeLinked()) {
            Master m = ShowThemeUtil.toMaster(doc, this);
            DrawingMLTheme theme = (DrawingMLTheme)doc.getTheme(m.resolveThemeKey());
            scheme = theme.getColorScheme();
        } else{
            // get color scheme of theme in this slide
            ShapeFormatProvider theme = doc.getTheme(resolveThemeKey());
            scheme = theme.getColorScheme();
            if(scheme == null){
                // get color scheme of theme master
                Master master = ShowThemeUtil.toMaster(doc, this);
                ShapeFormatProvider masterTheme = doc.getTheme(master.resolveThemeKey());
                scheme = masterTheme.getColorScheme();
            }
        }
        return scheme;
    }

    @Override
    public IShape getRootShape() {
        // A linked background defers to the parent's root shape, which may defer again further up
        // the chain.
        return isBackgroundLinked() ? doc.getParentOf(this).getRootShape() : background;
    }

    @Override
    public final void addShape(IShape s) {
        this.background = s;
    }

    public final IShape getBackground() {
        return background;
    }

    public boolean isMaster() {
        return false;
    }

    public boolean isLayout() {
        return false;
    }

    public final Notes getNotes() {
        // Creates the notes lazily, so this never returns null, while the text getters below
        // return null until notes exist.
        if (notes == null)
            notes = new Notes();
        return notes;
    }

    public final String getNotesText() {
        return (notes != null) ? notes.getText() : null;
    }

    public final String getNotesSummary() {
        return (notes != null) ? notes.getNoteText() : null;
    }

    public final void setNotesText(String text) {
        if (notes == null)
            notes = new Notes();
        notes.setText(text);
    }

    public final void setHeadersFooters(ShowHeaderFooter headersFooters) {
        this.headersFooters = headersFooters;
    }

    public final ShapeRange getShapeList() {
        return shapeList;
    }

    @Override
    public final DrawingContainer getDrawingContainer() {
        return doc;
    }
    
    /**
     * Returns the last ID the document's ID map issued for this slide, so callers first call
     * getNextId and then read the new ID here.
     */
    public final int getSlideIndex(){
       return doc.getIdMap().getLastId(this);
    }

    @Override
    public final Color getColor(int index) {
        ColorMap map = resolveColorMap();
        ColorSchemeKey color = ColorSchemeKey.fromIndex(index);
        ColorSchemeKey mapped = map.getMappedKey(color);
        ColorScheme scheme = getColorScheme();
        return scheme.getAwtColorByIndex(mapped.ordinal());
    }
   
    @Override
    public final ShapeContainer getShapeContainer() {
        return shapeList;
    }

    @Override
    public final SolverContainer getSolverContainer() {
        if (solver == null) {
            solver = new SolverContainer();
        }
        return solver;
    }

    public final void setSolver(SolverContainer solver) {
        this.solver = solver;
    }

    @Override
    public final long getNextId() {
        return doc.getIdMap().nextId(this);
    }
    
    @Override
    public final IShape findShapeById(long shapeId) {
        // Searches depth-first in list order: a top-level shape is matched before its group's
        // children, and a group's children are searched before the next top-level shape. Returns
        // null if no shape matches.
        IShape tmpSample = null;
        for (int i = 0; i < shapeList.shapes.size(); i++) {
            tmpSample = shapeList.getShapeByOrder(i);
            if (tmpSample != null) {
                if (tmpSample.getShapeID() == shapeId) {
                    return tmpSample;
                } else {
                    if (tmpSample instanceof GroupShape) {
                        tmpSample = ((GroupShape) tmpSample).findShapeById(shapeId);
    
                        if (tmpSample != null) {
                            return tmpSample;
                        }
                    }
                }
            }
        }
    
        return null;
    }

    @Override
    public final IShape createShape(int shapeType, boolean bGetNextId, boolean bFormat) {
        AutoShape s = new ShowAutoShape();
        // getNextId advances the ID map, and getSlideIndex then reads back the ID it just issued
        // for the new shape.
        if (bGetNextId) {
            getNextId();
            s.setShapeID(Long.valueOf(getSlideIndex()));
        }
        if( bFormat) {
            //copy last formatting from lastSelected shape when inserting new shapes.
            IShape lastSelected = doc.getActiveShape();
            
            //if the new shape is fill-type, then fillformat shouldn't be copied.
            if( ShapeTypes.isFillType(shapeType) ) {
                DefaultShape new_shape = (DefaultShape)lastSelected.copy();
                // Clearing the fill format on the copy keeps the new shape's own fill when the new
                // shape is a fill type.
                new_shape.setOwnObjectProperty(IShape.OBJECT_PROP_16/*FILL_FORMAT*/, null);
                s.putAllFrom((Format)new_shape);
            } else {
                s.putAllFrom((Format)lastSelected.copy());
            }
        }
        s.setShapeType(shapeType);
        s.setContainer(this);
        return s;
    }

    public final Dimension getPaperSize() {
        Dimension dim = null;
        // A detached slide falls back to the first stored paper-size pair instead of the page
        // setup.
        if(null == doc) {
            TFLog.debug(TFLog.Category.SHOW, " :::: doc is null");
            int[] paperSize = ShowShapeUtil.getPairAt(0);
            dim = new Dimension(paperSize[0], paperSize[1]);
        } else {
            dim = doc.getPageSetup()._paperSize;
        }
         
        return dim;
    }

    @Override
    public final ShapeCopyable createRegion(Rectangle rect) {
        return new RectangularBounds(rect);
    }

    /**
     * shape id issue. Remapping all shape id in this slide. 
     */
    public final void renumberAll() {
        this.background.setShapeID(getNextId());
        SolverContainer sc = getSolverContainer();
        
        // save shape idd ref map
        Map tmpIds = new HashMap();
        // remap shape id
        remapShapeIds(shapeList, tmpIds);
        // reset connector id
        ShapeUtil.remapConnectorIds(sc.getRules(), tmpIds);
        
        // reset shape ids in slide time line
        if (timing != null) {
            timing.remapShapeIds(tmpIds, timing.getTimeNodeList());
            timing.remapShapeIds(tmpIds, timing.getBuildList());
        }
    }
    
    private void remapShapeIds(ShapeContainer sr, Map tmpIds) {
        long origId;
        IShape shape;
        // Group children are renumbered before the group itself, so each group gets an ID after
        // all of its descendants. Example: a group holding two shapes gets the third new ID.
        for (int i = 0; i < sr.size(); i++) {
            shape = sr.getShapeByOrder(i);
            if (shape instanceof GroupShape) {
                ShapeContainer chLists = ((GroupShape)shape).getChildList();
                remapShapeIds(chLists, tmpIds);
            }
            origId = shape.getShapeID();
            this.getNextId();
            long newId = this.getSlideIndex();
            shape.setShapeID(newId);
            tmpIds.put(origId, newId);
        }
    }

    public final synchronized int getSlideId() {
        return this.slideId;
    }

    /** Supporting on Demand Loading - now all resources on Slide need to be released */
    public void release() {
        releaseShapes(true);
        if(doc != null){
            doc = null;
        }
    }

    /*
     ** The hidden state of the slide is also kept in the slide info atom.
     */
    public final boolean isVisible() {
        return visible;
    }

    /**
     * Hiding creates the slide info atom if it is missing, but showing never creates it. Bit 4 of
     * m_mouseClick is set or cleared and the other bits are kept: for example, 5 stays 5 when
     * hiding and becomes 1 when showing.
     */
    public final void setVisible(boolean visible) {
        this.visible = visible;
        // logic for transition.
        if (_transition == null && !visible) {
            _transition = new SSlideInfoAtom();
        }
        if (_transition != null) {
            
            boolean hide = !visible;
            // 4 is the hidden-slide flag
            if (hide)
            {
                _transition.m_mouseClick |= 4;
            }
            else
            {
                _transition.m_mouseClick &= ~4;
            }
        }
    }

    /** get Slide index on SlideShow. */
    public final int getDocIndex() {
        // Returns -1 once the slide is detached from its document, as after release.
        return (doc == null) ? -1 : doc.getIndexOf(this);
    }

    public final void addShape2(IShape shape) {
        shapeList.addShape(shape);
    }
    public final void removeShape(IShape shape) {
        shapeList.removeShape(shape);
    }

    // -----------------------------------------------------------------------------
    // for Open XML
    public URI resolveThemeKey() {
        // Uses the slide's own theme key, otherwise asks its parent, which may resolve further up
        // the chain.
        return themeKey != null ? themeKey : doc.getParentOf(this).resolveThemeKey();
    }

    public final URI getThemeKey() {
        return themeKey;
    }

    public final void setThemeKey(URI k1) {
        this.themeKey = k1;
    }

    public ColorMap resolveColorMap() {
        // Same fallback as resolveThemeKey, applied to the color map.
        return colorMap != null ? colorMap : doc.getParentOf(this).resolveColorMap();
    }

    public final ColorMap getColorMap() {
        return colorMap;
    }

    public final void setColorMap(ColorMap cm) {
        this.colorMap = cm;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Called on each master and layout once every part of the document has been read. Their
     * styles are linked as they are read, so nothing is left to do here.
     */
    public void finishLoading() {
    }

    /**
     * True while the slide's content is not in memory; load clears it only on success, and
     * releaseShapes sets it.
     */
    public boolean empty;
    
    /**
     * load shapes in this slide
     */
    public final synchronized void load() {
        // Nothing happens when the slide is already loaded. A failed load leaves empty true, so a
        // later call tries again.
        if (empty) {
            // 1: master, 2: layout, 3: slide
            int type;
            long st = System.currentTimeMillis();
            StringBuilder msg = new StringBuilder();
            if (isMaster()) {
                type = 1;
                msg.append("Master.load:" + slideId);
            } else if (isLayout()) {
                type = 2;
                msg.append("Layout.load:" + slideId);
            } else {
                type = 3;
                msg.append("Slide.load:" + sourceIndex);
            }
            if (PartialLoader.load(type, slideId)) {
                TFLog.debug(TFLog.Category.SHOW, msg.toString() + " " + (System.currentTimeMillis() - st) + " ms.");
                empty = false;
            } else {
                TFLog.debug(TFLog.Category.SHOW, msg.toString() + " failed. " + (System.currentTimeMillis() - st) + " ms.");
            }
        }
    }

    public final synchronized void unload() {
        // Modified or already empty slides are skipped, so unsaved edits are never dropped.
        if (!empty && !modified) {
            StringBuilder msg = new StringBuilder();
            if (isMaster()) {
                msg.append("Master.unload:" + slideId);
            } else if (isLayout()) {
                msg.append("Layout.unload:" + slideId);
            } else {
                msg.append("Slide.unload:" + sourceIndex);
            }
            long st = System.currentTimeMillis();
            // Passing false keeps image data in the document's storage, unlike release.
            releaseShapes(false);
            initialize();
            TFLog.debug(TFLog.Category.SHOW, msg.toString() + " " + (System.currentTimeMillis() - st) + " ms.");
        }
    }

    /**
     * Frees the text documents in table cells and text boxes and detaches model listeners. When
     * flag is true, it also releases each shape's image key, taken from the blip primary key or
     * otherwise from the fill's key, and only when that key is positive. It then clears shapes and
     * comments, resets the per-slide fields and marks the slide empty.
     */
    private void releaseShapes(boolean flag) {
        if (shapeList != null) {
            IShape shape;
            for (int i = 0; i < shapeList.shapes.size(); i++) {
                shape = shapeList.getShapeByOrder(i);
                // release text doc
                if (shape instanceof ShowTableShape) {
                    TableElementList rows = ((ShowTableShape)shape).getTableRowList();
                    for (int j = 0; j < rows.size(); j++) {
                        TableElementList cells = ((TableRow)rows.get(j)).getTableCellList();
                        for (int k = 0; k < cells.size(); k++) {
                            DefaultStyledDocument doc = ((TableCell)cells.get(k)).getTextBody().doc;
                            if (doc != null) {
                                try {
                                    doc.release();
                                } catch (Exception e) {
                                }
                            }
                        }
                    }
                } else {
                    ValueCopyable textbox = (ValueCopyable)shape.getOwnObjectProperty(IShape.OBJECT_PROP_7);
                    DefaultStyledDocument doc = (textbox instanceof ShowClientTextbox) ? ((ShowClientTextbox)textbox).textDoc : null;
                    if (doc != null) {
                        doc.release();
                        ((ShowClientTextbox)textbox).textDoc = null;
                    }
                }
                // release ImageData
                if (flag) {
                    // release blip data from blip data container.
                    int key = 0;
                    if (shape.getBlipFormat().isDefined(BlipFormat.intKeyPrimary)) {
                        key = shape.getBlipFormat().getIntProperty(BlipFormat.intKeyPrimary);
                    } else if (shape.getFillFormat().isDefined(FillFormat.FILL_INT_0)) {
                        key = shape.getFillFormat().getIntProperty(FillFormat.FILL_INT_0);
                    }
                    if (key > 0) {
                        // This doc is the slide's document field, since the text documents above
                        // are locals of their own blocks.
                        doc.getImageStorage().release(key);
                    }
                }
                shape.removeAllModelListener();
                if (shape instanceof ShowAutoShape) {
                    ((ShowAutoShape)shape).dispose();
                }
            }
            shapeList.shapes.clear();
        }
        commentList.clear();
        linkInfo = null;
        timing = null;
        if (background != null) {
            background.removeAllModelListener();
            background = null;
        }
        transition = null;
        _transition = null;
        solver = null;
        notes = null;
        headersFooters = null;
        name = null;
        layoutType = SlideLayoutType.DEFAULT;
        themeKey = null;
        colorMap = null;
        empty = true;
    }
    
    public final void addComment(ShowComment comment) {
        commentList.add(comment);
    }
    
    @Override
    public final ShapeFormatProvider getOpenXmlContext() {
        // Returns the theme for the key resolved through the slide, layout and master chain.
        return doc.getTheme(resolveThemeKey());
    }
}
