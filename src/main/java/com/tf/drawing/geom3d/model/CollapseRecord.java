package com.tf.drawing.geom3d.model;

public final class CollapseRecord
{
    /** 第一个数据 */
    public Point3D first;
    /** 第二个数据 */
    public Point3D second;
    /** 第三个数据 */
    public Point3D third;
    /** 历史的时间记录 */
    public double collapseTime;
    
    /**
     * 构造函数
     * @param first 第一个数据
     * @param second 第二个数据
     * @param third 第三个数据
     */
    public CollapseRecord(Point3D first, Point3D second, Point3D third)
    {
        this.first = first;
        this.second = second;
        this.third = third;
        this.collapseTime = 0;
    }
    
    /**
     * 
     * 
     * 克隆此数据
     * 
     * @return {@link Object} CollapseRecord对象
     */
    public final Object clone()
    {
        // The points are copied deeply, but collapseTime is not carried over, so a clone always
        // starts at 0.
        Point3D first = this.first.copy();
        Point3D second = this.second.copy();
        Point3D third = this.third.copy();
        return new CollapseRecord(first, second, third);
    }
    
    /**
     * 
     * 
     * 当前履历
     * 
     * @return {@link String} 当前履历的字符串
     */
    public final String toString()
    {
        // The points are joined with no separator between them.
        return "[" + first + second + third + ", collapseTime = " + collapseTime
                + "]";
    }
}
