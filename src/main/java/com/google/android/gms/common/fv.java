/*
 * Passes the given byte array to the f.bc constructor and overrides b() to return what f.a_2.a
 * gives for a fixed argument.
 */
package com.google.android.gms.common;

final class fv extends f.bc {
    fv(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] b() {
        return f.a_2.a("");
    }
}
