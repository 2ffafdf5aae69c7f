/*
 * Converts the drawing records of a binary presentation slide into show shapes, as a
 * RecordConverter that draws its stream, document and document index from a BinarySlideLoader. Its
 * hooks create shape instances, turn anchors into scaled bounds, read a shape's client data
 * (animation, shape id, placeholders, extended bullets, OLE reference, interactivity, ink,
 * hyperlinks) and hand text bodies to the document index. createBounds stores the unscaled anchor
 * rectangle under SHAPE_KEY_1, and convertChildBounds reads it back for children rotated to a
 * vertical angle. BOOL_PROP_0 is set to false when a shape is created, and convertExOpt may later
 * set it to true.
 */
package com.tf.show.filter.binary.im;

import com.tf.base.TFLog;
import com.tf.drawing.AutoShape;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.DeepCopyable;
import com.tf.drawing.DefaultShape;
import com.tf.drawing.DrawingContainer;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.OptionReader;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.ShapeCopyable;
import com.tf.drawing.filter.ByteUtil;
import com.tf.drawing.filter.RecordConverter;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.record.MsofbtAnchor;
import com.tf.drawing.filter.record.MsofbtClientAnchor;
import com.tf.drawing.filter.record.MsofbtDg;
import com.tf.drawing.filter.record.MsofbtDgg;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.openxml.drawingml.defaultImpl.FloatRectangularBounds;
import com.tf.drawing.util.BitFlagUtil;
import com.tf.drawing.util.ShapeUtil;
import com.tf.drawing.util.TransformUtil;
import com.tf.show.doc.Slide;
import com.tf.show.doc.binaryrecord.AnimationInfoAtom;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.binaryrecord.ExBulletInfoAtom;
import com.tf.show.doc.binaryrecord.ExObjRefAtom;
import com.tf.show.doc.binaryrecord.InteractiveInfoAtom;
import com.tf.show.doc.binaryrecord.ProgBinaryTag;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowMediaShape;
import com.tf.show.filter.binary.image.BinarySlideLoader;
import com.tf.show.filter.binary.record.OEPlaceholderAtom;
import com.tf.show.filter.binary.util.InteractiveHyperlinks;
import com.tf.show.util.ShapePlaceholders;
import com.tf.show.util.ShowShapeUtil;
import com.tf.show.util.ShowThemeUtil;
import com.tf.show.util.UnitConverter;

import java.awt.Rectangle;
import java.net.URISyntaxException;
import java.util.HashSet;

public final class CellPicture extends RecordConverter {
    
    
    /**
     * Loader that supplies the binary stream to the superclass and, later, the document and the
     * document index used for placeholders, hyperlinks and text bodies.
     */
    private BinarySlideLoader context;
    
    public CellPicture(BinarySlideLoader context) {
        super(context.binaryStream);
        this.context = context;
    }
    
    /**
     * Empty override: drawing group records produce nothing in this converter.
     */
    @Override
    public final void convertDgg(MsofbtDgg dgg, DrawingContainer m) {
    }
    
    /**
     * Empty override: drawing records produce nothing in this converter.
     */
    @Override
    public final void convertDg(MsofbtDg dg, DrawingContext l) {
    }
    
