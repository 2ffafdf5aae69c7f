/*
 * Keeps node links symmetric: link and unlink update both nodes' child lists, and transferLinks
 * moves every neighbour of one node onto another. findLinkedNode returns the first neighbour that
 * Point3D.isNear finds near the node, or null.
 */
package com.tf.drawing.geom3d;

import com.tf.drawing.geom3d.model.Node2;
import com.tf.drawing.geom3d.model.Point3D;

public final class NodeLinks {
    public static void link(Node2 node1, Node2 node2) {
        node1.addChild(node2);
        node2.addChild(node1);
    }

    public static void unlink(Node2 node1, Node2 node2) {
        node1.removeChild(node2);
        node2.removeChild(node1);
    }

    /**
     * The child count is read before the loop, and fromNode's own list is emptied only at the end.
     */
    public static void transferLinks(Node2 fromNode, Node2 toNode) {
        int size = fromNode.childCount();
        for (int i = 0; i < size; i++) {
            Node2 child = fromNode.getChild(i);
            child.removeChild(fromNode);
            child.addChild(toNode);
            toNode.addChild(child);
        }
        fromNode.children.clear();
    }

    public static Node2 findLinkedNode(Node2 node) {
        Node2 linkedNode = null;
        int size = node.childCount();
        for (int i = 0; i < size; i++) {
            Node2 currentNode = node.getChild(i);
            if (Point3D.isNear(node, currentNode)) {
                linkedNode = currentNode;
                break;
            }
        }
        return linkedNode;
    }
}
