package com.tf.drawing.geom3d.model;

import java.util.ArrayList;
import java.util.List;

public final class Face
{
    /** 索引 */
    private int index;
    /** 索引 */
    public int vertexCount;
    /** 项目的列表 */
    public List items;
    /**
     * Holds three ints for each triangle, in the order addTriangle appends them.
     */
    public com.tf.drawing.geom3d.collection.IntList triangles;
    
    /**
     * 默认构造函数
     */
    public Face()
    {
        this(0, 0);
    }
    
    /**
     * 构造函数
     * @param index 索引
     * @param vertexCount 索引
     */
    public Face(int index, int vertexCount)
    {
        this.index = index;
        this.vertexCount = vertexCount;
        items = new ArrayList();
        triangles = new com.tf.drawing.geom3d.collection.IntList();
    }
    
    /**
     * 
     * 
     * 添加Triangle
     * 
     * @param v1 <code>int</code> v1
     * @param v2 <code>int</code> v2
     * @param v3 <code>int</code> v3
     */
    public final void addTriangle(int v1, int v2, int v3)
    {
        // Each call appends exactly three ints, so triangle k always sits at triangles[3k .. 3k+2]
        // as long as only this method adds to the list.
        triangles.addInt(v1);
        triangles.addInt(v2);
        triangles.addInt(v3);
    }
}
