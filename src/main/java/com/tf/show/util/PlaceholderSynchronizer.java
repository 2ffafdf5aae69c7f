/*
 * Keeps the placeholder shapes of masters, layouts and slides linked to their parent shapes and
 * styled. Each shape with a placeholder is bound to a parent shape through setResolveParent, and
 * its text styles are reapplied from that parent or from the document. A slide is matched to a
 * layout in two passes: first by exact placeholder type, then by category, creating a master
 * placeholder where the layout offers none. New slide placeholders are copies of a parent shape;
 * each copy is inserted into the slide's shape container and given the slide's next shape ID.
 */
package com.tf.show.util;

import com.tf.common.imageutil.TFPicture;
import com.tf.common.util.LockSettings;
import com.tf.drawing.AutoShape;
import com.tf.drawing.BlipFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.util.ShapeUtil;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowHeaderFooter;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.DefaultShapeConstants;
import com.tf.show.doc.drawingmodel.PlaceholderBoundsTemplate;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.ShowTextUtil;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * A helper class for managing placeholders
 * to match the placeholder structure between a master slide, layout slide and ordinary slide.
 *
 */
public final class PlaceholderSynchronizer {
    
    /**
     * Rows of bounds templates. Each non-null row lists its templates in order, and null rows hold
     * none.
     */
    private static final PlaceholderBoundsTemplate[][] placeholderBoundsTable =
    {
        { PlaceholderBoundsTemplate.TITLE_CENTER, PlaceholderBoundsTemplate.SUBTITLE_CENTER },
        { PlaceholderBoundsTemplate.TOP_TITLE, PlaceholderBoundsTemplate.BODY_WIDE },
        { PlaceholderBoundsTemplate.TITLE_CENTER, PlaceholderBoundsTemplate.SUBTITLE_CENTER, PlaceholderBoundsTemplate.FOOTER_LEFT, PlaceholderBoundsTemplate.FOOTER_CENTER, PlaceholderBoundsTemplate.FOOTER_RIGHT },
        { PlaceholderBoundsTemplate.TOP_TITLE, PlaceholderBoundsTemplate.BODY_WIDE, PlaceholderBoundsTemplate.FOOTER_LEFT, PlaceholderBoundsTemplate.FOOTER_CENTER, PlaceholderBoundsTemplate.FOOTER_RIGHT },
        null,
        null,
        null,
        { PlaceholderBoundsTemplate.TOP_TITLE },
        { PlaceholderBoundsTemplate.TOP_TITLE, PlaceholderBoundsTemplate.LEFT_HALF, PlaceholderBoundsTemplate.RIGHT_HALF },
        { PlaceholderBoundsTemplate.TOP_TITLE, PlaceholderBoundsTemplate.TOP_HALF, PlaceholderBoundsTemplate.BOTTOM_HALF },
        { PlaceholderBoundsTemplate.TOP_TITLE, PlaceholderBoundsTemplate.LEFT_HALF, PlaceholderBoundsTemplate.TOP_RIGHT_QUARTER, PlaceholderBoundsTemplate.BOTTOM_RIGHT_QUARTER },
        { PlaceholderBoundsTemplate.TOP_TITLE, PlaceholderBoundsTemplate.TOP_LEFT_QUARTER, PlaceholderBoundsTemplate.BOTTOM_LEFT_QUARTER, PlaceholderBoundsTemplate.RIGHT_HALF },
        { PlaceholderBoundsTemplate.TOP_TITLE, PlaceholderBoundsTemplate.TOP_HALF, PlaceholderBoundsTemplate.BOTTOM_LEFT_QUARTER, PlaceholderBoundsTemplate.BOTTOM_RIGHT_QUARTER },
        { PlaceholderBoundsTemplate.TOP_TITLE, PlaceholderBoundsTemplate.TOP_LEFT_QUARTER, PlaceholderBoundsTemplate.TOP_RIGHT_QUARTER, PlaceholderBoundsTemplate.BOTTOM_HALF },
        { PlaceholderBoundsTemplate.TOP_TITLE, PlaceholderBoundsTemplate.TOP_LEFT_QUARTER, PlaceholderBoundsTemplate.TOP_RIGHT_QUARTER, PlaceholderBoundsTemplate.BOTTOM_LEFT_QUARTER, PlaceholderBoundsTemplate.BOTTOM_RIGHT_QUARTER },
        { PlaceholderBoundsTemplate.BODY_INSET },
        null,
        { PlaceholderBoundsTemplate.RIGHT_COLUMN, PlaceholderBoundsTemplate.LEFT_COLUMN },
        { PlaceholderBoundsTemplate.RIGHT_COLUMN, PlaceholderBoundsTemplate.TOP_HALF_SHORT, PlaceholderBoundsTemplate.BOTTOM_HALF_SHORT }
    };

