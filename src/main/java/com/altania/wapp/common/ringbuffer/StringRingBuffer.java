package com.altania.wapp.common.ringbuffer;

import com.altania.wapp.platform.util.Utils;

/**
 * Ring buffer of strings
 */
public class StringRingBuffer extends ObjRingBuffer<String> {
    /**
     * @param capacity size of ring buffer, the backing array is clamped to 10..100000
     */
    public StringRingBuffer(int capacity) {
        super(capacity, new String[Utils.range(10,
                100000, capacity)]);
    }

    /**
     * @return String array of all the valid elements in the ring buffer.
     */
    @Override
    public String[] getBuffer() {
        return getBuffer(new String[getValidElementSize()]);
    }
}
