package com.altania.wapp.common.ringbuffer;

/**
 * Ring buffer under the names its users call: the circle itself is RingBuffer.
 */
public abstract class ObjRingBuffer<T> extends RingBuffer<T> {

    public ObjRingBuffer(int capacity, T[] buffer) {
        super(capacity, buffer);
    }

    /**
     * @return all the valid elements, oldest first
     */
    public abstract T[] getBuffer();

    /**
     * Fills array (of getValidElementSize() length) with the valid elements, oldest first.
     */
    protected T[] getBuffer(T[] array) {
        return fillArray(array);
    }

    public int getValidElementSize() {
        return size();
    }

    public void reset() {
        clear();
    }
}
