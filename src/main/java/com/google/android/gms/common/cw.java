/*
 * Forwards the given bytes to the superclass and supplies its overriding byte-array method.
 */
package com.google.android.gms.common;

final class cw extends f.bc {
    cw(final byte[] variableBytes) {
        super(variableBytes);
    }
    
    @Override
    protected final byte[] b() {
        return f.a_2.a("");
    }
}
