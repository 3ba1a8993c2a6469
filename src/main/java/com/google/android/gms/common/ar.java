/*
 * Hands its byte array to the f.bc constructor and overrides b to return the result of f.a_2.a.
 */
package com.google.android.gms.common;

final class ar extends f.bc {
    ar(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return f.a_2.a("");
    }
}
