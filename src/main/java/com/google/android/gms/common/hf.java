package com.google.android.gms.common;

import codec.ByteArrayBase;
import codec.ByteCodec;

/**
 * Byte wrapper whose default bytes are decoded from an empty encoded string.
 */
final class hf extends ByteArrayBase {
    hf(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getDefaultBytes() {
        return ByteCodec.decode("");
    }
}
