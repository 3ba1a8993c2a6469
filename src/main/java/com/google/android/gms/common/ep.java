/*
 * Forwards the constructor's bytes to the superclass; b() returns whatever one fixed call with a
 * constant argument produces.
 */
package com.google.android.gms.common;

final class ep extends f.bc {
	
	 @Override
	 protected byte[] b() {
		 return f.a_2.a("");
	 }

	ep(byte[] bytes) {
		super(bytes);
	}

}
