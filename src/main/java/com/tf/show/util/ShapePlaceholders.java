package com.tf.show.util;

import com.tf.common.util.LockSettings;
import com.tf.drawing.AutoShape;
import com.tf.drawing.DeepCopyable;
import com.tf.drawing.IShape;
import com.tf.drawing.ShapeContainer;
import com.tf.drawing.ShapeRange;
import com.tf.show.doc.Master;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientData;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.DefaultStyledDocument;

/**
 * A convenience class for managing Slide Layouts, Placeholders and related model elements.
 */
public final class ShapePlaceholders
{
    
    static ShapeIndexComparator comparator = new ShapeIndexComparator();
    
    /**
     * PlaceholderProperty 를 반환합니다.
     */
    public static PlaceholderProperty getPlaceholder(IShape drawing) {
        // A null shape has no placeholder and yields null, so every accessor below falls back to
        // its own default.
        if (drawing != null) {
            DeepCopyable cd;
            if(drawing instanceof ShowAutoShape){
                // Show shapes keep their client data as an own object property rather than through
                // getClientData.
                cd = (DeepCopyable)drawing.getOwnObjectProperty(IShape.OBJECT_PROP_6);
            } else if(LockSettings.isEnabled() && drawing instanceof AutoShape) {
                // With lock settings on, a plain AutoShape is read the same way as a show shape.
                cd = (DeepCopyable)drawing.getOwnObjectProperty(IShape.OBJECT_PROP_6);
            } else {
                cd = drawing.getClientData();
            }
            
            // Any client data that is not ShowClientData carries no placeholder, so the result is
            // null.
            if (cd instanceof ShowClientData) {
                ShowClientData showcd = (ShowClientData) cd;
                return showcd.phProp;
            }
        }
        return null;
    }

    /**
     * Retrieves a Placeholder type.
     */
    public static int getPlaceholderType(IShape shape) {
        PlaceholderProperty ph = getPlaceholder(shape);
        if (ph != null) {
            return ph.type;
        }
        // 0 means no placeholder; hasPlaceholder and the type wildcard in matchesPlaceholder rely
        // on it.
        return 0;
    }

    public static void setPlaceholderType(IShape shape, int type) {
        PlaceholderProperty ph = getPlaceholder(shape);
        if (ph != null) {
            // Narrowed to short, so values outside the short range wrap.
            ph.type = (short) type;
        }
    }

    public static int getPlaceholderSize(IShape shape) {
        PlaceholderProperty ph = getPlaceholder(shape);
        if (ph != null) {
             return ph.size;
        }
        // -1 is returned for both size and orientation when the shape has no placeholder.
        return -1;
    }

    public static int getPlaceholderIdx(IShape shape) {
        PlaceholderProperty ph = getPlaceholder(shape);
        if (ph != null) {
            return ph.idx;
        }
        // -2 marks a missing placeholder index, distinct from -1; matchesPlaceholderIdx tests
        // against it.
        return -2;
    }

    public static void setPlaceholderIdx(IShape shape, int idx) {
        PlaceholderProperty ph = getPlaceholder(shape);
        if (ph != null) {
            ph.idx = (short) idx;
        }
    }

    public static int getPlaceholderOrient(IShape shape) {
        PlaceholderProperty ph = getPlaceholder(shape);
        if (ph != null) {
            return ph.orient;
        }
        return -1;
    }

    private static int getTextDocType(IShape shape) {
        DefaultStyledDocument textDoc = null;
        ShowClientTextbox ct = getClientTextbox(shape);
        if (ct != null) {
            textDoc = ct.textDoc;
        }
        // -1 means no text document; the text-type wildcard in matchesPlaceholder tests for it.
        return textDoc != null ? textDoc.txType : -1;
    }

    /**
     * Returns the category of a given Shape's placeholder.
     */
    public static int getPlaceholderCategory(IShape shape) {
        return toCategory(getPlaceholderType(shape));
    }

