/*
 * Passes its constructor bytes upward and overrides the superclass byte-array hook with a fixed
 * call.
 */
package com.google.android.gms.common;

final class cv extends f.bc {
    cv(final byte[] variableBytes) {
        super(variableBytes);
    }
    
    @Override
    protected final byte[] b() {
        return f.a_2.a("");
    }
}
