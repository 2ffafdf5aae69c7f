package com.tf.drawing.util;

import com.tf.drawing.AutoShape;
import com.tf.drawing.DrawingDefaults;
import com.tf.drawing.GlowFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.InnerShadowFormat;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.ReflectionFormat;
import com.tf.drawing.ShapePath;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.SoftEdgesFormat;
import com.tf.drawing.vml.VmlPath;

/**
 * List of utility methods to check various <code>IShape</code>-types.
 * Reports facts on shapes of different kinds and categories of shape types.
 *
 */
public final class ShapeTypes implements DrawingDefaults {

    /**
     * Tests if this value is bit31 set or not.
     *
     * @return boolean  true if bit31 is set otherwise false
     */
    public static final boolean isBit31Set(int i) {
        // The mask is Integer.MIN_VALUE, so this is true exactly for negative values.
        return (i & 0x80000000) != 0;
    }

    /**
     * Tests if this value is bit30 set or not.
     *
     * @return boolean  true if bit30 is set otherwise false
     */
    public static final boolean isBit30Set(int i) {
        return (i & 0x40000000) != 0;
    }

    /**
     * Returns true if the shape type is an connector.
     *
     * @param type
     * @return
     */
    public static final boolean isConnectorType(int type) {
        // Text box types 32..40 are counted as connectors too, along with type 20.
        return type == 20 || isTextBoxType(type);
    }

    /**
     * Returns true if the shape type is a none type.
     *
     * @param type
     * @return
     */
    public static final boolean isNoneType(int type) {
        return type == 0;
    }
    
