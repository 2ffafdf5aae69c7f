/*
 * Mutable holder of watermark settings, text or picture, with rotation and transient on by
 * default.
 */
package com.tf.thinkdroid.write.ni.util;

public class WaterMarkInfo {
    public boolean exists;
    public boolean isPicture = false;
    public int fontSize;
    public int fontColor;
    public String fontName;
    public int scale;
    public boolean isRotate = true;
    public String text;
    public boolean isTransient = true;
}
