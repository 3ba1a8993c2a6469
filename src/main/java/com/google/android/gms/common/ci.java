/*
 * Passes its byte array up to ByteArrayBase; b() yields bytes ByteCodec.toBytes decodes from a
 * constant string.
 */
package com.google.android.gms.common;

import codec.ByteArrayBase;
import codec.ByteCodec;

final class ci extends ByteArrayBase {
    ci(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return ByteCodec.toBytes("");
    }
}