    /**
     * Flattens the master's shapes so that shapes inside groups are reached too, then reapplies
     * text styles. Placeholder shapes take their styles from the master. Other shapes that have a
     * text document take them from the document. Shapes with neither a placeholder nor text are
     * skipped.
     */
    public static void updateMasterShapes(Master master) {
        ShowDoc doc = master.doc;
        ShapeContainer shapes = ShapeUtil.flattenShapes(master.getShapeContainer(),
                false);
        for (int i = 0; i < shapes.size(); i++) {
            IShape shape = shapes.getShapeByOrder(i);
            if (ShapePlaceholders.hasPlaceholder(shape)) {
                ShowTextUtil.applyStyles(shape, master, doc, true);
            } else {
                if (ShowTextUtil.getTextDocument(shape) != null) {
                    ShowTextUtil.applyStyles(shape, doc, doc, true);
                }
            }
        }
    }

    /**
     * <p>
     * Updates the shape list in the layout.
     * </p>
     *
     * @param layout
     * Layout
     * @param master
     * Master slide
     */
    public static void updateLayoutShapes(Layout layout, Master master){
        // Records the master, by its slide ID, as the layout's parent.
        layout.setMasterId(master.slideId);

        // Flattening reaches placeholders nested in groups as well as top-level ones.
        ShapeContainer shapes = ShapeUtil.flattenShapes(layout.getShapeContainer(), false);
        for (int i = 0; i < shapes.size(); i++) {
            IShape shape = shapes.getShapeByOrder(i);

            if (ShapePlaceholders.hasPlaceholder(shape)) {
                int type = ShapePlaceholders.getPlaceholderType(shape);
                // Only a master shape with exactly the same placeholder type becomes the parent
                // this layout shape resolves its properties from.
                IShape masterShape = ShapePlaceholders.findMasterShape(master, type);
                if (masterShape != null) {
                    shape.setResolveParent(masterShape);
                } else {
                    // Stores the bounds that getBounds reports now as the shape's own before the
                    // parent link is cleared.
                    shape.setBounds(shape.getBounds());
                    shape.setResolveParent(null);
                }
                DefaultStyledDocument doc = ShowTextUtil.getTextDocument(shape);
                // The shape's text document first receives the master's styles for this
                // placeholder type; the merged document is then applied to the shape.
                ShowTextUtil.mergeStyles(doc, master, master.doc, type);
                ShowTextUtil.applyStyles(shape, doc, doc, true);
            } else {
                // Non-placeholder shapes with text take their styles from the master's document.
                if (ShowTextUtil.getTextDocument(shape) != null) {
                    ShowDoc doc = master.doc;
                    ShowTextUtil.applyStyles(shape, doc, doc, true);
                }
            }
        }
    }

