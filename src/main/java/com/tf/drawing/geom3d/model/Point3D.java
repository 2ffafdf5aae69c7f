package com.tf.drawing.geom3d.model;

public class Point3D implements Cloneable
{
    /** 坐标的X值 */
    protected double x;
    /** 坐标的Y值 */
    protected double y;
    /** 坐标的Z值 */
    protected double z;
    
    /**
     * 
     * 
     * 克隆此点对象
     * 
     * @return {@link Object} 点对象
     */
    public Object clone()
    {
        return copy();
    }
    
    /**
     * 
     * 
     * 构造函数
     * 
     */
    public Point3D(double x, double y, double z)
    {
        this.x = x;
        this.y = y;
        this.z = z;
    }
    
    /**
     * 
     * 
     * 获取X值
     * 
     * @return {@link double} 返回X值
     */
    public final double getX()
    {
        return x;
    }
    
    /**
     * 
     * 
     * 获取Y值
     * 
     * @return {@link double} 返回Y值
     */
    public final double getY()
    {
        return y;
    }
    
    /**
     * 
     * 
     * 获取Z值
     * 
     * @return {@link double} 返回Z值
     */
    public final double getZ()
    {
        return z;
    }
    
    /**
     * 
     * 
     * 设定Z值
     * 
     * @param z {@link double} Z值
     */
    public final void setZ(double z)
    {
        this.z = z;
    }
    
    /**
     * 从一个点到另外一个点的距离
     * 
     * @param other 到达点的坐标
     * @return 距离
     */
    public final double distanceTo(Point3D other)
    {
        // Only x and y are used, so z is ignored: (0,0,5) and (3,4,0) are 5 apart.
        double dx = x - other.x, dy = y - other.y;
        return Math.sqrt((dx * dx) + (dy * dy));
    }
    
    /**
     * 三维点拷贝
     * 
     * @return 拷贝后的三维点
     */
    public Point3D copy()
    {
        return new Point3D(x, y, z);
    }
    
    /**
     * 三维点的对象转化为String对象
     * 
     * @return 转化为String对象后的三维点
     */
    public String toString()
    {
        return "(" + x + ", " + y + ", " + z + ")";
    }
    public static boolean isNear(Point3D p0, Point3D p1)
    {
        // The limit is inclusive and covers the xy plane only; a distance of exactly 1.0 counts as
        // near.
        return p0.distanceTo(p1) <= 1.0;
    }
}
