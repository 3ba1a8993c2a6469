package com.google.android.gms.common;

import util.ByteDecoder;
import util.BytesHolder;

final class g extends BytesHolder {
    g(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return ByteDecoder.decode("");
    }
}