    /**
     * <p>
     * Updates the slide's placeholders to match the specified slide layout.
     * </p>
     * 
     * @param slide
     * slide
     * @param layout
     * layout slide
     * @param saveBounds
     * Not used.
     * @param userModifiedTheme
     * Not used.
     */
    public static void matchSlideToLayout(Slide slide, Layout layout,
            boolean saveBounds, boolean userModifiedTheme) {
        // The slide now refers to the layout by the layout's slide ID.
        slide.setMasterId(layout.slideId);

        // Both lists hold only shapes that have a placeholder or a resolve parent, sorted by
        // placeholder order (see collectSortedSlideShapes).
        ArrayList slideShapes = collectSortedSlideShapes(slide);
        ArrayList layoutShapes = collectSortedSlideShapes(layout);
        ArrayList nonPlaceholders = new ArrayList();

        Iterator<IShape> slideShapeIterator = slideShapes.iterator();
        while (slideShapeIterator.hasNext()) {
            IShape shape = slideShapeIterator.next();
            // A bound shape takes its type from its current parent, so it keeps matching the kind
            // of placeholder it was bound to before; an unbound shape uses its own type.
            int type = (shape.getResolveParent() != null) ? ShapePlaceholders
                    .getPlaceholderType((IShape) shape.getResolveParent())
                    : ShapePlaceholders.getPlaceholderType(shape);
            // This is an exact type match against the layout shapes still unclaimed. Removing the
            // match means each layout shape binds at most one slide shape; for example, two slide
            // shapes of type 1 and one layout shape of type 1 leave the second slide shape for the
            // next pass.
            IShape master = findShapeById(layoutShapes, type);
            if (master != null) {
                bindShapeToPlaceholder(shape, master, false, false);
                layoutShapes.remove(master);
            } else {
                // Shapes with no layout shape of the same type are retried below with a looser
                // match by category.
                nonPlaceholders.add(shape);
            }
        }
        slideShapeIterator = nonPlaceholders.iterator();
        while (slideShapeIterator.hasNext()) {
            IShape shape = slideShapeIterator.next();
            IShape master = null;
            IShape placeholder;
            // The shape's parent, if it has one, supplies the type used for the category match.
            if (shape.getResolveParent() != null) {
                placeholder = (IShape) shape.getResolveParent();
            } else {
                placeholder = shape;
            }
            int type = ShapePlaceholders.getPlaceholderType(placeholder);
            // The candidates are the unclaimed layout shapes whose category equals the category of
            // this type, kept in sorted order.
            Iterator<IShape> layoutShapeIterator = filterShapesByType(layoutShapes, type).iterator();
            while (layoutShapeIterator.hasNext()) {
                IShape masterShape = layoutShapeIterator.next();
                // An empty placeholder shape accepts the first candidate. A non-empty placeholder
                // shape accepts only a special placeholder. A shape without a placeholder accepts
                // only an object placeholder. The first candidate accepted wins.
                if (ShapePlaceholders.hasPlaceholder(shape)) {
                    if (!ShapePlaceholders.isPlaceholderEmpty(shape)) {
                        if (!ShapePlaceholders.isSpecialPlaceholder(masterShape)) {
                            continue;
                        }
                    }
                } else if (!ShapePlaceholders.isObjectPlaceholder(masterShape)) {
                    continue;
                }
                master = masterShape;
                break;
            }
            boolean resetBounds = false;
            if (master == null) {
                // When no layout shape fits, a new placeholder of this type, sized by the shape's
                // placeholder size, is created from the layout's master.
                master = ShowShapeFactory.createMasterPlaceholder(layout.doc.getMasterOf(layout), type, ShapePlaceholders.getPlaceholderSize(shape));
            }
            // Bindings in this pass apply styles with resetBullet true, unlike the exact-type pass
            // above.
            bindShapeToPlaceholder(shape, master, resetBounds, true);
            if (resetBounds) {
                shape.setBounds(null);
            }
            // The used layout shape is removed so that later shapes cannot claim it; a newly
            // created placeholder is not in the list, so removing it changes nothing.
            layoutShapes.remove(master);
        }
        // Groups, and shapes still without a parent, get their styles from the layout's document.
        resolveTopLevelShapes(slide, layout, false);
    }

    /**
     * <p>
     * Resets the slide's placeholder settings to match the layout defaults.
     * </p>
     * 
     * @param slide
     * slide
     * @param layout
     * layout slide
     */
    public static void resetSlideToLayout(Slide slide, Layout layout) {
    	slide.setMasterId(layout.slideId);

        ArrayList slideShapes = collectSortedSlideShapes(slide);
        ArrayList masterShapes = collectSortedSlideShapes(layout);

        Iterator<IShape> it = slideShapes.iterator();
        while (it.hasNext()) {
            IShape shape = it.next();
            // Unlike matchSlideToLayout, the type is read from the shape itself, not from its
            // current parent.
            int type = ShapePlaceholders.getPlaceholderType(shape);
            IShape master = null;

            // Only content placeholders are looked up in the layout, by exact type. Every other
            // shape gets a fresh placeholder from the layout's master. Matches are not removed, so
            // several slide shapes of one type can bind the same layout shape.
            if (ShapePlaceholders.isContent(shape)) {
                master = findShapeById(masterShapes, type);
            }
            if (master == null) {
                master = ShowShapeFactory.createMasterPlaceholder(layout.doc.getMasterOf(layout), type, ShapePlaceholders.getPlaceholderSize(shape));
            }
            // Because keepBounds is false, no bounds property is removed from a placeholder, and a
            // non-placeholder shape keeps its own bounds.
            bindShapeToPlaceholder(shape, master, false, false);
        }
        resolveTopLevelShapes(slide, layout, false);
    }

