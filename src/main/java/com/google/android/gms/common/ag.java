/*
 * Passes constructor bytes to ByteArrayBase and overrides computeBytes.
 */
package com.google.android.gms.common;

import util.ByteArrayBase;
import util.ByteCodec;

final class ag extends ByteArrayBase {
    
    ag(byte[] bytes) {
        super(bytes);
    }
    
    /**
     * Ignores the constructor bytes and decodes a fixed literal through ByteCodec.
     */
    @Override
    protected byte[] computeBytes() {
        return ByteCodec.fromString("");
    }
}
