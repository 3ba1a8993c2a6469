/*
 * Passes its constructor bytes to the superclass and overrides b() to return an array from a
 * static call.
 */
package com.google.android.gms.common;

final class fu extends f.bc {

    fu(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return f.a_2.a("");
    }
}
