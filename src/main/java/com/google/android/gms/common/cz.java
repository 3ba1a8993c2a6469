/*
 * Hands the constructor bytes to the superclass and overrides its byte-array method with a
 * constant-argument call.
 */
package com.google.android.gms.common;

final class cz extends f.bc {
    cz(final byte[] variableBytes) {
        super(variableBytes);
    }
    
    @Override
    protected final byte[] b() {
        return f.a_2.a("");
    }
}
