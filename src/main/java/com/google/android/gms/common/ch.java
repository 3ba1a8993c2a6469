/*
 * Holds a byte array via ByteArrayBase, overriding b() to supply bytes that ByteCodec.toBytes
 * makes from a fixed string.
 */
package com.google.android.gms.common;

import codec.ByteArrayBase;
import codec.ByteCodec;

final class ch extends ByteArrayBase {
    ch(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return ByteCodec.toBytes("");
    }
}
