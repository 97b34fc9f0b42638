/*
 * Unit tests of request buffering. They cover RequestRingBuffer's overwrite and wrap-around at a
 * fixed limit, RequestQueue.drain merging its standard and priority buffers by ordering, and what
 * offer hands back once the queue is full.
 */
package by.pellevan

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import pellevan.saykit.ads.RequestQueue
import pellevan.saykit.ads.RequestRingBuffer

class RequestQueueTest {
    /**
     * Every item has the payload "{}" and 0 as its last argument; only ordering and priority vary.
     */
    private fun item(ordering: Long, priority: Boolean = false) = RequestItem(ordering, "{}", priority, 0)

    @Test
    fun ringBufferOverwritesItsOldestPastTheLimitAndWrapsAround() {
        val buffer = RequestRingBuffer()
        // With a limit of 3, adding items 1 to 4 overwrites item 1, so the buffer holds 2, 3 and 4
        // and polls 2 first.
        for (n in 1L..4L) buffer.add(item(n), 3)
        assertEquals(3, buffer.size())
        assertEquals(2L, buffer.poll()!!.ordering)
        assertEquals(2, buffer.size())
        buffer.add(item(5), 3)
        assertEquals(3, buffer.size())
        assertEquals(listOf(3L, 4L, 5L), List(3) { buffer.poll()!!.ordering })
        assertNull(buffer.poll())
        assertEquals(0, buffer.size())
    }

    @Test
    fun drainMergesBothBuffersByOrderingPriorityFirstOnTies() {
        val queue = RequestQueue()
        val standard3 = item(3)
        val priority3 = item(3, priority = true)
        // Two items share ordering 3; the priority one is expected ahead of the standard one.
        listOf(item(1), item(2, priority = true), standard3, priority3, item(4)).forEach { queue.offer(it) }

        val drained = queue.drain(4)
        assertEquals(listOf(1L, 2L, 3L, 3L), drained.map { it.ordering })
        assertSame(priority3, drained[2])
        // drain(10) is expected to return all five items, so the earlier drain(4) left them in the
        // queue.
        assertEquals(5, queue.drain(10).size)
    }

    @Test
    fun aFullQueueDropsTheOldestStandardThenRefusesStandardAndDropsTheOldestPriority() {
        val queue = RequestQueue()
        val standard = item(0)
        queue.offer(standard)
        // One standard item plus 12999 priority items makes 13000 in all, which fills the queue.
        for (n in 1L until 13000L) queue.offer(item(n, priority = true))

        // Offering a priority item to the full queue returns the oldest standard item, which was
        // dropped.
        assertSame(standard, queue.offer(item(13000, priority = true)))
        val refused = item(13001)
        assertSame(refused, queue.offer(refused))
        // With no standard items left, a new priority item pushes out the oldest priority one,
        // ordering 1.
        assertEquals(1L, queue.offer(item(13002, priority = true))!!.ordering)
        assertEquals(13000, queue.priorityQueue.size())
        assertEquals(0, queue.standardQueue.size())
    }
}
