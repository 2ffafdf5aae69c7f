/*
 * Growable int array with only append and read; the field initializers fix the starting capacity
 * at 4 because the private constructor ignores its argument.
 */
package com.tf.drawing.geom3d.collection;

public final class IntList
{
    /** 设定大小 */
    public int size;
    /** 容量 */
    private int capacity = 4;
    /** 数据 */
    private int[] data = new int[capacity];
    
    /**
     * 默认构造器
     */
    public IntList()
    {
        this(4);
    }
    
    /**
     * 构造器，初始容量固定为4，参数不使用
     * @param initialCapacity 初始化容量
     */
    private IntList(int initialCapacity)
    {
        super();
    }
    
    /**
     * 添加一个int参数
     * 
     * @param i
     *            int参数
     */
    public final void addInt(int i)
    {
        // Growth uses (size + 1) * 2, so capacity goes 4, 10, 22 as values are appended.
        if (size >= capacity)
        {
            capacity = (size + 1) * 2;
            int[] tempData = new int[capacity];
            int[] data = this.data;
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
    public final int getInt(int i)
    {
        // Indices above size return Short.MIN_VALUE, which is -32768 widened to int.
        return (i > size) ? Short.MIN_VALUE : data[i];
    }
}
