/*
 * Checks that a ColorTransform copy, made either by copy() or by GroupColorOperation.deepCopy, has
 * its own matrix: editing the copy changes the red it gives for mid-grey while the source keeps
 * 0.5.
 */
package com.tf.drawing.color.operations;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * Copies of a colour transform, made directly or through a group's deep copy, change a colour on
 * their own.
 */
public class ColorTransformTest {

    /**
     * Starts every call from a fresh opaque mid-grey, so results from different operations compare
     * against the same 0.5 input.
     */
    private static float redAfter(IColorOperation op) {
        FloatColor color = new FloatColor(0.5f, 0.5f, 0.5f, 1f);
        op.apply(color);
        return color.red;
    }

    @Test
    public void settingAnElementOfACopyLeavesTheOriginalUnchanged() {
        ColorTransform original = new ColorTransform();
        ColorTransform copy = (ColorTransform) original.copy();
        // The untouched original leaves red at 0.5, while a zero in element (0, 0) takes the
        // copy's red to 0.
        copy.setElement(0, 0, 0f);
        assertEquals(0.5f, redAfter(original), 0.0001f);
        assertEquals(0f, redAfter(copy), 0.0001f);

        GroupColorOperation group = new GroupColorOperation();
        group.add(original);
        // The deep copy's transform gets 0.25 in element (0, 4), which the test expects to lift
        // red from 0.5 to 0.75, while the group still holding the original gives 0.5.
        GroupColorOperation groupCopy = group.deepCopy();
        ((ColorTransform) groupCopy.operations.get(0)).setElement(0, 4, 0.25f);
        assertEquals(0.5f, redAfter(group), 0.0001f);
        assertEquals(0.75f, redAfter(groupCopy), 0.0001f);
    }
}
