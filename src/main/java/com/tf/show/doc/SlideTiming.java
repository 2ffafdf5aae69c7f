/*
 * Wraps a CTSlideTiming element and exposes its time-node and build lists, yielding null when no
 * element is set. remapShapeIds walks a timing tree depth-first and rewrites shape references
 * through a map of old to new ids. clone gives the copy the result of element.clone().
 */
package com.tf.show.doc;

import com.tf.show.doc.anim.CTBuildList;
import com.tf.show.doc.anim.CTSlideTiming;
import com.tf.show.doc.anim.CTTLBuildParagraph;
import com.tf.show.doc.anim.CTTLGraphicalObjectBuild;
import com.tf.show.doc.anim.CTTLShapeTargetElement;
import com.tf.show.doc.anim.CTTimeNodeList;
import com.tf.show.doc.anim.DocElement;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SlideTiming implements Serializable, Cloneable {

    private static final long serialVersionUID = -4145548031466275135L;

    public CTSlideTiming element;

    public final CTTimeNodeList getTimeNodeList() {
        return element != null ? element.getTimeNodeList() : null;
    }

    public final CTBuildList getBuildList() {
        return element != null ? element.getBuildList() : null;
    }

    // Replaces shape ids in the timing tree with the ids the map assigns to them.
    void remapShapeIds(Map map, DocElement node) {
        // A shape target node has its id swapped but its children are not visited; other nodes
        // have their children walked after any swap. Ids absent from the map stay unchanged.
        if (node instanceof CTTLShapeTargetElement) {
            // Map values must be Long, since the lookup result is cast to Long.
            Long newId = (Long) map.get(((CTTLShapeTargetElement) node).getShapeID());
            if (newId != null) {
                ((CTTLShapeTargetElement) node).setShapeID(newId);
            }
        } else {
            if (node instanceof CTTLBuildParagraph) {
                Long newId = (Long) map.get(((CTTLBuildParagraph) node).getShapeID());
                if (newId != null) {
                    ((CTTLBuildParagraph) node).setShapeID(newId);
                }
            } else if (node instanceof CTTLGraphicalObjectBuild) {
                Long newId = (Long) map.get(((CTTLGraphicalObjectBuild) node).getShapeID());
                if (newId != null) {
                    ((CTTLGraphicalObjectBuild) node).setShapeID(newId);
                }
            }
            // A null node fails every instanceof test and stops here without recursing.
            if (node != null) {
                List children = node.getChildNodes();
                for (Iterator i = children.iterator(); i.hasNext();) {
                    remapShapeIds(map, (DocElement) i.next());
                }
            }
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies the fields, including the element reference, which the next step
        // replaces with element's own clone.
        SlideTiming cloned = (SlideTiming) super.clone();
        cloned.element = (CTSlideTiming) this.element.clone();

        return cloned;
    }
}
