/*
 * Wraps a byte array in f.bc and overrides b() to return what f.a_2.a gives.
 */
package com.google.android.gms.common;

final class gz extends f.bc {
    gz(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected byte[] b() {
        return f.a_2.a("");
    }
}