    /**
     * Creates text styles for the top-level shapes. It's a helper method for the
     * methods that bind a slide to its layout.
     * 
     * @param slide
     * slide
     * @param masterSlide
     * Master slide
     * @param userModifiedTheme
     * Flag passed on when applying the text styles.
     */
    private static void resolveTopLevelShapes(Slide slide, Layout masterSlide, boolean userModifiedTheme) {
        // Collects top-level groups (bound or not) and every top-level shape without a resolve
        // parent. Shapes bound to a parent are left out here.
        ShapeContainer topLevel = new ShapeRange();
        ShapeContainer slideShapes = slide.getShapeContainer();
        for (int i = 0; i < slideShapes.size(); i++) {
            IShape shape = slideShapes.getShapeByOrder(i);
            if (shape instanceof GroupShape) {
                topLevel.addShape(shape);
            } else if (shape.getResolveParent() == null) {
                topLevel.addShape(shape);
            }
        }

        // Flattening expands the collected groups into their members, so text inside groups is
        // styled as well.
        topLevel = ShapeUtil.flattenShapes(topLevel, false);
        ShowDoc doc = masterSlide.doc;
        for (int i = 0; i < topLevel.size(); i++) {
            IShape shape = topLevel.getShapeByOrder(i);
            if (ShowTextUtil.getTextDocument(shape) != null) {
                // The layout's document is passed as both style sources.
                ShowTextUtil.applyStyles(shape, doc, doc, userModifiedTheme);
            }
        }
    }

    /**
     * Returns the slide's placeholder and bound shapes, stably sorted by placeholder order,
     * followed in container order by those whose order is negative. A layout reads the order from
     * each shape itself; any other slide reads it from the shape's resolve parent.
     */
    private static ArrayList collectSortedSlideShapes(Slide slide) {
        ArrayList sortedList = new ArrayList();
        ArrayList unsortedList = new ArrayList();

        ShapeContainer slideShapes = slide.getShapeContainer();
        for (int i = 0; i < slideShapes.size(); i++) {
            IShape shape = slideShapes.getShapeByOrder(i);
            if (ShapePlaceholders.hasPlaceholder(shape) || shape.getResolveParent() != null) {
                int order = -1;
                if (slide.isLayout()) {
                    order = ShapePlaceholders.getPlaceholderOrient(shape);
                } else {
                    order = ShapePlaceholders.getPlaceholderOrient((IShape) shape.getResolveParent());
                }
                if (order >= 0) {
                    // Insert after the last shape whose order is not greater than this one.
                    int index = 0;
                    // Scanning from the end keeps equal orders in arrival order. For example, with
                    // orders 2, 0, 2 arriving in that sequence: the first 2 goes to index 0. The 0
                    // finds no order it is greater than or equal to and also goes to index 0. The
                    // second 2 stops at the first 2 and goes to index 2, giving 0, 2, 2.
                    for (int j = sortedList.size() - 1; j >= 0; j--) {
                        IShape other = (IShape) sortedList.get(j);
                        if (order >= ((slide.isLayout()) ? ShapePlaceholders.getPlaceholderOrient(other) : ShapePlaceholders.getPlaceholderOrient((IShape) other.getResolveParent()))) {
                            index = j + 1;
                            break;
                        }
                    }
                    sortedList.add(index, shape);
                } else {
                    unsortedList.add(shape);
                }
            }
        }
        // Shapes with a negative order come last, in the order they were found.
        sortedList.addAll(unsortedList);
        return sortedList;
    }

    /**
     * Returns the first shape in list order whose placeholder type equals type, or null when none
     * matches.
     */
    private static IShape findShapeById(ArrayList collection, int type) {
        for (int i = 0; i < collection.size(); i++) {
            IShape shape = (IShape) collection.get(i);
            if (type == ShapePlaceholders.getPlaceholderType(shape)) {
                return shape;
            }
        }
        return null;
    }

    /**
     * Returns a new list, in the same order, of the shapes whose placeholder category equals the
     * category of type; the input list is left unchanged.
     */
    private static ArrayList filterShapesByType(ArrayList collection, int type) {
        ArrayList resultCollection = new ArrayList();
        for (int i = 0; i < collection.size(); i++) {
            IShape shape = (IShape) collection.get(i);
            if (ShapePlaceholders.getPlaceholderCategory(shape) == ShapePlaceholders.toCategory(type)) {
                resultCollection.add(shape);
            }
        }

        return resultCollection;
    }

