package com.tf.show.doc;

import com.tf.common.api.Resettable;
import com.tf.common.framework.context.ContextCodeSet;
import com.tf.common.framework.context.DocumentContext;
import com.tf.common.i18n.LocaleIds;
import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.LockSettings;
import com.tf.common.util.algo.SparseArray;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingIDMap;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.PictureTable;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ShapeFormatProvider;
import com.tf.drawing.util.IntegerIdentityMap;
import com.tf.show.common.StorageHandlerFactory;
import com.tf.show.common.image.ImageDataStore;
import com.tf.show.common.image.UriRegistry;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.binaryrecord.SSDocInfoAtom;
import com.tf.show.doc.external.ExternalObject;
import com.tf.show.doc.media.MediaFile;
import com.tf.show.doc.table.style.factory.TableStyleList;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.MasterStyleContext;
import com.tf.show.doc.text.MutableTextNode;
import com.tf.show.doc.text.ShowTextUtil;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextChangeListener;
import com.tf.show.doc.text.TextPropertyUtil;
import com.tf.show.doc.text.TextUtils2;
import com.tf.show.util.PlaceholderSynchronizer;
import com.tf.show.util.ShapePlaceholders;
import com.tf.show.util.ShowShapeUtil;
import com.tf.show.util.SlideCloner;
import com.seltatec.io.DocumentSession;

import java.awt.Color;
import java.io.Serializable;
import java.net.URI;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

/**
 * This is the class to manage the main data of the powerpoint core.
 * 
 */
public class ShowDoc implements Resettable, DrawingContainer, ShowDocument, Serializable, Cloneable {
    private static final long serialVersionUID = 6425478110467261256L;
	
	// The collection of the page setting info of the document. (size, orientation, etc.)
	private PageSetup pageSet;
	// All master sides
	public SlideList masterList;
	// All layout sides of the document
	private SlideList layoutList;
	// All slides
	private SlideList slideList;
	public transient MContainer shapeContainer;
	// Header / Footer information
	public transient ShowHeaderFooter headerFooter;

	private transient DefaultShape defaultShape;
	private transient ImageDataStore imageStorage;
	private transient ImageDataStore imageCache;
	public transient SlideShowSettings slideShowSettings;
	public transient FontCollection fontCollection;
	private transient TableStyleList tableStyleList;
	
	public transient IOState ioState;
	/** The document's properties (title, author, statistics), as the reader gives them. */
	public transient DocumentProperties properties;
	/** When editing began, in milliseconds; 0 while the document is not being edited. */
	public transient long editStartTime;
	/** The names of the fonts the document's text uses. */
	public transient ArrayList fontNames = new ArrayList();
	public transient FlagHolder changeTracker;
	private transient MasterStyleContext textStyles;
	private transient ContextCodeSet context;
	
	public DrawingIDMap drawingIdMap;
	public Hashtable themeList;
	
	public transient MContainer containerA, containerB, containerC, containerD;
	// external objects
	public transient IntegerIdentityMap externalObjects;
    // shared slide objects
	public transient IntegerIdentityMap slideObjects;
	public transient IntegerIdentityMap exportIds;
	// record containers of the binary format kept as read: the notes' headers and footers and the
	// round-trip data of masters and layouts
	public transient MContainer notesContainer, masterContainer, layoutContainer;
	// sound files, keyed by sound id
	public transient IntegerIdentityMap soundFiles;
	/** The URI of the document's default theme part. */
	public transient URI themeKey;
	/** Whether the footer, date and slide number placeholders stay hidden on title slides. */
	public transient boolean hideSpecialPlaceholdersOnTitle;
	/** Whether the presentation reads right to left. */
	public transient boolean rightToLeft;
	// media files
	public transient Vector mediaList;
	
	public transient MutableTextNode defaultCharAttrs;
	public transient MutableTextNode defaultParagraphAttrs;
	public transient MutableTextNode defaultLocaleAttrs;
	
	private transient SSDocInfoAtom docInfo;
	public transient SparseArray sparseObjects;
	public transient URI baseUri;
	
	public transient boolean dirty;
	public transient boolean locked;
	
	public transient long revision;
	
	
	
