/*
 * Collects optional picture settings, merges them from several sources and turns them into a
 * BlipFormat. Each field is a nullable wrapper in which null means not set. mergeFrom overlays
 * only the set fields, copy builds an independent instance on top of mergeFrom, and toBlipFormat
 * writes only the set fields into a fresh BlipFormat.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context;

import com.tf.drawing.BlipFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;

import java.io.Serializable;

public class BlipFormatContext implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1263284554322965852L;
    
    public Integer   imageIndex = null;            // 이미지 인덱스
    public RatioBounds cropBounds = null;           // 자르기 영역
    public Boolean   grayScale = null;             // 흑백
    public Double    biLevel = null;              // 1bit 임계값
    public Double    bright = null;               // 밝기
    public Double    contrast = null;             // 대비
    public DrawingMLMSOColor      duotoneColor = null;        // 듀오톤 첫번째 색상
    public DrawingMLMSOColor      duotoneSecondColor = null;  // 듀오톤 두번째 색상
    public Boolean   rotWithShape = null;

    public BlipFormatContext()
    {
    }
    
    /**
     * Delegates to copy instead of Object.clone, so there is no CloneNotSupportedException path
     * and the mutable members are duplicated.
     */
    public Object clone()
    {
        return this.copy();
    }
    
    /**
     * 이미지의 {@link BlipFormat}를 생성, 반환.
     * 
     * @return {@link BlipFormat}
     */
    public final BlipFormat toBlipFormat()
    {
        BlipFormat blipFmt = new BlipFormat();
        
        // 기본 이미지 속성 설정.
        
        if(this.imageIndex != null)
            blipFmt.setPrimaryInt(this.imageIndex.intValue());
        
        if(this.cropBounds != null)
            blipFmt.setRatioBounds(this.cropBounds);
        
        /*
         * 이미지 이펙트 설정.
         */

        // 흑백 이미지.
        if(this.grayScale != null)
        {
            // The test is on presence alone, so a stored Boolean.FALSE still sets the primary
            // boolean to true. The tertiary double is then removed, so plain gray scale carries no
            // threshold.
            blipFmt.setPrimaryBoolean(true);
            blipFmt.removeDoubleProperty(BlipFormat.doubleKeyTertiary);
        }
        
        // 1bit 이미지
        
        if(this.biLevel != null)
        {
            // This block runs after the gray-scale block. With grayScale set and biLevel at 0.5,
            // the removal happens first and the final format keeps a tertiary value of 0.5;
            // swapping the two blocks would drop the threshold.
            blipFmt.setPrimaryBoolean(true);
            blipFmt.setTertiaryDouble(this.biLevel.doubleValue());
        }
        
        if(this.bright != null)
        {
            blipFmt.setSecondaryDouble(this.bright.doubleValue());
        }

        if(this.contrast != null)
        {
            blipFmt.setPrimaryDouble(this.contrast.doubleValue());
        }
        
        // Duotone colors are written only as a pair, so a context holding just one of the two
        // colors produces no duotone setting.
        if(this.duotoneColor != null && this.duotoneSecondColor != null)
        {
            MSOColor[] duotones = {this.duotoneColor, this.duotoneSecondColor};
            blipFmt.setDuotoneColors(duotones);
        }
        
        if(this.rotWithShape != null)
        {
            blipFmt.setSecondaryBoolean(this.rotWithShape.booleanValue());
        }
        
        return blipFmt;
    }
    
    /**
     * 인자로 넘어온 이미지 컨텍스트에 설정되어 있는 값들을 현재 BlipFormatContext로 머지.
     */
    public final void mergeFrom(BlipFormatContext blipFormatContext)
    {
        // Overlays the argument's non-null fields onto this instance and leaves the rest
        // untouched. Merging a base and then an override therefore gives the override's values
        // wherever both are set. Values are assigned by reference, and the argument must not be
        // null.
        if(blipFormatContext.imageIndex != null)
            this.imageIndex = blipFormatContext.imageIndex;
        
        if(blipFormatContext.cropBounds != null)
            this.cropBounds = blipFormatContext.cropBounds;
        
        if(blipFormatContext.grayScale != null)
            this.grayScale = blipFormatContext.grayScale;
        
        if(blipFormatContext.biLevel != null)
            this.biLevel = blipFormatContext.biLevel;
        
        if(blipFormatContext.bright != null)
            this.bright = blipFormatContext.bright;
        
        if(blipFormatContext.contrast != null)
            this.contrast = blipFormatContext.contrast;
        
        if(blipFormatContext.duotoneColor != null)
            this.duotoneColor = blipFormatContext.duotoneColor;
        
        if(blipFormatContext.duotoneSecondColor != null)
            this.duotoneSecondColor = blipFormatContext.duotoneSecondColor;
        
        if(blipFormatContext.rotWithShape != null)
            this.rotWithShape = blipFormatContext.rotWithShape;
    }
    
    /**
     * 복사본 반환.
     * 
     * @return 복사본
     */
    public final BlipFormatContext copy()
    {
        // mergeFrom first shares every reference. The crop bounds and both duotone colors are then
        // replaced with clones, so edits to the copy cannot reach the source, while the immutable
        // wrapper fields stay shared.
        BlipFormatContext copy = new BlipFormatContext();
        copy.mergeFrom(this);
        
        if(this.cropBounds != null)
            copy.cropBounds = (RatioBounds)this.cropBounds.clone();
        
        if(this.duotoneColor != null)
            copy.duotoneColor = this.duotoneColor.duplicate();
        
        if(this.duotoneSecondColor != null)
            copy.duotoneSecondColor = this.duotoneSecondColor.duplicate();
        
        return copy;
    }
}