    /**
     * <p>
     * Binds a slide shape to a master shape. The master's placeholder
     * properties are copied to the shape and the master shape becomes
     * the shape's resolve parent.
     * </p>
     * 
     * @param shape
     * A slide shape
     * @param master
     * A master shape
     * @param keepBounds
     * Whether to reset the shape's bounds from the master shape
     * @param resetBullet
     * Flag passed on when applying the text styles
     */
    private static void bindShapeToPlaceholder(IShape shape, IShape master, boolean keepBounds,
            boolean resetBullet) {
        // A placeholder shape takes the master's placeholder property and text type. The other
        // branch only adjusts bounds, and only when keepBounds is true.
        if (ShapePlaceholders.hasPlaceholder(shape)) {
            if (keepBounds) {
                // With keepBounds true, the shape's own OBJECT_PROP_5 entry is removed, but only
                // if it is defined.
                if (shape.isDefined(IShape.OBJECT_PROP_5)) {
                    shape.remove(IShape.OBJECT_PROP_5);
                }
            }
            shape.isAdditionalPropertyDefined(IShape.SHAPE_KEY_13);

            PlaceholderProperty placeholder = ShapePlaceholders.getPlaceholder(master);
            // The client data is cloned, and the clone is given the master's placeholder property,
            // so the object the shape held before is not modified.
            ShowClientData clientData = (ShowClientData) shape.getClientData().clone();
            clientData.phProp = placeholder;
            shape.setClientData(clientData);

            DefaultStyledDocument masterDoc = ShowTextUtil.getTextDocument(master);
            DefaultStyledDocument doc = ShowTextUtil.getTextDocument(shape);
            if (doc != null && masterDoc != null) {
                // The text type is copied only when both the shape and the master have a text
                // document.
                doc.txType = masterDoc.txType;
            }

            // Styles come from the master's text document.
            ShowTextUtil.applyStyles(shape, masterDoc, masterDoc, resetBullet);

        } else {
            if (keepBounds) {
                Rectangle masterBounds = ShowShapeUtil.getShapeBounds(master);
                RectangularBounds bounds = null;
                if (shape.getShapeType() == 75 || shape instanceof ShowMediaShape) {
                    // Fit the picture inside the master bounds, centered.
                    bounds = new RectangularBounds();
                    // The picture is looked up in the drawing container's picture table by the
                    // shape's primary blip ID.
                    int blipID = shape.getBlipFormat().getIntProperty(BlipFormat.intKeyPrimary);
                    TFPicture image = shape.getContainer().getDrawingContainer().getPictureTable().getPicture(blipID);
                    Dimension imgSize = new Dimension(image.getWidth(), image.getHeight());
                    // The picture size is scaled by 96/72 and converted from unit code 4 to unit
                    // code 2; UnitConverter does this by multiplying by 20. For example, a width
                    // of 720 becomes 720 × 96 / 72 = 960, then 19200.
                    int imageWidth  = (int) UnitConverter.convertUnits(imgSize.width * 96 / 72.0, 4, 2);
                    int imageHeight = (int) UnitConverter.convertUnits(imgSize.height * 96 / 72.0, 4, 2);
                        
                    // A side is scaled down only when its ratio to the master is above 1 and
                    // larger than the other side's ratio, which keeps the aspect ratio. For
                    // example, a 19200×9600 picture in a 9600×7200 master has ratios 2.0 and 1.33,
                    // so it becomes 9600×4800. A picture that fits inside the master keeps its
                    // size.
                    double wthDiff = imageWidth / (double) masterBounds.width;
                    double hghDiff = imageHeight / (double) masterBounds.height;
                    if (wthDiff > 1 && wthDiff > hghDiff) {
                        imageWidth  = masterBounds.width;
                        imageHeight = (int) Math.round(imageHeight / wthDiff);
                    } else if (hghDiff > 1 && hghDiff > wthDiff) {
                        imageHeight = masterBounds.height;
                        imageWidth  = (int) Math.round(imageWidth / hghDiff);
                    }
                    // Centers the result in the master; in the example above, y is offset by (7200
                    // − 4800) / 2 = 1200.
                    bounds.setX(masterBounds.x + (masterBounds.width - imageWidth) / 2);
                    bounds.setY(masterBounds.y + (masterBounds.height - imageHeight) / 2);
                    bounds.setWidth(imageWidth);
                    bounds.setHeight(imageHeight);

                } else if (shape instanceof GroupShape) {
                    // Groups take the master's bounds exactly.
                    bounds = new RectangularBounds(masterBounds);
                    
                } else if (LockSettings.isLocked()) {
                    if (shape instanceof AutoShape) {
                        bounds = new RectangularBounds(masterBounds);
                    }
                }
                if (bounds != null) {
                    shape.setBounds(bounds);
                }
            }
        }

        // Every path ends with the master set as the shape's resolve parent.
        shape.setResolveParent(master);
    }

