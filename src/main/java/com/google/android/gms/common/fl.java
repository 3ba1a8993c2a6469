/*
 * Passes its constructor bytes unchanged to ByteArrayBase and overrides defaultBytes to return
 * whatever ByteCodec decodes from a constant string.
 */
package com.google.android.gms.common;

import internal.ByteArrayBase;
import internal.ByteCodec;

final class fl extends ByteArrayBase {
    fl(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] defaultBytes() {
        return ByteCodec.decode("");
    }
}
