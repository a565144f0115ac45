package com.velmeren.utils.permission;

/**
 * A singly linked queue of RequestBean entries chained through nextNode, with firstNode as its
 * head.
 */
public class RequestQueue {
    RequestBean firstNode;

    public void add(RequestBean node) {
        // Walks from the head to the tail on each call, so adding costs time linear in the queue's
        // length. The node is linked as it is, together with any chain already on its nextNode.
        if (firstNode != null) {
            RequestBean last = firstNode;
            while (last.nextNode != null) {
                last = last.nextNode;
            }
            last.nextNode = node;
        } else {
            firstNode = node;
        }
    }
}