	@Override
	public Object clone(){
		// The clone gets copies of masters and layouts only. It starts with no slides, and
		// header/footer, media and external objects are not copied.
		ShowDoc doc = new ShowDoc();
		
		// copy same attributes
		doc.defaultCharAttrs = (MutableTextNode) ((SimpleAttributeSet) getDefaultCharAttrs()).clone();
		doc.defaultParagraphAttrs = (MutableTextNode) ((SimpleAttributeSet) getDefaultParagraphAttrs()).clone();
		doc.defaultLocaleAttrs = (MutableTextNode) ((SimpleAttributeSet) getDefaultLocaleAttrs()).clone();
		
		doc.textStyles = (MasterStyleContext)textStyles.clone();
		doc.fontCollection = (FontCollection)fontCollection.clone();
		// The PageSetup instance is shared, not copied, so page changes on either document show in
		// both.
		doc.pageSet = getPageSetup();
		
		// copy same shapeformats,same slides of master, layout and slide
		for (int i = 0; i < masterList.slideList.size(); i++) {
			Master targetMaster = (Master)masterList.getSlide(i);
			// Masters are cloned against this document and then moved to the new one. Placeholder
			// styles are then reapplied so they resolve against the new document.
			Master newMaster = (Master)SlideCloner.cloneSlide(this, targetMaster);
			newMaster.doc = doc;
			ShapeContainer mast = newMaster.getShapeContainer();
			for(int j = 0; j < mast.size(); j++){
				IShape shape = mast.getShapeByOrder(j);
				if(ShapePlaceholders.hasPlaceholder(shape)){
					ShowTextUtil.applyStyles(shape, newMaster, doc, true);
				}
			}
			// Masters must be in the new document before the layout loop, which looks them up
			// there by id.
			doc.addSlide(newMaster);
			newMaster.renumberAll();
		}
		// copy same layout shapeformats, slides
		for (int i = 0; i < layoutList.slideList.size(); i++) {
			Slide referenceLayout = layoutList.getSlide(i);
			// Layouts are cloned against the new document, which already holds their masters.
			Layout newLayout = (Layout)SlideCloner.cloneSlide(doc, referenceLayout);
			
			// fill the uninitialized layout 
			int masterId = referenceLayout.linkInfo.masterId;
			Master master = doc.getMasterById(masterId);
			// Brings the cloned layout's placeholder shapes in line with its cloned master.
			PlaceholderSynchronizer.updateLayoutShapes(newLayout, master);
			
			doc.addSlide(newLayout);
			newLayout.renumberAll();
		}
		
		doc.baseUri = baseUri;
		
		// copy themeList
		Iterator<URI> iter = themeList.keySet().iterator();
		while (iter.hasNext()) {
			URI themekey = iter.next();
			ShapeFormatProvider provider = (ShapeFormatProvider)themeList.get(themekey);
			// Stores each provider's parent format, not the provider itself.
			doc.themeList.put(themekey, provider.getParentFormat());
		}
		
		return doc;
	}
	
	/**
	 * Returns the image cache power point will use.
	 * 
	 * @return Image store instance
	 */
	@Override
	public final PictureTable getPictureTable() {
		return getImageStorage();
	}

	/**
	 * Initialize members.
	 */
	public ShowDoc()
    {
		// The maps and theme table are built only here. initialize() creates just the parts reset2
		// has to rebuild.
		this.drawingIdMap = new ShowDrawingIDMap();
		this.externalObjects = new IntegerIdentityMap(false, true);
		this.slideObjects = new IntegerIdentityMap(false, false);
		this.exportIds = new IntegerIdentityMap(false, false);
		this.soundFiles = new IntegerIdentityMap(false, true);
		this.mediaList = new Vector();
    	textStyles = new MasterStyleContext("showDoc");
    	
    	this.sparseObjects = new SparseArray();
    	
    	this.themeList = new Hashtable();
    	
    	initialize();
    }
    
    private void initialize(){
    	pageSet = PageSetup.create();
		masterList = new SlideList(); 
		layoutList = new SlideList();
		slideList = new SlideList();
		changeTracker = new FlagHolder();
    }
    
    
	
	/**
	 * Return the number of slides.
	 * 
	 * @return slide count..
	 */
	public final int getSlideCount() {
		return slideList.slideList.size();
	}