    /**
     * Returns the category of a given placeholder type:
     * 0 for titles, 1 for bodies, 2 for contents and -1 otherwise.
     */
    public static int toCategory(int type) {
        // Types not listed, including 0 and 15, map to -1 and so count as neither title, body nor
        // content.
        int t = -1;
        switch (type) {
        case 1:
        case 7:
            t = 0;
            break;

        case 2:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
        case 16:
            t = 1;
            break;

        case 3:
        case 4:
        case 5:
        case 6:
            t = 2;
            break;

        default:
            break;
        }
        return t;
    }

    /**
     * Checks whether a type stands for itself rather than for a category: a type outside the
     * title, body and content categories is matched only by placeholders of that very type.
     */
    public static boolean isPlaceholderType(int type) {
        return toCategory(type) == -1;
    }

    /**
     * Checks whether the shape has a placeholder with an index.
     */
    public static boolean hasPlaceholder(IShape shape) {
        // -2147483647 means "any index present", so a placeholder with index -2 counts as absent.
        return matchesPlaceholderIdx(shape, -2147483647);
    }
    
    /**
     * Checks a placeholder's type, text type and index if they have the specified constraints,
     * and returns true only if all parameters matches. 
     */
    public static boolean matchesPlaceholder(IShape shape, int type, int idx, int textType) {
        boolean b = true;
        switch (type) {
        // Integer.MIN_VALUE matches anything; MIN_VALUE + 1 requires the value to be present. The
        // same pair is used for type, idx and textType.
        case Integer.MIN_VALUE:
            b &= true;
            break;
        case -2147483647:
            b &= getPlaceholderType(shape) != 0;
            break;
        default:
            b &= getPlaceholderType(shape) == type;
            break;
        }

        // 알고 싶은 데이타가 PH_ANY 일때는 기존의 placeholder idx 는 신경 쓰지 않는다.
        b &= matchesPlaceholderIdx(shape, idx);

        switch (textType) {
        case Integer.MIN_VALUE:
            b &= true;
            break;
        case -2147483647:
            b &= getTextDocType(shape) != -1;
            break;
        default:
            b &= getTextDocType(shape) == textType;
            break;
        }
        return b;
    }
    
    public static boolean hasPlaceholderIdx(IShape shape) {
        return matchesPlaceholderIdx(shape, -2147483647);
    }


    /**
     * Checks if a Placeholder has the given index
     */
    private static boolean matchesPlaceholderIdx(IShape shape, int idx) {
        boolean b = true;
        switch (idx) {
        case Integer.MIN_VALUE:
            b &= true;
            break;
        case -2147483647:
            b &= getPlaceholderIdx(shape) != -2;
            break;
        default:
            b &= getPlaceholderIdx(shape) == idx;
            break;
        }
        return b;
    }

    /**
     * Checks a Shape is a title placeholder
     */
    public static boolean isTitle(IShape drawing) {
        return isTitleType(getPlaceholderType(drawing));
    }
    
    /**
     * Checks an input passes as a title placeholder type.
     */
    public static boolean isTitleType(int type) {
        return toCategory(type) == 0;
    }

    public static boolean isBodyType(int type) {
        return toCategory(type) == 1;
    }
    
    /**
     * Checks a Shape is a contents placeholder.
     */
    public static boolean isContent(IShape drawing) {
        return isContentType(getPlaceholderType(drawing));
    }

    public static boolean isContentType(int type) {
        return toCategory(type) == 2;
    }

    /**
     * 마스터의 placeholder이면서, 마스터에 있는 place holder 인 경우.
     */
    public static boolean isMasterPlaceholder(IShape shape) {
        Slide slideOf = ShowShapeUtil.getSlideOf(shape);
        // getSlideOf must return non-null here, or this throws when the shape has a placeholder.
        return hasPlaceholder(shape) && slideOf.isMaster();
    }

    /**
     * Placeholder on a slide that is neither a master nor a layout.
     */
    public static boolean isLayoutPlaceholder(IShape shape) {
        Slide slideOf = ShowShapeUtil.getSlideOf(shape);
        // Also throws if the shape has a placeholder but no slide.
        return hasPlaceholder(shape) && slideOf.isMaster()==false && slideOf.isLayout()==false;
    }

    /**
     * 스페셜 처리를 해줘야 하는 Placeholder 인 경우
     */
    public static boolean isSpecialPlaceholder(IShape shape){
        return isSpecialType(getPlaceholderType(shape));
    }
    
