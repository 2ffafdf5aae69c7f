package com.tf.show.doc.drawingmodel;

import com.tf.drawing.RatioBounds;

/**
 * Placeholder bounds given as ratios, extended by a target and a size type.
 */
public class PlaceholderBoundsTemplate extends RatioBounds {
    /**
     * Each template gives left, top, right and bottom as fractions of the area, then a target and
     * a size type.
     */
    public static final PlaceholderBoundsTemplate
        FULL_AREA =                     new PlaceholderBoundsTemplate(0, 0, 1, 1, 0, 0),
        
        TITLE_CENTER =                  new PlaceholderBoundsTemplate(0.075, 0.3106, 0.925, 0.525, 0, 0),
        SUBTITLE_CENTER =               new PlaceholderBoundsTemplate(0.15, 0.5667, 0.85, 0.8222, 0, 0),
        
        TOP_TITLE =                     new PlaceholderBoundsTemplate(0.05, 0.0401, 0.95, 0.2068, 0, 0),
        BODY_WIDE =                     new PlaceholderBoundsTemplate(0.05, 0.2334, 0.95, 0.8933, 0, 0),
        
        /** 2 columns */
        LEFT_HALF =                     new PlaceholderBoundsTemplate(0, 0, 0.4947, 1, 1, 1),
        /** 2 columns */
        RIGHT_HALF =                    new PlaceholderBoundsTemplate(0.5053, 0, 1, 1, 1, 1),
    
        /** 2 rows */
        TOP_HALF =                      new PlaceholderBoundsTemplate(0, 0, 1, 0.4927, 1, 1),
        /** 2 rows */
        BOTTOM_HALF =                   new PlaceholderBoundsTemplate(0, 0.5072, 1, 1, 1, 1),
        
        /** 4 contents placeholders */
        TOP_LEFT_QUARTER =              new PlaceholderBoundsTemplate(0, 0, 0.4947, 0.4927, 1, 2),
        /** 4 contents placeholders */
        TOP_RIGHT_QUARTER =             new PlaceholderBoundsTemplate(0.5053, 0, 1, 0.4927, 1, 2),
        /** 4 contents placeholders */
        BOTTOM_LEFT_QUARTER =           new PlaceholderBoundsTemplate(0, 0.5072, 0.4947, 1, 1, 2),
        /** 4 contents placeholders */
        BOTTOM_RIGHT_QUARTER =          new PlaceholderBoundsTemplate(0.5053, 0.5072, 1, 1, 1, 2),
    
        RIGHT_COLUMN =                  new PlaceholderBoundsTemplate(0.725, 0.0401, 0.95, 0.8933, 0, 0),
        LEFT_COLUMN =                   new PlaceholderBoundsTemplate(0.05, 0.0401, 0.7154, 0.8933, 0, 0),
        
        /** alternative of {@link #LEFT_HALF} */
        LEFT_HALF_NARROW =              new PlaceholderBoundsTemplate(0, 0, 0.4952, 1, 1, 1),
        /** alternative of {@link #RIGHT_HALF} */
        RIGHT_HALF_WIDE =               new PlaceholderBoundsTemplate(0.5048, 0, 1, 1, 1, 1),
    
        /** alternative of {@link #TOP_HALF} */
        TOP_HALF_SHORT =                new PlaceholderBoundsTemplate(0, 0, 1, 0.4944, 1, 1),
        /** alternative of {@link #BOTTOM_HALF} */
        BOTTOM_HALF_SHORT =             new PlaceholderBoundsTemplate(0, 0.5056, 1, 1, 1, 1),
        
        /** alternative of {@link #TOP_LEFT_QUARTER} */
        TOP_LEFT_QUARTER_ALT =          new PlaceholderBoundsTemplate(0, 0, 0.4952, 0.4944, 1, 2),
        /** alternative of {@link #TOP_RIGHT_QUARTER} */
        TOP_RIGHT_QUARTER_ALT =         new PlaceholderBoundsTemplate(0.5048, 0, 1, 0.4944, 1, 2),
        /** alternative of {@link #BOTTOM_LEFT_QUARTER} */
        BOTTOM_LEFT_QUARTER_ALT =       new PlaceholderBoundsTemplate(0, 0.5056, 0.4952, 1, 1, 2),
        /** alternative of {@link #BOTTOM_RIGHT_QUARTER} */
        BOTTOM_RIGHT_QUARTER_ALT =      new PlaceholderBoundsTemplate(0.5048, 0.5056, 1, 1, 1, 2),
    
        BODY_INSET =                    new PlaceholderBoundsTemplate(0.05, 0.0401, 0.95, 0.8933, 0, 0),
        
        FOOTER_LEFT =                   new PlaceholderBoundsTemplate(0.05, 0.9106, 0.2833, 0.9801, 0, 1),
        FOOTER_CENTER =                 new PlaceholderBoundsTemplate(0.3416, 0.9106, 0.6584, 0.9801, 0, 2),
        FOOTER_RIGHT =                  new PlaceholderBoundsTemplate(0.7167, 0.9106, 0.95, 0.9801, 0, 2);
    
    /** 
     * target code, used together with the size type to tell placeholders apart.
     */
    private int target;

    /**
     * The placement type argument is stored as the target.
     */
    private PlaceholderBoundsTemplate(double rl, double rt, double rr, double rb, int placementType, int sizeType) {
        super(rl, rt, rr, rb);
        this.target = placementType;
        this.sizeType = sizeType;
    }

    /**
     * size type.
     */
    private int sizeType;

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        // When the superclass already reports a difference, target and size type are not compared.
        boolean ret = super.equals(obj);
        // A superclass result of false, or any result for objects of other types, is kept.
        if (!ret || !(obj instanceof PlaceholderBoundsTemplate)) {
            return ret;
        } else {
            PlaceholderBoundsTemplate other = (PlaceholderBoundsTemplate) obj;
            // ret is true here, so target and size type decide whether the two templates compare
            // equal.
            ret &= other.target == this.target;
            ret &= other.sizeType == this.sizeType;
            return ret;
        }
    }
    
    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        int code = super.hashCode();
        
        // Target and size type are mixed into the superclass hash with the usual multiplier of 31.
        code = 31 * code + this.target;
        code = 31 * code + this.sizeType;
        
        return code;
    }

}
