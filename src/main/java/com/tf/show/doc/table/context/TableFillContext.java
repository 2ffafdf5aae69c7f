package com.tf.show.doc.table.context;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.FillFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.gradientmodel.GradientProperty;

import java.io.Serializable;

/**
 * The fill settings of a table cell.
 */
public class TableFillContext implements Serializable {
    private static final long serialVersionUID = -4360266640805436597L;

	/**
	 * The fill type.
	 */
    public FillType fillType = FillType.TableStyleFill;
    
	/**
	 * The first color.
	 */
    public MSOColor firstColor;
    
	/**
	 * The alpha value of first color.
	 */
    private Integer alpha;

	/**
	 * The alpha value of second color.
	 */
    private Integer secondAlpha;

	/**
	 * The blip index of picture.
	 */
	private Integer blipIndex;

	/**
	 * The second color.
	 */
	public MSOColor secondColor;
	/**
	 * The gradient property.
	 */
	public GradientProperty gradientProperty;
	
	/**
	 * Gets the first alpha
	 * @return the alpha(0-255)
	 */
	public int getAlpha() {
		// An unset alpha reads as 255, which is opaque on the 0-255 scale.
		return alpha == null ? 255 : alpha;
	}

	/**
	 * Sets the alpha
	 * @param alpha
	 */
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}
	
	/**
	 * Gets the second alpha
	 * @return the alpha(0-255)
	 */
	public int getSecondAlpha() {
		return secondAlpha == null ? 255 : secondAlpha;
	}

	/**
	 * Sets the second alpha
	 * @param alpha
	 */
	public void setSecondAlpha(int alpha) {
		this.secondAlpha = alpha;
	}
	
	/**
	 * Gets the blip index for the picture and texture.
	 * @return the blip index
	 */
	public int getBlipIndex() {
		// An unset blip index reads as -1.
		return blipIndex == null ? -1 : blipIndex;
	}

	/**
	 * Sets the blip index for the picture and texture.
	 * @param blipIndex
	 */
	public void setBlipIndex(int blipIndex) {
		this.blipIndex = blipIndex;
	}

	@Override
	public boolean equals( Object obj ){
	    
	    if( !( obj instanceof TableFillContext ) )
	        return false;
	    
	    TableFillContext ctx = (TableFillContext)obj;
	    
	    // For each field, the three clauses together mean: both are null, or both are non-null and
	    // equal. secondAlpha is not compared, so two contexts that differ only in second alpha are
	    // equal. hashCode is not overridden alongside this.
	    return (
	         ( this.fillType != null || ctx.fillType == null ) && //fillType
	         ( this.fillType == null || ctx.fillType != null ) &&
	         ( this.fillType == null || this.fillType.equals( ctx.fillType ) ) &&
	         
	         ( this.firstColor != null || ctx.firstColor == null ) && //firstColor
	         ( this.firstColor == null || ctx.firstColor != null ) &&
	         ( this.firstColor == null || this.firstColor.equals( ctx.firstColor ) ) &&
	         
	         ( this.secondColor != null || ctx.secondColor == null ) && //secondColor
	         ( this.secondColor == null || ctx.secondColor != null ) &&
	         ( this.secondColor == null || this.secondColor.equals( ctx.secondColor ) ) &&
	         
	         ( this.alpha != null || ctx.alpha == null ) && //alpha
	         ( this.alpha == null || ctx.alpha != null ) &&
	         ( this.alpha == null || this.alpha.equals( ctx.alpha ) ) &&
	         
	         ( this.blipIndex != null || ctx.blipIndex == null ) && //blipIndex
	         ( this.blipIndex == null || ctx.blipIndex != null ) &&
	         ( this.blipIndex == null || this.blipIndex.equals( ctx.blipIndex ) ) &&

	         ( this.gradientProperty != null || ctx.gradientProperty == null ) && // gradientProperty
	         ( this.gradientProperty == null || ctx.gradientProperty != null ) &&
	         ( this.gradientProperty == null || this.gradientProperty.equals( ctx.gradientProperty ) )
	        );
	}
	
	/**
	 * Copy instance.
	 * @return the copied instance
	 */
	public TableFillContext copy() {
		TableFillContext props = new TableFillContext();
		// This line throws a NullPointerException if fillType is null. Colors and the gradient are
		// shared by reference, not copied. secondAlpha is not carried over, so the copy reads it
		// as 255 again.
		props.fillType = FillType.valueOf(this.fillType.name());
		props.firstColor = this.firstColor;
		props.secondColor = this.secondColor;
		props.alpha = this.alpha;
		props.blipIndex = this.blipIndex;
		props.gradientProperty = this.gradientProperty;
		
		return props;
	}
	
	public static TableFillContext blipFormatToFillContext( BlipFormat blipFormat ){
	    TableFillContext fillContext = new TableFillContext();
	    
	    fillContext.fillType = FillType.PictureFill;

	    // Only the picture index is taken from the blip. Colors and alpha keep their defaults.
	    fillContext.setBlipIndex(blipFormat.getIntProperty( BlipFormat.intKeyPrimary ));
	    
	    return fillContext;
	}
	
	public static TableFillContext fillFormatToFillContext( FillFormat fillFormat ){
	    
	    TableFillContext fillContext;
	    // A null format maps to a null context rather than to NoFill.
	    if( fillFormat == null )
	        fillContext = null;
	    else {
	        fillContext = new TableFillContext();
	        
	        if( fillFormat.getBooleanProperty( FillFormat.FILLED ) == false )
	            fillContext.fillType = FillType.NoFill;
	        else {
		        fillContext.firstColor = fillFormat.getColor1();
		        fillContext.secondColor = fillFormat.getColor2();
		        // The fractional opacity is scaled to 0-255 and truncated, for example 0.5 * 255 =
		        // 127.5 becomes 127.
		        fillContext.setAlpha((int) (fillFormat.getDoubleProperty( FillFormat.FILL_DOUBLE_0 ) * 0xFF));
		        fillContext.setSecondAlpha((int) (fillFormat.getDoubleProperty( FillFormat.FILL_DOUBLE_1 ) * 0xFF));
		        fillContext.setBlipIndex(fillFormat.getIntProperty( FillFormat.FILL_INT_0 ));
		        
		        // Type codes: 0 is solid, 1 is pattern, 2 is texture, 3 is picture, 10 is
		        // gradient. Any other code keeps the default TableStyleFill.
		        switch( fillFormat.getIntProperty( FillFormat.FILL_INT_1 ) ){ // type
		            
		            case 0:
		            	fillContext.fillType = FillType.SolidFill;		                
		                break;
		                
		            case 10:
		            	fillContext.fillType = FillType.GradientFill;
		            	fillContext.gradientProperty = fillFormat.getGradient();
		                break;
		            	
		            case 1:
		            	fillContext.fillType = FillType.PatternFill;
		                break;
		                
		            case 2:
		            	fillContext.fillType = FillType.TextureFill;
		                break;
		                
		            case 3:
		            	fillContext.fillType = FillType.PictureFill;
		                break;
	            }
	        }
	    }
	    
	    return fillContext;
	}
	
	/**
	 * fillContext must not be null. Only the first alpha is written back. The colors and alpha are
	 * set before the switch, even for unfilled types.
	 */
	public static FillFormat fillContextToFillFormat( TableFillContext fillContext ){
	    
		FillFormat fillFormat = new FillFormat();

		fillFormat.setColor1( fillContext.firstColor );
		fillFormat.setColor2( fillContext.secondColor );
		// This reverses the 0-255 scaling, for example 255 becomes 1.0.
		fillFormat.setFillDouble0( fillContext.getAlpha() / (double)0xFF );

	    switch( fillContext.fillType ){
		    case TableStyleFill:
		    // A table-style fill is written as unfilled, so reading it back gives NoFill and not
		    // TableStyleFill.
		    case NoFill:
		    	fillFormat.setFilled(false);
		    	break;
		    case SolidFill:
		    	// The blip index is written only for the pattern, texture and picture types. Solid
		    	// and gradient fills omit it.
		    	fillFormat.setFillInt1( 0 );
		    	break;
		    	
		    case GradientFill:
		    	fillFormat.setFillInt1( 10 );
		    	fillFormat.setGradient( fillContext.gradientProperty );
		    	break;
		    	
		    case PatternFill:
		    	fillFormat.setFillInt1( 1 );
		    	fillFormat.setFillInt0( fillContext.getBlipIndex() );
		    	break;
		    	
		    case TextureFill:
		    	fillFormat.setFillInt1( 2 );
		    	fillFormat.setFillInt0( fillContext.getBlipIndex() );
		    	break;
		    	
		    case PictureFill:
		    	fillFormat.setFillInt1( 3 );
		    	fillFormat.setFillInt0( fillContext.getBlipIndex() );
		    	break;
	    }
        
	    return fillFormat;
	}

	/**
	 * A fill types of Table cell background.
	 * @see TableFillContext
	 */
	public enum FillType {
		
		/**
		 * Use Table Style Fill
		 * The state of setting a fill Table Style. 
		 */
		TableStyleFill,
		
		/**
		 * No Fill. 
		 * The state of setting a fill None. 
		 */
		NoFill,
		
		/**
		 * Solid color. 
		 */
		SolidFill,
		
		/**
		 * Gradient color. 
		 */
		GradientFill,
		
		/**
		 * Pattern color. 
		 */
		PatternFill,
		
		/**
		 * Picture color. 
		 */
		PictureFill,
		
		/**
		 * Texture fill. 
		 */
		TextureFill,
	}
	
}
