/*
 * Holds the display settings of one image: transform, mirroring, pattern spacing and color,
 * transparency, border, shadow, gradient and several effect parameter groups. Most fields are
 * public and written directly. Offset and scale are protected, set together through setTransform
 * and read through getters. equals compares the core settings exactly and compares each optional
 * group only when its enable flag is set, while copyFrom and hashCode each cover a narrower
 * subset, so a new field must be added to each of them deliberately.
 */
package com.tf.common.imageutil;

import java.awt.Color;

/**
 * ImageProperty is to store data of adjust of image
 * image has various properties such as checks and scales.
 *
 */
public final class ImageProperties {
    //===========================================================================================
    //    Image transform
    //===========================================================================================

    /** horizontal offset of the image */
    protected double offsetX = 0.0;
    
    /** vertical offset of the image */
    protected double offsetY = 0.0;
    
	/** horizontal scale of the image */
    protected double scaleX = 1.0;
    
	/** vertical scale of the image */
    protected double scaleY = 1.0;
    
	/** true if the image horizontally mirrored */
    public boolean mirrorX = false;
    
	
	 /** the horizontal spacing between images */
	public int spacingX = 50;
		
	/** the vertical spacing between images */
	public int spacingY = 50;
	
	/** the background color of the pattern */
	public Color patternColor = null;
	/**
	 * Hashed, compared and copied; ImagePropertiesChecker.isDefault requires it to be false.
	 */
	public boolean transparent = false;
	/**
	 * It has no initializer, so it starts at 0.0; it is copied and compared but not hashed.
	 */
	public double opacity;
	/** true if the image vertically mirrored */
	public boolean mirrorY = false;
	
	
	
	//===========================================================================================
    //    border image
    //===========================================================================================
    /** line property */
    public Color lineColor = null;
    /**
     * equals compares this whether or not lineEnabled is set, unlike lineWidth.
     */
    public Color fillColor = null;
    /**
     * Compared only when lineEnabled is true here, so two instances with lines disabled and
     * different widths are equal.
     */
    public float lineWidth = 0.0f;
    public boolean lineEnabled = false;
    
    //===========================================================================================
    //    shadow image
    //===========================================================================================
    /** shadow property */
    public boolean shadowEnabled = false;
    /**
     * Color and distance are compared only when shadowEnabled is true.
     */
    public Color shadowColor = null;
    public float shadowDistance = 0.0f;
    
    //===========================================================================================
    //    Gradient image
    //===========================================================================================
    public float gradientOffset = 0.0f;
    public Color gradientColor = null;
    public float gradientStartAlpha = 0.0f;
    public float gradientEndAlpha = 0.0f;
    /**
     * It has no initializer, so it starts false; while false, equals ignores the four gradient
     * values and only requires the other side to be disabled too.
     */
    public boolean gradientEnabled;
    
	/**
	 * Private with no accessor in this class; like contrast, it is compared by equals but neither
	 * copied by copyFrom nor hashed.
	 */
	private int brightness;
	
	private int contrast;
	
	/**
	 * Gates the comparison of effectType through blurAlpha in equals; copyFrom copies none of
	 * these fields.
	 */
	public boolean effectEnabled = false;
    public int effectType;
    public float effectRadius = 0.0f;
    public float effectAngle = 0.0f;
    public float effectSpread = 0.0f;
    public float effectDistance = 0.0f;
    public float glowRadius = 0.0f;

    public float softEdgeRadius = 0.0f;
    public float reflectionAlpha = 0.0f;
    public float reflectionSize = 0.0f;
    public float reflectionDistance = 0.0f;
    public float blurRadius = 0.0f;
    public float blurSpread = 0.0f;
    public float blurAlpha = 0.0f;

    //===========================================================================================
    //    Picture effects (DrawingImageManager)
    //===========================================================================================
    public boolean softEdgesEnabled = false;
    /**
     * Like softEdgesEnabled above, this and every field down to reflectionSkewY is read by none of
     * equals, hashCode or copyFrom.
     */
    public float softEdgesRadius = 0.0f;
    public boolean innerShadowEnabled = false;
    public float innerShadowDirection = 0.0f;
    public float innerShadowBlurRadius = 0.0f;
    public float innerShadowDistance = 0.0f;
    public Color innerShadowColor = null;
    public boolean glowEnabled = false;
    public Color glowColor = null;
    public boolean reflectionEnabled = false;
    public int reflectionAlignment;
    public int reflectionDirection;
    public int reflectionBlurRadius;
    public float reflectionStartAlpha = 0.0f;
    public float reflectionEndAlpha = 0.0f;
    public float reflectionStartPosition = 0.0f;
    public float reflectionEndPosition = 0.0f;
    public int reflectionFadeDirection;
    public float reflectionScaleX = 0.0f;
    public float reflectionScaleY = 0.0f;
    public int reflectionSkewX;
    public int reflectionSkewY;


	/**
	 * Sets offset and scale together with no range check, so a zero or negative scale is stored as
	 * given.
	 */
	public final void setTransform(double offsetX, double offsetY, double scaleX, double scaleY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.scaleX = scaleX;
        this.scaleY = scaleY;
	}

