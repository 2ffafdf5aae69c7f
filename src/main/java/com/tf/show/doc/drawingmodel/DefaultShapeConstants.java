/*
 * Holds a fixed table of default placeholder shapes. Each constant pairs four placeholder values
 * (type, size, index, orientation), a text type and a bounding rectangle. The rectangles are laid
 * out for the paper size of a default PageSetup. getScaledBounds maps a rectangle onto another
 * page setup's paper size by scaling x and width by the width ratio, and y and height by the
 * height ratio.
 */
package com.tf.show.doc.drawingmodel;

import com.tf.show.doc.PageSetup;

import java.awt.Dimension;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public enum DefaultShapeConstants {
    /**
     * TITLE, SECTION_TITLE, CAPTION_TITLE and PICTURE_TITLE carry the same five integers (1, 0, 0,
     * 0, 0) and differ only in bounds, so those integers alone cannot pick one of them; BODY and
     * QUARTER_BODY_1 likewise share (2, 0, 1, 0, 1).
     */
    TITLE(1, 0, 0, 0, 0, new Rectangle2D.Double(720,432.50079345703125,12960,1800)), 
    BODY(2, 0, 1, 0, 1, new Rectangle2D.Double(720,2520,12960,7127.5009765625)),  
    OBJECT(9, 0, 1, 0, 1, new Rectangle2D.Double(720,2520,12960,7127.5009765625)),  
 
    DATEANDTIME(3, 1, 2, 0, 4, new Rectangle2D.Double(720,10010,3360,575)),
    FOOTER(5, 2, 3, 0, 4, new Rectangle2D.Double(4920,10010,4560,575)),
    SLIDENUMBER(4, 2, 4, 0, 4, new Rectangle2D.Double(10320,10010,3360,575)),
    CENTER_TITLE(7, 0, 0, 0, 6, new Rectangle2D.Double(1080,3355,12240,2315)), 
    CENTER_SUBTITLE(8, 0, 1, 0, 5, new Rectangle2D.Double(2160,6120,10080,2760)), 

    SECTION_TITLE(1, 0, 0, 0, 0, new Rectangle2D.Double(1137.500732421875,6940,12240,2145)),
    SECTION_BODY(2, 0, 1, 0, 5, new Rectangle2D.Double(1137.500732421875,4577.5009765625,12240,2362.499267578125)),
                              
    LEFT_HALF_OBJECT(9, 1, 1, 0, 7, new Rectangle2D.Double(720,2520,6360,7127.5009765625)),  
    RIGHT_HALF_OBJECT(9, 1, 2, 0, 7, new Rectangle2D.Double(7320,2520,6360,7127.50097656255)),  
    
    QUARTER_BODY_1(2, 0, 1, 0, 1, new Rectangle2D.Double(720,2417.500732421875,6362.5009765625,1007.4992065429688)),  
    QUARTER_BODY_2(9, 1, 2, 0, 7, new Rectangle2D.Double(720,3425,6362.5009765625,6222.5009765625)),  
    QUARTER_BODY_3(2, 2, 3, 0, 1, new Rectangle2D.Double(7315,2417.500732421875,6365,1007.4992065429688)),  
    QUARTER_BODY_4(9, 2, 4, 0, 8, new Rectangle2D.Double(7315,3425,6365,6222.5009765625)),  
    
    CAPTION_TITLE(1, 0, 0, 0, 0, new Rectangle2D.Double(720,430,4737.5009765625,1830)),  
    CAPTION_BODY(9, 0, 1, 0, 1, new Rectangle2D.Double(5630,430,8050,9217.5009765625)),  
    CAPTION_HALF_BODY(2, 1, 2, 0, 7, new Rectangle2D.Double(720,2260,4737.5009765625,7387.5009765625)),  
    
    PICTURE_TITLE(1, 0, 0, 0, 0, new Rectangle2D.Double(2822.500732421875,7560,8640,892.5007934570312)),  
    /**
     * PICTURE is the only constant whose text type is -1.
     */
    PICTURE(16, 0, 1, 0, -1, new Rectangle2D.Double(2822.500732421875,965,8640,6480)),  
    PICTURE_BODY(2, 1, 2, 0, 7, new Rectangle2D.Double(2822.500732421875,8452.5009765625,8640,1267.499267578125)), 
    
    /**
     * phOrient is 1 only on the VERTICAL_ constants; every other constant has 0.
     */
    VERTICAL_BODY(2, 0, 1, 1, 1, new Rectangle2D.Double(720,2520,12960,7127.5009765625)),  
    VERTICAL_TITLE(1, 0, 0, 1, 0, new Rectangle2D.Double(10440,432.50079345703125,3240,9215)),  
    VERTICAL_BODY_2(2, 0, 1, 1, 1, new Rectangle2D.Double(720,432.50079345703125 , 9480 , 9215)), 

    QUARTER_OBJECT_1(9, 2, 1, 0, 8, new Rectangle2D.Double(720,2520,6360,3442.500732421875)),  
    QUARTER_OBJECT_2(9, 2, 2, 0, 8, new Rectangle2D.Double(7320,2520,6360,3442.500732421875)),  
    QUARTER_OBJECT_3(9, 2, 3, 0, 8, new Rectangle2D.Double(720,6202.5009765625,6360,3442.500732421875)),  
    QUARTER_OBJECT_4(9, 2, 4, 0, 8, new Rectangle2D.Double(7320,6202.5009765625,6360,3442.500732421875)),  
    
    TOP_HALF_OBJECT(9, 1, 1, 0, 7, new Rectangle2D.Double(720,2520,12960,3442.500732421875)),  
    BOTTOM_HALF_OBJECT(9, 1, 2, 0, 7, new Rectangle2D.Double(720,6202.5009765625,12960,3445)), 
    
    VERTICAL_BODY_3(2, 1, 1, 1, 7, new Rectangle2D.Double(720,432.500934570315 , 9480 , 4487.4990234375)),
    CHART(10, 1, 2, 0, 7, new Rectangle2D.Double(720,5160 , 9480 , 4487.5009765625)), 
    
    VERTICAL_RIGHT_HALF_BODY(2, 1, 2, 1, 7, new Rectangle2D.Double(7320,2520 , 6360 , 7127.50097656255)), 
    ;	

    /**
     * The fields are public and not final, so a write to one changes it for every user of that
     * enum constant.
     */
    public int phType;

    public int phSize;

    public int phIdx;

    public int phOrient;

    public int txType;

    public Rectangle2D bounds = null;

    /**
     * Arguments follow the order of the literals above: phType, phSize, phIdx, phOrient, txType,
     * then bounds.
     */
    DefaultShapeConstants(int phType, int phSize, int phIdx, int phOrient,
                  int txType, Rectangle2D bounds) {
        this.phType = phType;
        this.phSize = phSize;
        this.phIdx = phIdx;
        this.phOrient = phOrient;
        this.txType = txType;
        this.bounds = bounds;
    }
    
    /**
     * Returns the bounds scaled from the default paper size to the paper size of the given page setup.
     */
    public final Rectangle2D getScaledBounds(PageSetup ps) {
        Rectangle2D ret;
        // A null page setup, or one equal to a freshly created default, skips scaling. Both
        // branches return a rectangle made by getBounds2D, so callers get a new rectangle rather
        // than the constant's own bounds object.
        if (ps == null || ps.equals(PageSetup.create())) {
            ret = bounds.getBounds2D();
        } else {
            Dimension standardSize = PageSetup.create()._paperSize;
            Dimension docSize = ps._paperSize;
            // Ratios are taken per axis, so a page with another aspect ratio stretches shapes
            // unevenly. For a page twice as wide but equally tall, BODY's x 720 and width 12960
            // become 1440 and 25920, while y and height stay as they are.
            double scaleWidth = docSize.getWidth() / standardSize.getWidth();
            double scaleHeight = docSize.getHeight() / standardSize.getHeight();
            
            Rectangle2D source = bounds.getBounds2D();
            AffineTransform resampleAt = AffineTransform.getScaleInstance(scaleWidth, scaleHeight);
            // A pure scale has no translation, so positions scale along with sizes around the
            // origin; getBounds2D turns the transformed shape back into a rectangle.
            ret = resampleAt.createTransformedShape(source).getBounds2D();
        }
        
        return ret;
    }

}
