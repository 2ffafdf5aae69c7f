package com.tf.cvcalc.filter;

/**
 * One picture entry of a drawing group, kept by CVMsoDrawingGroup at its index.
 */
public class CVPicture {
}
