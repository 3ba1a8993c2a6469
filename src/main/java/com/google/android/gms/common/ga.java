package com.google.android.gms.common;

import util.ByteDecoder;
import util.BytesHolder;

final class ga extends BytesHolder {
    ga(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return ByteDecoder.decode("");
    }
}
