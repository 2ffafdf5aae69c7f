/*
 * Growable byte array: addByte appends and enlarges the backing array when it is full, getByte
 * reads by index, and setByte overwrites only positions already filled by addByte.
 */
package com.tf.drawing.geom3d.collection;

public final class ByteList
{
    /** 数据 */
    private byte[] data;
    /** 容量 */
    private int capacity;
    /** 设定大小 */
    private int size;
    
    /**
     * 默认构造器
     */
    public ByteList()
    {
        this(4);
    }
    
    /**
     * 构造器
     * @param initialCapacity 初始化容量 
     */
    public ByteList(int initialCapacity)
    {
        super();
        capacity = initialCapacity;
        data = new byte[capacity];
    }
    
    /**
     * 添加一个byte参数
     * 
     * @param i
     *            byte参数
     */
    public final void addByte(byte i)
    {
        // When full, capacity becomes (size + 1) * 2 and every old slot is copied over, so a list
        // at the default capacity 4 grows to 10; a list created with capacity 0 grows to 2 on its
        // first add.
        if (size >= capacity)
        {
            capacity = (size + 1) * 2;
            byte[] tempData = new byte[capacity];
            byte[] data = this.data;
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
    public final byte getByte(int i)
    {
        // Indices greater than size return Byte.MIN_VALUE instead of throwing; a negative index
        // throws ArrayIndexOutOfBoundsException from the array access.
        return (i > size) ? Byte.MIN_VALUE : data[i];
    }
    
    /**
     * 设置某处的参数
     * 
     * @param size
     *            索引
     * @param v
     *            参数
     */
    public final void setByte(int size, byte v)
    {
        if (size >= this.size)
        {
            throw new IndexOutOfBoundsException("Index: " + size + ", Size: "
                    + this.size);
        }
        
        this.data[size] = v;
    }
}
