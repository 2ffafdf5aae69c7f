/*
 * Models one operand of a shape formula: a literal, a reference to another formula or to an adjust
 * value, or a named quantity of the shape such as its size, center, fill or line state. parse
 * picks the longest entry of names that prefixes the text, createArgument builds the subclass for
 * that position, and a trailing number goes into value. Subclasses answer through three evaluate
 * overloads. The base three- and four-argument forms call evaluate(base), so a subclass that
 * overrides only the three-argument form returns plain value when called with the shape alone or
 * with a memo.
 */
package com.tf.drawing;

import java.awt.Rectangle;
import java.io.Serializable;
import java.util.HashMap;
import com.tf.drawing.util.UnitConverter;

/**
 * An argument of a shape formula, evaluated against a base shape.
 */

public class Argument implements Serializable{
    
    /**
     * Position in this array is the index createArgument switches on and the one each subclass's
     * toString reads, so entries must stay in this order. The final empty name prefixes every
     * string, so text matching nothing else parses to a plain Argument through the default case.
     */
    public static final String[] names = new String[] {"@", "#",                   // formula index and adjusting handle index
            "width", "height",                                                     // size of the bounding rectangle of a shape
            "topLeft", "bottomRight", "center",                                    // points
            "xcenter", "ycenter",                                                  // center of the bounding rectangle
            "xlimo", "ylimo",
            "hasstroke", "hasfill",                                                // whether the line / fill is visible
            "pixellinewidth",                                                      // size of a line
            "pixelwidth", "pixelheight",                                           // pixel size of bounding rectangle
            "emuwidth", "emuheight", "emuwidth2", "emuheight2",                    // emu and half size of the bounding rectangle
            "lineDrawn",
            ""};
    
    /**
     * Number parsed after the name: a formula index, an adjust index or a literal. It is -1 when
     * the text had no number.
     */
    public int value;

    public Argument() {
        this(-1);
    }
    
    public Argument(int value) {
        this.value = value;
    }
    
    /**
     * @return value. By default, it is simply value.
     */
    public double evaluate(IShape base) {
        return value;
    }
    
    /**
     * @return value. By default, it is simply value.
     */
    public double evaluate(IShape base, boolean widthFirst, Rectangle rect) {
        // Ignores widthFirst and rect so that subclasses overriding only evaluate(base) still
        // answer here.
        return evaluate(base);
    }

