/*
 * A final ByteArrayBase subclass that hands the given bytes to the base constructor.
 */
package com.google.android.gms.common;

import bytedata.ByteArrayBase;
import bytedata.ByteCodec;

final class em extends ByteArrayBase {
    em(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getBytes() {
        // Each call decodes the same literal with ByteCodec, ignoring the stored bytes.
        return ByteCodec.toBytes("");
    }
}