	/**
	 * 슬라이드 리스트를 얻는다.
	 * 
	 * @return 슬라이드 리스트
	 */
	public final ArrayList getSlides() {
		// slideList and layoutList are null after reset(), hence the checks. getMasters,
		// getSlideCount and the id lookups have no such check and must not run until reset2()
		// reinitializes.
		return slideList == null ? null : slideList.slideList;
	}
	
	/**
	 * Return layouts.
	 * 
	 * @return layout list.
	 */
	public final ArrayList getLayouts() {
		return layoutList == null ? null : layoutList.slideList;
	}
	
	/**
	 * Return masters.
	 * 
	 * @return master list.
	 */
	public final ArrayList getMasters() {
		return masterList.slideList;
	}
	
	/**
	 * Return master.
	 * 
	 * @return master
	 */
	public final Master getMaster() {
		return (Master)masterList.getSlide(0);
	}
	
	/**
	 * Return default layout.
	 * 
	 * @return default layout, or null if the master has no layout.
	 */
	public final Layout getDefaultLayout() {
		ArrayList arr = getLayoutIdsForMaster(getMaster());
		// Prefers the first master's second layout, then its first. For example, layout ids [10,
		// 12, 15] give 12, [10] gives 10 and [] gives null.
		return (arr.size() > 1) ? getLayoutById(((Integer)arr.get(1)).intValue())
				: (arr.size()==1) ? getLayoutById(((Integer)arr.get(0)).intValue())
						: null;
	}
	
	/**
	 * Return the first layout of the master.
	 * 
	 * @return the first layout of the master.
	 */
	public final Layout getFirstLayout(Master master) {
		ArrayList arr = getLayoutIdsForMaster(master);
		return arr.size() > 0 ? getLayoutById(((Integer)arr.get(0)).intValue()) : null;
	}
	
	/**
	 * Returns the master side of the layout
	 * 
	 * @param layout 
	 * @return master.
	 */
	public final Master getMasterOf(Layout layout){
		Master master = (Master)masterList.findSlideById(layout.linkInfo.masterId);
		// An unknown master id falls back to the first master.
		return master == null ? getMaster() : master;
	}
	
	/**
	 * Returns the layout side of the slide.
	 * 
	 * @param slide 
	 * @return layout.
	 */
	public final Layout getLayoutOf(Slide slide){
		// For a slide, linkInfo.masterId holds its layout's id. An unknown id falls back to the
		// default layout.
		Layout layout = (Layout)layoutList.findSlideById(slide.linkInfo.masterId);
		return layout == null ? getDefaultLayout() : layout;
	}
	
	/**
	 * Returns the parent of the slide. 
	 * The parent of the slide is the layout, the parent of the layout is the master, and the master has no parent.
	 * 
	 * @param refSlide 
	 * @return parent.
	 */
	public final Slide getParentOf(Slide refSlide){
		// The chain runs from slide to layout, from layout to master, and from master to null.
		return refSlide.isLayout() ? (Slide)getMasterOf((Layout)refSlide) 
				: refSlide.isMaster() ? (Slide )null : (Slide )getLayoutOf(refSlide);
	}
	
	/**
	 * Returns the index of the slide.
	 * 
	 * @return slide side
	 */
	public final int getIndexOf(Slide slide){
		if(slide == null){
			return -1;
		}
		// Each kind is indexed within its own list, so a master, a layout and a slide can share an
		// index.
		return slide.isMaster() ? masterList.indexOfSlide(slide) : 
			slide.isLayout() ? layoutList.indexOfSlide(slide) : slideList.indexOfSlide(slide);
	}
	
	/**
	 * Return slide id list belonging to the layout
	 * 
	 * @return List included slideIds
	 */
	public final ArrayList getSlideIdsForLayout(Layout layout) {
		ArrayList arr = new ArrayList();
		ArrayList slides = getSlides();
		if (slides != null) {
			Iterator iter = slides.iterator();
			while (iter.hasNext()) {
				Slide slide = (Slide) iter.next();
				// A slide's linkInfo.masterId is matched against the layout's slideId.
				if (slide.linkInfo.masterId == layout.slideId) {
					arr.add(new Integer(slide.slideId));
				}
			}
		}
		return arr;
	}
	
