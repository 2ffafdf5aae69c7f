/*
 * Turns the child time-node list inside this container's timing data into a new List of
 * ShowTimeNode, casting each entry.
 */
package com.tf.show.doc.anim;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Time Container Node
 */
public abstract class ShowTimeContainerNode extends ShowTimeNode {

    public ShowTimeContainerNode(String namespace) {
        super(namespace);
    }


    /**  Retrieve List of children <tt>ShowTimeNode</tt> objects. */
    public List getChildTimeNodeList() {

        List<ShowTimeNode> timeNodes = null;

        CTTLCommonTimeNodeData commonTimeNodeData = getTimeNodeData();
        CTTimeNodeList children = commonTimeNodeData.getChildTimeNodeList();
        if (children != null) {
            timeNodes = new ArrayList<ShowTimeNode>(children.size());
            for (int i = 0; i < children.size(); i++) {
                timeNodes.add((ShowTimeNode) children.get(i));
            }
        }
        // When there is no child list, the shared immutable Collections.EMPTY_LIST is returned, so
        // callers must not add to the result in that case.
        return timeNodes == null ? Collections.EMPTY_LIST : timeNodes;
    }
}
