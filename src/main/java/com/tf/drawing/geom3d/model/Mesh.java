/*
 * Stores point coordinates in parallel float lists xs and ys plus a flags byte list, and turns an
 * entry into a Point3D; the constructor creates only these three lists, so the other reference
 * fields stay null until assigned.
 */
package com.tf.drawing.geom3d.model;

import com.tf.drawing.geom3d.Shape3D;
import com.tf.drawing.geom3d.collection.ByteList;
import com.tf.drawing.geom3d.collection.FloatList;
import com.tf.drawing.geom3d.collection.IntList;

public final class Mesh
{
    /** 基础图形的图形的索引 */
    public IntList indices;
    /** 基础 */
    public int baseCount;
    /** 面 */
    public Shape3D base;
    /** 偏移 */
    public Face offset;
    /** 边 */
    public Face side;
    /** 高度 */
    public int height;
    /** 顶部点的x坐标 */
    public FloatList xs;
    /** 顶部点的y坐标 */
    public FloatList ys;
    /** 顶部点属性的表？ */
    public ByteList flags;
    
    /**
     * 
     * 
     * 构造函数
     * 
     */
    public Mesh()
    {
        xs = new FloatList(16);
        ys = new FloatList(16);
        flags = new ByteList(16);
    }
    
    /**
     * 
     * 
     * 返回添加的点
     * 
     * @param pointIndex <code>byte</code> 点的索引 0代表上面的点，1代表下面的点
     * @param dataIndex <code>int</code> 数据的索引
     * 
     * @return 三维点
     */
    public final Point3D pointAt(byte pointIndex, int dataIndex)
    {
        // A dataIndex above the list size gives Float.MIN_VALUE from getFloat rather than an
        // exception.
        float x = xs.getFloat(dataIndex);
        float y = ys.getFloat(dataIndex);
        // base must be set before this call; z starts at base.z, adds offset.vertexCount when
        // offset is set and height when pointIndex is nonzero, so base.z 10, vertexCount 3, height
        // 5 and pointIndex 1 give 18.
        float z = (offset != null) ? base.z + offset.vertexCount : base.z;
        if (pointIndex != 0)
        {
            z += height;
        }
        return new Point3D(x, y, z);
    }
}