    /**
     * Reads an anchor's byte array into a Rectangle in raw anchor units, choosing between two
     * layouts by record type and length.
     */
    private static Rectangle anchorToRectangle(MsofbtAnchor anchor) {
        int top, left, bottom, right;
        byte[] anchors = anchor.m_anchor;
        
        // A client anchor whose record length is not 16 holds four 16-bit values in the order top,
        // left, right, bottom, so only the first 8 bytes are read.
        if (anchor instanceof MsofbtClientAnchor && anchor.getRecLen() != 16) {
            top = ByteUtil.packShort(anchors[0] & 0xff, anchors[1] & 0xff);
            left = ByteUtil.packShort(anchors[2] & 0xff, anchors[3] & 0xff);
            right = ByteUtil.packShort(anchors[4] & 0xff, anchors[5] & 0xff);
            bottom = ByteUtil.packShort(anchors[6] & 0xff, anchors[7] & 0xff);
        } else {
            // Any other anchor holds four 32-bit values in the order left, top, right, bottom,
            // read from all 16 bytes.
            left = ByteUtil.packInt(anchors[0] & 0xff, anchors[1] & 0xff, anchors[2] & 0xff, anchors[3] & 0xff);
            top = ByteUtil.packInt(anchors[4] & 0xff, anchors[5] & 0xff, anchors[6] & 0xff, anchors[7] & 0xff);
            right = ByteUtil.packInt(anchors[8] & 0xff, anchors[9] & 0xff, anchors[10] & 0xff, anchors[11] & 0xff);
            bottom = ByteUtil.packInt(anchors[12] & 0xff, anchors[13] & 0xff, anchors[14] & 0xff, anchors[15] & 0xff);
        }
        
        // The size is taken as an absolute difference but the origin stays at left and top; for
        // example, left 100 and right 40 give x 100 and width 60, not x 40.
        return new Rectangle(left, top, Math.abs(right - left), Math.abs(bottom - top));
    }
    
    /**
     * Builds a shape's bounds from its anchor, converting raw anchor units to scaled integer
     * units.
     */
    @Override
    public final ShapeCopyable createBounds(MsofbtAnchor anchor, IShape shape) {
        Rectangle r = anchorToRectangle(anchor);
        // Keeps the unscaled rectangle on the shape so convertChildBounds can rebuild a rotated
        // child's size from the anchor later.
        shape.putAdditionalProperty(IShape.SHAPE_KEY_1, r);
        
        // Each component is scaled on its own, so rounding in x and width is independent and x +
        // width may differ by one from the scaled right edge.
        int x = UnitConverter.longToScaledInt(r.x);
        int y = UnitConverter.longToScaledInt(r.y);
        int width = UnitConverter.longToScaledInt(r.width);
        int height = UnitConverter.longToScaledInt(r.height);
        
        Rectangle id1 = new Rectangle(x, y, width, height);
        
        return new FloatRectangularBounds(id1);
    }
    
