/*
 * Bounded in-memory store of RequestItems, split into a standard ring buffer and a priority ring
 * buffer that share one capacity. offer puts each item into the buffer that matches its priority
 * flag and evicts first when full; drain reads a merged view by comparing orderings and removes
 * nothing.
 */
package pellevan.saykit.ads;

import by.pellevan.RequestItem;

import java.util.ArrayList;

public final class RequestQueue {
    public final RequestRingBuffer standardQueue = new RequestRingBuffer(0);
    public final RequestRingBuffer priorityQueue = new RequestRingBuffer(0);
    public final int capacity;

    public RequestQueue() {
        this.capacity = 13000;
    }

    public RequestQueue(int unused) {
        // The int argument is ignored, so capacity is 13000 here just as with the no-argument
        // constructor.
        this();
    }

    /**
     * Returns null when nothing was displaced, the evicted item when room had to be made, or
     * requestItem itself when it was refused.
     */
    public final RequestItem offer(RequestItem requestItem) {
        RequestRingBuffer requestRingBuffer;
        int size = this.standardQueue.size() + this.priorityQueue.size();
        RequestItem evicted = null;
        // At capacity, standard items are evicted first. Only when standard is empty does a
        // priority arrival evict a priority item, and a non-priority arrival is then refused
        // without being stored.
        if (size >= this.capacity) {
            if (!this.standardQueue.items.isEmpty()) {
                requestRingBuffer = this.standardQueue;
            } else {
                if (!requestItem.priority) {
                    return requestItem;
                }
                requestRingBuffer = this.priorityQueue;
            }
            evicted = requestRingBuffer.poll();
            requestRingBuffer.compact();
        }
        (requestItem.priority ? this.priorityQueue : this.standardQueue).add(requestItem, this.capacity);
        return evicted;
    }

    /**
     * Merges both queues by ordering without removing anything, returning at most maxCount items,
     * fewer if both run out.
     */
    public final ArrayList<RequestItem> drain(int maxCount) {
        ArrayList<RequestItem> arrayList = new ArrayList<>();
        int standardIndex = 0;
        int priorityIndex = 0;
        for (int n = 0; n < maxCount; n++) {
            RequestItem standardItem = null;
            if (standardIndex < this.standardQueue.size()) {
                RequestRingBuffer standard = this.standardQueue;
                // Items are stored circularly starting at head
                int index = standard.head + standardIndex;
                // Wraps the logical offset back to the start of the backing list; a single
                // subtraction is enough while head plus the offset stays below twice the list
                // size.
                if (index >= standard.items.size()) {
                    index -= standard.items.size();
                }
                standardItem = (RequestItem) standard.items.get(index);
            }
            RequestItem priorityItem = null;
            if (priorityIndex < this.priorityQueue.size()) {
                RequestRingBuffer priority = this.priorityQueue;
                int index = priority.head + priorityIndex;
                if (index >= priority.items.size()) {
                    index -= priority.items.size();
                }
                priorityItem = (RequestItem) priority.items.get(index);
            }
            if (standardItem == null && priorityItem == null) {
                return arrayList;
            }
            // Lower ordering goes first and ties go to priority: standard [1,4] and priority [2,4]
            // with maxCount 3 give standard 1, priority 2, then priority 4.
            if (standardItem == null || (priorityItem != null && standardItem.ordering >= priorityItem.ordering)) {
                arrayList.add(priorityItem);
                priorityIndex++;
            } else {
                arrayList.add(standardItem);
                standardIndex++;
            }
        }
        return arrayList;
    }
}
