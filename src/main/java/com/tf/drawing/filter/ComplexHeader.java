package com.tf.drawing.filter;

import java.io.Serializable;

/**
 * Header of a complex property: element count, allocated count and size in entries of each
 * element.
 */
public class ComplexHeader implements Serializable, Cloneable {
    private static final long serialVersionUID = 7051215019929554439L;

    public int numElement;

    private int numMalloc;

    public int sizeEachElement;

    public ComplexHeader(int numEle, int numMalloc, int sizeEach) {
        this.numElement = numEle;
        this.numMalloc = numMalloc;
        this.sizeEachElement = sizeEach;
    }

    @Override
    public Object clone() {
        return new ComplexHeader(numElement, numMalloc, sizeEachElement);
    }

    /**
     * compute the size of the data, which includes header data as well as data
     */
    public static final int computeDataSize(int[] array, int offset) {
        // Fewer than 6 entries after offset means no complete header, so the size is 0.
        if (offset < 0 || array == null || array.length < offset + 6) {
            return 0;
        }
        short numElement = ByteUtil.packShort(array[offset + 0], array[offset + 1]);
        short sizeEachElement = ByteUtil.packShort(array[offset + 4], array[offset + 5]);

        // Complex Data format : it has fixed header size(6) and variable size of data.
        return 6 + (Math.max(numElement, 0) * (sizeEachElement < 0 ? 4 : sizeEachElement));
    }
}