    /**
     * Fills a new ShowClientData from the children of the client data container and attaches it to
     * the shape, then resolves hyperlinks from any interactive containers.
     */
    @Override
    public final void convertData(MRecord record, IShape shape) {
        
        ShowClientData clientData = new ShowClientData();
        MRecord data;
        // The record is cast before the null check; every read of the container below is skipped
        // if it is null.
        final MContainer c = (MContainer)record;
        if (c != null) {
            
            // The slide decides whether the shape id becomes the real id (master) or only a
            // mapping, and it is also searched for that mapped shape.
            Slide slide = ShowShapeUtil.getSlideOf(shape);
            
            // animation info of the shape
            MContainer shapeAnimCnt = (MContainer)c.findChildByType(4116);
            if (shapeAnimCnt != null) {
                AnimationInfoAtom animInfoAtom = (AnimationInfoAtom)shapeAnimCnt.findChildByType(4081);
                // The atom is stored even when no child of type 4081 exists, in which case null is
                // stored.
                shape.putAdditionalProperty(IShape.SHAPE_KEY_11, animInfoAtom);
            }
            
            // shape id
            MRecord shapeIdRecord = c.findChildByType(1055);
            
            // Stays 0 when no id record exists, and is only used below when the record is present.
            int mappingShapeId = 0;
            if (shapeIdRecord != null) {
                mappingShapeId = ((MAtom)shapeIdRecord).readInt();
                
                // On a master the read id becomes the shape's own id; elsewhere it is kept as a
                // reference to a shape on the slide.
                if (slide.isMaster()) {
                    shape.setShapeID(mappingShapeId);
                } else {
                    shape.putAdditionalProperty(IShape.SHAPE_KEY_13, mappingShapeId);
                }
            }
            
            PlaceholderProperty placeholderProperty = null;
            
            // placeholder property
            OEPlaceholderAtom ophRec = (OEPlaceholderAtom)c.findChildByType(3011);
            // Placeholder atoms are ignored for shapes inside a group.
            if (ophRec != null
                    && !(shape.getContainer() instanceof GroupShape))
            {
                // Set when the shape refers to an id that cannot be found on the slide, so the
                // placeholder built from the atom gets a fixed index.
                boolean isForceIdx = false;
                
                if (shapeIdRecord != null) {
                    IShape mappingShape = slide.findShapeById(mappingShapeId);
                    
                    if (mappingShape != null) {
                        // preserves the original shape's placeholder property.
                        placeholderProperty = ShapePlaceholders.getPlaceholder(mappingShape);
                    } else {
                        isForceIdx = true;
                    }
                }
                
                if (placeholderProperty == null) {
                    if (ophRec != null) {
                        // The atom's placeholder id is mapped to this code's placeholder type; its
                        // size field becomes the shape index and its placement id the idx.
                        int originalPlaceholderId = ophRec.placeholderID;
                        int shapeIndex = ophRec.size;
                        int id = (int)ophRec.placementID;
                        // Only original ids 17 and 18 set the last constructor argument to 1; both
                        // are also mapped to types 1 and 2 below.
                        boolean isNSlideNum = (originalPlaceholderId == 17 || originalPlaceholderId == 18);
                        int placeholderId = 0;
                        
                        // Several original ids share one type; for example 1, 13 and 17 all map to
                        // 1, and any id not listed leaves the type at 0.
                        switch (originalPlaceholderId) {
                        case 2:
                        case 6:
                        case 12:
                        case 14:
                        case 18:
                            placeholderId = 2;
                            break;
                        case 1:
                        case 13:
                        case 17:
                            placeholderId = 1;
                            break;
                        case 3:
                        case 15:
                            placeholderId = 7;
                            break;
                        case 5:
                        case 11:
                            placeholderId = 15;
                            break;
                        case 4:
                        case 16:
                            placeholderId = 8;
                            break;
                        case 19:
                        case 20:
                        case 23:
                            placeholderId = 9;
                            break;
                        case 21:
                            placeholderId = 11;
                            break;
                        case 22:
                            placeholderId = 12;
                            break;
                        case 24:
                            placeholderId = 14;
                            break;
                        case 7:
                            placeholderId = 3;
                            break;
                        case 8:
                            placeholderId = 4;
                            break;
                        case 9:
                            placeholderId = 5;
                            break;
                        case 10:
                            placeholderId = 6;
                            break;
                        }
                        
                        // Types 3, 4 and 5 replace the placement id with the fixed idx values 10,
                        // 12 and 11; for example original id 8 maps to type 4 and idx 12.
                        switch (placeholderId) {
                        case 3:
                            id = 10;
                            break;
                        case 4:
                            id = 12;
                            break;
                        case 5:
                            id = 11;
                            break;
                        }
                        placeholderProperty = new PlaceholderProperty(placeholderId, shapeIndex, id, isNSlideNum ? 1 : 0);
                    }
                    
                    // A type of 0 (an unmapped original id) drops the property unless the index is
                    // forced, in which case it is kept with the forced index.
                    if (isForceIdx) {
                        // the original root shape이 존재하지않으면 idx를 -3로 고정한다.
                        placeholderProperty.idx = -3;
                    } else if (placeholderProperty.type == 0) {
                        placeholderProperty = null;
                    }
                }
                
                clientData.phProp = placeholderProperty;
            }
            
            // placeholder property
            data = c.findChildByType(1056);
            
            // When this record is present it overrides any property set from the placeholder atom
            // above.
            if (data != null) {
                // The first data byte picks the type: 7, 8 and 9 map to 3, 4 and 5, and anything
                // else leaves combinedType at 0.
                int placeholderKind = ((MAtom)data).data[0];
                int combinedType = 0;
                switch (placeholderKind) {
                case 7:
                    combinedType = 3;
                    break;
                case 8:
                    combinedType = 4;
                    break;
                case 9:
                    combinedType = 5;
                    break;
                }
                
                // The property is copied from the matching shape of the slide's master, found by
                // combinedType.
                IShape mappingShape = ShapePlaceholders.findMasterShape(ShowThemeUtil.toMaster(context.getDoc(), slide), combinedType);
                
                placeholderProperty = ShapePlaceholders.getPlaceholder(mappingShape);
                clientData.phProp = placeholderProperty;
                
                int originalType = combinedType;
                // The mapped type is also stored on the shape under SHAPE_KEY_14.
                shape.putAdditionalProperty(IShape.SHAPE_KEY_14, Integer.valueOf(originalType));
            } else {
                // On an ordinary slide (neither master nor layout) a content-type placeholder is
                // discarded; a missing property is checked as type 0.
                if (slide != null && !slide.isMaster() && !slide.isLayout()
                        && ShapePlaceholders.isContentType(clientData.phProp != null ? clientData.phProp.type : 0))
                    clientData.phProp = null;
            }
            
            // Stays null unless a programmable tag tagged for the older of the two versions
            // carries binary data with a child of type 4012.
            MRecord extBulletRec = null;
            
            IShape.Key key = IShape.SHAPE_KEY_15;
            ExBulletInfoAtom value = null;
            MContainer extBulletCnt = (MContainer)c.findChildByType(5000);
            
            if (extBulletCnt != null) {
                MRecord[] exBulletChildren = extBulletCnt.getChildren();
                ProgBinaryTag progTag;
                BinaryTagData progBinData;
                // Only children of type 5002 are inspected, in order, and the scan stops at the
                // first matching tag that has binary data.
                for (int i = 0; i < extBulletCnt.getChildCount(); i++) {
                    if (exBulletChildren[i].getRecType() == 5002) {
                        progTag = (ProgBinaryTag)exBulletChildren[i];
                        CString cstr = (CString)progTag.findChildByType(4026);
                        String text = cstr.text;
                        // The version is taken from the suffix of the tag's text; a null text, or
                        // one ending in neither suffix, leaves it at 0 and the tag is skipped.
                        int cstrVersion = 0;
                        if (text != null) {
                            if (text.endsWith("PPT9")) {
                                cstrVersion = 9;
                            } else if (text.endsWith("PPT10")) {
                                cstrVersion = 10;
                            }
                        }
                        
                        if (cstrVersion == 9) {
                            progBinData = progTag.getBinaryTagData();
                            if (progBinData != null) {
                                extBulletRec = progBinData.findChildByType(4012);
                                // A tag with the right suffix but no binary data does not stop the
                                // loop, so later tags are still checked.
                                break;
                            }
                        }
                    }
                }
            }
            
            if (extBulletRec != null) {
                value = (ExBulletInfoAtom)extBulletRec;
            }
            
            // Written even when nothing was found, so the shape's SHAPE_KEY_15 entry is set to
            // null in that case.
            shape.putAdditionalProperty(key, value);
            
            // ole reference
            clientData.oleRef = (ExObjRefAtom)c.findChildByType(3009);
            
            // interactive info
            data = (MContainer)c.findChildByType(4082);
            // Only the presence of an interactive container is noted here; its hyperlink is
            // resolved in the loop further down.
            if (data != null) {
                clientData.bInteractiveInfo = true;
            }
            
            // Note: ink sp
            data = c.findChildByType(3035);
            // An ink shape is assumed to be an AutoShape and has its fill turned off.
            if (data != null) {
                shape.setInkType(true);
                ((AutoShape)shape).setFillOK(false);
            }
        }
        
        // The client data is attached even when the container was null, in which case it holds
        // only default values.
        DefaultShape absShape = (DefaultShape)shape;
        absShape.setOwnObjectProperty(IShape.OBJECT_PROP_6, clientData);
        
        // Every direct child is walked again so that each interactive container, not only the
        // first, can set a hyperlink.
        MContainer con = (MContainer)record;
        for (MRecord child : con.getChildren()) {
            
            if (child != null) {
                switch (child.getRecType()) {
                case 4082:
                    MContainer interactiveCnt = (MContainer)child;
                    // The record instance chooses the target: 0 sets the click hyperlink, any
                    // other value the hover hyperlink.
                    int type = interactiveCnt.getHeader().getRecInstance();
                    
                    InteractiveInfoAtom interactiveInfoAtom = (InteractiveInfoAtom)interactiveCnt.findChildByType(4083);
                    Integer hyperlinkId = null;
                    try {
                        hyperlinkId = InteractiveHyperlinks.resolveHyperlink(context.getDoc(), interactiveInfoAtom);
                    } catch (URISyntaxException e) {
                        // A malformed link target is only logged; the hyperlink id then stays null
                        // and the fallback below applies.
                        TFLog.info(TFLog.Category.SHOW, e.getMessage()); //NOTE: So ignore the exception..
                    }
                    DeepCopyable info = shape.getClientData();
                    
                    // The shape's client data is cast to ShowClientData for both the resolved and
                    // the fallback case.
                    if (hyperlinkId != null) {
                        if (type == 0) {
                            ((ShowClientData)info).setHlinkClickID(hyperlinkId);
                        } else {
                            ((ShowClientData)info).setHlinkHoverID(hyperlinkId);
                        }
                    } else if (interactiveInfoAtom._hyperlinkType != 255) {
                        // With no resolved id and a hyperlink type other than 255, the link is
                        // marked with -1 instead of being left unset.
                        if (type == 0) {
                            ((ShowClientData)info).setHlinkClickID(Integer.valueOf(-1));
                        } else {
                            ((ShowClientData)info).setHlinkHoverID(Integer.valueOf(-1));
                        }
                    }
                    break;
                }
            }
        }
    }
    
