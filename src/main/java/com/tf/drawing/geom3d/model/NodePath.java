/*
 * Point path whose copies and clones stay NodePath instances; findById looks points up by
 * Node2.index.
 */
package com.tf.drawing.geom3d.model;

import java.util.List;

public final class NodePath extends PointPath
{
    /** 散标列表 */
    public List extra;
    
    /**
     * 
     * 
     * 构造一个没有标识点的路径
     * 
     */
    public NodePath()
    {
        super();
    }
    
    /**
     * 
     * 
     * 拷贝NodePath路径
     * 
     */
    public final PointPath copy()
    {
        return copyNodes();
    }
    
    /**
     * 
     * 
     * 克隆NodePath路径
     * 
     */
    public final Object clone()
    {
        return copyNodes();
    }
    
    /**
     * 
     * 
     * 按索引查找点
     * 
     * @param pointIndex {@link int} 点的索引值
     * @return {@link Node2} 查询的点，没有的时候为null
     */
    public final Node2 findById(int pointIndex)
    {
        // Linear scan that returns the first point whose index matches, or null; every stored
        // point must be a Node2 or the cast throws ClassCastException.
        for (int i = 0, size = points.size(); i < size; ++i)
        {
            Node2 node = (Node2) points.get(i);
            if (node.index == pointIndex)
            {
                return node;
            }
        }
        return null;
    }
    
    /**
     * 点的拷贝
     */
    private NodePath copyNodes()
    {
        // Each point is copied through its own copy(), so Node2 points keep index, groupIndex,
        // kind and visited but lose children and selection; extra is not carried over.
        NodePath path = new NodePath();
        for (int i = 0, size = points.size(); i < size; ++i)
        {
            path.add(((Point3D) points.get(i)).copy());
        }
        return path;
    }
}
