/*
 * Builds the default objects a new presentation needs: a document font collection, a theme and
 * base text styles (initDocument); a master slide with its background, text styles and title,
 * body, date, footer and slide-number placeholders (createMaster); and a layout of any
 * SlideLayoutType built against a master (createLayout). Masters and layouts both get their
 * placeholder shapes from createSlidePlaceholder, and their text styles from getOrCreateStyle plus
 * applyStyleDefaults, which fetch or store each style on the owning ShowDocument before setting
 * properties. When a document or master is passed in, the new master or layout is attached to it
 * and scaled from the default PageSetup to the document's page setup. Layouts then have their
 * placeholders refitted to the master's title and body rectangles. createDefaultTheme assembles a
 * DrawingML style sheet, a fixed color scheme and a list of extra color schemes into a theme that
 * initDocument registers on the document.
 */
package com.tf.show.filter;

import com.tf.common.font.FontManager;
import com.tf.common.i18n.LocaleIds;
import com.tf.common.i18n.LocaleUtil;
import com.tf.common.util.LockSettings;
import com.tf.drawing.ColorScheme;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.ExtraColorScheme;
import com.tf.drawing.FillFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.StyleRef;
import com.tf.drawing.StyleType;
import com.tf.drawing.TextFormat;
import com.tf.drawing.color.operations.ColorOperations;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.DrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ShapeFormatProvider;
import com.tf.drawing.openxml.drawingml.defaultImpl.theme.ThemeFactory;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontType;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBackgroundFillStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBaseStyles;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBevel;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCamera;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleItem;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStopList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLightRig;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTObjectStyleDefaults;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScene3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSchemeColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShape3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSphereCoords;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrix;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextFont;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;
import com.tf.drawing.util.ColorSchemeUtil;
import com.tf.show.common.CommonStrings;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.PageSetup;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowDocument;
import com.tf.show.doc.Slide;
import com.tf.show.doc.SlideLayoutType;
import com.tf.show.doc.SlideLinkInfo;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.drawingmodel.DefaultShapeConstants;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.text.AttributeSetCache;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.MutableTextNode;
import com.tf.show.doc.text.RowFormatCache;
import com.tf.show.doc.text.ShowTextUtil;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextPropertyUtil;
import com.tf.show.util.PlaceholderSynchronizer;
import com.tf.show.util.RecordFactory;
import com.tf.show.util.ShapePlaceholders;
import com.tf.show.util.ShowShapeFactory;
import com.tf.show.util.ShowShapeUtil;
import com.tf.show.util.SlideUriHelper;

import java.awt.Color;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * Has no fields and only static methods, so each call works only on the objects passed in and on
 * the locale and lock settings read at call time.
 */
public final class ShowTemplateFactory {
    
    /**
     * Prepares a fresh ShowDoc. It sets a new font collection, registers a newly built default
     * theme under the theme URI and stores that URI in doc.themeKey, then builds nine levels of
     * style type 7. Run it before createMaster is given this doc, because createMaster copies
     * doc.themeKey and normalizeFont reads doc.fontCollection.
     */
    public static void initDocument(ShowDoc doc) {
        /**
         * create font collection.
         */
        MHeader header = RecordFactory.createHeader(2005);
        // The collection gets exactly one font here. normalizeFont later finds it by name through
        // findFontIndex and does not assume a fixed index.
        FontCollection fc = new FontCollection(header);
        fc.addFont("Arial");
        
        doc.fontCollection = fc;
        // The assignment inside the call stores the key on the document and also uses it as the
        // map key, so doc.themeKey always names the theme just registered.
        doc.putTheme(doc.themeKey = SlideUriHelper.toUri("ppt/theme/theme1.xml"), createDefaultTheme());
        
        // style
        for (int i = 0; i < 9; ++i) {
            // Each level i is fetched or created without a parent, given the common defaults, and
            // then indented by i * 720. For example level 0 gets a left margin of 0, level 1 gets
            // 720 and level 8 gets 5760.
            RowFormatCache rowFormat = getOrCreateStyle(doc, 7, i, null);
            applyStyleDefaults(7, rowFormat);
            TextPropertyUtil.setLeftMargin(rowFormat, i * 720);
        }
        
        // The flag is only ever set to true here. A document that already had rightToLeft set
        // keeps it even when the current locale is not right-to-left.
        if (ShowShapeUtil.isRtlLocale(ShowShapeUtil.getSafeLocale())) {
            doc.rightToLeft = true;
        }
    }
    