    @Override
    public final void convertTextbox(MRecord record, IShape shape) {
        // Text body records are applied by the document index, which works on the shape directly.
        context.getDocIndex().applyTextBody(record, shape);
    }
    
    @Override
    public final void convertExOpt(MsofbtExOPT exOpt, IShape shape) {
        // The superclass reads the common options first; only one extra flag is handled here.
        super.convertExOpt(exOpt, shape);
        
        int oProp = OptionReader.getOpt959(exOpt);
        
        // BOOL_PROP_0 is only switched on here, when bit pair 10 of the option reads 1; it is
        // otherwise left at the false set on creation.
        if (BitFlagUtil.bitPairState(oProp, 10) == 1) {
            ((DefaultShape)shape).setOwnBooleanProperty(IShape.BOOL_PROP_0, true);
        }
    }
    
    /**
     * Converts an absolute coordinates of a spChild to a relative coordinates
     * which its group shape has.
     */
    @Override
    public final void convertChildBounds(IShape childShape, ShapeCopyable groupShapeBounds, ShapeCopyable childShapeBounds) {
        
        /* When a child shape rotated 90 or 270 degree, ChildBounds should be recalculated */
        Rectangle groupAbsBounds = ((FloatRectangularBounds)groupShapeBounds).getBounds();
        // Only children rotated to a vertical angle take this path, and only when createBounds
        // stored their raw anchor.
        if (TransformUtil.isVerticalAngle(childShape.getRotation())) {
            
            Rectangle originalLogicSize = (Rectangle)childShape.getAdditionalProperty(IShape.SHAPE_KEY_1);
            if (originalLogicSize != null) {
                // The stored raw rectangle is scaled the same way createBounds scales bounds, so
                // it can be compared with the group's scaled bounds.
                Rectangle scaleSize = new Rectangle();
                scaleSize.x = UnitConverter.longToScaledInt(originalLogicSize.x);
                scaleSize.y = UnitConverter.longToScaledInt(originalLogicSize.y);
                scaleSize.width = UnitConverter.longToScaledInt(originalLogicSize.width);
                scaleSize.height = UnitConverter.longToScaledInt(originalLogicSize.height);
                
                // The child's scaled anchor is expressed as a ratio of the group's absolute
                // bounds.
                RatioBounds ratioOfOriginalGroupSize = ShapeUtil.toRatioBounds(groupAbsBounds, scaleSize);
                Rectangle absBounds = ((FloatRectangularBounds)childShapeBounds).getBounds();
                
                // That ratio is applied to the child bounds passed in, and the result is rotated
                // by 90 degrees.
                Rectangle tempBounds = ratioOfOriginalGroupSize.toPixelRectangle(absBounds);
                TransformUtil.rotateBounds90(tempBounds);
                
                // The final ratio is taken against the child bounds passed in rather than the
                // group bounds, and the shape's bounds are replaced before returning.
                childShapeBounds = new ChildBounds(ShapeUtil.toRatioBounds(absBounds, tempBounds));
                childShape.setBounds(childShapeBounds);
                return;
            }
        }
        
        // Unlike the rotated path, this reads the shape's current bounds rather than the
        // childShapeBounds argument, and expresses them as a ratio of the group's bounds.
        Rectangle absBounds = ((FloatRectangularBounds)childShape.getBounds()).getBounds();
        childShapeBounds = new ChildBounds(ShapeUtil.toRatioBounds(groupAbsBounds, absBounds));
        childShape.setBounds(childShapeBounds);
    }
    
