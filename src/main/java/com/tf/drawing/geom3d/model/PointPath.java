package com.tf.drawing.geom3d.model;

import java.util.ArrayList;
import java.util.List;

public class PointPath
{
    /** 点的列表 */
    protected List points;
    
    /**
     * 
     * 
     * 构造方法
     * 
     */
    public PointPath()
    {
        points = new ArrayList();
    }
    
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
     * 返回点的总数
     * 
     * @return {@link int} 点的总数
     */
    public final int size()
    {
        return points.size();
    }
    
    /**
     * 
     * 
     * 添加一个点
     * 
     * @param point {@link Point3D} 点坐标
     */
    public final void add(Point3D point)
    {
        points.add(point);
    }
    
    /**
     * 
     * 
     * 更新某个点
     * 
     * @param index {@link int} 某个点的索引
     * @param point {@link Point3D} 要更新的点
     */
    public final void set(int index, Point3D point)
    {
        // The index must be below size; larger indexes are silently ignored. An index from -size
        // to -1 wraps around to count from the end, and anything below -size throws.
        int size = points.size();
        
        if (index < size)
            points.set((index + size) % size, point);
    }
    
    /**
     * 
     * 
     * 移除一个点
     * 
     * @param point {@link Point3D} 点坐标
     */
    public final void remove(Point3D point)
    {
        points.remove(point);
    }
    
    /**
     * 
     * 
     * 查询某个点，当点总数为0的时候，返回ArithmeticException
     * 
     * @param index {@link int} 点的索引
     * @return {@link Point3D} 查询点
     */
    public final Point3D get(int index)
    {
        // (index + size) % size lets -1 mean the last point; an empty path divides by zero, and an
        // index of 2*size or more throws.
        int size = points.size();
        return (Point3D) points.get((index + size) % size);
    }
    
    /**
     * 
     * 
     * 查询某个点是否存在
     * 
     * @param point {@link Point3D} 点坐标
     * @return {@link int} 索引在，返回索引，索引不存在返回-1
     */
    public final int indexOf(Point3D point)
    {
        // The match uses ==, so it finds only this same instance; an equal copy returns -1.
        int size = points.size();
        for (int i = 0; i < size; ++i)
            if (point == points.get(i))
                return i;
        return -1;
    }
    
    /**
     * 点的拷贝
     * 
     * @return 拷贝后的点
     */
    public PointPath copy()
    {
        PointPath path = new PointPath();
        // Every point is copied deeply through Point3D.copy, so the returned path shares no points
        // with this one.
        for (int i = 0, size = points.size(); i < size; ++i)
        {
            path.add(((Point3D) points.get(i)).copy());
        }
        return path;
    }
    
    /**
     * 
     * 
     * 将点的对象转化为String对象
     * 
     * @return {@link String} 转化为String对象后的点
     */
    public String toString()
    {
        StringBuilder buffer = new StringBuilder();
        buffer.append("[ ");
        // Points are appended back to back with no separator between them.
        for (int i = 0, size = points.size(); i < size; ++i)
        {
            buffer.append(((Point3D) points.get(i)).toString());
        }
        buffer.append(" ]");
        return buffer.toString();
    }
    
    /**
     * 
     * 
     * 点的逆转
     * 
     */
    public final void reverse()
    {
        int count = points.size();
        // Index 0 stays fixed and only 1..count-1 are reversed, so a closed path keeps its start
        // point. For example, [A,B,C,D] becomes [A,D,C,B].
        for (int i = 1, count2 = (count - 1) / 2; i <= count2; ++i)
        {
            Point3D temp = (Point3D) points.get(i);
            points.set(i, points.get(count - i));
            points.set(count - i, temp);
        }
    }
}