	/**
	 * Return layout id list belonging to the master
	 * 
	 * @return List included layout ids
	 */
	public final ArrayList getLayoutIdsForMaster(Master master) {
		ArrayList arr = new ArrayList();
		ArrayList layouts = getLayouts();
		if (layouts != null) {
			Iterator iter = layouts.iterator();
			while (iter.hasNext()) {
				Layout layout = (Layout) iter.next();
				if (layout.linkInfo.masterId == master.slideId) {
					arr.add(new Integer(layout.slideId));
				}
			}// while
		}
		return arr;
	}
	
	/**
	 * Return the slide which is referred by slide number.
	 * 
	 * @param slideNum the slide number to get 
	 * 
	 * @return the slide
	 */
	public final Slide getSlide(int slideNum){
		// Negative numbers give null; the upper bound is left to SlideList.
		if(slideNum >= 0){
			return slideList.getSlide(slideNum);
		}
		return null;
	}
	
	/**
	 * 해당 ID를 가진 슬라이드를 얻는다.
	 * 
	 * @param slideID 얻고자 하는 슬라이드 ID
	 * 
	 * @return 슬라이드
	 */
	public final Slide getSlideById(int slideID) {
		return slideList.findSlideById(slideID);
	}
		
	/**
	 * 해당 ID를 가진 레이아웃을 얻는다.
	 * 
	 * @param layoutID 얻고자 하는 레이아웃 ID
	 * 
	 * @return 레이아웃
	 */
	public final Layout getLayoutById(int layoutID) {
		return (Layout)layoutList.findSlideById(layoutID);
	}
	
	/**
	 * 해당 ID를 가진 마스터를 얻는다.
	 * 
	 * @param mid 얻고자 하는 마스터 ID
	 * 
	 * @return 마스터
	 */
	public final Master getMasterById(int mid) {	
		return (Master)masterList.findSlideById(mid);
	}
	
	/**
	 * Return BufferedImage Cache.
	 * 
	 * @return BufferedImage Cache instance
	 */
	public final ImageDataStore getImageCache() {
		if (imageCache == null) {
			DocumentSession si = DocumentContext.getSessionOf(this);
			// Cache and storage are separate stores. This one uses the session's transient path
			// and storage uses its directory; with no session both get a null path.
			imageCache = StorageHandlerFactory.createStorage(si != null ? si.getTransientPath() : null);
		}
		return imageCache;
	}

    public final NamedSlideShow getSharedObject(int key){
        return (NamedSlideShow)slideObjects.get(key);
    }
	
    public final PageSetup getPageSetup(){
    	if(pageSet == null){
    		pageSet = PageSetup.create();
    	}
		return pageSet;
	}
    
    /**
	 * Returns the image cache power point will use.
	 * 
	 * @return Image store instance
	 */
	public final ImageDataStore getImageStorage() {
		if(imageStorage == null){
			DocumentSession si = DocumentContext.getSessionOf(this);
			imageStorage = StorageHandlerFactory.createStorage(si != null ? si.getDirectory() : null);
		}
		return imageStorage;
	}
    
	/**
	 * Returns the table style list instance which this document has.
	 * 
	 * @return TableStyleList instance.
	 */
	public final TableStyleList getTableStyles(){
		if(tableStyleList == null){
			tableStyleList = TableStyleList.newInstance();
		}
		return tableStyleList; 
	}

	@Override
	public final IShape getActiveShape() {
        // Built once and then reused, so later changes to LockSettings do not rebuild it.
        if (defaultShape == null) {
        	
        	// style setting
        	defaultShape = new DefaultShape();
        	
        	// set fill format.
        	FillFormat fillFormat = new FillFormat();
        	fillFormat.setFilled(true);
			
	    	// On Android, fill and line use fixed RGB colors. Elsewhere they hold a ColorSchemeKey
	    	// ordinal instead of an RGB value.
	    	if(LockSettings.isAndroid()){
	    		fillFormat.setColor1(new MSOColor(new Color(0x89B1E1)));
	    	}else{
	            MSOColor color1 = new MSOColor(0);
	            color1.type = 8;
	            color1.value = ColorSchemeKey.accent1.ordinal();
	            fillFormat.setColor1(color1);
	    	}
            
            MSOColor color2 = new MSOColor(0);
            color2.type = 8;
            color2.value = ColorSchemeKey.bg1.ordinal();
            fillFormat.setColor2(color2);
            
            defaultShape.setFillFormat(fillFormat);
            
            // Line format.
            LineFormat lineFormat = new LineFormat();
            lineFormat.setVisible(true);
            
            if(LockSettings.isAndroid()){
            	lineFormat.setLineColor(new MSOColor(new Color(0x3A70B1)));
	    	}else{
	    		MSOColor lineColor = new MSOColor(0);
	    		lineColor.type = 8;
	            lineColor.value = ColorSchemeKey.tx1.ordinal();
	    		lineFormat.setLineColor(lineColor);
	    	}
            defaultShape.setLineFormat(lineFormat);
        }
        return defaultShape;
    }
	
