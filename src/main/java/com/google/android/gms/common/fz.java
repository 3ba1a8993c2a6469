package com.google.android.gms.common;

import util.ByteDecoder;
import util.BytesHolder;

final class fz extends BytesHolder {
    fz(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return ByteDecoder.decode("");
    }
}
