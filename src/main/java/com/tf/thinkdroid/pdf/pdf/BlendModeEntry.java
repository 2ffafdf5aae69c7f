/*
 * Pairs a blend-mode name with the integer code that UnaryNode.blendModeOf returns for it.
 */
package com.tf.thinkdroid.pdf.pdf;

final class BlendModeEntry {
    String name;
    int value;

    BlendModeEntry(String s, int i)
    {
        name = s;
        value = i;
    }
}
