/*
 * Holds three lists, points, nodes and paths, each created empty; addNode appends to nodes only,
 * and the others are filled through their public fields.
 */
package com.tf.drawing.geom3d.model;

import java.util.ArrayList;
import java.util.List;

public final class ModelData
{
    /** 点的列表 */
    public List points;
    /** 点的集合，包括轮廓和标识点 */
    public List nodes;
    /** 轮廓 */
    public List paths;
    
    /**
     * 
     * 
     * 构造函数
     * 
     */
    public ModelData()
    {
        points = new ArrayList();
        nodes = new ArrayList();
        paths = new ArrayList();
    }
    
    /**
     * 
     * 
     * 添加信息点到集合当中
     * 
     * @param node {@link Node2} 节点
     */
    public final void addNode(Node2 node)
    {
        nodes.add(node);
    }
}
