package com.tf.cvcalc.filter.xlsx.chart;

import com.tf.common.imageutil.TFPicture;

/**
 * Chart의 size정보와 TFPicture를 얻기 위한 linker.
 * 
 */
public interface IChartShapeInfoLinker {
    /**
     * Width of the chart shape in twips; zero stops image creation.
     */
    public int getChartShapeWidth();

    public int getChartShapeHeight();

    /**
     * Receives the rendered chart picture.
     */
    public void addImage(TFPicture image);
}
