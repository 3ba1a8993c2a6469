/*
 * Passes constructor bytes to ByteArrayBase, while getBytes returns bytes decoded from a constant
 * string.
 */
package com.google.android.gms.common;

import util.ByteArrayBase;
import util.ByteCodec;

final class x extends ByteArrayBase {
    x(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getBytes() {
        return ByteCodec.decode("");
    }
}
