/*
 * Imports a diagram placed inside a graphic frame. When the relIds child starts, its ids are read
 * through DiagramRelationsAction, the current frame shape and its bounds are saved and the frame
 * is attached to the slide when not inside a group, and a fresh group is opened to receive the
 * diagram's shapes. When the element ends, the data, quick style, layout and drawing parts are
 * each found among the current part's relationships by target path and parsed in that order. The
 * shapes read from the drawing part are moved into the frame's position and renumbered, and the
 * group is closed. The diagram lookups shared on the context are then cleared for the next
 * diagram.
 */
package com.tf.show.filter.xml.importer;

import com.tf.common.framework.context.ContextCode;
import com.tf.common.framework.context.ContextCodeSet;
import com.tf.common.openxml.types.Relationship;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.show.util.ShowShapeUtil;

import java.awt.geom.Rectangle2D;

import org.xml.sax.Attributes;

/**
 * The diagram relIds tag inside graphic data will be handled by this.
 * 
 */
final class GraphicDataHandler extends ElementHandler {

    /**
     * The slide handler whose current shape, group stack, id counter and diagram maps this handler
     * reads and changes.
     */
    private PptxSlideHandler context;
    /**
     * Frame shape captured in startElement; endElement copies its shape id onto the diagram group.
     */
    private IShape graphicShape;
    /**
     * Bounds of the frame shape, either RectangularBounds with absolute values or ChildBounds with
     * ratios inside a parent group; endElement positions the diagram from them.
     */
    private ShapeCopyable shapeBounds;
    /**
     * Container that held the frame when relIds started, reused in endElement to attach the
     * diagram group when no drawing part is found.
     */
    private DrawingContext parentContainer;

    /* package */GraphicDataHandler(PptxSlideHandler context) {
        super(context, new String[] { "graphicData" });
        this.graphicShape = null;
        this.context = null;
        this.parentContainer = null;
        this.shapeBounds = null;
        this.context = context;
    }

    /**
     * Set only when a relIds element is seen, so endElement relies on the paths it read being
     * available through the static getters.
     */
    private DiagramRelationsAction relIds = null;

