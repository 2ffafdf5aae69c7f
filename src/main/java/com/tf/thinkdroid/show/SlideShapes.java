package com.tf.thinkdroid.show;

import com.tf.drawing.IShape;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeRange;
import com.tf.show.doc.Layout;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.util.ShapePlaceholders;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the shape lists a slide shows, adding the non-placeholder shapes it inherits from its
 * layout and master.
 */
final public class SlideShapes
{
    /**
     * Not read or written anywhere in this class.
     */
    private static int lastIndex = -1;

    /**
     * Gets all shapes of the current slide including inherited shapes from Layout and Master.
     * 
     * @param slide the current Slide
     * @param getRaw not used
     * @return list of all shapes
     */
    public static final List getSlideShapes(Slide slide, boolean getRaw)
    {
        ShapeContainer inheritedShapes = getInheritedShapes(slide);
        ShapeContainer slideShapes = slide.getShapeContainer();

        // Inherited shapes come first, so the slide's own shapes stay above them in z-order.
        List all = new ArrayList(inheritedShapes.size() + 0 + slideShapes.size());

        { // inherited shapes from Layout and Master
            int i = 0, n = inheritedShapes.size();

            for (; i < n; i++)
                all.add(inheritedShapes.getShapeByOrder(i));
        }

        { // my shapes itself
            int i = 0, n = slideShapes.size();

            for (; i < n; i++)
                all.add(slideShapes.getShapeByOrder(i));
        }

        return all;
    }

    /**
     * Gets the additional shapes of the given Slide inherited from Layout and Master.
     * 
     * @param slide the Slide
     * @return the additional shapes (Master and Layout), empty if there is no inherit
     */
    public static ShapeContainer getInheritedShapes(Slide slide)
    {
        ShapeRange inheritedShapes = new ShapeRange();

        // An unlinked slide inherits nothing, so the result is an empty range.
        if (slide.linkInfo.isObjectLinked())
        {
            ShowDoc showDoc = slide.doc;

            // A layout inherits only from its master. A normal slide inherits from the master
            // through its layout, and also from the layout itself.
            if (slide.isLayout())
            {
                Master master = showDoc.getMasterById(slide.linkInfo.masterId);
                if (master != null)
                {
                    ShapeContainer masterShapes = master.getShapeContainer();
                    int i = 0, n = masterShapes.size();

                    for (; i < n; i++)
                    {
                        IShape inheritedShape = masterShapes.getShapeByOrder(i);

                        if (isShapeIncluded(inheritedShape))
                        {
                            inheritedShapes.addShape(inheritedShape);
                        }
                    }
                }
            }
            else
            {
                Layout layout = showDoc.getLayoutOf(slide);
                Master master = showDoc.getMasterOf(layout);

                // inherit from master first
                {
                    // Master shapes reach a slide only when its layout is itself linked. They are
                    // added before layout shapes so the layout draws on top.
                    if (master != null && layout.linkInfo.isObjectLinked())
                    {
                        ShapeContainer masterShapes = master.getShapeContainer();
                        int i = 0, n = masterShapes.size();

                        for (; i < n; i++)
                        {
                            IShape inheritedShape = masterShapes.getShapeByOrder(i);

                            if (isShapeIncluded(inheritedShape))
                            {
                                inheritedShapes.addShape(inheritedShape);
                            }
                        }
                    }

                    // layout is dereferenced above once master is non-null, so a null layout
                    // reaches this check only when master is also null.
                    if (layout != null)
                    {
                        ShapeContainer layoutShapes = layout.getShapeContainer();
                        int i = 0, n = layoutShapes.size();

                        for (; i < n; i++)
                        {
                            IShape inheritedShape = layoutShapes.getShapeByOrder(i);

                            if (isShapeIncluded(inheritedShape))
                            {
                                inheritedShapes.addShape(inheritedShape);
                            }
                        }
                    }
                }
            }
        }

        return inheritedShapes;
    }

    // Only shapes that are neither title/body nor content placeholders are inherited.
    private static boolean isShapeIncluded(IShape shape)
    {
        // Placeholders are left out because the slide supplies its own versions of them.
        boolean needCheck = !ShapePlaceholders.isTitleOrBody(shape);

        if (needCheck)
        {
            return !ShapePlaceholders.isContent(shape);
        }
        else
        {
            return needCheck;
        }
    }
}
