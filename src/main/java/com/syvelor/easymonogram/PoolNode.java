/*
 * Plain pooled node with an index range, a depth and a next link for chaining.
 */
package com.syvelor.easymonogram;

class PoolNode {
    int startIndex;
    int endIndex;
    int depth;
    PoolNode next;
}
