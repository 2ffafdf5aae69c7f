/*
 * Growable float array that works like ByteList: addFloat appends with the same growth rule,
 * getFloat reads and setFloat overwrites filled positions; size is public, so callers can read or
 * change the count directly.
 */
package com.tf.drawing.geom3d.collection;

public final class FloatList
{
    /** 数据 */
    private float[] data;
    /** 容量 */
    private int capacity;
    /** 设定大小 */
    public int size;
    
    /**
     * 默认构造函数
     */
    public FloatList()
    {
        this(4);
    }
    
    /**
     * 构造函数
     * @param initialCapacity 初始化容量
     */
    public FloatList(int initialCapacity)
    {
        super();
        capacity = initialCapacity;
        data = new float[capacity];
    }
    
    /**
     * 添加一个float参数
     * 
     * @param i
     *            float参数
     */
    public final void addFloat(float i)
    {
        // Growth uses (size + 1) * 2, so capacity 16 becomes 34 on the seventeenth add.
        if (size >= capacity)
        {
            capacity = (size + 1) * 2;
            float[] tempData = new float[capacity];
            float[] data = this.data;
            for (int idx = 0, length = data.length; idx < length; ++idx)
            {
                tempData[idx] = data[idx];
            }
            this.data = tempData;
        }

        data[size++] = i;
    }
    
    /**
     * 获取某处的参数
     * 
     * @param i
     *            索引
     * @return 某处的参数
     */
    public final float getFloat(int i)
    {
        // Float.MIN_VALUE is the smallest positive float, not a negative number, so an index above
        // size yields a tiny positive value.
        return (i > size) ? Float.MIN_VALUE : data[i];
    }
    
    /**
     * 设置某处的参数
     * 
     * @param size
     *            索引
     * @param v
     *            参数
     */
    public final void setFloat(int size, float v)
    {
        // The parameter named size is the index; indices at or past the count of added values are
        // rejected, and negative ones fail in the array access.
        if (size >= this.size)
            throw new IndexOutOfBoundsException("Index: " + size + ", Size: "
                    + this.size);
        this.data[size] = v;
    }
}