	public final MutableTextNode getDefaultCharAttrs() {
		// These defaults are built on first use and then cached, so a later locale change does not
		// affect them.
		if (defaultCharAttrs == null) {
			this.defaultCharAttrs = AttributeSetCache.createAttributeSet();

			TextPropertyUtil.setBold(this.defaultCharAttrs, false);
			TextPropertyUtil.setItalic(this.defaultCharAttrs, false);
			TextPropertyUtil.setUnderlineType(this.defaultCharAttrs, 0);
			TextPropertyUtil.setShadow(this.defaultCharAttrs, false);
			TextPropertyUtil.setFontSize(this.defaultCharAttrs, 18.0F);
		}
		return defaultCharAttrs;
	}
	
	public final MutableTextNode getDefaultParagraphAttrs() {
		if (defaultParagraphAttrs == null) {
			this.defaultParagraphAttrs = AttributeSetCache.createAttributeSet();
			// Alignment depends on whether the locale is right-to-left at the first call.
			if (ShowShapeUtil.isRtlLocale(ShowShapeUtil.getSafeLocale()) == true) {
				TextPropertyUtil.setAlignment(this.defaultParagraphAttrs, 2);
			} else {
				TextPropertyUtil.setAlignment(this.defaultParagraphAttrs, 0);
			}
			TextPropertyUtil.setBulletOn(this.defaultParagraphAttrs, false);
		}
		return defaultParagraphAttrs;
	}

	public final MutableTextNode getDefaultLocaleAttrs() {
		if (defaultLocaleAttrs == null) {
			this.defaultLocaleAttrs = AttributeSetCache.createAttributeSet();
			Locale locale = ShowShapeUtil.getSafeLocale();

			// Both branches set the same language id; only the alternate language id differs.
			if (LocaleUtil.needsAltLanguage(locale)) {
				// language id
				TextPropertyUtil.setLanguageID(this.defaultLocaleAttrs, LocaleIds.getLcid(locale));
				TextPropertyUtil.setAltLanguageID(this.defaultLocaleAttrs, 1033);
			} else {
				// language id
				TextPropertyUtil.setLanguageID(this.defaultLocaleAttrs, LocaleIds.getLcid(locale));
				TextPropertyUtil.setAltLanguageID(this.defaultLocaleAttrs, 0x00);
			}
		}
		return defaultLocaleAttrs;
	}

	/**
	 * Removes the slide from slides managed by the document.
	 * 
	 * @param removeSlide to be removed.
	 */
	public final void removeSlide(Slide removeSlide){
		if(removeSlide.isMaster()){
			masterList.removeSlide((Master)removeSlide);
		}else if(removeSlide.isLayout()){
			layoutList.removeSlide((Layout)removeSlide);
		}else{
			slideList.removeSlide(removeSlide);
		}
		// Removal and insertion flag changeTracker; addSlide does not.
		changeTracker.setFlagged(1);
	}
	
	/**
	 * Appends the slide to components.
	 * 
	 * @param addSlide to be appended.
	 */
	public final void addSlide(Slide addSlide){
		if(addSlide.isMaster()){
			masterList.addSlide((Master)addSlide);
		}else if(addSlide.isLayout()){
			layoutList.addSlide((Layout)addSlide);
		}else{
			slideList.addSlide(addSlide);
		}
	}
	
	/**
	 * Inserts the slide on the random position.
	 * 
	 * @param addSlide to be inserted
	 * @param index
	 */
	public final void insertSlide(Slide addSlide, int index){
		if(addSlide.isMaster()){
			masterList.insertSlide((Master)addSlide, index);
		}else if(addSlide.isLayout()){
			layoutList.insertSlide((Layout)addSlide, index);
		}else{
			slideList.insertSlide(addSlide, index);
		}		
		changeTracker.setFlagged(1);
	}
	
