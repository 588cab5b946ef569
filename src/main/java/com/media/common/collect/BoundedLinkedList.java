package com.media.common.collect;

import java.util.LinkedList;

// implementation of a bounded FIFO linked list without keyword synchronized
public final class BoundedLinkedList extends LinkedList {

    private int maxSize = 8;

    /**
     * Appends at the tail, then drops the oldest entries from the head until at most maxSize (8)
     * remain.
     */
    @Override
    public final boolean add(Object o) {
        boolean added = super.add(o);
        while (added && size() > maxSize) {
            super.remove();
        }
        return added;
    }
}