    /**
     * Builds a layout with a filled background shape and the placeholders for layoutType, empties
     * their text and gives it a localized name. master may be null. In that case the layout gets
     * no doc, no shape IDs, no copied date, footer or slide-number shapes, no scaling and no
     * refitting, and is returned with unscaled default bounds. With a master, the layout joins
     * master.doc and copies those master shapes. It is then scaled to the document page setup, and
     * its object placeholders are fitted inside the master's body rectangle.
     */
    public static Layout createLayout(SlideLayoutType layoutType, Master master) {
        // create layout.
        Layout layout = new Layout();
        layout.layoutType = layoutType;
        // Layouts are linked with three true flags, while createMaster passes three false flags
        // for masters.
        layout.linkInfo = new SlideLinkInfo(0, 0, true, true, true);
        
        // default background shape.
        IShape bgShape = new ShowAutoShape();
        // The background color is given as type 8 with the ordinal of ColorSchemeKey.bg1, the same
        // pair createMaster puts in its background style reference.
        MSOColor bgColor = new MSOColor(0);
        bgColor.type = 8;
        bgColor.value = ColorSchemeKey.bg1.ordinal();
        FillFormat bgfillFormat = new FillFormat();
        bgfillFormat.setFilled(true);
        bgfillFormat.setColor1(bgColor);
        bgShape.setFillFormat(bgfillFormat);
        layout.addShape(bgShape);
        
        // placeholder shapes.
        switch(layoutType) {
            case TITLE:
                createLayoutShape(layout, master, DefaultShapeConstants.CENTER_TITLE);
                createLayoutShape(layout, master, DefaultShapeConstants.CENTER_SUBTITLE);
                break;
            case TITLE_AND_OBJECT:
                createLayoutShape(layout, master, DefaultShapeConstants.TITLE);
                createLayoutShape(layout, master, DefaultShapeConstants.OBJECT);
                break;
            case SECTION_HEADER:
                createLayoutShape(layout, master, DefaultShapeConstants.SECTION_TITLE);
                createLayoutShape(layout, master, DefaultShapeConstants.SECTION_BODY);
                break;
            case TWO_OBJECTS:
                createLayoutShape(layout, master, DefaultShapeConstants.TITLE);
                createLayoutShape(layout, master, DefaultShapeConstants.LEFT_HALF_OBJECT);
                createLayoutShape(layout, master, DefaultShapeConstants.RIGHT_HALF_OBJECT);
                break;
            case TWO_TEXT_AND_TWO_OBJECTS:
                createLayoutShape(layout, master, DefaultShapeConstants.TITLE);
                createLayoutShape(layout, master, DefaultShapeConstants.QUARTER_BODY_1);
                createLayoutShape(layout, master, DefaultShapeConstants.QUARTER_BODY_2);
                createLayoutShape(layout, master, DefaultShapeConstants.QUARTER_BODY_3);
                createLayoutShape(layout, master, DefaultShapeConstants.QUARTER_BODY_4);
                break;
            case TITLE_ONLY:
                createLayoutShape(layout, master, DefaultShapeConstants.TITLE);
                break;
            case TITLE_OBJECT_AND_CAPTION:
                createLayoutShape(layout, master, DefaultShapeConstants.CAPTION_TITLE);
                createLayoutShape(layout, master, DefaultShapeConstants.CAPTION_BODY);
                createLayoutShape(layout, master, DefaultShapeConstants.CAPTION_HALF_BODY);
                break;
            case PICTURE_AND_CAPTION:
                createLayoutShape(layout, master, DefaultShapeConstants.PICTURE_TITLE);
                createLayoutShape(layout, master, DefaultShapeConstants.PICTURE);
                createLayoutShape(layout, master, DefaultShapeConstants.PICTURE_BODY);
                break;
            case VERTICAL_TEXT:
                createLayoutShape(layout, master, DefaultShapeConstants.TITLE);
                createLayoutShape(layout, master, DefaultShapeConstants.VERTICAL_BODY);
                break;
            case VERTICAL_TITLE_AND_TEXT:
                createLayoutShape(layout, master, DefaultShapeConstants.VERTICAL_TITLE);
                createLayoutShape(layout, master, DefaultShapeConstants.VERTICAL_BODY_2);
                break;
            
            case OBJECT:
                createLayoutShape(layout, master, DefaultShapeConstants.OBJECT);
                break;
            case OBJECT_AND_TWO_OBJECT:
                createLayoutShape(layout, master, DefaultShapeConstants.TITLE);
                createLayoutShape(layout, master, DefaultShapeConstants.LEFT_HALF_OBJECT);
                createLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_2);
                // After creation, this fourth-quarter object's placeholder index is overridden to
                // 3. The mixed cases below likewise override index or type on the shape that
                // createLayoutShape returns.
                IShape shape = createLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_4);
                ShapePlaceholders.setPlaceholderIdx(shape, 3);
                break;
            case TWO_OBJECTS_AND_OBJECT:
                createLayoutShape(layout, master, DefaultShapeConstants.TITLE);
                createLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_1);
                shape = createLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_3);
                // The lower-left quarter becomes index 2 and the right half index 3, so the three
                // object placeholders carry the indices set explicitly here.
                ShapePlaceholders.setPlaceholderIdx(shape, 2);
                shape = createLayoutShape(layout, master, DefaultShapeConstants.RIGHT_HALF_OBJECT);
                ShapePlaceholders.setPlaceholderIdx(shape, 3);
                break;
            case FOUR_OBJECTS:
                createLayoutShape(layout, master, DefaultShapeConstants.TITLE);
                createLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_1);
                createLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_2);
                createLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_3);
                createLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_4);
                break;
            case TEXT_AND_OBJECT:
                createLayoutShape(layout, master, DefaultShapeConstants.TITLE);
                shape = createLayoutShape(layout, master, DefaultShapeConstants.LEFT_HALF_OBJECT);
                // The left half is retyped with placeholder type 2, while the right half keeps the
                // type its constant gives it. The mirrored case below retypes the right half
                // instead.
                ShapePlaceholders.setPlaceholderType(shape, 2);
                createLayoutShape(layout, master, DefaultShapeConstants.RIGHT_HALF_OBJECT);
                break;
            case OBJECT_AND_TEXT:
                createLayoutShape(layout, master, DefaultShapeConstants.TITLE);
                createLayoutShape(layout, master, DefaultShapeConstants.LEFT_HALF_OBJECT);
                shape = createLayoutShape(layout, master, DefaultShapeConstants.RIGHT_HALF_OBJECT);
                ShapePlaceholders.setPlaceholderType(shape, 2);
                break;
            case TEXT_AND_TWO_OBJECTS:
                createLayoutShape(layout, master, DefaultShapeConstants.TITLE);
                shape = createLayoutShape(layout, master, DefaultShapeConstants.LEFT_HALF_OBJECT);
                ShapePlaceholders.setPlaceholderType(shape, 2);
                createLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_2);
                shape = createLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_4);
                ShapePlaceholders.setPlaceholderIdx(shape, 3);
                break;
            case TWO_OBJECTS_AND_TEXT:
                createLayoutShape(layout, master, DefaultShapeConstants.TITLE);
                createLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_1);
                shape = createLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_3);
                ShapePlaceholders.setPlaceholderIdx(shape, 2);
                shape = createLayoutShape(layout, master, DefaultShapeConstants.RIGHT_HALF_OBJECT);
                // The right half gets both overrides: type 2 first and then index 3. Each call
                // replaces one field only.
                ShapePlaceholders.setPlaceholderType(shape, 2);
                ShapePlaceholders.setPlaceholderIdx(shape, 3);
                break;
            case TEXT_OVER_OBJECT:
                createLayoutShape(layout, master, DefaultShapeConstants.TITLE);
                shape = createLayoutShape(layout, master, DefaultShapeConstants.TOP_HALF_OBJECT);
                ShapePlaceholders.setPlaceholderType(shape, 2);
                createLayoutShape(layout, master, DefaultShapeConstants.BOTTOM_HALF_OBJECT);
                break;
            case OBJECT_OVER_TEXT:
                createLayoutShape(layout, master, DefaultShapeConstants.TITLE);
                createLayoutShape(layout, master, DefaultShapeConstants.TOP_HALF_OBJECT);
                shape = createLayoutShape(layout, master, DefaultShapeConstants.BOTTOM_HALF_OBJECT);
                ShapePlaceholders.setPlaceholderType(shape, 2);
                break;
            case TWO_OBJECTS_OVER_TEXT:
                createLayoutShape(layout, master, DefaultShapeConstants.TITLE);
                createLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_1);
                createLayoutShape(layout, master, DefaultShapeConstants.QUARTER_OBJECT_2);
                shape = createLayoutShape(layout, master, DefaultShapeConstants.BOTTOM_HALF_OBJECT);
                ShapePlaceholders.setPlaceholderType(shape, 2);
                break;
            case VERTICAL_TITLE_AND_TEXT_OVER_CHART:
                createLayoutShape(layout, master, DefaultShapeConstants.VERTICAL_TITLE);
                createLayoutShape(layout, master, DefaultShapeConstants.VERTICAL_BODY_3);
                shape = createLayoutShape(layout, master, DefaultShapeConstants.CHART);
                // The third placeholder in this vertical layout is retyped with type 9. The cases
                // below retype half-width objects with types 12, 14 and 11 in the same way.
                ShapePlaceholders.setPlaceholderType(shape, 9);
                break;
            case CLIP_ART_AND_VERTICAL_TEXT:
                createLayoutShape(layout, master, DefaultShapeConstants.TITLE);
                shape = createLayoutShape(layout, master, DefaultShapeConstants.LEFT_HALF_OBJECT);
                ShapePlaceholders.setPlaceholderType(shape, 12);
                createLayoutShape(layout, master, DefaultShapeConstants.VERTICAL_RIGHT_HALF_BODY);
                break;
            case TEXT_AND_CLIP_ART:
                createLayoutShape(layout, master, DefaultShapeConstants.TITLE);
                shape = createLayoutShape(layout, master, DefaultShapeConstants.LEFT_HALF_OBJECT);
                ShapePlaceholders.setPlaceholderType(shape, 2);
                shape = createLayoutShape(layout, master, DefaultShapeConstants.RIGHT_HALF_OBJECT);
                ShapePlaceholders.setPlaceholderType(shape, 12);
                break;
            case CLIP_ART_AND_TEXT:
                createLayoutShape(layout, master, DefaultShapeConstants.TITLE);
                shape = createLayoutShape(layout, master, DefaultShapeConstants.LEFT_HALF_OBJECT);
                ShapePlaceholders.setPlaceholderType(shape, 12);
                shape = createLayoutShape(layout, master, DefaultShapeConstants.RIGHT_HALF_OBJECT);
                ShapePlaceholders.setPlaceholderType(shape, 2);
                break;
            case TEXT_AND_MEDIA:
                createLayoutShape(layout, master, DefaultShapeConstants.TITLE);
                shape = createLayoutShape(layout, master, DefaultShapeConstants.LEFT_HALF_OBJECT);
                ShapePlaceholders.setPlaceholderType(shape, 2);
                shape = createLayoutShape(layout, master, DefaultShapeConstants.RIGHT_HALF_OBJECT);
                ShapePlaceholders.setPlaceholderType(shape, 14);
                break;
            case MEDIA_AND_TEXT:
                createLayoutShape(layout, master, DefaultShapeConstants.TITLE);
                shape = createLayoutShape(layout, master, DefaultShapeConstants.LEFT_HALF_OBJECT);
                ShapePlaceholders.setPlaceholderType(shape, 14);
                shape = createLayoutShape(layout, master, DefaultShapeConstants.RIGHT_HALF_OBJECT);
                ShapePlaceholders.setPlaceholderType(shape, 2);
                break;
            case TABLE:
                createLayoutShape(layout, master, DefaultShapeConstants.TITLE);
                shape = createLayoutShape(layout, master, DefaultShapeConstants.OBJECT);
                // The table layout reuses the full OBJECT constant and changes only its
                // placeholder type.
                ShapePlaceholders.setPlaceholderType(shape, 11);
                break;
            // A blank layout keeps only the background shape added above.
            case BLANK:
                break;
        }
        
        // clear placeholder text.
        ShapeContainer container = layout.getShapeContainer();
        // Empties every placeholder whose isSpecialPlaceholder check is false, deleting from
        // offset 0 to the document length. Any text kept by the trimming cases in
        // createLayoutShape is therefore removed here too. Shapes judged special keep their text.
        for (int i = 0; i < container.size(); i++) {
            IShape sh = container.getShapeByOrder(i);
            
            if (ShapePlaceholders.isSpecialPlaceholder(sh)) {
                continue;
            }
            
            DefaultStyledDocument doc = ShowTextUtil.getTextDocument(sh);
            ShowTextUtil.removeText(doc, 0, doc.getLength());
        }
        
        if (master != null) {
            // The layout joins the master's document first, because getMasterOf further down is
            // called on layout.doc.
            layout.doc = master.doc;
            
            // The background shape gets an ID only when a master is given. Without a master it
            // keeps whatever ID it was constructed with.
            bgShape.setShapeID(layout.getNextId());
            
            // Layouts always get slideId 0 here, unlike createMaster, which sets its own fixed
            // value.
            layout.slideId = 0;
            
            // create decoration shapes.
            layout.doc = master.doc;
            
            // The lookup keys 3, 5 and 4 are the phType values createMaster passes to
            // createPlaceholder for the date-and-time, footer and slide-number placeholders. Each
            // shape is copied only when the master has it, so a master without a footer yields a
            // layout without one.
            IShape masterShape = ShapePlaceholders.findSlideShape(master, 3);
            if (masterShape != null) {
                PlaceholderSynchronizer.addShapeToSlide(layout, masterShape);
            }
            masterShape = ShapePlaceholders.findSlideShape(master, 5);
            if (masterShape != null) {
                PlaceholderSynchronizer.addShapeToSlide(layout, masterShape);
            }
            masterShape = ShapePlaceholders.findSlideShape(master, 4);
            if (masterShape != null) {
                PlaceholderSynchronizer.addShapeToSlide(layout, masterShape);
            }
            // Synchronization runs after the three copies are added, so it sees the layout's full
            // shape set.
            PlaceholderSynchronizer.updateLayoutShapes(layout, master);
            
            // slide scaling
            SlideScaler.scaleSlide(layout, PageSetup.create(), master.doc.getPageSetup());
            
            // find bounds.
            Master actValidMaster = layout.doc.getMasterOf(layout);
            
            // The title and body shapes come from the master that layout.doc resolves for this
            // layout, found with the keys 1 and 2 that createPlaceholder uses for title and body.
            // Either may be null, and each case checks this before using it.
            IShape actTitleShape = ShapePlaceholders.findSlideShape(actValidMaster, 1);
            IShape actBodyShape = ShapePlaceholders.findSlideShape(actValidMaster, 2);
            // Each case splits the master's body rectangle with SlideScaler.insetRectangle, using
            // a code for each target position. Layouts with the same arrangement share codes: all
            // eight side-by-side types use 2 and 8, and both stacked types use 1 and 4. Types not
            // listed keep the bounds they got from creation and scaling.
            switch (layout.layoutType) {
                // split body Half
                case TWO_OBJECTS:
                case TEXT_AND_OBJECT:
                case OBJECT_AND_TEXT:
                case CLIP_ART_AND_TEXT:
                case CLIP_ART_AND_VERTICAL_TEXT:
                case TEXT_AND_CLIP_ART:
                case TEXT_AND_MEDIA:
                case MEDIA_AND_TEXT:
                    // With no body on the master, nothing moves. Otherwise the container from
                    // findSlideShapes(layout, 2) must hold at least as many shapes as this case
                    // reads, so the case list must stay in step with the placeholders created in
                    // the first switch.
                    if (actBodyShape != null) {
                        ShapeContainer actObjects = ShapePlaceholders.findSlideShapes(layout, 2);
                        
                        IShape obj1Shape = actObjects.getShapeByOrder(0);
                        IShape obj2Shape = actObjects.getShapeByOrder(1);
                        Rectangle actBodyRect = ShowShapeUtil.getShapeBounds(actBodyShape);
                        
                        // The first object goes to the part of the body chosen by code 2 and the
                        // second to the part chosen by code 8.
                        Rectangle actObj1Rect = SlideScaler.insetRectangle(actBodyRect, 2);
                        obj1Shape.setBounds(new RectangularBounds(actObj1Rect));
                        
                        Rectangle actObj2Rect = SlideScaler.insetRectangle(actBodyRect, 8);
                        obj2Shape.setBounds(new RectangularBounds(actObj2Rect));
                    }
                    break;
                // split body And body
                case OBJECT_OVER_TEXT:
                case TEXT_OVER_OBJECT:
                    if (actBodyShape != null) {
                        ShapeContainer actObjects = ShapePlaceholders.findSlideShapes(layout, 2);
                        
                        IShape obj1Shape = actObjects.getShapeByOrder(0);
                        IShape obj2Shape = actObjects.getShapeByOrder(1);
                        Rectangle actBodyRect = ShowShapeUtil.getShapeBounds(actBodyShape);
                        
                        // Stacked layouts use code 1 for the first object and code 4 for the
                        // second.
                        Rectangle actObj1Rect = SlideScaler.insetRectangle(actBodyRect, 1);
                        obj1Shape.setBounds(new RectangularBounds(actObj1Rect));
                        
                        Rectangle actObj2Rect = SlideScaler.insetRectangle(actBodyRect, 4);
                        obj2Shape.setBounds(new RectangularBounds(actObj2Rect));
                        
                    }
                    break;
                case TWO_OBJECTS_OVER_TEXT:
                    if (actBodyShape != null) {
                        ShapeContainer actObjects = ShapePlaceholders.findSlideShapes(layout, 2);
                        
                        IShape obj1Shape = actObjects.getShapeByOrder(0);
                        IShape obj2Shape = actObjects.getShapeByOrder(1);
                        IShape obj3Shape = actObjects.getShapeByOrder(2);
                        Rectangle actBodyRect = ShowShapeUtil.getShapeBounds(actBodyShape);
                        
                        // Here there are three objects: codes 3 and 9 place the first two, and
                        // code 4, also used for the lower shape in the stacked cases, places the
                        // third.
                        Rectangle actObj1Rect = SlideScaler.insetRectangle(actBodyRect, 3);
                        obj1Shape.setBounds(new RectangularBounds(actObj1Rect));
                        
                        Rectangle actObj2Rect = SlideScaler.insetRectangle(actBodyRect, 9);
                        obj2Shape.setBounds(new RectangularBounds(actObj2Rect));
                        
                        Rectangle actObj3Rect = SlideScaler.insetRectangle(actBodyRect, 4);
                        obj3Shape.setBounds(new RectangularBounds(actObj3Rect));
                    }
                    break;
                case OBJECT_AND_TWO_OBJECT:
                case TEXT_AND_TWO_OBJECTS:
                    if (actBodyShape != null) {
                        ShapeContainer actObjects = ShapePlaceholders.findSlideShapes(layout, 2);
                        
                        IShape obj1Shape = actObjects.getShapeByOrder(0);
                        IShape obj2Shape = actObjects.getShapeByOrder(1);
                        IShape obj3Shape = actObjects.getShapeByOrder(2);
                        Rectangle actBodyRect = ShowShapeUtil.getShapeBounds(actBodyShape);
                        
                        // The first object takes code 2 as in the side-by-side cases, and the
                        // other two take codes 9 and 12.
                        Rectangle actObj1Rect = SlideScaler.insetRectangle(actBodyRect, 2);
                        obj1Shape.setBounds(new RectangularBounds(actObj1Rect));
                        
                        Rectangle actObj2Rect = SlideScaler.insetRectangle(actBodyRect, 9);
                        obj2Shape.setBounds(new RectangularBounds(actObj2Rect));
                        
                        Rectangle actObj3Rect = SlideScaler.insetRectangle(actBodyRect, 12);
                        obj3Shape.setBounds(new RectangularBounds(actObj3Rect));
                    }
                    break;
                case TWO_OBJECTS_AND_OBJECT:
                case TWO_OBJECTS_AND_TEXT:
                    if (actBodyShape != null) {
                        ShapeContainer actObjects = ShapePlaceholders.findSlideShapes(layout, 2);
                        
                        IShape obj1Shape = actObjects.getShapeByOrder(0);
                        IShape obj2Shape = actObjects.getShapeByOrder(1);
                        IShape obj3Shape = actObjects.getShapeByOrder(2);
                        Rectangle actBodyRect = ShowShapeUtil.getShapeBounds(actBodyShape);
                        
                        // The mirrored arrangement uses code 3 for the first object and codes 6
                        // and 8 for the other two.
                        Rectangle actObj1Rect = SlideScaler.insetRectangle(actBodyRect, 3);
                        obj1Shape.setBounds(new RectangularBounds(actObj1Rect));
                        
                        Rectangle actObj2Rect = SlideScaler.insetRectangle(actBodyRect, 6);
                        obj2Shape.setBounds(new RectangularBounds(actObj2Rect));
                        
                        Rectangle actObj3Rect = SlideScaler.insetRectangle(actBodyRect, 8);
                        obj3Shape.setBounds(new RectangularBounds(actObj3Rect));
                    }
                    break;
                case FOUR_OBJECTS:
                    if (actBodyShape != null) {
                        ShapeContainer actObjects = ShapePlaceholders.findSlideShapes(layout, 2);
                        
                        IShape obj1Shape = actObjects.getShapeByOrder(0);
                        IShape obj2Shape = actObjects.getShapeByOrder(1);
                        IShape obj3Shape = actObjects.getShapeByOrder(2);
                        IShape obj4Shape = actObjects.getShapeByOrder(3);
                        Rectangle actBodyRect = ShowShapeUtil.getShapeBounds(actBodyShape);
                        
                        // Four quarters are laid out with codes 3, 9, 6 and 12, in the order the
                        // quarters were created.
                        Rectangle actObj1Rect = SlideScaler.insetRectangle(actBodyRect, 3);
                        obj1Shape.setBounds(new RectangularBounds(actObj1Rect));
                        
                        Rectangle actObj2Rect = SlideScaler.insetRectangle(actBodyRect, 9);
                        obj2Shape.setBounds(new RectangularBounds(actObj2Rect));
                        
                        Rectangle actObj3Rect = SlideScaler.insetRectangle(actBodyRect, 6);
                        obj3Shape.setBounds(new RectangularBounds(actObj3Rect));
                        
                        Rectangle actObj4Rect = SlideScaler.insetRectangle(actBodyRect, 12);
                        obj4Shape.setBounds(new RectangularBounds(actObj4Rect));
                    }
                    break;
                case VERTICAL_TITLE_AND_TEXT:
                case VERTICAL_TITLE_AND_TEXT_OVER_CHART:
                    // With neither a master title nor a master body there is nothing to measure,
                    // and the layout keeps its scaled creation bounds.
                    if (actTitleShape == null && actBodyShape == null) {
                        break;
                    }
                    
                    Rectangle actTitleRect = null;
                    
                    if (actTitleShape != null) {
                        actTitleRect = ShowShapeUtil.getShapeBounds(actTitleShape);
                    } else {
                        // When the master has no title, the default TITLE bounds, scaled to the
                        // master document's page setup, are used instead. Each double is truncated
                        // by the int cast, so an x of 457.9 becomes 457.
                        Rectangle2D titleBounds = DefaultShapeConstants.TITLE.getScaledBounds(actValidMaster.doc.getPageSetup());
                        actTitleRect = new Rectangle();
                        actTitleRect.x = (int)titleBounds.getX();
                        actTitleRect.y = (int)titleBounds.getY();
                        actTitleRect.width = (int)titleBounds.getWidth();
                        actTitleRect.height = (int)titleBounds.getHeight();
                    }
                    
                    // 합친 사각형
                    if (actBodyShape != null) {
                        // The title rectangle is grown to the smallest rectangle covering both
                        // title and body. When the master has no body, the scaled default BODY
                        // bounds are used.
                        actTitleRect.add(ShowShapeUtil.getShapeBounds(actBodyShape));
                    } else {
                        actTitleRect.add(DefaultShapeConstants.BODY.getScaledBounds(actValidMaster.doc.getPageSetup()));
                    }
                    
                    {
                        // The union is split with a 240-unit gap: the vertical title takes the
                        // right quarter and the body side takes the left three quarters.
                        IShape obj1Shape = ShapePlaceholders.findSlideShape(layout, 1);
                        
                        Rectangle tempRect = new Rectangle(actTitleRect);
                        
                        // For a union at x 0 with width 8240, the usable width is 8000. The title
                        // then starts at min(0 + 6000 + 240, 8239) = 6240 with width 2000, and the
                        // body area is 6000 wide from x 0. For a narrow union of width 100 the
                        // title x is clamped to 99 and its width to 1, so it stays inside the
                        // union.
                        tempRect.x = Math.min(actTitleRect.x + (int)((actTitleRect.width - 240) * 0.75) + 240,
                                actTitleRect.x + actTitleRect.width - 1);
                        tempRect.width = Math.max((int)((actTitleRect.width - 240) * 0.25), 1);
                        obj1Shape.setBounds(new RectangularBounds(tempRect));
                        
                        tempRect = new Rectangle(actTitleRect);
                        
                        // The left area keeps the union's x, y and height and gets a width of at
                        // least 1.
                        tempRect.width = Math.max((int)((actTitleRect.width - 240) * 0.75), 1);
                        
                        ShapeContainer actObjects = ShapePlaceholders.findSlideShapes(layout, 2);
                        
                        // The plain vertical layout gives its single body the whole left area. The
                        // chart variant splits that area with codes 1 and 4 between its body and
                        // its chart placeholder.
                        if (layout.layoutType == SlideLayoutType.VERTICAL_TITLE_AND_TEXT) {
                            IShape tempShape = actObjects.getShapeByOrder(0);
                            
                            tempShape.setBounds(new RectangularBounds(tempRect));
                        } else {
                            IShape obj2Shape = actObjects.getShapeByOrder(0);
                            IShape obj3Shape = actObjects.getShapeByOrder(1);
                            
                            Rectangle actObj2Rect = SlideScaler.insetRectangle(tempRect, 1);
                            obj2Shape.setBounds(new RectangularBounds(actObj2Rect));
                            
                            Rectangle actObj3Rect = SlideScaler.insetRectangle(tempRect, 4);
                            obj3Shape.setBounds(new RectangularBounds(actObj3Rect));
                        }
                    }
                    
                    break;
                case TWO_TEXT_AND_TWO_OBJECTS:
                    // This layout only corrects its title: when the master title's bounds differ
                    // from the scaled default title bounds, the layout title is set to those
                    // defaults. The master title's getBounds must return a RectangularBounds for
                    // the cast to succeed. The four quarter bodies are not refitted.
                    if (actTitleShape != null) {
                        FloatRectangularBounds titleBounds = new FloatRectangularBounds(DefaultShapeConstants.TITLE.getScaledBounds(actValidMaster.doc.getPageSetup()));
                        
                        if (!((RectangularBounds)actTitleShape.getBounds()).equals(titleBounds)) {
                            ShapePlaceholders.findSlideShape(layout, 1).setBounds(titleBounds);
                        }
                    }
                    break;
            }
        }
        
        String name = null;
        
        // Each listed type gets a name from CommonStrings by key. The default branch keeps the
        // layout's current name and is reached only by SlideLayoutType constants not listed here.
        switch (layout.layoutType) {
            case TITLE:
                name = CommonStrings.getString("IDS_NAME_TITLE_SLIDE_LAYOUT");
                break;
            case TITLE_AND_OBJECT:
                name = CommonStrings.getString("IDS_NAME_TITLE_BODY_LAYOUT");
                break;
            case SECTION_HEADER:
                name = CommonStrings.getString("IDS_NAME_SECTION_HEAD_LAYOUT");
                break;
            case TWO_OBJECTS:
                name = CommonStrings.getString("IDS_NAME_TWO_CONTENTS_LAYOUT");
                break;
            case TWO_TEXT_AND_TWO_OBJECTS:
                name = CommonStrings.getString("IDS_NAME_TWO_TEXT_TWO_CONTENTS_LAYOUT");
                break;
            case TITLE_ONLY:
                name = CommonStrings.getString("IDS_NAME_TITLE_ONLY_LAYOUT");
                break;
            case TITLE_OBJECT_AND_CAPTION:
                name = CommonStrings.getString("IDS_NAME_CAPTIOIN_CONTENTS_LAYOUT");
                break;
            case PICTURE_AND_CAPTION:
                name = CommonStrings.getString("IDS_NAME_CAPTION_PICTURE_LAYOUT");
                break;
            case VERTICAL_TEXT:
                name = CommonStrings.getString("IDS_NAME_TITLE_VERTICAL_TEXT_LAYOUT");
                break;
            case VERTICAL_TITLE_AND_TEXT:
                name = CommonStrings.getString("IDS_NAME_VERTICAL_TITLE_LAYOUT");
                break;
            
            case OBJECT:
                name = CommonStrings.getString("IDS_NAME_CONTENT_LAYOUT");
                break;
            case OBJECT_AND_TWO_OBJECT:
                name = CommonStrings.getString("IDS_NAME_CONTENT_TWO_CONTENT_LAYOUT");
                break;
            case TWO_OBJECTS_AND_OBJECT:
                name = CommonStrings.getString("IDS_NAME_TWO_CONTENTS_CONTENT_LAYOUT");
                break;
            case FOUR_OBJECTS:
                name = CommonStrings.getString("IDS_NAME_FOUR_CONTENT_LAYOUT");
                break;
            case TEXT_AND_OBJECT:
                name = CommonStrings.getString("IDS_NAME_TEXT_CONTENT_LAYOUT");
                break;
            case OBJECT_AND_TEXT:
                name = CommonStrings.getString("IDS_NAME_CONTENT_TEXT_LAYOUT");
                break;
            case TEXT_AND_TWO_OBJECTS:
                name = CommonStrings.getString("IDS_NAME_TEXT_TWO_CONTENT_LAYOUT");
                break;
            case TWO_OBJECTS_AND_TEXT:
                name = CommonStrings.getString("IDS_NAME_TWO_CONTENT_TEXT_LAYOUT");
                break;
            case TEXT_OVER_OBJECT:
                name = CommonStrings.getString("IDS_NAME_TEXT_OVER_CONTENT_LAYOUT");
                break;
            case OBJECT_OVER_TEXT:
                name = CommonStrings.getString("IDS_NAME_CONTENT_OVER_TEXT_LAYOUT");
                break;
            case TWO_OBJECTS_OVER_TEXT:
                name = CommonStrings.getString("IDS_NAME_TWO_CONTENT_OVER_TEXT_LAYOUT");
                break;
            case VERTICAL_TITLE_AND_TEXT_OVER_CHART:
                name = CommonStrings.getString("IDS_NAME_VERTICAL_TITLE_TEXT_OVER_CONTENT_LAYOUT");
                break;
            case CLIP_ART_AND_VERTICAL_TEXT:
                name = CommonStrings.getString("IDS_NAME_CLIPART_VERTICAL_TEXT_LAYOUT");
                break;
            case TEXT_AND_CLIP_ART:
                name = CommonStrings.getString("IDS_NAME_TEXT_CLIPART_LAYOUT");
                break;
            case CLIP_ART_AND_TEXT:
                name = CommonStrings.getString("IDS_NAME_CLIPART_TEXT_LAYOUT");
                break;
            case TEXT_AND_MEDIA:
                name = CommonStrings.getString("IDS_NAME_TEXT_MEDIA_LAYOUT");
                break;
            case MEDIA_AND_TEXT:
                name = CommonStrings.getString("IDS_NAME_MEDIA_TEXT_LAYOUT");
                break;
            case TABLE:
                name = CommonStrings.getString("IDS_NAME_TITLE_TABLE_LAYOUT");
                break;
            case BLANK:
                name = CommonStrings.getString("IDS_NAME_BLANK_LAYOUT");
                break;
            default:
                name = layout.getName();
                break;
        }
        
        // The name is set last, after all shapes exist, and applies whether or not a master was
        // given.
        layout.setName(name);
        
        return layout;
    }
    
    /**
     * Builds a master with the default color map, a background given by style reference, text
     * styles of types 1, 2, 6, 3, 5 and 4, and five placeholders. doc may be null. Then the master
     * has no doc or theme key, its background keeps its constructed ID, and neither scaling nor
     * font normalization happens. ShowTextUtil.updateSlideFields still runs in both cases.
     */
    public static Master createMaster(ShowDoc doc) {
        // create master.
        Master master = new Master();
        master.linkInfo = new SlideLinkInfo(0, 0, false, false, false);
        
        // The slide ID is fixed at Integer.MIN_VALUE + 1.
        master.slideId = -2147483647;
        master.setColorMap(ColorSchemeUtil.defaultColorMap());
        
        // default background shape.
        ShowAutoShape bgShape = new ShowAutoShape();
        bgShape.setContainer(master);
        // Unlike createLayout, which fills its background shape directly, the master background
        // points to a style through refIdx 1001 and carries the bg1 scheme color as type 8 with
        // bg1's ordinal.
        StyleRef bgRef = new StyleRef();
        bgRef.refIdx = 1001;
        DrawingMLMSOColor bgColor = new DrawingMLMSOColor(0);
        bgColor.type = 8;
        bgColor.value = ColorSchemeKey.bg1.ordinal();
        bgRef.color = bgColor;
        bgShape.addStyleRef(StyleType.bgRef ,bgRef);
        master.addShape(bgShape);
        
        // styles
        applyStyleDefaults(1, getOrCreateStyle(master, 1, 0, null));
        
        // These tables give the left margin and bullet character for each of the nine levels of
        // body style type 2. Both must hold nine entries, because the loop reads indices 0 to 8.
        int marL[] = {540, 1170, 1800, 2520, 3240, 3960, 4680, 5400, 6120};
        int buChar[] =
            {
                0x2022, 0x2013, 0x2022, 0x2013, 0x00BB, 0x2022, 0x2022, 0x2022, 0x2022
                };
        for (int i = 0; i < 9; i++) {
            RowFormatCache rowFormat = getOrCreateStyle(master, 2, i, null);
            applyStyleDefaults(2, rowFormat);
            TextPropertyUtil.setLeftMargin(rowFormat, marL[i]);
            TextPropertyUtil.setBulletChar(rowFormat, buChar[i]);
            // The indent is min(i * 90 - 540, -360): level 0 gets -540, level 1 gets -450, and
            // levels 2 to 8 all get -360. The font size is max(32 - 4i, 20), giving 32, 28, 24 and
            // then 20 from level 3 on.
            TextPropertyUtil.setIndent(rowFormat, Math.min((i * 90 - 540), -360));
            TextPropertyUtil.setFontSize((MutableTextNode)rowFormat, (float)Math.max(32 - i * 4, 20));
        }
        
        // Style type 6 is built like type 7 in initDocument: the common defaults plus a left
        // margin of i * 720 for each level.
        for (int i = 0; i < 9; i++) {
            RowFormatCache rowFormat = getOrCreateStyle(master, 6, i, null);
            applyStyleDefaults(6, rowFormat);
            TextPropertyUtil.setLeftMargin(rowFormat, i * 720);
        }
        
        // Level 0 of type 6 becomes the resolve parent of types 3, 5 and 4, so it must exist
        // first. getOrCreateStyle sets a parent only when it creates the style, so a style that
        // already exists keeps its old parent.
        RowFormatCache defaultStyle = (RowFormatCache) master.getTextRange(6, 0);
        applyStyleDefaults(3, getOrCreateStyle(master, 3, 0, defaultStyle));
        
        RowFormatCache footerStyle = getOrCreateStyle(master, 5, 0, defaultStyle);
        applyStyleDefaults(5, footerStyle);
        // The footer's alignment is set to 1 and the slide number's to 2, replacing the
        // locale-based value from applyStyleDefaults. The date style keeps that locale-based
        // value: 0, or 2 in a right-to-left locale.
        TextPropertyUtil.setAlignment(footerStyle, 1);
        
        RowFormatCache slideNumberStyle = getOrCreateStyle(master, 4, 0, defaultStyle);
        applyStyleDefaults(4, slideNumberStyle);
        TextPropertyUtil.setAlignment(slideNumberStyle, 2);
        
        // create placeholder
        createPlaceholder(master, 1);
        // The placeholders come after all styles because createPlaceholder applies the master's
        // styles to each new shape. The order 1, 2, 3, 5, 4 is also the order in which they are
        // added to the master.
        createPlaceholder(master, 2);
        createPlaceholder(master, 3);
        createPlaceholder(master, 5);
        createPlaceholder(master, 4);
        
        // set doc instance.
        if (doc != null) {
            // The master takes the document's theme key as it is at this moment.
            master.doc = doc;
            master.setThemeKey(doc.themeKey);
            
            // The background shape gets its ID from the master only after the master belongs to a
            // document.
            bgShape.setShapeID(master.getNextId());
            
            // scaling
            SlideScaler.scaleSlide(master, PageSetup.create(), doc.getPageSetup());
            
            // Only title level 0 and the nine levels of types 2 and 6 have their bullet fonts
            // normalized. Types 3, 4 and 5 are skipped. Type 2 levels carry bullet font index 0
            // from applyStyleDefaults, and normalizeFont returns early when that index resolves to
            // Arial in doc.fontCollection.
            normalizeFont((RowFormatCache) master.getTextRange(1, 0), doc);
            
            for (int i = 0; i < 9; i++) {
                normalizeFont((RowFormatCache) master.getTextRange(2, i), doc);
                normalizeFont((RowFormatCache) master.getTextRange(6, i), doc);
            }
        }
        
        // Runs with or without a document, after the date and slide-number placeholders have
        // received their field characters.
        ShowTextUtil.updateSlideFields(master);
        
        return master;
    }
    
    /**
     * Leaves the style unchanged when attribute 89 is absent, the bullet font index is -1, the
     * index is accepted by ThemeFontType.isValid, or the font at that index is already named
     * Arial. Otherwise it repoints the bullet font to the Arial entry found by findFontIndex.
     * doc.fontCollection must be non-null and must return a non-null name for the index, or the
     * equals call fails.
     */
    private static void normalizeFont(RowFormatCache rowFormat, ShowDoc doc) {
        if (!rowFormat.hasAttribute(89)) {
            return;
        }
        
        int bulletFontIdx = TextPropertyUtil.getBulletFontIndex(rowFormat);
        
        if (bulletFontIdx == -1 || ThemeFontType.isValid(bulletFontIdx)) {
            return;
        }
        
        String bfntName = doc.fontCollection.getFontName(bulletFontIdx);
        
        if (bfntName.equals("Arial")) {
            return;
        }
        
        int aidx = doc.fontCollection.findFontIndex("Arial");
        
        if (aidx == -1) {
            aidx = doc.fontCollection.addFont(bfntName);
        }
        
        TextPropertyUtil.setBulletFontIndex(rowFormat, aidx);
    }
    
    /**
     * Maps phType 1 to 5 onto the title, body, date-and-time, slide-number and footer constants.
     * Any other value leaves placeholderType null, and createSlidePlaceholder fails when it reads
     * the constant's fields.
     */
    private static void createPlaceholder(Master master, int phType) {
        DefaultShapeConstants placeholderType = null;
        
        switch(phType) {
            case 1:
                placeholderType = DefaultShapeConstants.TITLE;
                break;
            case 2:
                placeholderType = DefaultShapeConstants.BODY;
                break;
            case 3:
                placeholderType = DefaultShapeConstants.DATEANDTIME;
                break;
            case 4:
                placeholderType = DefaultShapeConstants.SLIDENUMBER;
                break;
            case 5:
                placeholderType = DefaultShapeConstants.FOOTER;
                break;
        }
        
        IShape shape = createSlidePlaceholder(master, placeholderType);
        TextFormat tf = new TextFormat();
        
        // Every placeholder except the body gets setIntKeyI(1), and all five get setIntKeyO(1), on
        // a new TextFormat for each shape.
        if (phType != 2) {
            tf.setIntKeyI(1);
        }
        
        tf.setIntKeyO(1);
        shape.setTextFormat(tf);
        
        DefaultStyledDocument doc = ShowTextUtil.getTextDocument(shape);
        
        // The date placeholder gets one '*' character carrying FieldData(4088, 0), and the slide
        // number gets one carrying FieldData(4056, -1). The other types start with the document as
        // the shape created it.
        if (phType == 3) {
            // The attribute set is borrowed from AttributeSetCache and returned with release once
            // the insert is done. Any new use of the set belongs between those two calls.
            SimpleAttributeSet attributes = AttributeSetCache.acquire();
            FieldData fieldData = new FieldData(4088, 0);
            TextPropertyUtil.setFieldData(attributes, fieldData);
            
            // Language attributes are added to the same set before insertion, so the field
            // character carries both the field data and the locale.
            applyLocaleToStyle(attributes);
            ShowTextUtil.insertTextWithAttributes(doc, 0, "*", attributes);
            AttributeSetCache.release(attributes);
        } else if (phType == 4) {
            SimpleAttributeSet attributes = AttributeSetCache.acquire();
            FieldData fieldData = new FieldData(4056, -1);
            TextPropertyUtil.setFieldData(attributes, fieldData);
            
            applyLocaleToStyle(attributes);
            ShowTextUtil.insertTextWithAttributes(doc, 0, "*", attributes);
            AttributeSetCache.release(attributes);
        }
        
        // Styles are applied before the shape is added to the master, with the master passed both
        // as slide and as style owner.
        ShowTextUtil.applyStyles(shape, master, master, true);
        master.addShape2(shape);
    }
    
    /**
     * Sets the language ID to the LCID of the safe locale. The alternate language ID is 1033 for
     * bidi locales and 0 for any other.
     */
    private static void applyLocaleToStyle(MutableTextNode style) {
        TextPropertyUtil.setLanguageID(style, LocaleIds.getLcid(ShowShapeUtil.getSafeLocale()));
        TextPropertyUtil.setAltLanguageID(style, LocaleUtil.isBidiLocale(ShowShapeUtil.getSafeLocale()) ? 1033 : 0);
    }
    
    /**
     * Applies the same two language attributes as applyLocaleToStyle to the whole document.
     * Math.max(length, 1) makes sure an empty document still covers one position: with length 0
     * the range is offset 0, length 1.
     */
    private static void applyLocaleToDocument(DefaultStyledDocument document) {
        SimpleAttributeSet attributes = AttributeSetCache.acquire();
        TextPropertyUtil.setLanguageID(attributes, LocaleIds.getLcid(ShowShapeUtil.getSafeLocale()));
        TextPropertyUtil.setAltLanguageID(attributes, LocaleUtil.isBidiLocale(ShowShapeUtil.getSafeLocale()) ? 1033 : 0);
        document.setCharacterAttributes(0, Math.max(document.getLength(), 1), attributes, false);
        AttributeSetCache.release(attributes);
    }
    
    /**
     * Creates one placeholder on the layout and adjusts its bounds and text format. It builds its
     * text styles, applies the locale language to its text, appends it to the layout and returns
     * it so createLayout can override its index or type. Only TITLE, BODY, OBJECT and
     * VERTICAL_BODY lose their bounds, and only when the master has a matching title (key 1) or
     * body (key 2) shape.
     */
    private static IShape createLayoutShape(Layout layout, Master master, DefaultShapeConstants shapeType) {
        IShape shape = createSlidePlaceholder(layout, shapeType);
        
        if (master != null) {
            boolean isBoundsNull = false;
            
            switch (shapeType) {
                case TITLE:
                    if (ShapePlaceholders.findSlideShape(master, 1) != null) {
                        isBoundsNull = true;
                    }
                    break;
                case BODY:
                case OBJECT:
                case VERTICAL_BODY:
                    if (ShapePlaceholders.findSlideShape(master, 2) != null) {
                        isBoundsNull = true;
                    }
                    break;
            }
            
            if (isBoundsNull) {
                shape.setBounds(null);
            }
        }
        
        TextFormat textFormat = new TextFormat();
        // Vertical kinds get setIntKeyJ(1), SECTION_TITLE gets setIntKeyI(0), and the five kinds
        // listed last get setIntKeyI(2). All other kinds get no TextFormat here, and the new one
        // is left unused.
        switch (shapeType) {
            case VERTICAL_BODY:
            case VERTICAL_TITLE:
            case VERTICAL_BODY_2:
            case VERTICAL_BODY_3:
            case VERTICAL_RIGHT_HALF_BODY:
                textFormat.setIntKeyJ(1);
                shape.setTextFormat(textFormat);
                break;
            case SECTION_TITLE:
                textFormat.setIntKeyI(0);
                shape.setTextFormat(textFormat);
                break;
            case SECTION_BODY:
            case QUARTER_BODY_1:
            case QUARTER_BODY_3:
            case CAPTION_TITLE:
            case PICTURE_TITLE:
                textFormat.setIntKeyI(2);
                shape.setTextFormat(textFormat);
                break;
        }
        
        DefaultStyledDocument doc = ShowTextUtil.getTextDocument(shape);
        
        // set styles
        boolean isTitle = shapeType == DefaultShapeConstants.TITLE || shapeType == DefaultShapeConstants.VERTICAL_TITLE;
        
        // Title shapes always get the per-kind styles below. Any other shape gets them only when
        // layoutType.idx is not -1. Otherwise it receives just the nine plain body levels, and
        // both paths end with applyLocaleToDocument.
        if (isTitle || layout.layoutType.idx != -1) {
            switch (shapeType) {
                case TITLE:
                case VERTICAL_TITLE:
                case CENTER_TITLE:
                    // Title kinds only make sure level 0 of style type 1 exists, without setting
                    // any property on it.
                    getOrCreateStyle(doc, 1, 0, (RowFormatCache)null);
                    break;
                case BODY:
                case OBJECT:
                case VERTICAL_BODY:
                case VERTICAL_BODY_2:
                    createBodyStyles(doc);
                    break;
                case CENTER_SUBTITLE:
                    // The centered subtitle's nine levels are unindented and stepped by 720, use
                    // alignment 1, turn bullets off, and color text with tx1 tinted by 0.75.
                    for (int i = 0; i < 9; ++i) {
                        RowFormatCache bodyStyle = getOrCreateStyle(doc, 2, i, (RowFormatCache)null);
                        TextPropertyUtil.setIndent(bodyStyle, 0);
                        TextPropertyUtil.setLeftMargin(bodyStyle, i * 720);
                        TextPropertyUtil.setAlignment(bodyStyle, 1);
                        TextPropertyUtil.setBulletOn(bodyStyle, false);
                        
                        // New color and fill objects are built on every pass, so no two levels
                        // share one FillFormat.
                        DrawingMLMSOColor msoColor = new DrawingMLMSOColor(0);
                        msoColor.type = 8;
                        msoColor.value = ColorSchemeKey.tx1.ordinal();
                        msoColor.addColorOperation(ColorOperations.tint(0.75F));
                        
                        FillFormat fillFormat = new FillFormat();
                        fillFormat.setColor1(msoColor);
                        TextPropertyUtil.setTextFillFormat(bodyStyle, fillFormat);
                    }
                    break;
                case SECTION_TITLE:
                    {
                        RowFormatCache titleStyle = getOrCreateStyle(doc, 1, 0, (RowFormatCache)null);
                        TextPropertyUtil.setFontSize(titleStyle, 40.0f);
                        TextPropertyUtil.setAlignment(titleStyle, 0);
                        TextPropertyUtil.setBold(titleStyle, true);
                    }
                    break;
                case SECTION_BODY:
                    for (int i = 0; i < 9; ++i) {
                        RowFormatCache bodyStyle = getOrCreateStyle(doc, 2, i, (RowFormatCache)null);
                        TextPropertyUtil.setIndent(bodyStyle, 0);
                        TextPropertyUtil.setLeftMargin(bodyStyle, i * 720);
                        TextPropertyUtil.setBulletOn(bodyStyle, false);
                        // Section body sizes are max(20 - 2i, 14): 20, 18, 16, then 14 from level
                        // 3 on.
                        TextPropertyUtil.setFontSize((MutableTextNode)bodyStyle, (float)Math.max(20 - i * 2, 14));
                        
                        DrawingMLMSOColor msoColor = new DrawingMLMSOColor(0);
                        msoColor.type = 8;
                        msoColor.value = ColorSchemeKey.tx1.ordinal();
                        msoColor.addColorOperation(ColorOperations.tint(0.75F));
                        
                        FillFormat fillFormat = new FillFormat();
                        fillFormat.setColor1(msoColor);
                        TextPropertyUtil.setTextFillFormat(bodyStyle, fillFormat);
                    }
                    
                    // Keeps only the first paragraph of the document. For example, if the second
                    // child element starts at offset 12 in a 30-character document, 19 characters
                    // are removed from offset 11. The root element must have a second child for
                    // getChild(1) to be read.
                    int pos = doc.getRootElement().getChild(1).getStartOffset();
                    ShowTextUtil.removeText(doc, pos - 1, doc.getLength() - (pos - 1));
                    break;
                case CAPTION_TITLE:
                case PICTURE_TITLE:
                    // Caption and picture titles share one style: 20 point, alignment 0 and bold,
                    // set on level 0 of type 1.
                    RowFormatCache capStyle = getOrCreateStyle(doc, 1, 0, (RowFormatCache)null);
                    TextPropertyUtil.setFontSize(capStyle, 20.0f);
                    TextPropertyUtil.setAlignment(capStyle, 0);
                    TextPropertyUtil.setBold(capStyle, true);
                    break;
                case CAPTION_BODY:
                    for (int i = 0; i < 9; ++i) {
                        RowFormatCache bodyStyle = getOrCreateStyle(doc, 2, i, (RowFormatCache)null);
                        // Caption body sizes are max(32 - 4i, 20): 32, 28, 24, then 20 from level
                        // 3 on.
                        TextPropertyUtil.setFontSize((MutableTextNode)bodyStyle, (float)Math.max(32 - i * 4, 20));
                    }
                    break;
                case CAPTION_HALF_BODY:
                case PICTURE_BODY:
                    for (int i = 0; i < 9; ++i) {
                        RowFormatCache bodyStyle = getOrCreateStyle(doc, 2, i, (RowFormatCache)null);
                        TextPropertyUtil.setIndent(bodyStyle, 0);
                        TextPropertyUtil.setLeftMargin(bodyStyle, i * 720);
                        // Sizes are max(14 - 2i, 9): 14, 12, 10, then 9 from level 3 on. The trim
                        // that follows again keeps only the first paragraph.
                        TextPropertyUtil.setFontSize((MutableTextNode)bodyStyle, (float)Math.max(14 - i * 2, 9));
                        TextPropertyUtil.setBulletOn(bodyStyle, false);
                    }
                    
                    pos = doc.getRootElement().getChild(1).getStartOffset();
                    ShowTextUtil.removeText(doc, pos - 1, doc.getLength() - (pos - 1));
                    break;
                case PICTURE:
                    for (int i = 0; i < 9; ++i) {
                        RowFormatCache bodyStyle = getOrCreateStyle(doc, 2, i, (RowFormatCache)null);
                        TextPropertyUtil.setIndent(bodyStyle, 0);
                        TextPropertyUtil.setLeftMargin(bodyStyle, i * 720);
                        // Picture placeholder sizes step down by 2 with a floor of 20: 32, 30, 28,
                        // 26, 24, 22, then 20 for levels 6 to 8.
                        TextPropertyUtil.setFontSize((MutableTextNode)bodyStyle, (float)Math.max(32 - i * 2, 20));
                        TextPropertyUtil.setBulletOn(bodyStyle, false);
                    }
                    break;
                case LEFT_HALF_OBJECT:
                case RIGHT_HALF_OBJECT:
                    for (int i = 0; i < 9; ++i) {
                        RowFormatCache rowFormat = getOrCreateStyle(doc, 2, i, (RowFormatCache)null);
                        // Half-width object sizes are max(28 - 4i, 18): 28, 24, 20, then 18 from
                        // level 3 on.
                        TextPropertyUtil.setFontSize((MutableTextNode)rowFormat, (float)Math.max(28 - i * 4, 18));
                    }
                    break;
                case QUARTER_BODY_2:
                case QUARTER_BODY_4:
                    for (int i = 0; i < 9; ++i) {
                        RowFormatCache rowFormat = getOrCreateStyle(doc, 2, i, (RowFormatCache)null);
                        // Level 0 is fixed at 24 point. Later levels use max(20 - 2i, 16), giving
                        // 18 at level 1 and 16 from level 2 on.
                        if (i == 0) {
                            TextPropertyUtil.setFontSize(rowFormat, 24.0f);
                        } else {
                            TextPropertyUtil.setFontSize((MutableTextNode)rowFormat, (float)Math.max(20 - i * 2, 16));
                        }
                    }
                    break;
                case QUARTER_BODY_1:
                case QUARTER_BODY_3:
                    for (int i = 0; i < 9; ++i) {
                        RowFormatCache rowFormat = getOrCreateStyle(doc, 2, i, (RowFormatCache)null);
                        TextPropertyUtil.setIndent(rowFormat, 0);
                        TextPropertyUtil.setLeftMargin(rowFormat, i * 720);
                        // These bold, unbulleted quarter headings are sized max(22 - 2i, 16): 22,
                        // 20, 18, then 16 from level 3 on. The trim that follows keeps only the
                        // first paragraph.
                        TextPropertyUtil.setFontSize((MutableTextNode)rowFormat, (float)Math.max(22 - i * 2, 16));
                        TextPropertyUtil.setBold(rowFormat, true);
                        TextPropertyUtil.setBulletOn(rowFormat, false);
                    }
                    
                    pos = doc.getRootElement().getChild(1).getStartOffset();
                    ShowTextUtil.removeText(doc, pos - 1, doc.getLength() - (pos - 1));
                    break;
            }
            
            applyLocaleToDocument(doc);
        } else {
            // For layout types whose idx is -1, every non-title shape gets the same nine plain
            // body levels whatever its kind.
            createBodyStyles(doc);
            applyLocaleToDocument(doc);
        }
        
        // addShape2 is called last, so the shape joins the layout with its styles and locale
        // already set.
        layout.addShape2(shape);
        return shape;
    }
    
    /**
     * Makes sure levels 0 to 8 of style type 2 exist on the document, adding no properties beyond
     * what getOrCreateStyle does.
     */
    private static void createBodyStyles(DefaultStyledDocument doc) {
        for (int i = 0; i < 9; i++) {
            getOrCreateStyle(doc, 2, i, (RowFormatCache)null);
        }
    }
    
    /**
     * Builds the PlaceholderProperty from the constant's type, size, index and orientation, and
     * lets ShowShapeFactory create the shape with the constant's text type. It then sets shape
     * type 1, BOOL_PROP_0 false, and OBJECT_PROP_5 to a FloatRectangularBounds copy of the
     * constant's unscaled bounds.
     */
    private static IShape createSlidePlaceholder(Slide slide, DefaultShapeConstants shapeType) {
        PlaceholderProperty pp = new PlaceholderProperty(shapeType.phType, shapeType.phSize, shapeType.phIdx,
                shapeType.phOrient);
        ShowAutoShape shape = ShowShapeFactory.createPlaceholder(slide, pp, shapeType.txType);
        
        shape.setShapeType(1);
        shape.setOwnBooleanProperty(IShape.BOOL_PROP_0, false);
        shape.setOwnObjectProperty(IShape.OBJECT_PROP_5, new FloatRectangularBounds(shapeType.bounds.getBounds2D()));
        
        return shape;
    }
    
    /**
     * Applies the default paragraph and character properties of a style level.
     * @param styleType
     * @param rowFormat
     */
    private static void applyStyleDefaults(int styleType, RowFormatCache rowFormat) {
        // Every style type starts from font indices 1003, 1004 and 1005. Type 1 replaces them with
        // 1000, 1001 and 1002 in the switch below.
        TextPropertyUtil.setFontIndexLatin(rowFormat, 1003);
        TextPropertyUtil.setFontIndexAsia(rowFormat, 1004);
        TextPropertyUtil.setFontIndexCs(rowFormat, 1005);
        
        TextPropertyUtil.setVerticalTextNumber(rowFormat, false);
        TextPropertyUtil.setLatinLineBreak(rowFormat, false);
        
        // The indent is reset to 0 here. Callers that need a hanging indent, such as the type 2
        // loop in createMaster, set it after this call.
        TextPropertyUtil.setIndent(rowFormat, 0);
        
        TextPropertyUtil.setLineSpacing(rowFormat, 100);
        TextPropertyUtil.setDefaultTabSize(rowFormat, 1440);
        
        // 18 point is the common size. Type 1 raises it to 44 and types 3 to 5 lower it to 12,
        // while other types, such as 6 and 7, keep 18.
        TextPropertyUtil.setFontSize(rowFormat, 18.0f);
        TextPropertyUtil.setBulletColorOn(rowFormat, false);
        TextPropertyUtil.setBulletSizeOn(rowFormat, false);
        TextPropertyUtil.setBulletSize(rowFormat, 100);
        
        TextPropertyUtil.setBold(rowFormat, false);
        TextPropertyUtil.setShadow(rowFormat, false);
        TextPropertyUtil.setEmboss(rowFormat, false);
        TextPropertyUtil.setUnderlineType(rowFormat, 0);
        TextPropertyUtil.setItalic(rowFormat, false);
        
        // The locale decides base alignment and direction: 2 and right-to-left in RTL locales, 0
        // and left-to-right otherwise. Type 1 later sets alignment 1 regardless of locale, and
        // createMaster overrides footer and slide-number alignment after this call.
        boolean isRtlLocale = ShowShapeUtil.isRtlLocale(ShowShapeUtil.getSafeLocale());
        
        if (isRtlLocale) {
            TextPropertyUtil.setAlignment(rowFormat, 2);
            TextPropertyUtil.setRightToLeft(rowFormat, 1);
        } else {
            TextPropertyUtil.setAlignment(rowFormat, 0);
            TextPropertyUtil.setRightToLeft(rowFormat, 0);
        }
        
        // text color
        DrawingMLMSOColor msoColor = new DrawingMLMSOColor(0);
        msoColor.type = 8;
        msoColor.value = ColorSchemeKey.tx1.ordinal();
        FillFormat fillFormat = new FillFormat();
        fillFormat.setColor1(msoColor);
        TextPropertyUtil.setTextFillFormat(rowFormat, fillFormat);
        
        switch (styleType) {
            case 1:
                TextPropertyUtil.setAlignment(rowFormat, 1);
                TextPropertyUtil.setFontIndexLatin(rowFormat, 1000);
                TextPropertyUtil.setFontIndexAsia(rowFormat, 1001);
                TextPropertyUtil.setFontIndexCs(rowFormat, 1002);
                
                TextPropertyUtil.setBulletOn(rowFormat, false);
                TextPropertyUtil.setSpaceAbove(rowFormat, 0);
                TextPropertyUtil.setLeftMargin(rowFormat, 0);
                TextPropertyUtil.setFontSize(rowFormat, 44.0f);
                break;
            // Body levels get space above 20 and bullets with bullet font index 0. That index is
            // what normalizeFont later checks against the document's Arial entry.
            case 2:
                TextPropertyUtil.setSpaceAbove(rowFormat, 20);
                
                TextPropertyUtil.setBulletOn(rowFormat, true);
                TextPropertyUtil.setBulletFontOn(rowFormat, true);
                TextPropertyUtil.setBulletFontIndex(rowFormat, 0);
                break;
            case 3:
            case 4:
            case 5:
                TextPropertyUtil.setFontSize(rowFormat, 12.0f);
                TextPropertyUtil.setLeftMargin(rowFormat, 0);
                
                msoColor.addColorOperation(ColorOperations.tint(0.75F));
                break;
        }
    }
    
    /*
     * theme
     */
    public static ShapeFormatProvider createDefaultTheme() {
        
        // Builds a new theme on each call. The style sheet holds a font scheme with major and
        // minor collections and a format scheme of three fills, three background fills, three line
        // styles and three effect styles. The theme also gets twelve fixed scheme colors,
        // twenty-one extra color schemes and a localized name. In bidi locales, or when
        // LockSettings is locked, the font scheme's typefaces are replaced at the end.
        DrawingMLCTOfficeStyleSheet sheet = new DrawingMLCTOfficeStyleSheet();
        
        DrawingMLCTBaseStyles baseStyles = new DrawingMLCTBaseStyles();
        
        DrawingMLCTFontScheme font = new DrawingMLCTFontScheme();
        font.majorFont = ThemeFactory.createFontCollection();
        font.minorFont = ThemeFactory.createFontCollection();
        font.name = "Office";
        baseStyles.fontScheme = font;
        
        DrawingMLCTStyleMatrix newFmtScheme = new DrawingMLCTStyleMatrix();
        
        DrawingMLCTFillStyleList newFillStyleLst = new DrawingMLCTFillStyleList();
        
        // 1st fill
        DrawingMLEGFillProperties newFill = new DrawingMLEGFillProperties();
        DrawingMLCTSolidColorFillProperties solidFillObject = new DrawingMLCTSolidColorFillProperties();
        DrawingMLEGColorChoice egColorChoice = new DrawingMLEGColorChoice();
        DrawingMLCTSchemeColor schemeColor = new DrawingMLCTSchemeColor();
        // phClr is the DrawingML scheme color that resolves to the color supplied by whatever uses
        // the style, so each fill here takes its hue from the referencing shape.
        schemeColor.val = "phClr";
        egColorChoice.object = schemeColor;
        solidFillObject._EG_ColorChoice = egColorChoice;
        newFill.object = solidFillObject;
        newFillStyleLst.addFillProperties(newFill);
        
        // 2nd fill
        newFill = new DrawingMLEGFillProperties();
        DrawingMLCTGradientFillProperties gradFillObject = new DrawingMLCTGradientFillProperties();
        DrawingMLCTGradientStopList gradStopLst = new DrawingMLCTGradientStopList();
        DrawingMLCTGradientStop gradStop = new DrawingMLCTGradientStop();
        egColorChoice = new DrawingMLEGColorChoice();
        schemeColor = new DrawingMLCTSchemeColor();
        schemeColor.val = "phClr";
        schemeColor.addColorTransform(ThemeFactory.createOffsetPercentTransform(50000));
        schemeColor.addColorTransform(ThemeFactory.createPercentTransform(300000));
        egColorChoice.object = schemeColor;
        gradStop._EG_ColorChoice = egColorChoice;
        // Gradient stop positions are in thousandths of a percent, so this gradient has stops at
        // 0, 35000 and 100000, that is 0%, 35% and 100% of its length.
        gradStop.pos = ThemeFactory.createFixedPercentage(0);
        gradStopLst.addStop(gradStop);
        
        gradStop = new DrawingMLCTGradientStop();
        egColorChoice = new DrawingMLEGColorChoice();
        schemeColor = new DrawingMLCTSchemeColor();
        schemeColor.val = "phClr";
        schemeColor.addColorTransform(ThemeFactory.createOffsetPercentTransform(37000));
        schemeColor.addColorTransform(ThemeFactory.createPercentTransform(300000));
        egColorChoice.object = schemeColor;
        gradStop._EG_ColorChoice = egColorChoice;
        gradStop.pos = ThemeFactory.createFixedPercentage(35000);
        gradStopLst.addStop(gradStop);
        
        gradStop = new DrawingMLCTGradientStop();
        egColorChoice = new DrawingMLEGColorChoice();
        schemeColor = new DrawingMLCTSchemeColor();
        schemeColor.val = "phClr";
        schemeColor.addColorTransform(ThemeFactory.createOffsetPercentTransform(15000));
        schemeColor.addColorTransform(ThemeFactory.createPercentTransform(350000));
        egColorChoice.object = schemeColor;
        gradStop._EG_ColorChoice = egColorChoice;
        gradStop.pos = ThemeFactory.createFixedPercentage(100000);
        gradStopLst.addStop(gradStop);
        
        gradFillObject.gsLst = gradStopLst;
        // DrawingML angles are in 60000ths of a degree, so 16200000 is 270 degrees. The third fill
        // below uses the same angle with false for the second argument.
        gradFillObject._EG_ShadeProperties = ThemeFactory.createLinearShadeProperties(16200000, true);
        gradFillObject.rotWithShape = true;
        newFill.object = gradFillObject;
        newFillStyleLst.addFillProperties(newFill);
        
        // 3rd fill
        newFill = new DrawingMLEGFillProperties();
        gradFillObject = new DrawingMLCTGradientFillProperties();
        gradStopLst = new DrawingMLCTGradientStopList();
        gradStop = new DrawingMLCTGradientStop();
        egColorChoice = new DrawingMLEGColorChoice();
        schemeColor = new DrawingMLCTSchemeColor();
        schemeColor.val = "phClr";
        schemeColor.addColorTransform(ThemeFactory.createModPercentTransform(51000));
        schemeColor.addColorTransform(ThemeFactory.createPercentTransform(130000));
        egColorChoice.object = schemeColor;
        gradStop._EG_ColorChoice = egColorChoice;
        gradStop.pos = ThemeFactory.createFixedPercentage(0);
        gradStopLst.addStop(gradStop);
        
        gradStop = new DrawingMLCTGradientStop();
        egColorChoice = new DrawingMLEGColorChoice();
        schemeColor = new DrawingMLCTSchemeColor();
        schemeColor.val = "phClr";
        schemeColor.addColorTransform(ThemeFactory.createModPercentTransform(93000));
        schemeColor.addColorTransform(ThemeFactory.createPercentTransform(130000));
        egColorChoice.object = schemeColor;
        gradStop._EG_ColorChoice = egColorChoice;
        // This gradient's middle stop sits at 80000, that is 80%, between stops at 0% and 100%.
        gradStop.pos = ThemeFactory.createFixedPercentage(80000);
        gradStopLst.addStop(gradStop);
        
        gradStop = new DrawingMLCTGradientStop();
        egColorChoice = new DrawingMLEGColorChoice();
        schemeColor = new DrawingMLCTSchemeColor();
        schemeColor.val = "phClr";
        schemeColor.addColorTransform(ThemeFactory.createModPercentTransform(94000));
        schemeColor.addColorTransform(ThemeFactory.createPercentTransform(135000));
        egColorChoice.object = schemeColor;
        gradStop._EG_ColorChoice = egColorChoice;
        gradStop.pos = ThemeFactory.createFixedPercentage(100000);
        gradStopLst.addStop(gradStop);
        
        gradFillObject.gsLst = gradStopLst;
        gradFillObject._EG_ShadeProperties = ThemeFactory.createLinearShadeProperties(16200000, false);
        gradFillObject.rotWithShape = true;
        newFill.object = gradFillObject;
        newFillStyleLst.addFillProperties(newFill);
        
        newFmtScheme.fillStyleLst = newFillStyleLst;
        
        /*
         * Background Fill Styles
         */
        DrawingMLCTBackgroundFillStyleList bgFillStyleLst = new DrawingMLCTBackgroundFillStyleList();
        //1st bg fill
        newFill = new DrawingMLEGFillProperties();
        solidFillObject = new DrawingMLCTSolidColorFillProperties();
        egColorChoice = new DrawingMLEGColorChoice();
        schemeColor = new DrawingMLCTSchemeColor();
        schemeColor.val = "phClr";
        egColorChoice.object = schemeColor;
        solidFillObject._EG_ColorChoice = egColorChoice;
        newFill.object = solidFillObject;
        
        bgFillStyleLst.addFillProperties(newFill);
        
        //2nd bg fill
        newFill = new DrawingMLEGFillProperties();
        gradFillObject = new DrawingMLCTGradientFillProperties();
        gradStopLst = new DrawingMLCTGradientStopList();
        gradStop = new DrawingMLCTGradientStop();
        egColorChoice = new DrawingMLEGColorChoice();
        schemeColor = new DrawingMLCTSchemeColor();
        schemeColor.val = "phClr";
        schemeColor.addColorTransform(ThemeFactory.createOffsetPercentTransform(40000));
        schemeColor.addColorTransform(ThemeFactory.createPercentTransform(350000));
        egColorChoice.object = schemeColor;
        gradStop._EG_ColorChoice = egColorChoice;
        gradStop.pos = ThemeFactory.createFixedPercentage(0);
        gradStopLst.addStop(gradStop);
        
        gradStop = new DrawingMLCTGradientStop();
        egColorChoice = new DrawingMLEGColorChoice();
        schemeColor = new DrawingMLCTSchemeColor();
        schemeColor.val = "phClr";
        schemeColor.addColorTransform(ThemeFactory.createOffsetPercentTransform(45000));
        schemeColor.addColorTransform(ThemeFactory.createModPercentTransform(99000));
        schemeColor.addColorTransform(ThemeFactory.createPercentTransform(350000));
        egColorChoice.object = schemeColor;
        gradStop._EG_ColorChoice = egColorChoice;
        // The second background gradient has stops at 0%, 40% and 100%, and its middle stop
        // carries three transforms instead of two.
        gradStop.pos = ThemeFactory.createFixedPercentage(40000);
        gradStopLst.addStop(gradStop);
        
        gradStop = new DrawingMLCTGradientStop();
        egColorChoice = new DrawingMLEGColorChoice();
        schemeColor = new DrawingMLCTSchemeColor();
        schemeColor.val = "phClr";
        schemeColor.addColorTransform(ThemeFactory.createModPercentTransform(20000));
        schemeColor.addColorTransform(ThemeFactory.createPercentTransform(255000));
        egColorChoice.object = schemeColor;
        gradStop._EG_ColorChoice = egColorChoice;
        gradStop.pos = ThemeFactory.createFixedPercentage(100000);
        gradStopLst.addStop(gradStop);
        
        gradFillObject.gsLst = gradStopLst;
        // Both gradient backgrounds use path shading and differ only in their last four arguments.
        gradFillObject._EG_ShadeProperties = ThemeFactory.createPathShadeProperties(1, 50000, -80000, 50000, 180000);
        gradFillObject.rotWithShape = true;
        newFill.object = gradFillObject;
        bgFillStyleLst.addFillProperties(newFill);
        
        //3rd bg fill
        newFill = new DrawingMLEGFillProperties();
        gradFillObject = new DrawingMLCTGradientFillProperties();
        gradStopLst = new DrawingMLCTGradientStopList();
        gradStop = new DrawingMLCTGradientStop();
        egColorChoice = new DrawingMLEGColorChoice();
        schemeColor = new DrawingMLCTSchemeColor();
        schemeColor.val = "phClr";
        schemeColor.addColorTransform(ThemeFactory.createOffsetPercentTransform(80000));
        schemeColor.addColorTransform(ThemeFactory.createPercentTransform(300000));
        egColorChoice.object = schemeColor;
        gradStop._EG_ColorChoice = egColorChoice;
        gradStop.pos = ThemeFactory.createFixedPercentage(0);
        gradStopLst.addStop(gradStop);
        
        gradStop = new DrawingMLCTGradientStop();
        egColorChoice = new DrawingMLEGColorChoice();
        schemeColor = new DrawingMLCTSchemeColor();
        schemeColor.val = "phClr";
        schemeColor.addColorTransform(ThemeFactory.createModPercentTransform(30000));
        schemeColor.addColorTransform(ThemeFactory.createPercentTransform(200000));
        egColorChoice.object = schemeColor;
        gradStop._EG_ColorChoice = egColorChoice;
        gradStop.pos = ThemeFactory.createFixedPercentage(100000);
        gradStopLst.addStop(gradStop);
        
        gradFillObject.gsLst = gradStopLst;
        gradFillObject._EG_ShadeProperties = ThemeFactory.createPathShadeProperties(1, 50000, 50000, 50000, 50000);
        gradFillObject.rotWithShape = true;
        newFill.object = gradFillObject;
        bgFillStyleLst.addFillProperties(newFill);
        
        newFmtScheme.bgFillStyleLst = bgFillStyleLst;
        
        // the line style
        DrawingMLCTLineStyleList lineStyleLst = new DrawingMLCTLineStyleList();
        // Line widths are in EMU, 12700 per point, so the three line styles are 0.75, 2 and 3
        // points wide. Only the first gets extra color transforms.
        DrawingMLCTLineProperties newLine = ThemeFactory.createLineProperties(9525);
        // Reaching the scheme color depends on createLineProperties building a solid fill whose
        // color choice is a DrawingMLCTSchemeColor. Any other structure makes these casts fail.
        DrawingMLCTSchemeColor colorTransform =
            (DrawingMLCTSchemeColor)((DrawingMLCTSolidColorFillProperties)newLine._EG_LineFillProperties.object)._EG_ColorChoice.object;
        colorTransform.addColorTransform(ThemeFactory.createModPercentTransform(95000));
        colorTransform.addColorTransform(ThemeFactory.createPercentTransform(105000));
        lineStyleLst.addLineStyle(newLine);
        
        newLine = ThemeFactory.createLineProperties(25400);
        lineStyleLst.addLineStyle(newLine);
        
        newLine = ThemeFactory.createLineProperties(38100);
        lineStyleLst.addLineStyle(newLine);
        
        newFmtScheme.lnStyleLst = lineStyleLst;
        
        //Effect style list 
        DrawingMLCTEffectStyleList effectStyleLst = new DrawingMLCTEffectStyleList();
        
        //1st Effect
        DrawingMLCTEffectStyleItem effect = ThemeFactory.createEffectStyle();
        // The first two effect styles are exactly what createEffectStyle returns. Only the third
        // gets a 3D scene and a bevel.
        effectStyleLst.addEffectStyle(effect);
        //2nd Effect
        effect = ThemeFactory.createEffectStyle();
        effectStyleLst.addEffectStyle(effect);
        
        //3rd Effect
        effect = ThemeFactory.createEffectStyle();
        DrawingMLCTScene3D scene3D = new DrawingMLCTScene3D();
        DrawingMLCTCamera camera = new DrawingMLCTCamera();
        camera.prst = "orthographicFront";
        
        DrawingMLCTSphereCoords sphereCoords = new DrawingMLCTSphereCoords();
        DrawingMLSTPositiveFixedAngle angle = new DrawingMLSTPositiveFixedAngle();
        // The camera rotation is zero on all three axes. The light rig differs only in its
        // revolution of 1200000, which is 20 degrees in 60000ths.
        angle.setValue(Integer.valueOf(0));
        sphereCoords.lat = angle;
        angle = new DrawingMLSTPositiveFixedAngle();
        angle.setValue(Integer.valueOf(0));
        sphereCoords.lon = angle;
        angle = new DrawingMLSTPositiveFixedAngle();
        angle.setValue(Integer.valueOf(0));
        sphereCoords.rev = angle;
        camera.rot = sphereCoords;
        
        scene3D.camera = camera;
        
        DrawingMLCTLightRig lightRig = new DrawingMLCTLightRig();
        lightRig.rig = "threePt";
        lightRig.dir = "t";
        
        sphereCoords = new DrawingMLCTSphereCoords();
        angle = new DrawingMLSTPositiveFixedAngle();
        angle.setValue(Integer.valueOf(0));
        sphereCoords.lat = angle;
        angle = new DrawingMLSTPositiveFixedAngle();
        angle.setValue(Integer.valueOf(0));
        sphereCoords.lon = angle;
        angle = new DrawingMLSTPositiveFixedAngle();
        angle.setValue(Integer.valueOf(1200000));
        sphereCoords.rev = angle;
        lightRig.rot = sphereCoords;
        
        scene3D.lightRig = lightRig;
        effect.scene3d = scene3D;
        
        DrawingMLCTShape3D shape3D = new DrawingMLCTShape3D();
        DrawingMLCTBevel bevel = new DrawingMLCTBevel();
        
        DrawingMLSTPositiveCoordinate coord = new DrawingMLSTPositiveCoordinate();
        // The bevel is 63500 EMU wide and 25400 EMU high, that is 5 by 2 points.
        coord.value = 63500L;
        bevel.w = coord;
        coord = new DrawingMLSTPositiveCoordinate();
        coord.value = 25400L;
        bevel.h = coord;
        
        shape3D.bevelT = bevel;
        effect.sp3d = shape3D;
        
        effectStyleLst.addEffectStyle(effect);
        newFmtScheme.effectStyleLst = effectStyleLst;
        
        newFmtScheme.name = "Office";
        
        baseStyles.fmtScheme = newFmtScheme;
        
        sheet.themeElements = baseStyles;
        
        // The object defaults are left empty.
        sheet.objectDefaults = new DrawingMLCTObjectStyleDefaults();
        
        DrawingMLTheme theme = new DrawingMLTheme(sheet);
        
        // Each of the twelve scheme keys gets a fixed RGB value wrapped in a DrawingMLMSOColor.
        ColorScheme colorScheme = new ColorScheme();
        colorScheme.setColor(ColorSchemeKey.dk1, new DrawingMLMSOColor(new Color(0x000000)));
        colorScheme.setColor(ColorSchemeKey.lt1, new DrawingMLMSOColor(new Color(0xFFFFFF)));
        colorScheme.setColor(ColorSchemeKey.dk2, new DrawingMLMSOColor(new Color(0x1F497D)));
        colorScheme.setColor(ColorSchemeKey.lt2, new DrawingMLMSOColor(new Color(0xEEECE1)));
        colorScheme.setColor(ColorSchemeKey.accent1, new DrawingMLMSOColor(new Color(0x4F81BD)));
        colorScheme.setColor(ColorSchemeKey.accent2, new DrawingMLMSOColor(new Color(0xC0504D)));
        colorScheme.setColor(ColorSchemeKey.accent3, new DrawingMLMSOColor(new Color(0x9BBB59)));
        colorScheme.setColor(ColorSchemeKey.accent4, new DrawingMLMSOColor(new Color(0x8064A2)));
        colorScheme.setColor(ColorSchemeKey.accent5, new DrawingMLMSOColor(new Color(0x4BACC6)));
        colorScheme.setColor(ColorSchemeKey.accent6, new DrawingMLMSOColor(new Color(0xF79646)));
        colorScheme.setColor(ColorSchemeKey.hlink, new DrawingMLMSOColor(new Color(0x0000FF)));
        colorScheme.setColor(ColorSchemeKey.folHlink, new DrawingMLMSOColor(new Color(0x800080)));
        theme.setColorScheme(colorScheme);
        
        // The first five extra schemes pair with the default color map and the sixth to
        // twenty-first with the reversed map, twenty-one in all. Their order is the order of the
        // list set on the theme.
        ArrayList<ExtraColorScheme> extraSchems = new ArrayList<ExtraColorScheme>();
        
        extraSchems.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT1.toColorScheme(),
                ColorSchemeUtil.defaultColorMap()));
        extraSchems.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT2.toColorScheme(),
                ColorSchemeUtil.defaultColorMap()));
        extraSchems.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT3.toColorScheme(),
                ColorSchemeUtil.defaultColorMap()));
        extraSchems.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT4.toColorScheme(),
                ColorSchemeUtil.defaultColorMap()));
        extraSchems.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT5.toColorScheme(),
                ColorSchemeUtil.defaultColorMap()));

        extraSchems.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT6.toColorScheme(),
                ColorSchemeUtil.reversedColorMap()));
        extraSchems.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT7.toColorScheme(),
                ColorSchemeUtil.reversedColorMap()));
        extraSchems.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT8.toColorScheme(),
                ColorSchemeUtil.reversedColorMap()));
        extraSchems.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT9.toColorScheme(),
                ColorSchemeUtil.reversedColorMap()));
        extraSchems.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT10.toColorScheme(),
                ColorSchemeUtil.reversedColorMap()));
        
        extraSchems.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT11.toColorScheme(),
                ColorSchemeUtil.reversedColorMap()));
        extraSchems.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT12.toColorScheme(),
                ColorSchemeUtil.reversedColorMap()));
        extraSchems.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT13.toColorScheme(),
                ColorSchemeUtil.reversedColorMap()));
        extraSchems.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT14.toColorScheme(),
                ColorSchemeUtil.reversedColorMap()));
        extraSchems.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT15.toColorScheme(),
                ColorSchemeUtil.reversedColorMap()));
        
        extraSchems.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT16.toColorScheme(),
                ColorSchemeUtil.reversedColorMap()));
        extraSchems.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT17.toColorScheme(),
                ColorSchemeUtil.reversedColorMap()));
        extraSchems.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT18.toColorScheme(),
                ColorSchemeUtil.reversedColorMap()));
        extraSchems.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT19.toColorScheme(),
                ColorSchemeUtil.reversedColorMap()));
        extraSchems.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT20.toColorScheme(),
                ColorSchemeUtil.reversedColorMap()));
        
        extraSchems.add(new ExtraColorScheme(ColorSchemeUtil.ExtraColorSchemeConstants.DEFAULT21.toColorScheme(),
                ColorSchemeUtil.reversedColorMap()));
        
        theme.setExtraClrSchemeList(extraSchems);
        theme.setName(CommonStrings.getString("IDS_NAME_DEFAULT_THEME")); // Default Theme

        // for RTL
        if (LocaleUtil.isBidiLocale(ShowShapeUtil.getSafeLocale()) || LockSettings.isLocked()) {
            // In a bidi locale, or when settings are locked, the latin and east-asian slots of
            // both the major and minor fonts point to one shared DrawingMLCTTextFont with the
            // FontManager default name, and both cs slots share one Arial font. Changing a
            // typeface on one of these shared objects changes every slot that holds it.
            String v_latinFont = FontManager.getDefaultFontNameForShow();
            
            DrawingMLCTFontScheme av_fontScheme = theme.getFontScheme();
            
            DrawingMLCTTextFont dmctftnt = new DrawingMLCTTextFont();
            dmctftnt.typeface = v_latinFont;
            
            DrawingMLCTTextFont dmctft = new DrawingMLCTTextFont();
            dmctft.typeface = "Arial";
            
            av_fontScheme.majorFont.latin = dmctftnt;
            av_fontScheme.majorFont.ea = dmctftnt;
            av_fontScheme.majorFont.cs = dmctft;
            
            av_fontScheme.minorFont.latin = dmctftnt;
            av_fontScheme.minorFont.ea = dmctftnt;
            av_fontScheme.minorFont.cs = dmctft;
        }
        
        return theme;
    }
    

    /**
     * The style of the given type and level of a style owner; one that inherits from the given
     * parent is stored first when there is none.
     */
    private static RowFormatCache getOrCreateStyle(ShowDocument owner, int type, int level, RowFormatCache parent) {
        // An existing style is returned unchanged, with its current parent, so the parent argument
        // has effect only on first creation. The owner must hold a RowFormatCache at that type and
        // level, or the cast fails.
        RowFormatCache style = (RowFormatCache) owner.getTextRange(type, level);
        if (style == null) {
            style = new RowFormatCache();
            style.setResolveParent(parent);
            // The return value of setTextRange replaces the local object, so callers go on to edit
            // whatever instance the owner hands back from storing it.
            style = (RowFormatCache) owner.setTextRange(type, level, style);
        }
        return style;
    }
}
