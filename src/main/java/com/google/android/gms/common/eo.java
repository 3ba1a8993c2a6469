/*
 * Passes its constructor's byte array up to the superclass and overrides b() with one fixed call.
 */
package com.google.android.gms.common;

final class eo extends f.bc {
	
	 @Override
	 protected byte[] b() {
		 return f.a_2.a("");
	 }

	eo(byte[] bytes) {
		super(bytes);
	}

}
