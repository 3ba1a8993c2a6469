package com.google.android.gms.common;

import bytes.ByteArrayBase;
import bytes.ByteCodec;

final class DefaultBytePayload extends ByteArrayBase {
    DefaultBytePayload(final byte[] reply) {
        super(reply);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteCodec.decode("");
    }
}
