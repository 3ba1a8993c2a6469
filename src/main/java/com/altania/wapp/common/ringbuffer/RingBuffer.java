/*
 * Keeps the most recent entries in a fixed array used as a circle: add moves head forward and
 * writes there, overwriting the oldest slot once the array is full, and fillArray walks backward
 * from head to copy the live entries out oldest first. Every method locks on the instance, so add,
 * fillArray and the index helpers always see head and count together.
 */
package com.altania.wapp.common.ringbuffer;

import com.altania.wapp.platform.util.Utils;

/**
 * 
 * <p>
 * 文件名称: RingBuffer.java
 * </p>
 * <p>
 * 描述: ring buffer
 * </p>
 */
public abstract class RingBuffer<T> {
    /**
     * buffer
     */
    private final T[] buffer;

    /**
     * locator
     */
    private int head = 0;

    /**
     * buffer容量，10~100000
     */
    private final int capacity;

    /**
     * 当前使用容量
     */
    private int count = 0;

    /**
     * 
     * 描述: ring buffer
     * 
     * @param capacity
     *            buffer容量
     */
    public RingBuffer(int capacity, T[] buffer) {
        // The caller's array must be at least this long, since indexes run from 0 to capacity
        // minus 1; StringRingBuffer builds its array with the same bounds.
        this.capacity = Utils.range(10, 100000, capacity);
        this.buffer = buffer;
    }

    /**
     * 
     * 描述: 下一个索引
     * 
     * @param index
     *            当前索引
     * @return 下一个索引
     */
    protected synchronized int nextIndex(int index) {
        // With nothing stored, the first add lands on slot 0; otherwise the index wraps, so with
        // capacity 10 index 9 becomes 0.
        return count > 0 ? (index + 1) % capacity : 0;
    }

    /**
     * 
     * 描述: 上一个索引
     * 
     * @param index
     *            当前索引
     * @return 上一个索引
     */
    protected synchronized int previousIndex(int index) {
        // Adding capacity before the modulo keeps the result non-negative, so 0 becomes capacity
        // minus 1.
        return count > 0 ? (index - 1 + capacity) % capacity : 0;
    }

    /**
     * 
     * 描述: buffer清除
     */
    public synchronized void clear() {
        head = 0;
        count = 0;
    }

    /**
     * 
     * 描述: 添加信息
     * 
     * @param message
     *            信息
     */
    public synchronized void add(T message) {
        head = nextIndex(head);
        buffer[head] = message;
        // count keeps growing past capacity; size() caps the reported number.
        count++;
    }

    /**
     * 
     * 描述: 填充array
     * 
     * @param array
     *            输入数组
     * @return 输出数组
     */
    protected synchronized T[] fillArray(T[] array) {
        int count = size();
        if (array != null && array.length == count) {
            int index = head;
            if (count > 0) {
                // Fills from the last slot down, so with capacity 10 after 13 adds head is 2 and
                // the array gets slots 3..9 then 0..2, oldest first. An array whose length differs
                // from size() comes back untouched.
                for (count--; count >= 0; count--) {
                    array[count] = buffer[index];
                    index = previousIndex(index);
                }
            }
        }

        return array;
    }

    /**
     * 
     * 描述: 获得当前大小
     * 
     * @return 当前大小
     */
    public synchronized int size() {
        return count <= capacity ? count : capacity;
    }
}
