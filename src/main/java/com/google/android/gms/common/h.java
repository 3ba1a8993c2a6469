/*
 * Passes its byte array up to f.bc and overrides b() with the result of f.a_2.a.
 */
package com.google.android.gms.common;

final class h extends f.bc {
    h(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return f.a_2.a("");
    }
}
