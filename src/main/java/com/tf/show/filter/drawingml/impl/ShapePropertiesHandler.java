/*
 * When a properties element ends, moves the effect formats collected in ShapeProperties to where
 * they apply. For spPr they go onto the target shape, for grpSpPr onto the current group, and for
 * tblPr onto the table shape. For rPr and defRPr they go into the run attributes, and bgPr is left
 * alone. Whatever the element, the five effect fields are reset afterwards so they do not reach
 * the next element.
 */
package com.tf.show.filter.drawingml.impl;

import com.tf.drawing.GlowFormat;
import com.tf.drawing.IShape;
import com.tf.drawing.InnerShadowFormat;
import com.tf.drawing.OuterShadowFormat;
import com.tf.drawing.ReflectionFormat;
import com.tf.drawing.SoftEdgesFormat;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.TextPropertyUtil;

final class ShapePropertiesHandler
    extends BaseDrawingMLHandler
{
    public ShapePropertiesHandler( DrawingMLContentHandler contentHandler )
    {
        super( contentHandler, new String[0] );
    }

    @Override
	public final void endElement( String qName )
    {
        final String currentElement = getElementName();
        ShapeProperties context = getContext();
        if ( currentElement.equals( "spPr" ) ) {
            final IShape targetShape = getTargetShape();
            applyEffectFormats( targetShape, context );        	
        } else if ( currentElement.equals( "bgPr" ) ) {
        	// 배경은 여기서 처리하지 않는다.
        } else if ( currentElement.equals( "grpSpPr" ) ) {
            final IShape targetShape = owner.filterContext.currentGroupShape();
            applyEffectFormats( targetShape, context );
        } else if ( currentElement.equals( "rPr" ) || currentElement.equals( "defRPr" ) ) {
            // Only the effects that were set are copied into the run attributes; soft edges are
            // not copied here and are simply cleared below.
            SimpleAttributeSet sas = getContext().runAttributes;    	// 결과 속성
            // 글자 효과
            if (context.outerShadow != null) {
            	TextPropertyUtil.setTextEffectOuterShadow(sas, context.outerShadow);
            }
            if (context.innerShadow != null) {
            	TextPropertyUtil.setTextEffectInnerShadow(sas, context.innerShadow);
            }
            if (context.glow != null) {
            	TextPropertyUtil.setTextEffectGlow(sas, context.glow);
            }
            if (context.reflection != null) {
            	TextPropertyUtil.setTextEffectReflection(sas, context.reflection);
            }     
        } else if ( currentElement.equals( "tblPr" ) ) {
             applyEffectFormats( owner.filterContext.tableHandler.getShape(), context );
        }
        // These resets run for every element name, including bgPr and names that match no branch.
        getContext().outerShadow = null;
        getContext().innerShadow = null;
        getContext().glow = null;
        getContext().reflection = null;
        getContext().softEdges = null;
    }
    
    /**
     * Sets all five effect formats on the shape, substituting a new disabled format for each one
     * the element did not declare, so each of the five setters is called every time.
     */
    private static void applyEffectFormats( IShape shape, ShapeProperties context )
    {
        OuterShadowFormat outerShadow = context.outerShadow;
        if( outerShadow == null ) {
            outerShadow = new OuterShadowFormat();
            outerShadow.setAlignWithShape( false );
        }
        shape.setOuterShadowFormat( outerShadow );

        InnerShadowFormat innerShadow = context.innerShadow;
        if( innerShadow == null ) {
            innerShadow = new InnerShadowFormat();
            innerShadow.setVisible( false );
        }
        shape.setInnerShadowFormat( innerShadow );

        GlowFormat glow = context.glow;
        if( glow == null ) {
            glow = new GlowFormat();
            glow.setGlowEnabled( false );
        }
        shape.setGlowFormat( glow );

        ReflectionFormat reflection = context.reflection;
        if( reflection == null ) {
            reflection = new ReflectionFormat();
            reflection.setBooleanKeyA( false );
        }
        shape.setReflectionFormat( reflection );

        SoftEdgesFormat softEdges = context.softEdges;
        if( softEdges == null ) {
            softEdges = new SoftEdgesFormat();
            softEdges.setEnabled( false );
        }
        shape.setSoftEdgesFormat( softEdges );
    }
}
