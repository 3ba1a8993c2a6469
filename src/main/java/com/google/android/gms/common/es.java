/*
 * Wraps a byte array in ByteArrayBase and supplies its payload by encoding a fixed string with
 * ByteCodec.
 */
package com.google.android.gms.common;

import encoding.ByteArrayBase;
import encoding.ByteCodec;

final class es extends ByteArrayBase {
    es(byte[] data) {
        super(data);
    }

    @Override
    protected byte[] payload() {
        return ByteCodec.encode("");
    }
}