    /**
     * Returns true if the specified shape type represents a text box.
     *
     * @param type
     * @return
     */
    public static final boolean isTextBoxType(int type) {
        switch (type) {
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
            case 39:
            case 40:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns true if the specified shape type represents a placeholder.
     *
     * @param type
     * @return
     */
    public static final boolean isPlaceholderType(int type) {
        switch (type) {
            case 75:
                return true;
            default:
                return false;
        }
    }
    
    /**
     * Returns true if the specified shape type represents a
     * 3dword art.
     *
     * @param type
     * @return
     */
    public static final boolean isWordArtType(int type) {
        switch (type) {
            case 136:
            case 137:
            case 138:
            case 139:
            case 140:
            case 141:
            case 142:
            case 143:
            case 144:
            case 145:
            case 146:
            case 147:
            case 148:
            case 149:
            case 150:
            case 151:
            case 152:
            case 153:
            case 154:
            case 155:
            case 156:
            case 157:
            case 158:
            case 159:
            case 160:
            case 161:
            case 162:
            case 163:
            case 164:
            case 165:
            case 166:
            case 167:
            case 168:
            case 169:
            case 170:
            case 171:
            case 172:
            case 173:
            case 174:
            case 175:
                return true;
            default:
                return false;
        }
    }
    
    
    

    /**
     * Returns true if the specified shape type represents a background shape.
     *
     * @param type
     * @return
     */
    public static final boolean isFillType(int type) {
        switch (type) {
            case 41:
            case 42:
            case 43:
            case 44:
            case 45:
            case 46:
            case 47:
            case 48:
            case 49:
            case 50:
            case 51:
            case 52:
            case 61:
            case 62:
            case 63:
            case 106:
            case 178:
            case 179:
            case 180:
            case 181:
                return true;
            default:
                return false;
        }
    }

    /**
     * Returns true if the specified shape type represents a real custom shape.
     * 
     * @param type
     * @return
     */
    public static final boolean isCustomType(int type) {
        // Every type from 400 up counts as custom; no upper bound is checked.
        return type >= 400;
    }
    
    /**
     * Checks if this <code>IShape</code> is an auto shape.
     * Tests selected negative aspects instead.
     *
     * @param type
     * @return
     */
    public static final boolean isAutoShapeType(int type) {
        // Everything except connectors, text boxes and placeholder type 75 passes, including type
        // 0 and custom types.
        return !isConnectorType(type) && !isPlaceholderType(type);
    }

    /**
     * Returns <code>true</code> if the given group shape or shape
     * or recursively contained shape is an auto shape.
     */
    public static final boolean containsAutoShape(IShape shape) {
        if(shape != null) {
            if(shape instanceof GroupShape) {
                GroupShape group = (GroupShape)shape;
                ShapeRange childList = group.getChildList();
                int childCount = childList.shapes.size();
                for(int i = 0; i < childCount; i++) {
                    boolean rs = containsAutoShape(childList.getShapeByOrder(i));
                    if(rs) return true;
                }
                return false;
            } else {
                return isAutoShapeType(shape.getShapeType());
            }
        }
        return false;
    }

    /**
     * Returns <code>true</code> if it is permited to set arrow heads 
     * on shape of given type.
     */
    public static final boolean isArrowAllowed(IShape shape) {
        int type = shape.getShapeType();
        
        // For groups, one child that allows arrows is enough; otherwise the group's own isArrowOK
        // decides.
        if(shape instanceof GroupShape) {
            // Group shape is a container of multiple shapes.
            // Report ArrowOK == true if it contains at least one shape with
            // ArrowOK == true, else use the group's own setting.
            boolean arrowAllowedForGroup = false;

            GroupShape group = (GroupShape)shape;
            ShapeRange childList = group.getChildList();
            
            int numberOfChildren = childList.shapes.size();
            for(int i = 0; i < numberOfChildren; i++) {
                IShape childShape = childList.getShapeByOrder(i);
                boolean rs = ShapeTypes.isArrowAllowed(childShape);
                if(rs) {
                    arrowAllowedForGroup = true;
                    break;
                }
            }

            if(arrowAllowedForGroup) {
                return true;
            }

        } else if(isNoneType(type)) {
            // We can disallow arrow on shapes that represent an closed shape. 

            if(shape instanceof AutoShape) {
                AutoShape autoShape = (AutoShape)shape;
                ShapePath path = autoShape.getPath();

                if(path != null && path instanceof VmlPath) {
                    boolean contains = PathGeometry.containsClose((VmlPath)path);
                    // arrows are allowed on open paths only
                    return !contains;
                }
            }
        }
        return shape.isArrowOK();
    }

    /**
     * Returns true if a dash style may be set on the outline of a shape of the given type; the
     * outline of every type takes one.
     */
    public static final boolean supportsLineDash(int type) {
        return true;
    }

    /**
     * Returns true if text can be put into an object of the type.
     */
    public static final boolean isTextCapableType(int type) {
        boolean textCapable = false;
        // The listed types never take text; every other type does unless it is a text box, type 0,
        // a fill type, word art or type 100.
        switch (type) {
            case 16:
            case 22:
            case 23:
            case 53:
            case 54:
            case 57:
            case 65:
            case 84:
            case 85:
            case 86:
            case 87:
            case 88:
            case 93:
            case 96:
            case 97:
            case 98:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 112:
            case 113:
            case 115:
            case 123:
            case 124:
            case 126:
            case 132:
            case 133:
            case 183:
            case 185:
            case 186:
                textCapable = false;
                break;
            default:
                // Text box, none, word art and type 100 shapes take no text.
                if(!isTextBoxType(type) && !isNoneType(type)) {
                    boolean isFillType = false;
                    // This repeats isFillType without 61, 62, 63 and 106; those four are not
                    // excluded here, and type 106 is excluded by the outer list.
                    switch (type) {
                        case 41:
                        case 42:
                        case 43:
                        case 44:
                        case 45:
                        case 46:
                        case 47:
                        case 48:
                        case 49:
                        case 50:
                        case 51:
                        case 52:
                        case 178:
                        case 179:
                        case 180:
                        case 181:
                            isFillType = true;
                            break;
                        default:
                            isFillType = false;
                            break;
                    }
                    if(!isFillType) {
                        boolean isWordArt = isWordArtType(type);
                        textCapable = !isWordArt && type != 100;
                    }
                }
                break;
        }
        return textCapable;
    }

    /**
     * Returns the category (0 to 5) of the given shape type.
     */
    public static final int getShapeCategory(int shapeType) {
        // Every type not listed falls into category 0.
        int category = 0;
        switch (shapeType) {
            case 0:
            case 13:
            case 23:
            case 53:
            case 54:
            case 55:
            case 57:
            case 61:
            case 62:
            case 63:
            case 64:
            case 66:
            case 67:
            case 68:
            case 69:
            case 70:
            case 73:
            case 76:
            case 77:
            case 78:
            case 79:
            case 80:
            case 81:
            case 83:
            case 87:
            case 88:
            case 89:
            case 90:
            case 91:
            case 93:
            case 94:
            case 95:
            case 96:
            case 97:
            case 98:
            case 99:
            case 101:
            case 102:
            case 103:
            case 104:
            case 105:
            case 106:
            case 107:
            case 108:
            case 114:
            case 115:
            case 122:
            case 132:
            case 134:
            case 182:
            case 183:
            case 184:
            case 186:
            case 188:
            case 318:
            case 320:
                category = 4;
                break;
            case 1:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 15:
            case 56:
            case 58:
            case 59:
            case 60:
            case 71:
            case 72:
            case 92:
            case 110:
            case 111:
            case 117:
            case 118:
            case 119:
            case 121:
            case 125:
            case 126:
            case 127:
            case 128:
            case 177:
            case 187:
            case 300:
            case 301:
            case 302:
            case 314:
            case 315:
            case 317:
            case 321:
            case 322:
            case 323:
            case 324:
            case 325:
            case 326:
            case 327:
                category = 1;
                break;
            case 2:
            case 19:
            case 21:
            case 22:
            case 74:
            case 129:
            case 135:
            case 176:
            case 185:
                category = 5;
                break;
            case 3:
            case 116:
            case 120:
            case 123:
            case 124:
            case 130:
            case 131:
            case 133:
            case 303:
            case 304:
            case 305:
            case 306:
            case 308:
            case 309:
            case 310:
            case 328:
            case 329:
                category = 2;
                break;
            case 85:
            case 86:
                category = 3;
                break;
            default:
                category = 0;
        }
        return category;
    }

    public static boolean isEffectKey(IShape.Key key) {
        return  	(key == IShape.OBJECT_PROP_13) || 
                    (key == IShape.OBJECT_PROP_14) ||
                    (key == IShape.OBJECT_PROP_16) ||
                    (key == IShape.OBJECT_PROP_17) ||
                    (key == IShape.OBJECT_PROP_15) ||
                    (key == IShape.OBJECT_PROP_18) ||
                    (key == IShape.OBJECT_PROP_19) ||
                    (key == IShape.OBJECT_PROP_20) ||
                    (key == IShape.OBJECT_PROP_21) ||
                    (key == IShape.OBJECT_PROP_22) ||
                    (key == IShape.OBJECT_PROP_23) ||
                    (key == IShape.OBJECT_PROP_24) ||
                    (key == IShape.OBJECT_PROP_27) ||
                    (key == IShape.OBJECT_PROP_28);
    }

    public static boolean isNonGeometryKey(IShape.Key key) {
        // Only the seven keys listed return false; every other key counts as non-geometry.
        if(		(key == IShape.BOOL_PROP_3) ||
                (key == IShape.LONG_PROP_0) ||
                (key == IShape.OBJECT_PROP_3)||
                (key == IShape.INT_PROP_9) 	||
                (key == IShape.OBJECT_PROP_2)	||
                (key == IShape.OBJECT_PROP_8) ||
                (key == IShape.BOOL_PROP_19))
            return false;
        return true;
    }

    /**
     * Tests if the given shape has outer shadow or a layered effect.
     */
    public static boolean hasShadow(IShape shape) {
        boolean shadow = shape.getOuterShadowFormat().getBooleanProperty(OuterShadowFormat.alignWithShape);
        if(!shadow) {
            boolean layeredEffectFill = hasLayeredEffect(shape);
            if(layeredEffectFill) {
                shadow = true;
            }
        }
        return shadow;
    }

    /**
     * Checks if the given shape has inner shadow, glow, soft edges or reflection.
     */
    public static boolean hasLayeredEffect(IShape shape) {
        // Evaluation short-circuits, so later formats are not read once an earlier one reports
        // true.
        boolean hasLayeredFill = shape.getInnerShadowFormat().getBooleanProperty(InnerShadowFormat.BOOL_KEY) ||
                shape.getGlowFormat().getBooleanProperty(GlowFormat.glowEnabledKey) ||
                shape.getSoftEdgesFormat().getBooleanProperty(SoftEdgesFormat.ENABLED) ||
                shape.getReflectionFormat().getBooleanProperty(ReflectionFormat.booleanKeyA);
        return hasLayeredFill;
    }

    /**
     *  Tests if one of the two extended properties is defined on the shape.
     */
    public static boolean hasExtendedProperty(IShape shape) {
        if(shape.isDefined(IShape.OBJECT_PROP_28) || shape.isDefined(IShape.OBJECT_PROP_27))
            return true;
        return false;
    }

}
