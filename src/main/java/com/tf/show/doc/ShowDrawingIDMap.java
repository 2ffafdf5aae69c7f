package com.tf.show.doc;

import com.tf.base.TFLog;
import com.tf.drawing.DrawingIDMap;
import com.tf.drawing.DrawingContext;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.record.MsofbtDg;

/**
 * 
 * Please see DrawingIDMap class to understand the Shape ID.
 */
public class ShowDrawingIDMap extends DrawingIDMap {
    
    /**
     * reserve the cluster to slide for shape ID issue. <br/>
     * we assume that the cluster order in the drawing has the same order in the maps. 
     */
    @Override
    public final int insertContainerAt(Integer clusterNum, DrawingContext drawingContext){
        // Only slides get the clamp and the master reservations; every other context passes its
        // cluster number through unchanged.
        Integer useClusterNum = clusterNum;
        if(drawingContext instanceof Slide) {
            // clamp the cluster order between 1 and the next free cluster
            useClusterNum = Math.min(Math.max(useClusterNum, 1), lastClusterNumber + 1);
            
            Slide slide = (Slide)drawingContext;
            ShowDoc doc = slide.doc;
            // Master and notes master claim clusters in that order, each advancing the number on
            // success, so a slide asking for cluster 1 with both masters holding 1 and 2 ends up
            // at 3.
            if(doc.containerA != null) {
                useClusterNum = claimCluster(doc.containerA, useClusterNum);
            }
            
            if(doc.containerB != null) {
                useClusterNum = claimCluster(doc.containerB, useClusterNum);

            }
        }
        return super.insertContainerAt(useClusterNum, drawingContext);
    }
    
    /**
     * Claims the cluster of the drawing in the given container when it is the expected next cluster.
     * @param con container holding the drawing
     * @param packedClusterNum expected cluster number
     */
    private Integer claimCluster(MContainer con, Integer packedClusterNum) {
        try {
        MContainer drawingContainer = (MContainer)con.findChildByType(1036);
        MContainer dgContainer = (MContainer)drawingContainer.findChildByType(61442);
        MsofbtDg dgrecord = (MsofbtDg)dgContainer.findChildByType(61448);
        
        // The cluster is derived from the drawing's current shape id, so the master's own shapes
        // decide which cluster it occupies.
        int largerShapeId = (int) dgrecord.spidCur;
        int clstNum = clusterOf(largerShapeId);
        // The cluster is only reserved when it is exactly the expected next one and not already
        // counted; otherwise the number is returned unchanged.
        if(clstNum != -1 && clstNum == packedClusterNum && !shapeCountMap.containsKey(clstNum)){
            shapeCountMap.put(clstNum, (int) dgrecord.csp);
            packedClusterNum++;
            setLastClusterNumber(packedClusterNum);
        }
        } catch (Exception e) {
            TFLog.debug(TFLog.Category.SHOW,e.toString());
        }
        
        return packedClusterNum;
    }
}
