/*
 * Accumulates fill settings, combines them with mergeFrom and writes them into a FillFormat
 * through applyTo or toFillFormat. An unset value is marked by null for wrapper fields, by -1 for
 * gradientPath and flipMode, and by true for gradientScaled and rotWithShape, so only a
 * non-default value counts as set. Gradient fields reach the output only when fillType is 10. copy
 * duplicates the colors, gradient stops and rectangles, while the stretch and tile info objects
 * stay shared with the source.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.gradientmodel.GradientProperty;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStretchInfoProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTileInfoProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FillFormatContext implements Serializable, Cloneable
{
    private static final long serialVersionUID = 7302134048521290853L;
    
    public Integer fillType = null; // 채움 종류. 10:Gradient Fill
    
    public Double alpha = null; // 불투명도
    
    public DrawingMLMSOColor fillColor = null;    // 기본채움색상.
    
    public DrawingMLMSOColor secondColor = null;  // 추가 params: 쪽 채움색상(그라데이션 채움 등)
    
    public Double secondAlpha = null;   // 추가 params: 쪽 불투명도

    public Integer imageIndex = null;        // 추가 params: 이미지 fill index

    public Boolean noFill = null;            // 설정되어 있으면 채움 없음
    // gradient
    public List    gradClrs = null;          // 그라데이션 컬러 리스트.
    public int     gradientPath = -1;        // 그라데이션 경로 종류. -1: 미설정
    public Double  gradientAngle = null;     // 그라데이션 진행 각도.
    /**
     * Because true is both the default and the not-set mark, mergeFrom and applyTo pass on only
     * false. Once a context holds false, merging a later context cannot turn it back to true.
     */
    public boolean gradientScaled = true;    // 그라데이션 크기 조정 여부
    public RatioBounds gradientFillToRect = null; // 그라데이션 스팬팩터.(fillToRect)
    public int flipMode = -1;                // 그라데이션 반전 모드. -1: 미설정
    /**
     * Follows the same true-means-unset rule as gradientScaled, both in mergeFrom and in the
     * gradient branch of applyTo.
     */
    public boolean rotWithShape = true;      // 모양과 함께 회전 여부
    public RatioBounds tileRect = null;  // 타일링 후에 소스 직사각형
    
    public boolean isDuotoneEffect = false;  // 듀오톤 효과 여부
    
    /**
     * Set only through setStretchInfo, which ignores null, so once a value is assigned that setter
     * cannot clear it.
     */
    private DrawingMLCTStretchInfoProperties stretchInfo = null;  // 채움속성(stretch)
    
    private DrawingMLCTTileInfoProperties    tileInfo = null;     // 채움속성(Tile)
   
    public FillFormatContext()
    {
        ;
    }
    
    public Object clone()
    {
        return this.copy();
    }

    /**
     * {@link FillFormat} 반환.
     * 
     * @return {@link FillFormat}
     */
    public final FillFormat toFillFormat()
    {
        // Starts from a new FillFormat, so any value that applyTo skips keeps the FillFormat
        // default.
        FillFormat fmt = new FillFormat();
        applyTo(fmt);
        return fmt;
    }
    
    /**
     * 설정된 값들을 {@link FillFormat}에 적용.
     */
    public final void applyTo(FillFormat fmt)
    {
        // Writes each set field and leaves the rest of the target as it was, apart from the filled
        // flag, which is always written. This lets several contexts be applied to one FillFormat
        // in turn.
        if(this.fillColor != null)
        {
            fmt.setColor1(this.fillColor);
        }
        
        if(this.secondColor != null)
        {
            fmt.setColor2(this.secondColor);
        }
        
        if(this.imageIndex != null)
        {
            fmt.setFillInt0(this.imageIndex.intValue());
        }
        
        if(this.fillType != null)
        {
            fmt.setFillInt1(this.fillType.intValue());
        }
        
        if(this.alpha != null)
        {
            fmt.setFillDouble0(this.alpha.doubleValue());   // primary alpha 
        }
        
        if(this.secondAlpha != null)
        {
            fmt.setFillDouble1(this.secondAlpha.doubleValue());   // secondary alpha 
        }
        
        // Presence decides, not the Boolean's value: a noFill holding FALSE still clears filled,
        // and a null noFill sets it to true. Applying this context therefore always overrides an
        // earlier filled flag.
        if(this.noFill != null)
        {
            fmt.setFilled(false);
        }
        else
        {
            fmt.setFilled(true);
        }
        
        if(this.stretchInfo != null)
        {
            fmt.setStretch(this.stretchInfo);
        }
        
        if(this.tileInfo != null)
        {
            fmt.setTile(this.tileInfo);
        }
        
        if(this.fillType != null)
        {
            switch(this.fillType.intValue())
            {
                case 10:   // 그라디언트
                    
                    // An existing gradient on the target is updated in place rather than replaced,
                    // so properties this context leaves unset keep their earlier values. A new
                    // GradientProperty is made only when the target has none.
                    GradientProperty gradInfo = fmt.getGradient();
                    if(gradInfo == null)
                    {
                        gradInfo = new GradientProperty();
                    }
                    
                    if(this.gradClrs != null)
                    {
                        gradInfo.setColorList(this.gradClrs);
                    }
                    
                    if(this.gradientFillToRect != null)
                    {
                        gradInfo.fillToRect = this.gradientFillToRect;
                    }
                    
                    if(this.tileRect != null)
                    {
                        gradInfo.setTileRect(this.tileRect);
                    }
                    
                    // The -1 mark keeps the gradient's existing path, and any other value,
                    // including 0, is written.
                    if(this.gradientPath != -1)
                    {
                        gradInfo.path = this.gradientPath;
                    }

                    if(this.gradientAngle != null)
                    {
                        gradInfo.angle = this.gradientAngle.doubleValue();
                    }

                    if(this.gradientScaled != true)
                    {
                        gradInfo.scaled = this.gradientScaled; 
                    }
                    
                    if(this.flipMode != -1)
                    {
                        gradInfo.setFlipMode(this.flipMode); 
                    }
                   
                    if(this.rotWithShape != true)
                    {
                    	gradInfo.setRotWithShape(this.rotWithShape);
                    }
                    
                    fmt.setGradient(gradInfo);
                    
                    break;
                // Any fill type other than 10 leaves the gradient on the target untouched.
                default:
                    fmt.setFillInt1(this.fillType.intValue());
            }
        }
    }
    
    /**
     * Ignores null, so neither this setter nor setTileInfo can clear a value already held.
     */
    public final void setStretchInfo(DrawingMLCTStretchInfoProperties stretchInfo)
    {
        if(stretchInfo != null)
        	this.stretchInfo = stretchInfo;
    }
    
    public final void setTileInfo(DrawingMLCTTileInfoProperties tileInfo)
    {
        if(tileInfo != null)
        	this.tileInfo = tileInfo;
    }
    
    /**
     * Overlays the argument's set values onto this context, using null, -1 or true as the not-set
     * marks given for each field. References are shared rather than duplicated, and the argument
     * must not be null.
     */
    public final void mergeFrom(FillFormatContext fillFormatContext)
    {
        if(fillFormatContext.fillColor != null)
            this.fillColor = fillFormatContext.fillColor;
        
        if(fillFormatContext.secondColor != null)
            this.secondColor = fillFormatContext.secondColor;
        
        if(fillFormatContext.noFill != null)
            this.noFill = fillFormatContext.noFill;

        if(fillFormatContext.imageIndex != null)
            this.imageIndex = fillFormatContext.imageIndex;
        
        if(fillFormatContext.fillType != null)
            this.fillType = fillFormatContext.fillType;
        
        if(fillFormatContext.alpha != null)
            this.alpha = fillFormatContext.alpha;
        
        if(fillFormatContext.secondAlpha != null)
            this.secondAlpha = fillFormatContext.secondAlpha;
        
        if(fillFormatContext.gradClrs != null)
            this.gradClrs = fillFormatContext.gradClrs;
        
        if(fillFormatContext.gradientPath != -1)
            this.gradientPath = fillFormatContext.gradientPath;
        
        if(fillFormatContext.gradientAngle != null)
            this.gradientAngle = fillFormatContext.gradientAngle;
       
        if(fillFormatContext.gradientScaled != true)
            this.gradientScaled = fillFormatContext.gradientScaled;
        
        if(fillFormatContext.gradientFillToRect != null)
            this.gradientFillToRect = fillFormatContext.gradientFillToRect;
        
        if(fillFormatContext.tileRect != null)
            this.tileRect = fillFormatContext.tileRect;
        
        if(fillFormatContext.flipMode != -1)
            this.flipMode = fillFormatContext.flipMode;
        
        if(fillFormatContext.rotWithShape != true)
            this.rotWithShape = fillFormatContext.rotWithShape;
        
        if(fillFormatContext.stretchInfo != null)
            this.setStretchInfo(fillFormatContext.stretchInfo);
        
        if(fillFormatContext.tileInfo != null)
            this.setTileInfo(fillFormatContext.tileInfo);
        
    }
    
    public final FillFormatContext copy()
    {
        FillFormatContext copy = new FillFormatContext();
        // mergeFrom first copies every field by reference, including stretch and tile info, which
        // stay shared. The steps below then replace the colors, the gradient list and the
        // rectangles with independent instances.
        copy.mergeFrom(this);
        
        if(this.fillColor != null)
            copy.fillColor = this.fillColor.duplicate();
        
        if(this.secondColor != null)
            copy.secondColor = this.secondColor.duplicate();
        
        if(this.gradClrs != null)
        {
            List gradClrs = new ArrayList(this.gradClrs.size());
            for(int i = 0; i < this.gradClrs.size(); i++)
            {
                GradientColorElement fromElem = (GradientColorElement)this.gradClrs.get(i);
                MSOColor gradColor;
                // A DrawingMLMSOColor stop is duplicated so it keeps its subtype, and any other
                // MSOColor goes through the MSOColor copy constructor. Every list element must be
                // a GradientColorElement, or the cast above throws ClassCastException.
                if (fromElem.color instanceof DrawingMLMSOColor)
                {
                    gradColor = ((DrawingMLMSOColor)fromElem.color).duplicate();
                }
                else
                {
                    gradColor = new MSOColor(fromElem.color);
                }
                GradientColorElement toElem = new GradientColorElement(gradColor, fromElem.pos);
                // Index i always equals the current list size here, so add(i, elem) appends and
                // the stops keep their order.
                gradClrs.add(i, toElem);
            }
            copy.gradClrs = gradClrs;
        }

        if(this.gradientFillToRect != null)
            copy.gradientFillToRect = (RatioBounds)this.gradientFillToRect.clone();
        
        if(this.tileRect != null)
            copy.tileRect = (RatioBounds)this.tileRect.clone();
        
        return copy;
    }
}
