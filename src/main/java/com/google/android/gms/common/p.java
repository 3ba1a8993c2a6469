/*
 * Subclass of f.bc that hands its bytes to the superclass and answers b with f.a_2.a's result.
 */
package com.google.android.gms.common;

final class p extends f.bc {

  p(byte[] inputBytes) {
    super(inputBytes);
  }

  @Override
  protected byte[] b() {
    byte[] temp = f.a_2.a("");
    return temp;
  }
}
