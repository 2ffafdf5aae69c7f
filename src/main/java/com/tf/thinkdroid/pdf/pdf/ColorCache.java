/*
 * Allocates and holds zero-filled arrays: two 4-by-4 float matrices and a 2-by-2 grid of
 * 32-element double arrays.
 */
package com.tf.thinkdroid.pdf.pdf;

final class ColorCache {
  double[][][] doubleSamples;
  float[][] floatsA;
  float[][] floatsB;
  
  ColorCache() {
    this.floatsA = new float[4][4];
    this.floatsB = new float[4][4];
    this.doubleSamples = new double [2][2][32];
    this.doubleSamples[0][0] = new double [32];
    this.doubleSamples[0][1] = new double [32];
    this.doubleSamples[1][0] = new double [32];
    this.doubleSamples[1][1] = new double [32];
  }
}