    /**
     * @return value. By default, it is simply value.
     */
    public double evaluate(IShape base, boolean widthFirst, Rectangle rect, HashMap memo) {
        // Of the classes here only FormulaIndex overrides this form to read and fill memo.
        return evaluate(base);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Matches only the exact lowercase text "ss", the one type for which CustomType computes a
     * value.
     */
    public static boolean isSpecialType(String s) {
        return s.equals("ss");
    }
    
    /**
     * Any index outside 0 to 20 gives a base Argument, which evaluates to its own value.
     */
    public static final Argument createArgument(int index) {

        Argument result;
        switch(index) {
            case 0 :
                result = new Argument.FormulaIndex();
                break;
            case 1 :
                result = new Argument.AdjustIndex();
                break;

            case 2 :
                result = new Argument.Width();
                break;
            case 3 :
                result = new Argument.Height();
                break;
            case 4 :
                result = new Argument.TopLeft();
                break;
            case 5 :
                result = new Argument.BottomRight();
                break;
            case 6 :
                result = new Argument.Center();
                break;
            case 7 :
                result = new Argument.XCenter();
                break;
            case 8 :
                result = new Argument.YCenter();
                break;
            case 9 :
                result = new Argument.XLimo();
                break;
            case 10 :
                result = new Argument.YLimo();
                break;
            case 11 :
                result = new Argument.HasStroke();
                break;
            case 12 :
                result = new Argument.HasFill();
                break;
            case 13 :
                result = new Argument.PixelLineWidth();
                break;
            case 14 :
                result = new Argument.PixelWidth();
                break;
            case 15 :
                result = new Argument.PixelHeight();
                break;
            case 16 :
                result = new Argument.EmuWidth();
                break;
            case 17 :
                result = new Argument.EmuHeight();
                break;
            case 18 :
                result = new Argument.EmuWidth2();
                break;
            case 19 :
                result = new Argument.EmuHeight2();
                break;
            case 20 :
                result = new Argument.LineDrawn();
                break;
            default :
                result = new Argument();
                break;
        }
        return result;
    }

    /**
     * Matching is case-insensitive because both s and every name are lowercased; s must not be
     * null.
     */
    public static final Argument parse(String s) {

        s = s.toLowerCase();

        Argument result = null;
        int argIndex = -1;
        // The longest name that is a prefix of s wins.
        for(int i = 0; i < names.length; i++) {
            
            // Only a strictly longer match replaces the current one, so ties keep the earlier
            // name. For example, "emuwidth23" matches both "emuwidth" and "emuwidth2", and
            // "emuwidth2" wins, leaving "3" as the number.
            if(s.startsWith(names[i].toLowerCase())
               && (argIndex < 0 || names[i].length() > names[argIndex].length())) {
                
                result = createArgument(i);
                argIndex = i;
            }
        }
        
        if(result != null) {
            
            // The scan has no break, so everything before the last foreign character is parsed.
            // "@12" gives 12 and "#2x3" gives 2, while "width" leaves start equal to end and value
            // stays -1.
            int startIndex = names[argIndex].length();
            int endIndex = s.length();
            // the number ends at the last character that is neither a digit nor '-'
            for(int i = startIndex; i < s.length(); i++) {
                char c = s.charAt(i);
                if(!Character.isDigit(c) && c != '-') {
                    
                    endIndex = i;
                }
            }
            if(startIndex != endIndex) {
                
                // A lone '-' or an inner one, as in "@1-2", makes Integer.parseInt throw
                // NumberFormatException.
                result.value = Integer.parseInt(s.substring(startIndex, endIndex));
            }
        }
        return result;
    }

    /**
     * Refers to adjust value number value of the base shape. The memo form inherits evaluate(base)
     * and so returns the raw adjust value without the scaling done by the three-argument form.
     */
    public static class AdjustIndex extends Argument {
        @Override
        public final double evaluate(IShape base) {
            double result = base.getAdjustValue(value);
            return result;
        }

        /**
         * Non-AutoShape bases get the raw adjust value; for an AutoShape the value is either
         * rescaled by the rectangle's aspect or given a default.
         */
        @Override
        public final double evaluate(IShape base, boolean widthFirst, Rectangle rect) {

            int index = value;
            double result = base.getAdjustValue(index);
            if(base instanceof AutoShape) {
                AutoShape autoShape = (AutoShape)base;
                int state = AdjustHandle.getHandleState(autoShape, index);
                boolean switchX_and_Y = state == 3 || state == 4;

                int type = base.getShapeType();
                // Switched handles (state 3 or 4) and shape types 97 and 98 divide by the
                // long-to-short side ratio of rect when the preferred axis is the longer one. With
                // widthFirst and rect 2000x1000 the divider is 2, so 8000 becomes 4000. A square
                // rect, or the shorter axis, keeps the divider at 1.
                if(switchX_and_Y || (type == 98) || (type == 97)) {

                    double width = rect.width;
                    double height = rect.height;

                    // A zero shorter side makes the divider infinite, so a finite adjust value
                    // becomes 0.
                    double divider = (((widthFirst && width > height)
                                      || (!widthFirst && width < height)))?
                                                    Math.max(width, height) / Math.min(width, height)
                                                    : 1;
                    result /= divider;
                } else {

                    // A 0 that was never explicitly set on this shape is replaced by 10800; an
                    // explicitly set 0 is kept.
                    if(!autoShape.isDefined_AdjustValue(index) && result == 0) {
                        result = 10800;
                    }
                }
            }
            return result;
        }

        @Override
        public String toString() {
            return names[1] + value;
        }
    }

    /**
     * The one-argument form gives the bottom edge; the rectangle form gives the right edge when
     * widthFirst is set.
     */
    public static class BottomRight extends Argument {
        @Override
        public final double evaluate(IShape base) {
            CoordinateSpace space = base.getCoordinateSpace();

            return space.getBottom();
        }

        @Override
        public final double evaluate(IShape base, boolean widthFirst, Rectangle rect) {
            CoordinateSpace space = base.getCoordinateSpace();

            return widthFirst? space.getRight() : space.getBottom();
        }

        @Override
        public String toString() {
            return names[5];
        }
    }

    public static class Center extends Argument {
        @Override
        public final double evaluate(IShape base) {
            CoordinateSpace space = base.getCoordinateSpace();
            double top = space.space.y;
            double bottom = space.getBottom();

            return (top + bottom) / 2;
        }

        /**
         * The locals named right and bottom hold the width and height, so this returns origin plus
         * half the extent on the chosen axis. The one-argument form instead averages y and
         * getBottom() and has no horizontal case.
         */
        @Override
        public final double evaluate(IShape base, boolean widthFirst, Rectangle rect) {
            CoordinateSpace space = base.getCoordinateSpace();
            double result;
            if(widthFirst) {
                double left = space.space.x;
                double right = space.space.width;
                result = left + right / 2;
            } else {
                double top = space.space.y;
                double bottom = space.space.height;
                result = top + bottom / 2;
            }
            return result;
        }

        @Override
        public String toString() {
            return names[6];
        }
    }

    /**
     * No index of createArgument produces this class. Only the type "ss" yields a value, the
     * smaller of the coordinate space's width and height; any other type gives 0.
     */
    public static class CustomType extends Argument {

        private String type = "ss";

        public CustomType(String type) {
            super();
            this.type = type;
        }

        @Override
        public final double evaluate(IShape base) {
            double result = 0;
            if(type.equals("ss")) {
                CoordinateSpace space = base.getCoordinateSpace();
                result = Math.min(space.space.width, space.space.height);
            }
            return result;
        }

        @Override
        public String toString() {
            return "TYPE : " + type;
        }
    }

    /**
     * Converts rect.height with UnitConverter.twipsToEmu and ignores the base shape. Only the
     * rectangle form is overridden, so evaluate(base) returns value.
     */
    public static class EmuHeight extends Argument {
        @Override
        public final double evaluate(IShape base, boolean widthFirst, Rectangle rect) {
            return UnitConverter.twipsToEmu(rect.height);
        }

        @Override
        public String toString() {
            return names[17];
        }
    }

    /**
     * Half of the EmuHeight result, with the halving applied after the unit conversion.
     */
    public static class EmuHeight2 extends Argument {
        @Override
        public final double evaluate(IShape base, boolean widthFirst, Rectangle rect) {
            return UnitConverter.twipsToEmu(rect.height) / 2;
        }

        @Override
        public String toString() {
            return names[19];
        }
    }

    /**
     * Width counterpart of EmuHeight, converting rect.width.
     */
    public static class EmuWidth extends Argument {
        @Override
        public final double evaluate(IShape base, boolean widthFirst, Rectangle rect) {
            return UnitConverter.twipsToEmu(rect.width);
        }

        @Override
        public String toString() {
            return names[16];
        }
    }

    /**
     * Half of the EmuWidth result.
     */
    public static class EmuWidth2 extends Argument {
        @Override
        public final double evaluate(IShape base, boolean widthFirst, Rectangle rect) {
            return UnitConverter.twipsToEmu(rect.width) / 2;
        }

        @Override
        public String toString() {
            return names[18];
        }
    }

    /**
     * Refers to another formula of the same AutoShape by index value, so evaluation recurses into
     * that formula's equation with the same widthFirst and rect.
     */
    public static class FormulaIndex extends Argument {
        @Override
        public final double evaluate(IShape base, boolean widthFirst, Rectangle rect) {

            // Formulas are read through AutoShape.getFormulas, so other shapes are rejected. A
            // value outside the formulas array throws ArrayIndexOutOfBoundsException.
            if(base instanceof AutoShape == false) {
                throw new IllegalArgumentException("Argument shape must be the instance of AutoShape for using Formulas.");
            }
            AutoShape autoShape = (AutoShape)base;
            Formula[] formulas = autoShape.getFormulas();

            double result = formulas[value].equation.evaluate(autoShape, widthFirst, rect);
            return result;
        }

        /**
         * Memo maps a formula index to its Double result, so a formula referenced several times is
         * evaluated once per memo.
         */
        @Override
        public final double evaluate(IShape base, boolean widthFirst, Rectangle rect, HashMap memo) {

            if(base instanceof AutoShape == false) {
                throw new IllegalArgumentException("Argument shape must be the instance of AutoShape for using Formulas.");
            }
            AutoShape autoShape = (AutoShape)base;
            Formula[] formulas = autoShape.getFormulas();
            int state = AdjustHandle.getHandleState(autoShape, value);
            int type = autoShape.getShapeType();
            // switched handles and shape types 97 / 98 are always evaluated again
            boolean needToBeCached = (state == 3 || state == 4)
                                     || (type == 98)
                                     || (type == 97);
            double result;
            // Bypassed indices are recomputed on every call but are still written back by the put
            // below, overwriting the earlier entry. The cast requires every value stored under
            // these keys to be a Double.
            if(memo.containsKey(value) && (needToBeCached == false)) {
                result = (Double)memo.get(value);
            } else {
                result = formulas[value].equation.evaluate(autoShape, widthFirst, rect, memo);
                memo.put(value, result);
            }
            return result;
        }

        @Override
        public String toString() {
            return names[0] + value;
        }
    }

    /**
     * Returns 1 when the fill format's FILLED flag is set, and 0 when the flag is clear or the
     * shape has no fill format.
     */
    public static class HasFill extends Argument {
        @Override
        public final double evaluate(IShape base) {
            double result = 0;
            FillFormat fillFormat = base.getFillFormat();
            if(fillFormat != null) {
                result = fillFormat.getBooleanProperty(FillFormat.FILLED) ? 1 : 0;
            }
            return result;
        }

        @Override
        public String toString() {
            return names[12];
        }
    }

    /**
     * Returns 1 when LineFormat.visible is set, and 0 otherwise, including when the shape has no
     * line format.
     */
    public static class HasStroke extends Argument {
        @Override
        public final double evaluate(IShape base) {
            double result = 0;
            LineFormat lineFormat = base.getLineFormat();
            if(lineFormat != null) {

                result = lineFormat.getBooleanProperty(LineFormat.visible) ? 1 : 0;
            }
            return result;
        }

        @Override
        public String toString() {
            return names[11];
        }
    }

    /**
     * Height of the shape's coordinate space, not of rect. The rectangle form falls back to this
     * one.
     */
    public static class Height extends Argument {
        @Override
        public final double evaluate(IShape base) {
            CoordinateSpace space = base.getCoordinateSpace();
            double result = space.space.height;
            return result;
        }

        @Override
        public String toString() {
            return names[3];
        }
    }

    /**
     * Reads the same LineFormat.visible flag as HasStroke and so returns the same 1 or 0.
     */
    public static class LineDrawn extends Argument {
        @Override
        public final double evaluate(IShape base) {
            double state = 0;
            LineFormat lineFormat = base.getLineFormat();
            if(lineFormat != null) {

                state = lineFormat.getBooleanProperty(LineFormat.visible)? 1 : 0;
            }
            return state;
        }

        @Override
        public String toString() {
            return names[20];
        }
    }

    /**
     * Converts rect.height with UnitConverter.twipsToPixels; only the rectangle form is
     * overridden.
     */
    public static class PixelHeight extends Argument {
        @Override
        public final double evaluate(IShape base, boolean widthFirst, Rectangle rect) {
            return UnitConverter.twipsToPixels(rect.height);
        }

        @Override
        public String toString() {
            return names[15];
        }
    }

    /**
     * Passes the line format's double property read with LineFormat.opacity, narrowed to float,
     * through UnitConverter.pointsToPixels. Returns 0 when the shape has no line format.
     */
    public static class PixelLineWidth extends Argument {
        @Override
        public final double evaluate(IShape base) {
            double result = 0;
            LineFormat lineFormat = base.getLineFormat();
            if(lineFormat != null) {
                result = 
                UnitConverter.pointsToPixels((float)lineFormat.getDoubleProperty(LineFormat.opacity));
            }
            return result;
        }

        @Override
        public String toString() {
            return names[13];
        }
    }

    /**
     * Width counterpart of PixelHeight.
     */
    public static class PixelWidth extends Argument {
        @Override
        public final double evaluate(IShape base, boolean widthFirst, Rectangle rect) {
            return UnitConverter.twipsToPixels(rect.width);
        }

        @Override
        public String toString() {
            return names[14];
        }
    }

    /**
     * The one-argument form returns only the y coordinate; the rectangle form returns x with
     * widthFirst and y otherwise.
     */
    public static class TopLeft extends Argument {
        @Override
        public final double evaluate(IShape base) {
            CoordinateSpace space = base.getCoordinateSpace();
            double result = space.space.y;
            return result;
        }

        @Override
        public final double evaluate(IShape base, boolean widthFirst, Rectangle rect) {
            CoordinateSpace space = base.getCoordinateSpace();

            return widthFirst? space.space.x : space.space.y;
        }

        @Override
        public String toString() {
            return names[4];
        }
    }

    /**
     * Width of the coordinate space. It has no widthFirst variant, so every evaluate form gives
     * the same number.
     */
    public static class Width extends Argument {
        @Override
        public final double evaluate(IShape base) {
            CoordinateSpace space = base.getCoordinateSpace();
            double result = space.space.width;
            return result;
        }

        @Override
        public String toString() {
            return names[2];
        }
    }

    /**
     * Midpoint of space.x and getRight(); e.g. left 100 and right 500 give 300.
     */
    public static class XCenter extends Argument {
        @Override
        public final double evaluate(IShape base) {
            CoordinateSpace space = base.getCoordinateSpace();
            double left = space.space.x;
            double right = space.getRight();

            return (left + right) / 2;
        }

        @Override
        public String toString() {
            return names[7];
        }
    }

    /**
     * Fixed -1 for every shape; any number parsed into value is not used.
     */
    public static class XLimo extends Argument {
        @Override
        public final double evaluate(IShape base) {

            return -1;
        }

        @Override
        public String toString() {
            return names[9];
        }
    }

    /**
     * Vertical midpoint, computed the same way as Center's one-argument form.
     */
    public static class YCenter extends Argument {
        @Override
        public final double evaluate(IShape base) {
            CoordinateSpace space = base.getCoordinateSpace();
            double top = space.space.y;
            double bottom = space.getBottom();

            return (top + bottom) / 2;
        }

        @Override
        public String toString() {
            return names[8];
        }
    }

    /**
     * Fixed -1 for every shape, like XLimo.
     */
    public static class YLimo extends Argument {
        @Override
        public final double evaluate(IShape base) {

            return -1;
        }

        @Override
        public String toString() {
            return names[10];
        }
    }
}
