package com.google.android.gms.common;

import bytes.ByteArrayBase;
import bytes.ByteCodec;

final class hi extends ByteArrayBase {
    hi(byte[] bytes) {
        super(bytes);
    }

    // Default bytes come from decoding an empty string.
    @Override
    protected byte[] getDefaultBytes() {
        return ByteCodec.toBytes("");
    }
}