	/**
	 * Returns the ExternalObject which has the id
	 * 
	 * @param id 
	 * @return ExternalObject instance
	 */
	public final ExternalObject getExternalObject(Integer id) {
		return (ExternalObject)externalObjects.get(id);
	}
	
	/**
	 * Returns the id of external object
	 * 
	 * @param obj external object
	 * @return id 
	 */
	public final Integer getExternalObjectId(ExternalObject obj){
		return externalObjects.addValue(obj);
	}
	
	/**
	 * Stores the pair <Integer, ExternalObject>.
	 * 
	 * @param id
	 * @param obj 
	 */
	public final void putExternalObject(Integer id, ExternalObject obj){
		externalObjects.putWithId(id, obj);
	}
	
	@Override
	public final DrawingIDMap getIdMap() {
		return drawingIdMap;
	}

	public final TextChangeListener getDefaultTextStyle(int level) {
		return getTextRange(7, level);
	}
	
	@Override
	public final TextChangeListener setTextRange(int placeholderType, int level, TextChangeListener textRange){
		// Document-level styles are keyed by level only. placeholderType is ignored, and the
		// setter and getter use the same fixed type.
		int hash = TextUtils2.pairHash(7, level);
		TextChangeListener newRange = textStyles.putStyle(hash, textRange);
		newRange.setLevel(level);
		return newRange;
	}
	
	@Override
	public final TextChangeListener getTextRange(int placeholderInfo, int level) {
		int hash = TextUtils2.pairHash(7, level);
		return textStyles.getStyle(hash);
	}
	
	public final void putTheme(URI key, ShapeFormatProvider theme){
		themeList.put(key, theme);
	}
	
	public final ShapeFormatProvider getTheme(URI key){
		return (ShapeFormatProvider)themeList.get(key);
	}
	
	public final ContextCodeSet getContext(){
		if(context == null){
			context = new ContextCodeSet();
		}
		return context;
	}
	
	@Override
	public final int getState(){
		return 3;
	}
	
	public final void reset2(){
		// reset() nulls the lists, id map and style context. The lines below rebuild them and also
		// clear the tables reset() leaves untouched; initialize() must run last to restore the
		// slide lists.
		reset();		
		UriRegistry.clearUris();
		drawingIdMap = new ShowDrawingIDMap();
		textStyles = new MasterStyleContext("showDoc_clean");
		externalObjects.clear();
		slideObjects.clear();
		exportIds.clear();
		sparseObjects.clear();
		themeList.clear();
		initialize();
	}
	
	@Override
	public final void reset(){
		
		// Each member is released and then nulled, so a second reset() releases nothing again.
		if(slideList != null){
			slideList.releaseAll();
			slideList = null;
		}

		if(layoutList != null){
			layoutList.releaseAll();
			layoutList = null;
		}

		if(masterList != null){
			masterList.releaseAll();
			masterList = null;
		}
		
		if(imageStorage != null){
			imageStorage.clear();
			imageStorage = null;
		}
		if(tableStyleList != null){
			tableStyleList.dispose();
			tableStyleList = null;
		}
		
		if(imageCache != null){
			imageCache.clear();
			imageCache = null;
		}
		if(shapeContainer != null){
			shapeContainer.clearChildren();
			shapeContainer = null;
		}
		if(drawingIdMap != null){
			drawingIdMap.clear();
			drawingIdMap = null;
		}
		if(textStyles != null){
			textStyles.clear();
			textStyles = null;
		}

		// mediaList is cleared but never nulled, so it stays usable after reset.
		for(int i = 0, n = mediaList.size(); i < n; ++i) {
			((MediaFile)mediaList.get(i)).release();
		}
		mediaList.clear();
	}
	
	public final void setSparseObject(int id, CommentInfo2 obj){
		sparseObjects.put(id, obj);
	}
	
	public final CommentInfo2 getSparseObject(int id){
		return (CommentInfo2)sparseObjects.get(id);
	}
	
	public final MediaFile findMedia(String mediaName) {
		MediaFile media = null;
		int n = mediaList.size();
		for(int i = 0; i < n; ++i) {
			media = (MediaFile)mediaList.get(i);
			// mediaName must be non-null, and the first file with an equal name wins.
			if(mediaName.equals(media.getName())) {
				return media;
			}
		}
		return null;
	}
}