    /**
     * {@inheritDoc}
     * 
     * @see com.tf.show.filter.xml.importer.ElementHandler#startElement(java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public final void startElement(String localName, Attributes atts) {
        // All work happens on relIds; other start tags under graphicData are ignored.
        if (localName.equals("relIds")) {
            relIds = new DiagramRelationsAction(context);
            relIds.readRelIds(atts);
            // The frame and its bounds must be captured before clearCurrentShape runs below,
            // because the context forgets the shape after that.
            this.graphicShape = context.currentShape();
            this.shapeBounds = graphicShape.getBounds();
            parentContainer = context.currentContainer();
            if (parentContainer instanceof GroupShape) {
                ((GroupShape) parentContainer).containsChild(graphicShape);
            } else {
                // Outside a group, the frame shape is added straight to the current slide's shape
                // container.
                context.currentSlide.getShapeContainer().addShape(graphicShape);
            }
            
            // Clearing the current shape and opening a new group means the shapes parsed later
            // from the drawing part collect in that group, which endElement pops.
            this.context.clearCurrentShape();
            context.createGroupShape();
            
            ContextCodeSet contextCodeSet = getHandler().doc.getContext();
            // The contains check keeps the DIAGRAM code from being added twice when a document has
            // several diagrams.
            if(!contextCodeSet.contains(ContextCode.DIAGRAM)){
            	contextCodeSet.add(ContextCode.DIAGRAM);
            }
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see com.tf.show.filter.xml.importer.ElementHandler#endElement(java.lang.String)
     */
    @Override
    public final void endElement(String localName) {
        //simply load it

        Relationship[] rels = this.context.pptxHandler.getCurrentPart().getAll();
        // Each of the four parts is found by a linear search of the current part's relationships
        // for a target path equal to the stored path; a null path or no match skips that part.
        final String dataPath = DiagramRelationsAction.getDataPath();
        String val = null;
        if (dataPath != null) {
            for (int i = 0; i < rels.length; i++) {
                // val is reset before each search, so a path that matches nothing finds no id.
                if (rels[i].target.getPath().equals(dataPath)) {
                    val = rels[i].id;
                    break;
                }
            }
            
            if (val != null) {
                // The flag is true only while the data part is parsed, so handlers reached during
                // that parse can tell it apart from the other diagram parts.
                context.hasBackground = true;
                context.pptxHandler.parsePart(val,
                        OoxmlConstants.DIAGRAM_DATA_RELATIONSHIP,
                        OoxmlConstants.DIAGRAM_DATA_CONTENT_TYPE);
                
                context.hasBackground = false;
            }
        }

        String quickStylePath = DiagramRelationsAction.getQuickStylePath();
        val = null;
        if (quickStylePath != null) {
            for (int i = 0; i < rels.length; i++) {
                if (rels[i].target.getPath().equals(quickStylePath)) {
                    val = rels[i].id;
                    break;
                }
            }
            
            if (val != null) {
                // Same pattern as above with hasTiming, held only for the quick style parse.
                context.hasTiming = true;
                context.pptxHandler.parsePart(val,
                        OoxmlConstants.DIAGRAM_QUICK_STYLE_RELATIONSHIP,
                        OoxmlConstants.DIAGRAM_QUICK_STYLE_CONTENT_TYPE);
                
                context.hasTiming = false;
            }
        }

        String layoutPath = DiagramRelationsAction.getLayoutPath();
        val = null;
        if (layoutPath != null) {
            for (int i = 0; i < rels.length; i++) {
                if (rels[i].target.getPath().equals(layoutPath)) {
                    val = rels[i].id;
                    break;
                }
            }
            
            if (val != null) {
                // Same pattern with hasTransition, held only for the layout parse.
                context.hasTransition = true;
                context.pptxHandler.parsePart(val,
                        OoxmlConstants.DIAGRAM_LAYOUT_RELATIONSHIP,
                        OoxmlConstants.DIAGRAM_LAYOUT_CONTENT_TYPE);
                
                context.hasTransition = false;
            }
        }

        String drawingPath = DiagramRelationsAction.getDrawingPath();
        val = null;

        if (drawingPath != null) {
            for (int i = 0; i < rels.length; i++) {
                if (rels[i].target.getPath().equals(drawingPath)) {
                    val = rels[i].id;
                    break;
                }
            }
            
            if (val != null) {
                // Now we should offset the shape and it's children.
                this.context.pptxHandler.parsePart(val,
                        OoxmlConstants.DIAGRAM_DRAWING_RELATIONSHIP,
                        OoxmlConstants.DIAGRAM_DRAWING_CONTENT_TYPE);
                // The drawing part has just filled the group opened in startElement, so the
                // current group holds the diagram's shapes.
                final GroupShape groupShape = (GroupShape) this.context.currentGroupShape();
                //get the offset params to add to the children.

                double offsetX = 0;
                double offsetY = 0;

                Rectangle2D.Double xfrmBounds = null;

                // With absolute bounds the frame's x and y become the offset for every child and
                // the frame rectangle is used unchanged.
                if (this.shapeBounds instanceof RectangularBounds) {
                    offsetX = ((RectangularBounds) this.shapeBounds).getX();
                    offsetY = ((RectangularBounds) this.shapeBounds).getY();
                    double width = ((RectangularBounds) this.shapeBounds).getWidth();
                    double height = ((RectangularBounds) this.shapeBounds).getHeight();
                    xfrmBounds = new Rectangle2D.Double(offsetX, offsetY, width, height);
                }

                else if (this.shapeBounds instanceof ChildBounds) {
                    DrawingContext parent = groupShape.getContainer();
                    if (parent instanceof GroupShape) {
                        Rectangle2D shBounds = ShowShapeUtil.getShapeBounds((GroupShape) parent);
                        RatioBounds ratioBnds = ((ChildBounds) this.shapeBounds).ratioBounds;

                        // Child ratios are mapped onto the parent group's bounds. For a parent at
                        // (100, 200) sized 400 by 300 with ratios left 0.25, right 0.75, top 0.1,
                        // bottom 0.5, the frame is x 200, y 230, width 200, height 120.
                        double x = shBounds.getX() + shBounds.getWidth() * ratioBnds.left;
                        double y = shBounds.getY() + shBounds.getHeight() * ratioBnds.top;
                        double width = shBounds.getWidth() * (ratioBnds.right - ratioBnds.left);
                        double height = shBounds.getHeight() * (ratioBnds.bottom - ratioBnds.top);

                        // normalize negative width and height values.
                        if (width < 0) {
                            x += width;
                            width = -width;
                        }
                        if (height < 0) {
                            y += height;
                            height = -height;
                        }

                        xfrmBounds = new Rectangle2D.Double(x, y, width, height);
                    }
                }

                // The frame in absolute coordinates is stored on the group state at the top of the
                // context's group stack.
                this.context.peekGroupState().xfrmBox = xfrmBounds;

                // The diagram group takes over the frame's own bounds, not the computed absolute
                // rectangle.
                this.context.currentGroupShape().setBounds(this.shapeBounds);

                // move the children by the frame offset and give them new ids.
                int len = groupShape.getChildCount();
                for (int i = 0; i < len; ++i) {
                    IShape child = groupShape.getChild(i);
                    ShapeCopyable childBounds = child.getBounds();
                    // Child bounds are taken as RectangularBounds, relative to the frame.
                    double childOffsetX = ((RectangularBounds) childBounds).getX();
                    double childOffsetY = ((RectangularBounds) childBounds).getY();

                    // For ChildBounds offsetX and offsetY stay 0, so the shift comes from the
                    // computed frame instead. A child at (10, 20) in a frame at (200, 230) ends at
                    // (210, 250), the same result the absolute case gives through offsetX and
                    // offsetY.
                    if (this.shapeBounds instanceof ChildBounds) {
                        childOffsetX += xfrmBounds.x;
                        childOffsetY += xfrmBounds.y;
                    }

                    double width = ((RectangularBounds) childBounds).getWidth();
                    double height = ((RectangularBounds) childBounds).getHeight();
                    Rectangle2D.Double shapeBounds = new Rectangle2D.Double(offsetX + childOffsetX, offsetY
                            + childOffsetY, width, height);
                    ShapeCopyable realBounds = new FloatRectangularBounds(shapeBounds);

                    // Each child gets the next id after the highest one the context has handed
                    // out, so diagram shapes get ids that no earlier shape of this handler was
                    // given.
                    context.maxIdCounter++;
                    child.setShapeID(context.maxIdCounter);
                    child.setBounds(realBounds);
                }
                if (graphicShape != null) {
                    // The diagram group keeps the id of the graphic frame it stands in for.
                    this.context.currentGroupShape().setShapeID(graphicShape.getShapeID());
                }
                this.context.popGroup();
            }
            else {
                //pop the diagram group shape
                GroupShape diagramGroup = (GroupShape) this.context.currentGroupShape();
                // Without a drawing part the empty diagram group is still popped and attached
                // where the frame was, either inside the group or on the slide.
                this.context.popGroup();
                if (parentContainer instanceof GroupShape) {
                    ((GroupShape) parentContainer).containsChild(diagramGroup);
                } else {
                    context.currentSlide.getShapeContainer().addShape(diagramGroup);
                }
            }
        }

        // This reset runs whether or not any part was found, so points, texts and rotation
        // overrides of one diagram never carry into the next.
        this.context.textsByPointId.clear();
        this.context.rotationOverrides.clear();
        this.context.pointsByModelId.clear();
        this.context.currentPoint = null;
        this.context.layoutUrn = null;
    }
}
