package com.google.android.gms.common;

import bytes.ByteArrayBase;
import bytes.ByteCodec;

final class hj extends ByteArrayBase {
    hj(byte[] bytes) {
        super(bytes);
    }

    // Default bytes come from decoding an empty string.
    @Override
    protected byte[] getDefaultBytes() {
        return ByteCodec.toBytes("");
    }
}
