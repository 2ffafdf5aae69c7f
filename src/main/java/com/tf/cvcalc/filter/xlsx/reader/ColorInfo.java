/*
 * Holds a chart series' base colour with the group colour operation applied to it; both are final
 * fields set only by the constructor and returned unchanged by the getters, with no null check on
 * either.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.drawing.color.operations.GroupColorOperation;

import java.awt.Color;

/**
 * The default colour of a chart series under the chart's built-in style: a base colour from the
 * theme and the colour operations (fade, tint, shade) that set the series apart.
 */
class ColorInfo {
    private final Color color;
    private final GroupColorOperation colorOperation;

    ColorInfo(Color color, GroupColorOperation colorOperation) {
        this.color = color;
        this.colorOperation = colorOperation;
    }

    Color getColor() {
        return color;
    }

    GroupColorOperation getColorOperation() {
        return colorOperation;
    }
}
