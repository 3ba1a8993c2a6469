/*
 * Hands its byte array to f.bc and overrides b() to return f.a_2.a's result.
 */
package com.google.android.gms.common;

final class he extends f.bc {
    he(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return f.a_2.a("");
    }
}