    /**
     * Checks an input passes as a special type.
     */
    public static boolean isSpecialType(int type){
        switch(type){
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            return true;
            
            default:
                return false;
        }
    }
    
    
    public static boolean isObjectPlaceholder(IShape shape) {
        return isObjectType(getPlaceholderType(shape));
    }
    
    /**
     * Checks an input passes as an object type.
     */
    public static boolean isObjectType(int type){
        switch(type){
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 16:
                return true;
            default:
                return false;
        }
    }
    
    /**
     * 만약 예전 Placeholder 인 경우,<br>
     * 비어 있는 것으로 처리해야 할 경우 비어 있다고 결과 값을 리턴 한다.<br>
     * 이 경우에는 2가지 경우가 있다.<br>
     * 1. 텍스트 컨텐츠가 비어 있는 경우.<br>
     * 2. 강제적으로 비어 있는 걸로 처리해야 할 PH<br>
     */
    public static boolean isPlaceholderEmpty(IShape shape){
        if (ShapePlaceholders.hasPlaceholder(shape)) {
            Slide slideOf = ShowShapeUtil.getSlideOf(shape);

            if (ShapePlaceholders.hasPlaceholder(shape)) {
                // Master/Layout 은 그냥 Empty 로 간주한다.
                if (slideOf != null && (slideOf.isMaster() || slideOf.isLayout())) {
                    return true;
                }

                if (shape instanceof ShowAutoShape) {
                    ShowClientTextbox ct = getClientTextbox(shape);
                    DefaultStyledDocument doc = ct instanceof ShowClientTextbox ? ct.textDoc : null;
                    // An empty or absent text document counts as empty; every other shape kind
                    // falls through to false.
                    return doc == null || doc.getLength() <= 0;
                } else if (LockSettings.isEnabled() && !(shape instanceof ShowAutoShape)) {
                }
            }
        }
        return false;
    }
    
    /**
     * Checks a Shape is a picture placeholder.
     */
    public static boolean isPicturePlaceholder(IShape shape) {
        return getPlaceholderType(shape) == 16;
        
    }

    /**
     * Checks whether a master or layout placeholder is a title or a body placeholder.
     */
    public static boolean isTitleOrBody(IShape shape) {
        boolean b = false;
        // Master placeholders skip the layout test; other shapes must be layout placeholders
        // before their type is checked.
        if (!isMasterPlaceholder(shape)) {
            
            Slide slideOf = ShowShapeUtil.getSlideOf(shape);
            b = hasPlaceholder(shape) && slideOf.isLayout();
            
            if (!b) {
                return b;
            }
        }
        b = isTitleType(getPlaceholderType(shape)) || isBodyType(getPlaceholderType(shape));
        return b;
    }

    /**
     * Maps a placeholder type and a text type to a layout type.
     */
    public static int mapToLayoutType(int shapeType, int textType) {
        // -1 is returned for unknown shape types and for body-like types whose text type is not 0,
        // 1 or 2.
        int type = -1;
        switch (shapeType) {
        case 0:
        case 3:
        case 4:
        case 5:
        case 6:
        case 15:
            type = 4;
            break;
        case 1:
            type = 0;
            break;
        case 2:
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
            switch (textType) {
            case 0:
                type = 1;
                break;

            case 1:
                type = 7;
                break;
                
            case 2:
                type = 8;
                break;

            default:
                break;
            }
            break;
        case 7:
            type = 6;
            break;
        case 8:
            type = 5;
            break;
        default:
            break;
        }
        return type;
    }
    
    private static ShowClientTextbox getClientTextbox(IShape shape) {
        ShowClientTextbox ct = null;
        if (shape instanceof ShowAutoShape) {
            Object ctProp = shape.getOwnObjectProperty(IShape.OBJECT_PROP_7);
            if (ctProp != null) {
                // Throws ClassCastException if the property holds some other type.
                ct = (ShowClientTextbox) ctProp;
            }
        }
        return ct;
    }
    
