package com.tf.drawing;

import java.awt.Rectangle;
import java.io.Serializable;
import java.util.HashMap;

/**
 * An argument of a shape formula, evaluated against a base shape.
 */

public class Argument implements Serializable{
    
    /**
     * The position of each name is its index in createArgument, and subclasses print themselves
     * with names[index], so both lists must keep the same order.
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
     * Index or constant the argument refers to; -1 when none was given.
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
        // Subclasses that do not override this return the stored value itself.
        return value;
    }
    
    /**
     * @return value. By default, it is simply value.
     */
    public double evaluateWithBounds(IShape base, boolean widthFirst, Rectangle rect) {
        return evaluate(base);
    }

    /**
     * @return value. By default, it is simply value.
     */
    public double evaluateMemoized(IShape base, boolean widthFirst, Rectangle rect, HashMap memo) {
        return evaluate(base);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    /**
     * Only the exact, case-sensitive string "ss" counts.
     */
    public static boolean isSpecialType(String s) {
        return s.equals("ss");
    }
    
    /**
     * Indexes 0 to 20 follow names. Any other index gives a plain Argument holding -1.
     */
    public static final Argument createArgument(int index) {

        Argument result;
        switch(index) {
            case 0 :
                result = new Argument$FormulaIndex();
                break;
            case 1 :
                result = new Argument$AdjustIndex();
                break;

            case 2 :
                result = new Argument$Width();
                break;
            case 3 :
                result = new Argument$Height();
                break;
            case 4 :
                result = new Argument$TopLeft();
                break;
            case 5 :
                result = new Argument$BottomRight();
                break;
            case 6 :
                result = new Argument$Center();
                break;
            case 7 :
                result = new Argument$XCenter();
                break;
            case 8 :
                result = new Argument$YCenter();
                break;
            case 9 :
                result = new Argument$XLimo();
                break;
            case 10 :
                result = new Argument$YLimo();
                break;
            case 11 :
                result = new Argument$HasStroke();
                break;
            case 12 :
                result = new Argument$HasFill();
                break;
            case 13 :
                result = new Argument$PixelLineWidth();
                break;
            case 14 :
                result = new Argument$PixelWidth();
                break;
            case 15 :
                result = new Argument$PixelHeight();
                break;
            case 16 :
                result = new Argument$EmuWidth();
                break;
            case 17 :
                result = new Argument$EmuHeight();
                break;
            case 18 :
                result = new Argument$EmuWidth2();
                break;
            case 19 :
                result = new Argument$EmuHeight2();
                break;
            case 20 :
                result = new Argument$LineDrawn();
                break;
            default :
                result = new Argument();
                break;
        }
        return result;
    }

    /**
     * s must not be null.
     */
    public static final Argument parse(String s) {

        // Input and names are both compared in lower case, so "topLeft" and "TOPLEFT" both match.
        s = s.toLowerCase();

        Argument result = null;
        int argIndex = -1;
        // The first name in array order that is a prefix of s wins.
        for(int i = 0; i < names.length; i++) {
            
            if(s.startsWith(names[i].toLowerCase())) {
                
                result = createArgument(i);
                argIndex = i;
                break;
            }
        }
        
        if(result != null) {
            
            int startIndex = names[argIndex].length();
            int endIndex = s.length();
            // the number ends at the last character that is neither a digit nor '-'
            for(int i = startIndex; i < s.length(); i++) {
                char c = s.charAt(i);
                if(!Character.isDigit(c) && c != '-') {
                    
                    endIndex = i;
                }
            }
            // With nothing after the name, value keeps its default -1. Example: "@12" gives a
            // formula index with value 12, and "width" gives a Width with value -1.
            if(startIndex != endIndex) {
                
                // A sign without digits, such as "#-", makes parseInt throw NumberFormatException.
                result.value = Integer.parseInt(s.substring(startIndex, endIndex));
            }
        }
        return result;
    }
}