	/**
	 * Doubles and floats are compared with ==, so values must match exactly; each optional group
	 * compares its values only when it is enabled on this side, and when it is disabled only
	 * requires the other side to be disabled as well.
	 */
	@Override
	public final boolean equals(Object other) {
        if (other == null || !(other instanceof ImageProperties))
            return false;
        
        ImageProperties o = (ImageProperties)other;
        return ((this.offsetX == o.offsetX) && (this.offsetY == o.offsetY)
	                && (this.scaleX == o.scaleX) && (this.scaleY == o.scaleY)
	                && (this.spacingX == o.spacingX) && (this.spacingY == o.spacingY)
	                && (this.mirrorX == o.mirrorX) && (this.mirrorY == o.mirrorY)
	                && (this.transparent == o.transparent) && (this.opacity == o.opacity)
	                && (this.brightness == o.brightness) && (this.contrast == o.contrast)
	                && (colorsEqual(this.lineColor, o.lineColor))
	                && (colorsEqual(this.fillColor, o.fillColor))
	                && (colorsEqual(this.patternColor, o.patternColor))
	                && (colorsEqual(this.patternColor, o.patternColor))
	                && (this.lineEnabled ? (this.lineEnabled == o.lineEnabled) && (this.lineWidth == o.lineWidth) : !o.lineEnabled)
	                && (this.shadowEnabled ? (o.shadowEnabled) && (o.shadowDistance == this.shadowDistance) && (colorsEqual(o.shadowColor, this.shadowColor)) && (o.shadowDistance == this.shadowDistance) : !o.shadowEnabled)
	                && (this.gradientEnabled ? (o.gradientEnabled) && (colorsEqual(o.gradientColor, this.gradientColor)) && (o.gradientOffset == this.gradientOffset)
	                && (o.gradientEndAlpha == this.gradientEndAlpha)
	                && (o.gradientStartAlpha == this.gradientStartAlpha) : !o.gradientEnabled)
	                && (this.effectEnabled ? (o.effectEnabled) && (o.effectType == this.effectType) && (o.effectRadius == this.effectRadius)
	                && (o.effectAngle == this.effectAngle) && (o.effectSpread == this.effectSpread)
	                && (o.effectDistance == this.effectDistance) && (o.softEdgeRadius == this.softEdgeRadius)
	                && (o.reflectionAlpha == this.reflectionAlpha) && (o.reflectionSize == this.reflectionSize)
	                && (o.reflectionDistance == this.reflectionDistance)	&& (o.glowRadius == this.glowRadius)
	                && (o.blurSpread == this.blurSpread)	&& (o.blurRadius == this.blurRadius) && (o.blurAlpha == this.blurAlpha)
	                : !o.effectEnabled));
    }
	
	/**
	 * Null matches only null; otherwise Color.equals decides by comparing the packed RGBA value.
	 */
	private static boolean colorsEqual(Color color1, Color color2) {
		return (color1 != null) ? color1.equals(color2) : (color2 == null);
	}
	
	/**
	 * Colors are shared by reference, which is harmless because Color is immutable. brightness,
	 * contrast and the effect and picture-effect fields are not copied, so the target can still
	 * differ from org under equals.
	 */
	public final void copyFrom(ImageProperties org) {
        this.offsetX = org.offsetX;
        this.offsetY = org.offsetY;
        this.scaleX = org.scaleX;
        this.scaleY = org.scaleY;
        this.mirrorX = org.mirrorX;
        this.spacingX = org.spacingX;
        this.spacingY = org.spacingY;
        this.patternColor = org.patternColor;
        this.transparent = org.transparent;
        this.opacity = org.opacity;
        this.mirrorY = org.mirrorY;
        this.lineColor = org.lineColor;
        this.fillColor = org.fillColor;
        this.lineEnabled = org.lineEnabled;
        this.lineWidth = org.lineWidth;
        this.shadowEnabled = org.shadowEnabled;
        this.shadowColor = org.shadowColor;
        this.shadowDistance = org.shadowDistance;
        this.gradientEnabled = org.gradientEnabled;
        this.gradientOffset = org.gradientOffset;
        this.gradientColor = org.gradientColor;
        this.gradientStartAlpha = org.gradientStartAlpha;
        this.gradientEndAlpha = org.gradientEndAlpha;
	}
	
	/**
	 * Returns the offsetX
	 */
	public final double getOffsetX() {
        return this.offsetX;
	}
	
	/**
	 * Returns the offsetY
	 */
	public final double getOffsetY() {
        return this.offsetY;
	}
	
	/**
	 * Returns the scaleX
	 */
	public final double getScaleX() {
        return this.scaleX;
	}
	
	/**
	 * Returns the scaleY
	 */
	public final double getScaleY() {
        return this.scaleY;
	}

	/**
	 * Hashes the concatenated text of the offset, scale, spacing, mirror and transparency fields
	 * plus the pattern color; the defaults give the string 0.00.01.01.05050falsefalsefalsenull.
	 * Objects that differ only in other fields share a hash.
	 */
	@Override
	public final int hashCode() {
		StringBuffer buffer = new StringBuffer(1024);
		
		buffer.append(String.valueOf(offsetX));
		buffer.append(String.valueOf(offsetY));
		buffer.append(String.valueOf(scaleX));
		buffer.append(String.valueOf(scaleY));
		buffer.append(String.valueOf(spacingX));
		buffer.append(String.valueOf(spacingY));
		buffer.append(String.valueOf(mirrorX));
		buffer.append(String.valueOf(transparent));
		buffer.append(String.valueOf(mirrorY));
		
		// A set color adds its int hash, and an unset one adds the text null.
		if(patternColor != null) {
			buffer.append(patternColor.hashCode());
		} else {
			buffer.append("null");
		}
		
		return buffer.toString().hashCode();
	}
}
