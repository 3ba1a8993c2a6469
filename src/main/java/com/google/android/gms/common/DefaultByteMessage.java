package com.google.android.gms.common;

import bytes.ByteArrayBase;
import bytes.ByteCodec;

final class DefaultByteMessage extends ByteArrayBase {
    DefaultByteMessage(final byte[] request) {
        super(request);
    }

    @Override
    protected byte[] computeBytes() {
        return ByteCodec.decode("");
    }
}
