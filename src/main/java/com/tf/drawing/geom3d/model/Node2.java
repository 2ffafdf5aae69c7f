package com.tf.drawing.geom3d.model;

import java.util.ArrayList;
import java.util.List;

public final class Node2 extends Point3D
{
    /** 索引 */
    public int index;
    /** 群组索引 */
    public int groupIndex;
    /** 点的种类 */
    public int kind;
    /** 角度 */
    public double angle;
    /** 长度 */
    public double length;
    /** 访问 */
    public boolean visited;
    /** 选择 */
    public boolean selected;
    /** 子项列表 */
    public List children;
    /**
     * 
     * 
     * 获取Node对象
     * 
     * @param point {@link Point3D} 点坐标
     * 
     * @return {@link Node2}
     */
    public static Node2 fromPoint(Point3D point)
    {
        return new Node2(point.getX(), point.getY(), point.getZ());
    }
    
    /**
     * 
     * 
     * 构造函数
     * 
     * @param x {@link double} X值
     * @param y {@link double} Y值
     * @param z {@link double} Z值
     */
    private Node2(double x, double y, double z)
    {
        // Angle and length start at 0, so advance, xAt and yAt leave the point where it is until
        // length is set.
        this(x, y, z, 0, 0);
    }
    
    /**
     * 
     * 
     * 构造函数
     * 
     * @param x {@link double} X值
     * @param y {@link double} Y值
     * @param z {@link double} Z值
     * @param angle {@link double} 角度
     * @param length {@link double} 向量的大小
     */
    private Node2(double x, double y, double z, double angle, double length)
    {
        // Index, groupIndex and kind use -1 to mean unassigned, and findById uses the index field
        // to look nodes up.
        super(x, y, z);
        this.angle = angle;
        this.length = length;
        this.index = -1;
        this.groupIndex = -1;
        this.kind = -1;
        this.visited = false;
        this.selected = false;
        this.children = new ArrayList();
    }
    
    /**
     * 禁止重载
     */
    public final Object clone()
    {
        // Both clone and copy return a Node2, so copying a NodePath keeps every node's fields.
        return copyNode();
    }
    
    /**
     * 禁止重载
     */
    public final Point3D copy()
    {
        return copyNode();
    }
    
    /**
     * 
     * 
     * 往角度方向前进distance距离
     * 
     * @param distance {@link double}
     */
    public final void advance(double distance)
    {
        // y decreases as sin(angle) grows, which treats y as pointing down the screen. The step
        // taken is length*distance, so length scales the distance.
        x += (length * distance * Math.cos(angle));
        y -= (length * distance * Math.sin(angle));
    }
    
    /**
     * 
     * 
     * 往角度方向前进distance距离的时候得到X值
     * 
     * @param distance {@link double}
     * 
     * @return {@link double} X值
     */
    public final double xAt(double distance)
    {
        // This gives the same x that advance would reach, without moving the node.
        return x + (length * distance * Math.cos(angle));
    }
    
    /**
     * 
     * 
     * 往角度方向前进distance距离的时候得到Y值
     * 
     * @param distance {@link double}
     * 
     * @return {@link double} Y值
     */
    public final double yAt(double distance)
    {
        return y - (length * distance * Math.sin(angle));
    }
    
    /**
     * 添加子项
     * 
     * @param child 子项
     * @return 是否添加成功
     */
    public final boolean addChild(Node2 child)
    {
        return children.add(child);
    }
    
    /**
     * 移除子项
     * 
     * @param child 子项
     * @return 是否移除成功
     */
    public final boolean removeChild(Node2 child)
    {
        return children.remove(child);
    }
    
    /**
     * 子项总数
     * 
     * @return 子项总数
     */
    public final int childCount()
    {
        return children.size();
    }
    
    /**
     * 获得子项
     * 
     * @param index 子项索引值
     * @return 子项
     */
    public final Node2 getChild(int index)
    {
        return (Node2) children.get(index);
    }
    
    /**
     * 节点的拷贝（不拷贝子项和选择状态）
     * 
     * @return 拷贝后的节点
     */
    public final Node2 copyNode()
    {
        // Children and selected are not copied: the copy gets an empty children list and selected
        // set to false.
        Node2 node = new Node2(x, y, z, angle, length);
        node.index = index;
        node.groupIndex = groupIndex;
        node.kind = kind;
        node.visited = visited;
        return node;
    }
    
    /**
     * 
     * 
     * 对象转化为String
     * 
     * @return {@link String} String对象
     */
    public final String toString()
    {
        return "[" + index + "](" + x + ", " + y + ", " + z + ")";
    }
}
