/*
 * Passes the constructor's bytes to ByteArrayBase; getBytes instead returns a fixed literal
 * decoded by ByteCodec.
 */
package com.google.android.gms.common;

import codec.ByteArrayBase;
import codec.ByteCodec;

final class ef
extends ByteArrayBase {
    ef(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] getBytes() {
        return ByteCodec.decode("");
    }
}