    /**
     * Returns a new ShapeRange of the slide's top-level shapes that pass matchesPlaceholder with
     * these arguments. It is empty, not null, when the slide has no shape container.
     */
    private static ShapeContainer collectDefinedShapes(Slide slide) {
        ShapeContainer definedShapes = new ShapeRange();

        ShapeContainer slideShapes = slide.getShapeContainer();
        if (slideShapes != null) {
            for (int i = 0; i < slideShapes.size(); i++) {
                IShape shape = slideShapes.getShapeByOrder(i);
                if (ShapePlaceholders.matchesPlaceholder(shape, -2147483647, Integer.MIN_VALUE, Integer.MIN_VALUE)) {
                    definedShapes.addShape(shape);
                }
            }
        }
        return definedShapes;
    }

    /**
     * Adds a shape in the slide and associates a master shape.
     * 
     * @param slide
     * slide
     * @param shape
     * A slide shape
     * @return slide shape
     */
    public static IShape addShapeToSlide(Slide slide, IShape shape) {
        // Inserting at the current size places the new shape last. The given shape becomes the
        // parent of a new copy, and that copy is what is inserted and returned.
        int totalShapes = slide.getShapeContainer().size();
        return insertShapeAt(slide, shape, totalShapes);
    }

    /**
     * Adds a slide shape bound to the placeholder of the given type. The
     * placeholder is taken from the layout slide or, if the layout slide has
     * none, created from the master.
     * 
     * @param slide
     * slide
     * @param type
     * The placeholder type
     * @return The added slide shape
     */
    public static IShape findOrCreatePlaceholder(Slide slide, int type) {
        ShowDoc doc = slide.doc;
        Slide masterSlide = doc.getParentOf(slide);
        if (masterSlide != null) {
            ShapeContainer shapes = masterSlide.getShapeContainer();
            for (int i = 0; i < shapes.size(); i++) {
                IShape masterShape = shapes.getShapeByOrder(i);
                // For placeholder types, the first parent shape with exactly that type is used;
                // otherwise the first with the same category is used. The match is copied into the
                // slide by addShapeAfterLast.
                if (ShapePlaceholders.isPlaceholderType(type)) {
                    if (ShapePlaceholders.getPlaceholderType(masterShape) == type) {
                        return addShapeAfterLast(slide, masterShape);
                    }
                } else {
                    if (ShapePlaceholders.getPlaceholderCategory(masterShape) == ShapePlaceholders.toCategory(type)) {
                        return addShapeAfterLast(slide, masterShape);
                    }
                }
            }
        }
        
        // With no match on the parent slide, or no parent at all, a placeholder of this type is
        // created from the theme master with size 0 and copied into the slide.
        Master theme = ShowThemeUtil.toMaster(doc, slide);
        IShape master = ShowShapeFactory.createMasterPlaceholder(theme, type, 0);
        IShape shape = addShapeAfterLast(slide, master);
        // When the theme master has no shape of this type, the copy gets default bounds scaled to
        // the document's page setup: title, body, and types 3, 5 and 4 each have their own
        // defaults. Other types keep the bounds they were created with.
        if (ShapePlaceholders.findMasterShape(theme, type) == null) {
            DefaultShapeConstants defaultConstant = null;
            if (ShapePlaceholders.isTitleType(type)) {
                defaultConstant = DefaultShapeConstants.TITLE;
            } else if (ShapePlaceholders.isBodyType(type)) {
                defaultConstant = DefaultShapeConstants.BODY;
            } else if (type == 3) {
                defaultConstant = DefaultShapeConstants.DATEANDTIME;
            } else if (type == 5) {
                defaultConstant = DefaultShapeConstants.FOOTER;
            } else if (type == 4) {
                defaultConstant = DefaultShapeConstants.SLIDENUMBER;
            }
            if (defaultConstant != null) {
                shape.setBounds(new FloatRectangularBounds(
                        defaultConstant.getScaledBounds(doc.getPageSetup())));
            }
        }
        return shape;
    }

