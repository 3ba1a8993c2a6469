/*
 * Hands a byte array to ByteArrayBase and overrides getBytes with bytes decoded from a constant
 * string.
 */
package com.google.android.gms.common;

import util.ByteArrayBase;
import util.ByteCodec;

final class u_2 extends ByteArrayBase {
    u_2(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getBytes() {
        return ByteCodec.decode("");
    }
}
