/*
 * Hands its byte array to the superclass constructor and overrides b() with one fixed call's
 * result.
 */
package com.google.android.gms.common;

final class en extends f.bc {
	
	@Override
	  protected byte[] b() {
	    return f.a_2.a("");
	  }

	en(byte[] bytes) {
		super(bytes);
	}

}
