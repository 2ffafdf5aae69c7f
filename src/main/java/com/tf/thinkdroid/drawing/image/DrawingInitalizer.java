/*
 * Installs one new ImageConverterA and one new ImageConverterB into the static instance slots of
 * PrimaryExtension and SecondaryExtension. Each call replaces whatever was already installed and
 * logs a debug line when a slot was filled, so a second call does not fail.
 */
package com.tf.thinkdroid.drawing.image;

import com.tf.base.TFLog;
import com.tf.drawing.filter.ex.PrimaryExtension;
import com.tf.drawing.filter.ex.SecondaryExtension;

public class DrawingInitalizer {
    
    public void init(){
        ImageConverterA converterA = new ImageConverterA();
        if (PrimaryExtension.instance != null) {
            TFLog.debug(TFLog.Category.DRAWING, "duplicated ImageConverter.");
        }
        PrimaryExtension.instance = converterA;
        ImageConverterB converterB = new ImageConverterB();
        if (SecondaryExtension.instance != null) {
            TFLog.debug(TFLog.Category.DRAWING, "duplicated ImageConverter.");
        }
        SecondaryExtension.instance = converterB;
    }
}