    /**
     * Adds header/footer shapes in the slide.
     * 
     * @param slide
     * slide
     */
    public static void addHeaderFooterShapes(Slide slide) {
        ShowDoc doc = slide.doc;
        Slide masterSlide = doc.getParentOf(slide);
        if (masterSlide != null) {
            // The visibility flags for date, footer and slide number come from the parent slide's
            // header/footer settings.
            ShowHeaderFooter headerFooter = masterSlide.computeHeaderFooter();

            ShapeContainer shapes = masterSlide.getShapeContainer();
            for (int i = 0; i < shapes.size(); i++) {
                IShape shape = shapes.getShapeByOrder(i);
                boolean add = false;

                // Non-content placeholders are always copied. Content placeholders are copied only
                // when their type is 3, 5 or 4 and the matching flag is visible. Shapes without a
                // placeholder are never copied.
                if (ShapePlaceholders.hasPlaceholder(shape)) {
                    if (!ShapePlaceholders.isContent(shape)) {
                        add = true;
                    } else if ( (ShapePlaceholders.getPlaceholderType(shape) == 3 && headerFooter.dateVisible) 
                            || (ShapePlaceholders.getPlaceholderType(shape) == 5 && headerFooter.footerVisible) 
                            || (ShapePlaceholders.getPlaceholderType(shape) == 4 && headerFooter.slideNumberVisible) ) {
                        add = true;
                    }
                }
                if (add) {
                    // Adds a copy bound to the parent shape, not the parent shape itself.
                    addShapeToSlide(slide, shape);
                }
            }
        }
    }

    private static IShape addShapeAfterLast(Slide slide, IShape master) {
        IShape result;
        // A content shape is inserted at the index of the last matching shape of category 2, so it
        // lands in front of that shape, or at index 0 when there is none. Any other shape goes
        // right after the last matching shape, or at the end. For example, with matching shapes at
        // indices 1 and 4 out of six shapes, a non-content shape is inserted at 5.
        if (ShapePlaceholders.isContent(master)) {
            ShapeContainer definedBody = new ShapeRange();
            ShapeContainer definedShapes = collectDefinedShapes(slide);
            if (definedShapes != null && definedShapes.size() > 0) {
                for (int i = 0; i < definedShapes.size(); i++) {
                    IShape shape = definedShapes.getShapeByOrder(i);
                    if (ShapePlaceholders.getPlaceholderCategory(shape) == 2) {
                        definedBody.addShape(shape);
                    }
                }
            }
            int insertIndex = (definedBody.size() > 0)
                    ? slide.getShapeContainer().indexOfShape(definedBody
                            .getShapeByOrder(definedBody.size() - 1)) : 0;
            result = insertShapeAt(slide, master, insertIndex);
        } else {
            int slideShapeCount = slide.getShapeContainer().size();
            ShapeContainer definedShapes = collectDefinedShapes(slide);
            int insertIndex = (definedShapes != null && definedShapes.size() > 0)
                    ? slide.getShapeContainer().indexOfShape(definedShapes
                            .getShapeByOrder(definedShapes.size() - 1)) + 1
                    : slideShapeCount;
            result = insertShapeAt(slide, master, insertIndex);
        }
        return result;
    }

    private static IShape insertShapeAt(Slide slide, IShape master, int insertIndex) {
        int type = ShapePlaceholders.getPlaceholderType(master);
        // The slide shape is a copy of master and is bound so that its properties resolve through
        // master.
        ShowAutoShape shape = ShowShapeFactory.createPlaceholderCopy(slide, master);
        shape.setResolveParent(master);

        // For special placeholder types, the master's client textbox document supplies the text
        // styles.
        if (ShapePlaceholders.isSpecialType(type)) {
            ShowClientTextbox clientTextbox = (ShowClientTextbox) master.getClientTextbox();
            DefaultStyledDocument doc = clientTextbox.textDoc;
            ShowTextUtil.applyStyles(shape, doc, doc, true);
        }

        slide.getShapeContainer().insertShape(insertIndex, shape);
        // The shape ID is assigned after insertion, from slide.getNextId().
        shape.setShapeID(slide.getNextId());

        return shape;
    }
}
