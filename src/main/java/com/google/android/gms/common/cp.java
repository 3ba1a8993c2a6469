/*
 * Wraps a byte array in ByteArrayBase, overriding b() to return a ByteCodec-decoded constant.
 */
package com.google.android.gms.common;

import util.ByteArrayBase;
import util.ByteCodec;

final class cp extends ByteArrayBase {
  cp(byte[] bytes) {
    super(bytes);
  }

  @Override
  protected byte[] b() {
    return ByteCodec.decode("");
  }
}
