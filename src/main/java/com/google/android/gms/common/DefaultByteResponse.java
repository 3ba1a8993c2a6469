package com.google.android.gms.common;

import bytes.ByteArrayBase;
import bytes.ByteCodec;

final class DefaultByteResponse extends ByteArrayBase {
    DefaultByteResponse(final byte[] request) {
        super(request);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteCodec.decode("");
    }
}