    /**
     * Returns the first shape of the master that matches the given placeholder type.
     */
    public static IShape findMasterShape(Master master, int type) {
        ShapeContainer shapes = findSlideShapes(master, type);
        // A Master is passed as a Slide, so this shares findSlideShapes.
        return shapes.size() > 0 ? shapes.getShapeByOrder(0) : null;
    }

    /**
     * Returns the first shape of the slide that matches the given placeholder type.
     */
    public static IShape findSlideShape(Slide slide, int type) {
        ShapeContainer shapes = findSlideShapes(slide, type);
        return shapes.size() > 0 ? shapes.getShapeByOrder(0) : null;
    }
    
    /**
     * @param type placeholderType(3, 4, 5, 6, 9, 10 ...)
     */
    public static ShapeContainer findSlideShapes(Slide slide, int type) {
        // Result is a new range; the slide's own container is not changed.
        ShapeContainer ret = new ShapeRange();
        ShapeContainer shapeContainer = slide.getShapeContainer();
        
        // layout에 속아있는 도형을 보면서.
        for (int i = 0;i < shapeContainer.size(); ++i) {
            IShape shape = shapeContainer.getShapeByOrder(i);

            // 마스터 도형이면서 현재 레이아웃에 속아있는 경우, 
            if (ShapePlaceholders.hasPlaceholder(shape)) {
                
                // 받아들이는 타입이 몸체(content) 인 경우는, CoarseGrainedType을 무시하고, Fine Grained Type 으로 비교.
                if (ShapePlaceholders.isContentType(type)) {
                    // FineGrained type으로 비교한다.
                    if(ShapePlaceholders.getPlaceholderType(shape) == type){
                        ret.addShape(shape);
                    }
                } else { // 이외의 경우는 그냥 CoarseGrained된 타입으로 비교한다.
                    if(ShapePlaceholders.getPlaceholderCategory(shape) == ShapePlaceholders.toCategory(type)){
                        ret.addShape(shape);
                    }
                }                
            } 

            // 마스터 도형이 레이아웃에 가상 도형으로 복사되어 있는 경우
            else if(shape.getResolveParent() != null) {
                // (마스터 도형의 결과 값이 들어 있음)
                IShape resolveParent = (IShape) shape.getResolveParent();
                // CoarseGrained된 타입으로 비교할 수 있다. 받아들이는 타입이 몸체(content)여도 결국 마스터에서 이곳으로 왔다는 얘기는 CoarseGrainedType중 하나 이기 때문
                if(ShapePlaceholders.getPlaceholderCategory(resolveParent) == ShapePlaceholders.toCategory(type)){
                    // The resolved parent is added, not the slide's own shape, unlike
                    // findMatchingShape which returns the shape itself.
                    ret.addShape(resolveParent);
                }
            }
        }
        return ret;
    }

    public static IShape findMatchingShape(Slide slide, IShape oldShape) {
        int type = ShapePlaceholders.getPlaceholderType(oldShape);
        int idx = ShapePlaceholders.getPlaceholderIdx(oldShape);
        
        ShapeContainer shapeContainer = slide.getShapeContainer();
        
        // layout에 속아있는 도형을 보면서.
        for (int i = 0;i < shapeContainer.size();i ++) {
            IShape shape = shapeContainer.getShapeByOrder(i);

            // 마스터 도형이면서 현재 레이아웃에 속아있는 경우 (Layout이 뭐든 상관없다.)
            if (ShapePlaceholders.hasPlaceholder(shape)) {
                
                // Own placeholders must match both category and index; inherited shapes match on
                // category alone.
                if(ShapePlaceholders.getPlaceholderCategory(shape) == ShapePlaceholders.toCategory(type)){
                    // type 에 해당하는 idx 검색
                    if(ShapePlaceholders.getPlaceholderIdx(shape) == idx){
                        return shape;
                    }
                }
                
            } 

            // 마스터 도형이 레이아웃에 가상 도형으로 복사되어 있는 경우
            else if(shape.getResolveParent() != null) {
                // (마스터 도형의 결과 값이 들어 있음)
                IShape resolveParent = (IShape) shape.getResolveParent();
                
                if(ShapePlaceholders.getPlaceholderCategory(resolveParent) == ShapePlaceholders.toCategory(type)){
                    return shape;
                }
            }
        }
        return null;
    }
}
