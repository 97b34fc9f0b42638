/*
 * Bounded FIFO of RequestItem values kept in an ArrayList used as a circular buffer. add appends
 * until the list reaches maxRequestsCount and after that overwrites the oldest slot. poll removes
 * from head, and removeExpired polls items whose timestamp is at or below a cutoff. compact then
 * rewrites the survivors in order from index 0, and size() computes the count across a wrap.
 */
package pellevan.saykit.ads;

import android.util.Log;

import java.util.ArrayList;

import by.pellevan.RequestItem;

// Ring buffer of requests; head and tail index the oldest and newest entries, -1 when empty.
public final class RequestRingBuffer {
    /**
     * May contain null slots left by poll. A slot is only meaningful between head and tail,
     * walking forward with wraparound.
     */
    public ArrayList items;
    public int head;
    public int tail;

    public RequestRingBuffer() {
        this.items = new ArrayList();
        this.head = -1;
        this.tail = -1;
    }

    /**
     * Delegates to the no-argument constructor; the argument is ignored.
     */
    public RequestRingBuffer(int unused) {
        this();
    }

    /**
     * Returns null when empty. Otherwise it takes the head item and nulls its slot so the list no
     * longer references it.
     */
    public final RequestItem poll() {
        if (this.head == -1) {
            return null;
        }
        RequestItem requestItem = (RequestItem) this.items.get(this.head);
        this.items.set(this.head, null);
        // When the last item has been taken, the list is replaced and both indices are reset to
        // -1, so the next add starts appending at index 0.
        if (this.head == this.tail) {
            if (!this.items.isEmpty()) {
                this.items = new ArrayList();
                this.head = -1;
                this.tail = -1;
            }
        } else {
            // Head advances and wraps; for example, with a list of 3 and head at 2, head becomes
            // 0.
            this.head++;
            if (this.head >= this.items.size()) {
                this.head = 0;
            }
        }
        return requestItem;
    }

    /**
     * Items at the front are assumed to be the oldest, so polling stops at the first item newer
     * than the cutoff; a newer item placed ahead of an expired one stops the scan.
     */
    public final void removeExpired(int timestamp) {
        if (this.head == -1) {
            return;
        }
        // The isEmpty check ends the loop after poll resets an emptied buffer, where head would
        // otherwise be -1.
        while (!this.items.isEmpty() && ((RequestItem) this.items.get(this.head)).timestamp <= timestamp) {
            poll();
        }
        compact();
    }

    /**
     * A non-positive limit is logged and the item is dropped.
     */
    public final void add(RequestItem requestItem, int maxRequestsCount) {
        if (maxRequestsCount > 0) {
            // The second condition catches a buffer that has already wrapped, where appending
            // would break the order. For example, with maxRequestsCount 3, items [A,B,C], head 0
            // and tail 2, adding D moves tail to 0 and head to 1, leaving [D,B,C] read in the
            // order B, C, D.
            if (this.items.size() >= maxRequestsCount || this.tail != this.items.size() - 1) {
                // Full or wrapped: overwrite the next slot, dropping the oldest entry if reached.
                this.tail++;
                if (this.tail >= this.items.size()) {
                    this.tail = 0;
                }
                if (this.tail == this.head) {
                    this.head++;
                    if (this.head >= this.items.size()) {
                        this.head = 0;
                    }
                }
                this.items.set(this.tail, requestItem);
                return;
            }
            // Otherwise the item is appended at the end, and head is set to 0 only if the buffer
            // was empty.
            this.items.add(requestItem);
            this.tail = this.items.size() - 1;
            if (this.head == -1) {
                this.head = 0;
                return;
            }
            return;
        }
        Log.e("SayKit", "SayEndpoint: maxRequestsCount <= 0");
    }

    // Rewrites the entries in order starting at index 0.
    public final void compact() {
        // Runs only when the entries are not already laid out from 0 to the end and the count is
        // at most 100. For larger buffers the circular layout is kept as is. For example, [D,B,C]
        // with head 1 and tail 0 becomes [B,C,D] with head 0 and tail 2.
        if (!this.items.isEmpty() && (this.head != 0 || this.tail != this.items.size() - 1) && size() <= 100) {
            ArrayList arrayList = new ArrayList();
            int size = size();
            for (int offset = 0; offset < size; offset++) {
                int index = this.head + offset;
                if (index >= this.items.size()) {
                    index -= this.items.size();
                }
                arrayList.add(this.items.get(index));
            }
            this.items = arrayList;
            this.head = 0;
            this.tail = arrayList.size() - 1;
        }
    }

    public final int size() {
        if (this.items.isEmpty()) {
            return 0;
        }
        // When head is past tail the entries wrap. For example, a list of 3 with head 1 and tail 0
        // gives (3 - 1) + 0 + 1 = 3.
        return this.head <= this.tail ? (this.tail - this.head) + 1 : ((this.items.size() - this.head) + this.tail) + 1;
    }
}
