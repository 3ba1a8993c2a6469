/*
 * A final ByteArrayBase subclass that passes its constructor bytes to the base.
 */
package com.google.android.gms.common;

import bytedata.ByteArrayBase;
import bytedata.ByteCodec;

final class eh extends ByteArrayBase {
    eh(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getBytes() {
        // Decodes a fixed literal through ByteCodec, independent of constructor input.
        return ByteCodec.toBytes("");
    }
}
