/*
 * Subclass of ByteArrayBase that passes its constructor array upward and overrides loadBytes.
 */
package com.google.android.gms.common;

import bytes.ByteArrayBase;
import bytes.ByteCodec;

final class dg extends ByteArrayBase {
    dg(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] loadBytes() {
        // Ignores the constructor argument; bytes are built by ByteCodec from a literal.
        return ByteCodec.toBytes("");
    }
}
