package com.tf.thinkdroid.drawing.image;

import com.tf.base.TFLog;
import com.tf.drawing.filter.ex.ExInstanceHolderA;
import com.tf.drawing.filter.ex.ExInstanceHolderB;

public class DrawingInitalizer {
    
    /**
     * Each call installs fresh converters into the static holders. A second call replaces the
     * earlier instances and only logs the duplicate.
     */
    public void init(){
        ImageConverterA converterA = new ImageConverterA();
        if (ExInstanceHolderA.instance != null) {
            TFLog.d(TFLog.Category.DRAWING, "duplicated ImageConverter.");
        }
        ExInstanceHolderA.instance = converterA;
        ImageConverterB converterB = new ImageConverterB();
        if (ExInstanceHolderB.instance != null) {
            TFLog.d(TFLog.Category.DRAWING, "duplicated ImageConverter.");
        }
        ExInstanceHolderB.instance = converterB;
    }
}
