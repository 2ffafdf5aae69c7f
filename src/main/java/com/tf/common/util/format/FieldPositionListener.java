/*
 * Callback that receives a formatted field's offsets, by index or by attribute.
 */
package com.tf.common.util.format;

import java.text.Format;

interface FieldPositionListener {
    
    public void onFieldPosition(int i, Format.Field fieldattr, int j, int k);

    public void onFieldBounds(Format.Field fieldattr, int i, int j);
}
