/*
 * Reuses PoolNode objects through a free list: obtain hands out a pooled node with its fields
 * cleared, or a new one, and recycle returns a whole chain.
 */
package com.syvelor.easymonogram;

import java.util.LinkedList;

class NodePool {

    private LinkedList<PoolNode> nodes;

    public NodePool() {
        nodes = new LinkedList<PoolNode>();
    }

    public PoolNode obtain() {
        PoolNode node = nodes.poll();
        if (node == null) {
            node = new PoolNode();
        } else {
            node.next = null;
            node.startIndex = 0;
            node.endIndex = 0;
            node.depth = 0;
        }
        return node;
    }

    public void recycle(PoolNode head) {
        PoolNode node = head;
        // Follows next links until null or back at head, so open and circular chains are both
        // added once; a chain A to B to A adds A and B.
        while (node != null) {
            nodes.add(node);
            node = node.next;
            if (node == head) {
                break;
            }
        }
    }
}