    // ****************************************************
    // create shape instance
    // ****************************************************
    @Override
    public final IShape createShapeInstance(MContainer spCont) {
        // Stays null, and null is returned, when the shape record has no flag set.
        DefaultShape shape = null;
        MsofbtSp sp = (MsofbtSp)spCont.findChildByType(61450);
        
        if (sp.hasAnyFlag()) {
            // A persistent shape record becomes a group; any other flagged record is a media shape
            // or an auto shape.
            if (sp.isPersistent()) {
                shape = new GroupShape();
            } else {
                
                boolean isMediaShape = false;
                
                // a media shape has an ole reference and an interactive info whose action is 6
                MRecord spBinaryData = spCont.findChildByType(61457);
                // A media shape needs both an OLE reference and an interactive info atom with
                // action 6; missing either one gives an auto shape.
                boolean hasOleRef = false;
                if (spBinaryData != null) {
                    hasOleRef = ((MContainer)spBinaryData).findChildByType(3009) != null;
                    if (hasOleRef) {
                        MRecord interactiveInfo = ((MContainer)spBinaryData).findChildByType(4082);
                        if (interactiveInfo != null) {
                            InteractiveInfoAtom atom = (InteractiveInfoAtom)((MContainer)interactiveInfo).findChildByType(4083);
                            if (atom._action == 6) {
                                isMediaShape = true;
                            }
                        }
                    }
                }
                
                if (isMediaShape) {
                    shape = new ShowMediaShape();
                } else {
                    shape = new ShowAutoShape();
                }
            }
        }
        
        // Starts BOOL_PROP_0 as false so it has a value even if convertExOpt never sets it.
        if (shape != null) {
            // Note: 일단 false로 초기화
            shape.setOwnBooleanProperty(IShape.BOOL_PROP_0, false);
        }
        
        return shape;
    }
    
