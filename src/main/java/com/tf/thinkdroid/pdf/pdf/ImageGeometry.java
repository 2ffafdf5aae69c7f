package com.tf.thinkdroid.pdf.pdf;
final class ImageGeometry {
 ImageGeometry(int a,int b,int c,int d,float e,float f,int g){}
}