    @Override
    public final GroupShape createGroupShapeInstance(MContainer spCont) {
        GroupShape gs;
        // Both branches create a plain group; a diagram container only adds the diagram flag.
        if (isDiagram(spCont)) {
            gs = new GroupShape();
            gs.setDiagram(true);
        } else {
            gs = new GroupShape();
        }
        
        // Note: 일단 false로 default 초기화
        gs.setOwnBooleanProperty(IShape.BOOL_PROP_0, false);
        return gs;
    }
    
    /**
     * Collects the top and bottom edges of the child anchors, and the left and
     * right edges too when a second set is given.
     */
    public final void collectChildAnchorEdges(MContainer con, HashSet abAnchors, HashSet xAnchors) {
        // Each child after the first is treated as a container and searched for an anchor record.
        MRecord[] childs = con.getChildren();
        MRecord anchorRec;
        
        // The loop starts at index 1, so the first child never contributes an edge.
        for (int i = 1; i < con.getChildCount(); i++) {
            
            anchorRec = ((MContainer)childs[i]).findChildByType(61455);
            
            // A child with no anchor contributes an empty rectangle, which adds the edge 0 to each
            // set.
            Rectangle rect = new Rectangle();
            if (anchorRec != null) {
                rect = anchorToRectangle((MsofbtAnchor)anchorRec);
            }
            
            // Both sets are HashSets, so equal edges from different children are stored once; for
            // example two children spanning 0 to 50 add just 0 and 50.
            abAnchors.add(rect.y);
            abAnchors.add(rect.y + rect.height);
            
            // Passing null for the second set limits the collection to vertical edges.
            if (xAnchors != null) {
                xAnchors.add(rect.x);
                xAnchors.add(rect.x + rect.width);
            }
        }
    }
    
}
